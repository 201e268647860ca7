/*
 * Shows the profile tab inside HomeActivity: a sign-in prompt or the stored user's card, with rows
 * that open other screens, the language sheet or the phone dialer. onViewCreated only wires click
 * handlers and builds the language sheet. Everything that depends on the signed-in user is rebuilt
 * on each onResume, which in order refreshes the wallet row, the toolbar, the tab bar, any pending
 * push-notification routing and the user data. showUserData loads the stored user into the
 * inherited `user` field and picks a layout from its sign-in flags. For the Tarrish flag,
 * updateTarrishView draws unread counts and sets tarrishInbox, which the inbox row hands to
 * navTarrish to choose a TaskFragment or MyInboxFragment.
 */
package ae.nornetix.ega.mrak.profile

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.aboutega.AboutEgaFragment
import ae.nornetix.ega.mrak.bottomsheets.LanguageBottomSheets
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.PushNotificationManager
import ae.nornetix.ega.mrak.helpers.UserTypeCheckHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.support.ContactUsFragment
import ae.nornetix.ega.mrak.tarrish.MyInboxFragment
import ae.nornetix.ega.mrak.tarrish.TarrishSettingViewModel
import ae.nornetix.ega.mrak.tarrish.TaskFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.ImageUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.zeugmasolutions.localehelper.LocaleHelper

import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ProfileFragment : BaseFragment() {

    companion object {
        /**
         * Class simple name, passed as the tag whenever this fragment or its sheets are shown by
         * tag elsewhere.
         */
        val TAG: String = ProfileFragment::class.java.simpleName
    }

    /**
     * Built in onViewCreated after the language row's listener is set; that is safe because the
     * listener reads it only on a later click.
     */
    private lateinit var languageBottomSheets: LanguageBottomSheets
    private lateinit var profileInboxRVAdapter: ProfileInboxRVAdapter

    /**
     * Route string for the inbox row, either "INBOX" or "MYINBOX"; assigned only by
     * updateTarrishView.
     */
    private lateinit var tarrishInbox: String
    /**
     * Resolved through Koin on first use, so the view model is fetched only when a Tarrish user is
     * shown.
     */
    private val tarrishSettingViewModel by lazy {
        getViewModel<TarrishSettingViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment builds the outer layout and exposes contentContainer; the profile
        // layout is inflated straight into it with attachToRoot true, so the base view is what
        // gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_profile, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The wallet row's visibility is handled in checkForViewingUserWallet; this only sets its
        // click target.
        view.findViewById<RelativeLayout>(R.id.rlRAKBankWallet)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity, ProfileWalletFragment(), true,
                null, ProfileWalletFragment.TAG
            )
        }
        view.findViewById<RelativeLayout>(R.id.rlMyAddresses)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity, ProfileAddressesFragment(), true,
                null, ProfileAddressesFragment.TAG
            )
        }

        // Passes the `user` value current at click time, which showUserData refreshed on the last
        // resume.
        view.findViewById<ConstraintLayout>(R.id.clUserDataView)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity,
                ProfileInfoFragment.newInstance(user),
                true,
                null,
                ProfileInfoFragment.TAG
            )
        }

        view.findViewById<RelativeLayout>(R.id.llAmbulance)?.setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call-phone
            // permission is needed and the user still has to place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:998")
            startActivity(intent)
        }

        view.findViewById<RelativeLayout>(R.id.llDefense)?.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:997")
            startActivity(intent)
        }

        view.findViewById<RelativeLayout>(R.id.llPolice)?.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:999")
            startActivity(intent)
        }

        view.findViewById<RelativeLayout>(R.id.llFewa)?.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:8003392")
            startActivity(intent)
        }

        view.findViewById<CustomTextView>(R.id.tvSignIn)?.setOnClickListener {
            // Sign in opens LoginActivity with the guest and Tarrish login views turned on;
            // Register below opens it with no extras.
            openSignInScreen()
        }
        view.findViewById<CustomTextView>(R.id.tvRegister)?.setOnClickListener {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
        view.findViewById<LinearLayoutCompat>(R.id.llPrivacyPolicy)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity, PrivacyPolicyFragment(), true,
                null, PrivacyPolicyFragment.TAG
            )
        }
        view.findViewById<LinearLayoutCompat>(R.id.llTermsConditions)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity, TermsConditionsFragment(), true,
                null, TermsConditionsFragment.TAG
            )
        }
        view.findViewById<LinearLayoutCompat>(R.id.llAboutEGA)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity, AboutEgaFragment(), true,
                null, AboutEgaFragment.TAG
            )
        }
        view.findViewById<LinearLayoutCompat>(R.id.llContactUs)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity, ContactUsFragment(), true,
                null, ContactUsFragment.TAG
            )
        }
        view.findViewById<RelativeLayout>(R.id.llLanguage)?.setOnClickListener {
            // Showing the same sheet instance again while it is already added would make the
            // fragment manager throw, so quick repeated taps are ignored.
            if (languageBottomSheets.isAdded) return@setOnClickListener
            languageBottomSheets.show(
                requireActivity().supportFragmentManager,
                LanguageBottomSheets.TAG
            )
        }

        // First callback switches to Arabic, second to English; each does nothing if that language
        // is already active.
        languageBottomSheets = LanguageBottomSheets({
            if (!LanguageUtil.isArabic()) {
                // Locale is saved first, then the label is updated, the change is flagged in
                // LocalStore, and finally HomeActivity restarts so every screen reloads its
                // resources.
                LocaleHelper.setLocale(mContext, Locale("ar"))
                requireView().findViewById<CustomTextView>(R.id.tvLanguage).text =
                    resources.getString(R.string.arabic)
                LocalStore.setLanguageChanged(true)
                (activity as HomeActivity).restartHomeActivity()
            }
        }, {
            if (!LanguageUtil.isEnglish()) {
                LocaleHelper.setLocale(mContext, Locale("en"))
                requireView().findViewById<CustomTextView>(R.id.tvLanguage).text =
                    resources.getString(R.string.english)
                LocalStore.setLanguageChanged(true)
                (activity as HomeActivity).restartHomeActivity()
            }
        })

        // Sets the label for the current language on creation; the sheet callbacks only update it
        // when the language actually changes.
        view.findViewById<CustomTextView>(R.id.tvLanguage)?.text =
            if (LanguageUtil.isArabic()) resources.getString(R.string.arabic) else resources.getString(
                R.string.english
            )

        view.findViewById<ConstraintLayout>(R.id.clInbox)?.setOnClickListener {
            // tarrishInbox must already have been set by updateTarrishView, which runs only for a
            // Tarrish user.
            navTarrish(tarrishInbox)
        }

        view.findViewById<ConstraintLayout>(R.id.clApprovals)?.setOnClickListener {
            navTarrish("approvals")
        }

        view.findViewById<ConstraintLayout>(R.id.clSentItems)?.setOnClickListener {
            navTarrish("SENTINBOX")
        }
    }

    /**
     * Only ever makes the row visible and never hides it, so the layout's default visibility
     * decides the case where the helper returns false.
     */
    private fun checkForViewingUserWallet(user: User?) {
        if (UserTypeCheckHelper.RAKBAnkWalletAvailableForUser(user)) {
            requireView().findViewById<RelativeLayout>(R.id.rlRAKBankWallet)?.visibility =
                View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Push routing runs before userAuthenticityProcess, so it sees the `user` left by the
        // previous showUserData call and not the freshly stored one.
        checkForViewingUserWallet(LocalStore.getUser())
        toolbarProcess(R.string.profile)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
        pushNotificationProcess()
        userAuthenticityProcess()
    }

    override fun toolbarProcess(title: Int) {
        super.toolbarProcess(title)
        // Runs after the base toolbar setup so the back icon stays hidden on this screen.
        homeToolbar.hideBackIcon(activity as HomeActivity)
    }

    // User authenticity
    private fun userAuthenticityProcess() {
        showUserData()
    }

    private fun showUserData() {
        // Re-reads the stored user each time, replacing whatever `user` held before.
        user = LocalStore.getUser()
        if (user != null) {
            requireView().findViewById<LinearLayout>(R.id.llSignInView)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clUserDataView)?.visibility =
                View.VISIBLE
            // The photo is a base64 string decoded to a bitmap; with a null or empty value the
            // existing image is left as it is.
            if (!user?.photo.isNullOrEmpty()) {
                requireView().findViewById<AppCompatImageView>(R.id.ivProfile)
                    .setImageBitmap(ImageUtil.base64ToBitmap(user?.photo))
            }

            // A null first name adds nothing; a first name with a null last name leaves a trailing
            // space, e.g. "Sara ".
            var name = ""
            if (user?.firstName != null) {
                name = "${user?.firstName} "
            }
            if (user?.lastName != null) {
                name += "${user?.lastName}"
            }
            requireView().findViewById<CustomTextView>(R.id.tvName)?.text = name

            // Flags are checked in a fixed order (RAKAE, UAEPass, TARRISH, guest), so a user with
            // several flags set gets the first match; a user with none keeps the card but no
            // sign-in type.
            if (user?.isRAKAESignedIn == true) {
                requireView().findViewById<AppCompatImageView>(R.id.ivSignInTypeIcon)
                    ?.setImageResource(R.drawable.ic_rak_ae_signin)
                requireView().findViewById<CustomTextView>(R.id.tvSignInType)?.text =
                    getString(R.string.rak_ae)
                requireView().findViewById<LinearLayoutCompat>(R.id.llMyAddresses)?.visibility =
                    View.VISIBLE
            } else if (user?.isUAEPassSignedIn == true) {
                requireView().findViewById<AppCompatImageView>(R.id.ivSignInTypeIcon)
                    ?.setImageResource(R.drawable.ic_uaepass_green)
                requireView().findViewById<CustomTextView>(R.id.tvSignInType)?.text =
                    getString(R.string.uaepass)
                requireView().findViewById<LinearLayoutCompat>(R.id.llMyAddresses)?.visibility =
                    View.VISIBLE
            } else if (user?.isTARRISHSignedIn == true) {
                requireView().findViewById<AppCompatImageView>(R.id.ivSignInTypeIcon)
                    ?.setImageResource(R.drawable.ic_employees_sign_in)
                requireView().findViewById<CustomTextView>(R.id.tvSignInType)?.text =
                    getString(R.string.employee)

                // Draws the cached tarrishObject first so counts appear at once, then redraws when
                // the profile refresh below delivers a new object.
                updateTarrishView()

                tarrishSettingViewModel.callTarrishUpdateProfile(
                    user?.userName,
                    user?.passwordRSAEnc
                ).observe(this, Observer { tarrishObject ->
                    tarrishObject?.let {
                        // Writes the refreshed object into the in-memory user only; nothing here
                        // stores it back to LocalStore.
                        user?.tarrishObject = it

                        updateTarrishView()
                    }
                })
            } else if (user?.isGuestSignedIn == true) {
                // A guest is shown the sign-in view with a guest line instead of the user card.
                requireView().findViewById<CustomTextView>(R.id.tvSignedInAsGuest)?.visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llSignInView)?.visibility =
                    View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.clUserDataView)?.visibility =
                    View.GONE

                // drop(1) strips the first character of the stored mobile before " +971" is added;
                // for "0512345678" the text ends in " +971512345678".
                val textToSpan = getString(R.string.signed_in_as_guest) + " +971" + user?.mobile?.drop(
                    1
                )
                val spannableString = SpannableString(textToSpan)
                val foregroundColorSpan = ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.clear_blue
                    )
                )
                // Colors the last 13 characters, which for a 10-character mobile is "+971" plus
                // the 9 remaining digits; with a shorter mobile the span covers part of the label
                // too.
                spannableString.setSpan(
                    foregroundColorSpan,
                    textToSpan.length - 13,
                    textToSpan.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                requireView().findViewById<CustomTextView>(R.id.tvSignedInAsGuest)?.text =
                    spannableString
            }
        } else {
            // With no stored user, the sign-in view is shown and every signed-in section is
            // hidden.
            requireView().findViewById<LinearLayout>(R.id.llSignInView)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.llTarrishView)?.visibility =
                View.GONE
            requireView().findViewById<CustomTextView>(R.id.tvSignedInAsGuest)?.visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clUserDataView)?.visibility =
                View.GONE
        }
    }

    /**
     * The inbox row's behavior depends on whether the user has managers: without them it routes to
     * "INBOX" and shows a separate approvals row, with them it routes to "MYINBOX" and lists one
     * row per manager.
     */
    private fun updateTarrishView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llTarrishView)?.visibility =
            View.VISIBLE
        // The text set here is always overwritten below in both branches.
        requireView().findViewById<CustomTextView>(R.id.tvInbox)?.text =
            user?.tarrishObject?.inboxUnreadCount.toString()
        val managerList = user?.tarrishObject?.managersList
        if (managerList.isNullOrEmpty()) {
            tarrishInbox = "INBOX"

            requireView().findViewById<RecyclerView>(R.id.rvInbox)?.visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clApprovals)?.visibility =
                View.VISIBLE

            // A count of zero or a null count shows the empty string resource instead of "0".
            requireView().findViewById<CustomTextView>(R.id.tvInbox)?.text =
                if ((user?.tarrishObject?.inboxUnreadCount
                        ?: 0) > 0
                )
                    "${user?.tarrishObject?.inboxUnreadCount}" else mContext.resources.getString(R.string.empty)
            requireView().findViewById<CustomTextView>(R.id.tvApprovals)?.text =
                if ((user?.tarrishObject?.approveInboxUnreadCount
                        ?: 0) > 0
                )
                    "${user?.tarrishObject?.approveInboxUnreadCount}" else mContext.resources.getString(
                    R.string.empty
                )
        } else {
            tarrishInbox = "MYINBOX"

            requireView().findViewById<RecyclerView>(R.id.rvInbox)?.visibility =
                View.VISIBLE

            // The non-null assertion holds because this branch runs only when managersList is
            // neither null nor empty.
            profileInboxRVAdapter =
                ProfileInboxRVAdapter(mContext, user?.tarrishObject?.managersList!!) {
                    // Each manager row passes its list position, which MyInboxFragment.newInstance
                    // receives.
                    navTarrish("OTHERINBOX", it)
                }
            requireView().findViewById<RecyclerView>(R.id.rvInbox)?.adapter = profileInboxRVAdapter

            requireView().findViewById<ConstraintLayout>(R.id.clApprovals)?.visibility =
                View.GONE

            // With the approvals row hidden, both counts are merged into the inbox row, e.g. 3
            // pending approvals and 2 unread items show "5".
            val sumUnReadCount =
                (user?.tarrishObject?.approveInboxUnreadCount
                    ?: 0) + (user?.tarrishObject?.inboxUnreadCount ?: 0)
            requireView().findViewById<CustomTextView>(R.id.tvInbox)?.text =
                if (sumUnReadCount > 0) "$sumUnReadCount" else mContext.resources.getString(R.string.empty)
        }
    }

    /**
     * Maps a route string to a fragment replacement; any string not listed does nothing.
     */
    private fun navTarrish(statusInbox: String) {
        when (statusInbox) {
            "MYINBOX" -> {
                FragmentUtil.replaceFragment(
                    activity as HomeActivity, MyInboxFragment(), true,
                    null, MyInboxFragment.TAG
                )
            }
            "approvals" -> {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity, TaskFragment.newInstance(
                        getString(R.string.approvals)
                    ), true,
                    null, TaskFragment.TAG
                )
            }
            "SENTINBOX" -> {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity, TaskFragment.newInstance(
                        getString(R.string.sent_items)
                    ), true,
                    null, TaskFragment.TAG
                )
            }
            "INBOX" -> {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity, TaskFragment.newInstance(
                        getString(R.string.inbox)
                    ), true,
                    null, TaskFragment.TAG
                )
            }
        }
    }

    /**
     * Only "OTHERINBOX" is handled; the position picks the manager whose inbox opens.
     */
    private fun navTarrish(statusInbox: String, position: Int) {
        if (statusInbox == "OTHERINBOX") {
            FragmentUtil.replaceFragment(
                activity as HomeActivity, MyInboxFragment.newInstance(position), true,
                null, MyInboxFragment.TAG
            )
        }
    }

    private fun openSignInScreen() {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra(
            "show_guest_login_view",
            true
        )
        // Both extras are read by LoginActivity to decide which login views to show.
        intent.putExtra("show_tarrish_login_view", true)
        startActivity(intent)
    }

    private fun pushNotificationProcess() {
        // Opens the Tarrish screen matching the pending notification's username and taskType.
        if (PushNotificationManager.isFromPushNotification) {
            val taskOwner = PushNotificationManager.pushNotification?.username
            // Without a Tarrish object the notification cannot be routed, so the pending flag is
            // cleared and nothing opens.
            if (user?.tarrishObject != null) {
                // A null or empty managersList takes the single-inbox path.
                if (user?.tarrishObject?.managersList.isNullOrEmpty()) {
                    // The notification must name this user; otherwise the flag is cleared. On a
                    // match the flag is left set here.
                    if (user?.tarrishObject?.userName == taskOwner) {
                        // Only the exact taskType "Inbox" opens the inbox; any other value,
                        // including null, opens approvals.
                        if (PushNotificationManager.pushNotification?.taskType == "Inbox") {
                            navTarrish("INBOX")
                        } else {
                            navTarrish("approvals")
                        }
                    } else {
                        PushNotificationManager.isFromPushNotification = false
                    }
                } else {
                    var isChanged = false
                    user?.tarrishObject?.managersList!!.forEachIndexed { index, managersListItem ->
                        // Only the first matching manager is opened
                        if (!isChanged && managersListItem?.userName == taskOwner) {
                            isChanged = true
                            navTarrish("OTHERINBOX", index)
                            return@forEachIndexed
                        }
                    }
                    // When no manager matches the username, the user's own list-style inbox opens
                    // instead.
                    if (!isChanged) navTarrish("MYINBOX")
                }
            } else {
                PushNotificationManager.isFromPushNotification = false
            }
        }
    }
}
