/*
 * Opens the guest details form or the chat screen, depending on the GUEST_KEY extra. It also
 * passes back presses to the fragments it holds.
 */
package ae.nornetix.ega.mrak.support.chat

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.FragmentUtil.replaceFragment
import android.os.Bundle

class LiveChatActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_chat)
        if(intent.getBooleanExtra(GUEST_KEY, false)){
            replaceFragment(GuestLiveChatFragment(), false, tag = GuestLiveChatFragment.TAG)
        }else {
            replaceFragment(LiveChatFragment(), false, tag = LiveChatFragment.TAG)
        }
    }

    override fun onBackPressed() {
        // Each fragment gets a turn: chat and comment-sent fragments handle back themselves, and
        // any other fragment, such as the guest form, falls back to the default activity
        // behaviour.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is LiveChatFragment -> {
                    it.onBackPressed()
                }
                is CommentSendDoneFragment -> {
                    it.onBackPressed()
                }
                else -> {
                    super.onBackPressed()
                }
            }
        }
    }

    companion object {
        val TAG = LiveChatActivity::class.java.simpleName
        /**
         * Intent extra name. When the extra is missing it reads as false, so the chat screen
         * opens.
         */
        var GUEST_KEY: String = "guest_key"
    }
}
