/*
 * Reply screen built on the shared forward/reply fragment. newInstance packs the task id,
 * documents and sender into arguments, and onCreate copies them into inherited fields. Once the
 * view exists, the recipient field shows the sender as fixed, non-clickable black text. On resume
 * it sets the toolbar to the reply title and hides the activity's tab layout.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

class TarrishReplyFragment : TarrishForwardReplyFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so sender is already filled when the recipient field reads
        // it.
        fetchBundle(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomTextView>(R.id.etTo).text = sender
        requireView().findViewById<CustomTextView>(R.id.etTo)
            .setTextColor((ContextCompat.getColor(mContext, R.color.content_black)))
        requireView().findViewById<CustomTextView>(R.id.etTo).isClickable = false
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.reply)
        // The tab layout belongs to the host activity and is found there by id. If the activity or
        // the view is absent, the safe calls skip it.
        activity?.apply {
            findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        }
    }

    /**
     * toString on a null String? gives the text "null", so a missing bundle or key leaves that
     * word in the field rather than an empty value.
     */
    private fun fetchBundle(bundle: Bundle?) {
        taskId = bundle?.getString(TASK_ID).toString()
        documents = bundle?.getString(DOCUMENTS).toString()
        sender = bundle?.getString(SENDER).toString()
        senderUserName = bundle?.getString(SENDERUSERNAME).toString()
    }

    companion object {

        val TAG: String = TarrishReplyFragment::class.java.simpleName
        private const val TASK_ID = "task_id"
        private const val DOCUMENTS = "documents"
        private const val SENDER = "sender"
        private const val SENDERUSERNAME = "sender_user_name"

        /**
         * Any argument may be null and is stored in the bundle unchanged under the private keys
         * that fetchBundle reads.
         */
        fun newInstance(
            task_id: String?,
            documents: String?,
            sender: String?,
            senderUserName: String?
        ) =
            TarrishReplyFragment().apply {
                arguments = bundleOf(
                    TASK_ID to task_id,
                    DOCUMENTS to documents,
                    SENDER to sender,
                    SENDERUSERNAME to senderUserName
                )
            }
    }
}
