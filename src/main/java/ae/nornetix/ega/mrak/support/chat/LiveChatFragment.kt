/*
 * Runs a support chat over the Zopim chat API. onViewCreated starts the chat, copies its current
 * log into chatLog and registers an observer. The observer replaces that list on the UI thread and
 * refreshes the RecyclerView, and onDestroyView removes the observer. The send button is enabled
 * only for non-blank text and sends the trimmed message. Closing through the toolbar ends the chat
 * and finishes the activity. A rating sends the optional comment, ends the chat and swaps in the
 * done screen.
 */
package ae.nornetix.ega.mrak.support.chat

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.utils.FragmentUtil.replaceFragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zopim.android.sdk.api.ChatApi
import com.zopim.android.sdk.api.ZopimChatApi
import com.zopim.android.sdk.model.ChatLog

/**
 * The chat with a support agent; the visitor details were set by LiveChatUtils or the guest form.
 * A like or dislike opens the leave-comment sheet, and sending the comment ends the chat.
 */
class LiveChatFragment : BaseFragment(), TextWatcher {

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatApi: ChatApi
    /**
     * Shared by the observer and the adapter. The adapter reads this list directly, so every
     * change has to be followed by a notify call.
     */
    private val chatLog = ArrayList<ChatLog>()
    private val chatLogObserver = ChatApi.ChatLogObserver { log ->
        activity?.runOnUiThread {
            chatLog.clear()
            chatLog.addAll(log)
            // The safe calls skip the refresh once the view or its adapter is gone.
            view?.findViewById<RecyclerView>(R.id.rvChat)?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_live_chat, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        chatApi = ZopimChatApi.start()
        // The existing log is copied before the observer is added, so earlier messages show before
        // the first callback.
        chatLog.addAll(chatApi.getChatLog())
        chatApi.addChatLogObserver(chatLogObserver)

        requireView().findViewById<RecyclerView>(R.id.rvChat).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = ChatLogAdapter()
        }

        // The fragment itself is the TextWatcher, and only onTextChanged acts.
        requireView().findViewById<CustomEditText>(R.id.etMessage).addTextChangedListener(this)
        requireView().findViewById<SubmitButton>(R.id.btnSend).setOnClickListener {
            // The message is trimmed, so text of only spaces is never sent. Clearing the field
            // afterwards fires onTextChanged, which disables the button again.
            val message = requireView().findViewById<CustomEditText>(R.id.etMessage).text.toString().trim()
            if (message.isNotEmpty()) {
                chatApi.send(message)
                requireView().findViewById<CustomEditText>(R.id.etMessage).setText("")
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivLike).setOnClickListener { showLeaveComment(true) }
        requireView().findViewById<AppCompatImageView>(R.id.ivDislike).setOnClickListener { showLeaveComment(false) }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.live_chat_guest)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        chatApi.removeChatLogObserver(chatLogObserver)
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun showLeaveComment(liked: Boolean) {
        // Declared before the sheet is built, so the dismiss callback can refer to the sheet it
        // belongs to.
        var leaveCommentBottomSheet: LeaveCommentBottomSheetFragment? = null
        // The first callback sends the comment only when it is non-empty, then ends the chat. It
        // replaces the screen without a back-stack entry, so back cannot return to the ended chat.
        // The cast requires the host to be LiveChatActivity.
        leaveCommentBottomSheet = LeaveCommentBottomSheetFragment(liked, { comment ->
            if (comment.isNotEmpty()) chatApi.send(comment)
            chatApi.endChat()
            (activity as LiveChatActivity).replaceFragment(CommentSendDoneFragment(), false, tag = CommentSendDoneFragment.TAG)
        }, {
            leaveCommentBottomSheet?.dismiss()
        })
        leaveCommentBottomSheet.show(childFragmentManager, LeaveCommentBottomSheetFragment.TAG)
    }

    fun onBackPressed() {
        // The chat is ended before the activity finishes.
        chatApi.endChat()
        activity?.finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Reads the field itself rather than s, and enables send only for non-blank text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        requireView().findViewById<SubmitButton>(R.id.btnSend).enableButton(
            requireView().findViewById<CustomEditText>(R.id.etMessage).text.toString().isNotBlank()
        )
    }

    override fun afterTextChanged(s: Editable?) {}

    private inner class ChatLogAdapter : RecyclerView.Adapter<ChatLogAdapter.MyHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false)
            return MyHolder(v)
        }

        override fun getItemCount(): Int = chatLog.size

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            // A null nick shows as empty text.
            holder.itemView.findViewById<CustomTextView>(R.id.tvChatNick).text = chatLog[position].nick ?: ""
            holder.itemView.findViewById<CustomTextView>(R.id.tvChatMessage).text = chatLog[position].message
        }

        inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    companion object {
        val TAG: String = LiveChatFragment::class.java.simpleName
    }
}
