/*
 * Builds the support screen inside the base fragment's content container and links each row to a
 * destination. Feedback, contact, report and suggestion rows swap in screens through FragmentUtil
 * on the HomeActivity, the rate row opens the app's store listing, and the live chat row starts
 * LiveChatActivity. The live chat row is made visible only when LocalStore allows it, but its
 * click listener is attached either way. Before the chat activity starts, LiveChatUtils is
 * initialised with or without the current user. Each time the screen resumes, the toolbar title is
 * reapplied, the back icon is hidden and the main tab bar is shown.
 */
package ae.nornetix.ega.mrak.support

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.sugg_complaints.SuggComplaintFragment
import ae.nornetix.ega.mrak.support.chat.LiveChatActivity
import ae.nornetix.ega.mrak.support.chat.LiveChatUtils
import ae.nornetix.ega.mrak.support.feedback.FeedbackFragment
import ae.nornetix.ega.mrak.support.report.ReportFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment

class SupportFragment : BaseFragment() {

    companion object {
        val TAG: String = SupportFragment::class.java.simpleName
        /**
         * Store URI prefixes; the running activity's package name is appended to form the listing
         * address.
         */
        private var DEVICE_APP_PATH = "market://details?id="
        private var PLAY_STORE_PATH = "http://play.google.com/store/apps/details?id="
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class supplies the outer view, and the support layout is inflated and attached
        // into its contentContainer, so the returned view already holds the support rows.
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_support, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (LocalStore.showLiveChat) {
            val llLiveChat = requireView().findViewById<LinearLayoutCompat>(R.id.llLiveChat)
            llLiveChat?.visibility = View.VISIBLE
        }

        if (LanguageUtil.isArabic()) {
            // Converts 26 dp to pixels for the Arabic layout, rounding to the nearest pixel; with
            // a density of 2.0 this gives 52 + 0.5 = 52.5, truncated to 52 px.
            val scale = resources.displayMetrics.density
            val textView = requireView().findViewById<CustomTextView>(R.id.tvSuggComplaints)
            var layoutParams = textView.layoutParams as LinearLayoutCompat.LayoutParams
            layoutParams.bottomMargin = (26 * scale + 0.5f).toInt()
            // Assigning layoutParams back to the view makes the changed bottom margin take effect
            // on the next layout pass.
            requireView().findViewById<CustomTextView>(R.id.tvSuggComplaints).layoutParams =
                layoutParams
        }

        val llSupportFeedback: LinearLayoutCompat? =
            requireView().findViewById<LinearLayoutCompat>(R.id.llSupportFeedback)

        // Feedback and contact screens go through replaceFragments with a slide_left_right
        // animation and HomeFragment.TAG. The report and suggestion rows below use slide_up_down
        // with their own tags.
        llSupportFeedback?.setOnClickListener(View.OnClickListener {
            replaceFragments(FeedbackFragment())
        })

        val llSupportContactUs: LinearLayoutCompat? =
            requireView().findViewById<LinearLayoutCompat>(R.id.llSupportContactUs)

        llSupportContactUs?.setOnClickListener(View.OnClickListener {
            replaceFragments(ContactUsFragment())
        })

        val llSupportRateApp: LinearLayoutCompat? =
            requireView().findViewById<LinearLayoutCompat>(R.id.llSupportRateApp)

        llSupportRateApp?.setOnClickListener(View.OnClickListener {
            rateMe(it)
        })

        val llReportAnIssue: LinearLayoutCompat? =
            requireView().findViewById<LinearLayoutCompat>(R.id.llReportAnIssue)
        llReportAnIssue?.setOnClickListener(View.OnClickListener {
            FragmentUtil.replaceFragment(
                (activity as HomeActivity), ReportFragment(), true,
                "slide_up_down", ReportFragment.TAG
            )
        })

        val llSuggComplaints: LinearLayoutCompat? =
            requireView().findViewById<LinearLayoutCompat>(R.id.llSuggComplaints)
        llSuggComplaints?.setOnClickListener(View.OnClickListener {
            FragmentUtil.replaceFragment(
                (activity as HomeActivity), SuggComplaintFragment(), true,
                "slide_up_down", SuggComplaintFragment.TAG
            )
        })

        val llLiveChat = requireView().findViewById<LinearLayoutCompat>(R.id.llLiveChat)
        llLiveChat?.setOnClickListener(View.OnClickListener {
            // Chat opens only when LiveChatUtils.canChat allows it; otherwise a dialog about chat
            // hours is shown instead.
            if (LiveChatUtils.canChat(mContext)) {
                openLiveChatScreen()
            } else {
                DialogUtil.showChatHourDialog(mContext)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.support)
        // The tab bar belongs to the host activity, not to this fragment, so it is looked up there
        // and made visible when this screen returns.
        val mainTabLayout: LinearLayout? = activity?.findViewById<LinearLayout>(R.id.tabLayout)
        mainTabLayout?.visibility = View.VISIBLE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.hideBackIcon(activity as HomeActivity)
    }

    /**
     * To replace fragments by passing the destination fragment.
     *
     * @param currentFragment the fragment to show
     */
    private fun replaceFragments(currentFragment: Fragment) {
        FragmentUtil.replaceFragment(
            (activity as HomeActivity), currentFragment, true,
            "slide_left_right", HomeFragment.TAG
        )
    }

    private fun rateMe(view:View) {
        // Tries the on-device store URI first. If no installed app can handle it,
        // ActivityNotFoundException is caught and the web listing URL is opened instead.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(DEVICE_APP_PATH + activity?.packageName)
                )
            )
        } catch (ex: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(PLAY_STORE_PATH + activity?.packageName)
                )
            )

        }
    }

    private fun openLiveChatScreen() {

        // The chat is treated as a guest session when there is no user or when the user is signed
        // in as a guest. The flag travels to LiveChatActivity as an extra.
        val isGuest = user == null || (user != null && (user!!.isGuestSignedIn))

        // With no user, chat is initialised without user data; any existing user object, guest or
        // not, is passed along.
        if (user == null) {
            callChatInitData()
        } else {
            if (user != null && user!!.isGuestSignedIn) {
                callChatInitData(user!!)
            } else {
                callChatInitData(user!!)
            }
        }

        val intent = Intent(context, LiveChatActivity::class.java)
        intent.putExtra(LiveChatActivity.GUEST_KEY, isGuest)
        startActivity(intent)
    }

    private fun callChatInitData(user: User) {
        // Both overloads read the same app id from string resources and differ only in whether a
        // user is handed to LiveChatUtils.initChat.
        val appId: String = resources.getString(R.string.zendesk_key)
        LiveChatUtils.initChat(appId, user)
    }

    private fun callChatInitData() {
        val appId: String = resources.getString(R.string.zendesk_key)
        LiveChatUtils.initChat(appId)
    }

}
