/*
 * Forward screen built on TarrishForwardReplyFragment: newInstance packs the task id, documents,
 * sender and sender user name into the arguments, and onCreate reads them back into the inherited
 * fields before the view exists. Each time the screen resumes, onResume sets the toolbar from the
 * forward string and hides the activity's tab bar if it has one.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.core.os.bundleOf

class TarrishForwardFragment : TarrishForwardReplyFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onResume() {
        super.onResume()

        toolbarProcess(R.string.forward)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

    }

    private fun fetchBundle(arguments: Bundle?) {
        // A missing or null argument becomes the text "null" through toString, not an empty
        // string.
        taskId = arguments?.getString(TASK_ID).toString()
        documents = arguments?.getString(DOCUMENTS).toString()
        sender = arguments?.getString(SENDER).toString()
        senderUserName = arguments?.getString(SENDERUSERNAME).toString()

    }

    companion object {

        val TAG: String = TarrishForwardFragment::class.java.simpleName
        private const val TASK_ID = "task_id"
        private const val DOCUMENTS = "documents"
        private const val SENDER = "sender"
        private const val SENDERUSERNAME = "sender_user_name"

        fun newInstance(
            task_id: String?,
            documents: String?,
            sender: String?,
            senderUserName: String?
        ) = TarrishForwardFragment().apply {
            arguments = bundleOf(
                TASK_ID to task_id,
                DOCUMENTS to documents,
                SENDER to sender,
                SENDERUSERNAME to senderUserName
            )

        }
    }

}
