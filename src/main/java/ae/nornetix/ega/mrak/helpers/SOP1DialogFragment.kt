package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.R
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * Tells a UAE PASS user with a basic (SOP1) account why a service is closed, with the ways to
 * upgrade the account that the flags switch on: the UAE PASS questions page, the kiosk locations
 * and the support number (KConstants).
 */
class SOP1DialogFragment : DialogFragment() {

    companion object {
        val TAG: String = SOP1DialogFragment::class.java.simpleName
        private const val ARG_TITLE = "title"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_MOBILE_UPDATE = "isMobileUpdateVisible"
        private const val ARG_KIOSK = "isKioskVisible"
        private const val ARG_CALL = "isCallVisible"

        fun newInstance(
            title: String,
            description: String,
            isMobileUpdateVisible: Boolean = false,
            isKioskVisible: Boolean = false,
            isCallVisible: Boolean = false
        ): SOP1DialogFragment {
            return SOP1DialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_DESCRIPTION, description)
                    putBoolean(ARG_MOBILE_UPDATE, isMobileUpdateVisible)
                    putBoolean(ARG_KIOSK, isKioskVisible)
                    putBoolean(ARG_CALL, isCallVisible)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_sop1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = arguments?.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.tvSop1Title).apply {
            text = title
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.tvSop1Description).text = arguments?.getString(ARG_DESCRIPTION)
        link(view.findViewById(R.id.tvSop1Faq), ARG_MOBILE_UPDATE, Intent.ACTION_VIEW, KConstants.URL_UAEPASS_FAQ)
        link(view.findViewById(R.id.tvSop1Kiosk), ARG_KIOSK, Intent.ACTION_VIEW, KConstants.URL_UAEPASS_KIOSK_LOCATIONS)
        link(view.findViewById(R.id.tvSop1Call), ARG_CALL, Intent.ACTION_DIAL, "tel:" + KConstants.URL_UAEPASS_CONTACT_NUMBER)
        view.findViewById<Button>(R.id.btnSop1Close).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun link(textView: TextView, flag: String, action: String, uri: String) {
        textView.visibility = if (arguments?.getBoolean(flag) == true) View.VISIBLE else View.GONE
        textView.setOnClickListener {
            try {
                startActivity(Intent(action, Uri.parse(uri)))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
