/*
 * Confirmation screen shown after a chat comment is sent. Its layout is inflated into the base
 * fragment's content container. The Done button and the toolbar's close icon both finish the whole
 * activity rather than popping back to the chat, and the toolbar is set again on each resume.
 */
package ae.nornetix.ega.mrak.support.chat

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

/**
 * Shown once the chat comment is sent; Done or back closes the chat.
 */
class CommentSendDoneFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Attaching to contentContainer relies on super.onCreateView having created that
        // container; the returned view is the base one.
        inflater.inflate(R.layout.fragment_comment_send_done, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This screen has no input to check, so the button is enabled at once.
        requireView().findViewById<SubmitButton>(R.id.btnDone).enableButton(true)
        requireView().findViewById<SubmitButton>(R.id.btnDone).setOnClickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.live_chat_guest)
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // The back arrow becomes a close icon, and its tap goes to onBackPressed, so leaving
        // finishes the activity.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener { onBackPressed() }
    }

    fun onBackPressed() {
        // When the fragment is detached, activity is null and nothing happens.
        activity?.finish()
    }

    companion object {
        val TAG: String = CommentSendDoneFragment::class.java.simpleName
    }
}
