/*
 * Keeps the title, message and Btn list in the fragment's arguments; the Btn list is stored as a
 * parcelable list, so the notice can be rebuilt after recreation. When the view is created, one
 * plain Button is added per Btn, in list order, inside the llNotifyButtons layout. A tap opens
 * that button's link, if it has one, and then dismisses the notice.
 */
package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.appconfig.Btn
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * The notice of the app configuration: a title, a message and one button per Btn. A button with a
 * link opens it; every button closes the notice.
 */
class AppNotificationDialogFragment : DialogFragment() {

    companion object {
        val TAG: String = AppNotificationDialogFragment::class.java.simpleName
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_BUTTONS = "buttons"

        /**
         * btnList is stored as given; an empty list yields a notice with no buttons.
         */
        fun newInstance(title: String?, message: String?, btnList: ArrayList<Btn>): AppNotificationDialogFragment {
            return AppNotificationDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                    putParcelableArrayList(ARG_BUTTONS, btnList)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_app_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvNotifyTitle).text = arguments?.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.tvNotifyMessage).text = arguments?.getString(ARG_MESSAGE)
        val buttons = view.findViewById<LinearLayout>(R.id.llNotifyButtons)
        // If the argument list is missing, the safe call skips the loop and the buttons layout
        // stays empty.
        arguments?.getParcelableArrayList<Btn>(ARG_BUTTONS)?.forEach { btn ->
            buttons.addView(Button(requireContext()).apply {
                text = btn.btnText
                setOnClickListener {
                    // The link opens before dismiss(), while the fragment is still attached, which
                    // startActivity needs.
                    openLink(btn.notifyLink)
                    dismiss()
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so the width is set here: full width, with height wrapping
        // the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun openLink(link: String?) {
        // With no link, the button only closes the notice.
        if (link.isNullOrEmpty()) return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
