/*
 * Hosts the app's bottom-tab home screen, swaps the container fragment when a tab is picked, and
 * passes system callbacks on to whichever fragment should get them. onCreate registers the tab
 * listener, handles any push-notification routing, removes a guest session and shows the home
 * fragment. It switches to the profile tab when the launch came from a push notification. Each
 * onResume re-fetches the app configuration, which can turn on live chat, clear the user or show
 * update dialogs. Back presses, permission results and activity results are sent to specific
 * fragment types, found in the container or by tag.
 */
package ae.nornetix.ega.mrak.home

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.appconfig.AppConfigurationViewModel
import ae.nornetix.ega.mrak.customviews.HomeTabLayout
import ae.nornetix.ega.mrak.digitalqueuing.DigitalQueuingFragment
import ae.nornetix.ega.mrak.digitalqueuing.NoTicketFragment
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.Preference
import ae.nornetix.ega.mrak.helpers.PushNotificationManager
import ae.nornetix.ega.mrak.network.responses.appconfig.AppAccess
import ae.nornetix.ega.mrak.network.responses.appconfig.AppConfigurationResponse
import ae.nornetix.ega.mrak.network.responses.appconfig.AppNotification
import ae.nornetix.ega.mrak.network.responses.appconfig.AppUpgrade
import ae.nornetix.ega.mrak.notifications.NotificationFragment
import ae.nornetix.ega.mrak.profile.ProfileFragment
import ae.nornetix.ega.mrak.rakfinder.RAKFinderFragment
import ae.nornetix.ega.mrak.services.ServicesFragment
import ae.nornetix.ega.mrak.services.government.coudept.CommunityServiceNameFragment
import ae.nornetix.ega.mrak.services.government.coudept.DecisionConfirmationFragment
import ae.nornetix.ega.mrak.services.government.coudept.NewTaskConfirmationFragment
import ae.nornetix.ega.mrak.services.government.coudept.SignLaterConfirmationFragment
import ae.nornetix.ega.mrak.services.government.coudept.SignatureFragment
import ae.nornetix.ega.mrak.services.government.coudept.UpdateRequestFragment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.ServiceNameFragment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.ServiceNameSuccFragment
import ae.nornetix.ega.mrak.services.government.coudept.recordrequest.NoCaseRecordRequestFragment
import ae.nornetix.ega.mrak.services.government.cusdept.AawinFragment
import ae.nornetix.ega.mrak.services.government.cusdept.AawinSuccessFragment
import ae.nornetix.ega.mrak.services.government.ded.TradeNameAvailabilityFragment
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionConfirmationFragment
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionFragment
import ae.nornetix.ega.mrak.services.government.ppd.GovPetitionConfirmationFragment
import ae.nornetix.ega.mrak.services.government.ppd.GovPetitionFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.AppealRegistrationFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.AppealSuccessRequestFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ServiceInfoFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.SuccessRequestFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.AddLocationFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.IndividualsServicesFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.IndividualsServicesSuccessFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.LocationFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDAddressFragment
import ae.nornetix.ega.mrak.services.payment.ahv.AlHamraFragment
import ae.nornetix.ega.mrak.services.payment.ded.DEDPymtFragment
import ae.nornetix.ega.mrak.sugg_complaints.ComplaintsFragment
import ae.nornetix.ega.mrak.sugg_complaints.SuggComplaintFragment
import ae.nornetix.ega.mrak.sugg_complaints.SuggestionsFragment
import ae.nornetix.ega.mrak.support.SupportFragment
import ae.nornetix.ega.mrak.support.feedback.FeedbackSuccessFragment
import ae.nornetix.ega.mrak.support.report.ReportFragment
import ae.nornetix.ega.mrak.tarrish.TarrishNotificationFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.IntentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout

import androidx.lifecycle.Observer

import com.google.android.material.tabs.TabLayout

import java.util.ArrayList

import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeActivity: BaseActivity() {
    /**
     * Created by Koin on first access, which happens in onResume through
     * callGetAppConfigurationsApi, so the view model is never built before the activity resumes.
     */
    private val appConfigurationViewModel: AppConfigurationViewModel by lazy {
        getViewModel<AppConfigurationViewModel>()
    }

    companion object {
        /**
         * Holds the simple class name of this activity.
         */
        val TAG = HomeActivity::class.java.simpleName
    }

    /**
     * Each tab fragment is created once with the activity, and the same instance is passed to
     * replaceFragment every time its tab is selected.
     */
    private val homeFragment = HomeFragment()
    private val servicesFragment = ServicesFragment()
    private val supportFragment = SupportFragment()
    private val notificationFragment = NotificationFragment()
    private val profileFragment = ProfileFragment()
    private val tarrishNotificationFragment = TarrishNotificationFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applies the resources' current configuration to them again before setContentView, so the
        // layout inflates with that configuration.
        val context = this
        val config = context.resources.configuration
        context.resources.updateConfiguration(config, context.resources.displayMetrics)

        setContentView(R.layout.activity_home)

        // The tab listener must be registered before selectTab(4) below, because the profile
        // fragment is shown only through the listener's onTabSelected callback.
        tabLayoutProcess()
        // Runs before isFromPushNotification is read below, since the branch depends on the state
        // this call handles for the launch intent.
        PushNotificationManager.routingProcessIfRequired(intent)
        removeUserSessionIfLoggedInAsGuest()

        // Home is always shown first without adding a back-stack entry. A push-notification launch
        // then replaces it with the profile tab.
        FragmentUtil.replaceFragment(this, homeFragment, false, "none", HomeFragment.TAG)
        if (PushNotificationManager.isFromPushNotification) {
            selectTab(4)
        }
    }

    override fun onResume() {
        super.onResume()

        val context = this
        // Repeats the configuration refresh from onCreate on every resume, before the
        // configuration request is made.
        val config = context.resources.configuration
        context.resources.updateConfiguration(config, context.resources.displayMetrics)

        callGetAppConfigurationsApi()
    }

    override fun onBackPressed() {
        // Only the fragment currently in the container is checked. The listed types take over the
        // back press completely, and the rest fall through to the back-stack logic in the final
        // branch.
        val fragment = supportFragmentManager.findFragmentById(R.id.container_fragment)
        if (fragment is IndividualsServicesSuccessFragment) {
            fragment.onBackPressed()
        } else if (fragment is IndividualsServicesFragment) {
            // The fragment returns whether it consumed the press. If it returns false, the
            // activity's default handling runs directly and popBackStack is skipped.
            val isHandled = fragment.onBackPressed()
            if (!isHandled) {
                super.onBackPressed()
            }
        } else if (fragment is AlHamraFragment) {
            fragment.onBackPressed()
        } else if (fragment is AawinSuccessFragment) {
            fragment.onBackPressed()
        } else if (fragment is AawinFragment) {
            val isHandled = fragment.onBackPressed()
            if (!isHandled) {
                super.onBackPressed()
            }
        } else if (fragment is ReportFragment) {
            val isHandled = fragment.onBackPressed()
            if (!isHandled) {
                super.onBackPressed()
            }
        } else if (fragment is SignatureFragment) {
            // On the signature screen, back opens a cancel confirmation instead of going back.
            fragment.showCancelDialog()
        } else if (fragment is FeedbackSuccessFragment) {
            fragment.onBackPressed()
        } else if (fragment is SuccessRequestFragment) {
            fragment.onBackPressed()
        } else if (fragment is NoTicketFragment) {
            fragment.onBackPressed()
        } else if (fragment is DEDPymtFragment) {
            fragment.onBackPressed()
        } else if (fragment is TradeNameAvailabilityFragment) {
            fragment.onBackPressed()
        } else if (fragment is ServiceNameSuccFragment) {
            fragment.onBackPressed()
        } else if (fragment is AppealSuccessRequestFragment) {
            fragment.onBackPressed()
        } else if (fragment is GovPetitionConfirmationFragment) {
            fragment.onBackPressed()
        } else if (fragment is EPetitionConfirmationFragment) {
            fragment.onBackPressed()
        } else if (fragment is NewTaskConfirmationFragment) {
            fragment.onBackPressed()
        } else if (fragment is SignLaterConfirmationFragment) {
            fragment.onBackPressed()
        } else if (fragment is DecisionConfirmationFragment) {
            fragment.onBackPressed()
        } else {
            // With an entry on the back stack, back pops one entry. With an empty stack, the
            // default behaviour runs, which normally finishes the activity.
            val backStackEntryCount = supportFragmentManager.backStackEntryCount
            if (backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                super.onBackPressed()
            }
        }
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 2 is passed on, and only to the fragment in the container when it is
        // one of the five listed types. Any other code or fragment stops at the superclass call.
        if (requestCode == 2) {
            val fragment = supportFragmentManager.findFragmentById(R.id.container_fragment)
            if (fragment is LocationFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
            } else if (fragment is DigitalQueuingFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
            } else if (fragment is RAKFinderFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
            } else if (fragment is PSDAddressFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
            } else if (fragment is AddLocationFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 goes only to the fragment currently shown in the container, using the
        // same five types as the permission callback.
        if (requestCode == 1) {
            val fragment = supportFragmentManager.findFragmentById(R.id.container_fragment)
            if (fragment is LocationFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            } else if (fragment is DigitalQueuingFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            } else if (fragment is RAKFinderFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            } else if (fragment is PSDAddressFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            } else if (fragment is AddLocationFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

        // Codes 3 to 6 are handled by tag lookups rather than the container, so an added fragment
        // gets the result even if it is not the one on top. The blocks are independent, so one
        // code can reach several fragments. For example, code 4 is passed to every fragment below
        // that is found by its tag.
        if (requestCode == 3 || requestCode == 4
            || requestCode == 5 || requestCode == 6) {
            val fragment = supportFragmentManager.findFragmentByTag(IndividualsServicesFragment.TAG)
            if (fragment is IndividualsServicesFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

        // This block and several below accept only 3, 4 and 5. Code 6 reaches only
        // IndividualsServices, ServiceInfo, AppealRegistration, GovPetition and EPetition.
        if (requestCode == 3 || requestCode == 4
            || requestCode == 5) {
            val fragment = supportFragmentManager.findFragmentByTag(AawinFragment.TAG)
            if (fragment is AawinFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

        if (requestCode == 3 || requestCode == 4
            || requestCode == 5 || requestCode == 6) {
            val fragment = supportFragmentManager.findFragmentByTag(ServiceInfoFragment.TAG)
            if (fragment is ServiceInfoFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

        if (requestCode == 3 || requestCode == 4
            || requestCode == 5) {
            val fragment = supportFragmentManager.findFragmentByTag(NoCaseRecordRequestFragment.TAG)
            if (fragment is NoCaseRecordRequestFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

        if (requestCode == 3 || requestCode == 4
            || requestCode == 5) {
            val fragment = supportFragmentManager.findFragmentByTag(ReportFragment.TAG)
            if (fragment is ReportFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

        if (requestCode == 3 || requestCode == 4
            || requestCode == 5) {
            val fragment = supportFragmentManager.findFragmentByTag(SuggComplaintFragment.TAG)
            // The complaints screen is a child of SuggComplaintFragment, so it is found through
            // that fragment's childFragmentManager. A null parent gives a null child through the
            // safe calls.
            val childFragment = fragment?.childFragmentManager?.findFragmentByTag(ComplaintsFragment.TAG)
            // The child gets the result only while it is visible. If both complaints and
            // suggestions are added, only the one on screen receives it.
            if (childFragment is ComplaintsFragment && childFragment.isVisible) {
                childFragment.onActivityResult(requestCode, resultCode, data)
            }
        }

        if (requestCode == 3 || requestCode == 4
            || requestCode == 5) {
            val fragment = supportFragmentManager.findFragmentByTag(SuggComplaintFragment.TAG)
            // Uses the same parent lookup as the complaints block, with the same visibility check
            // for the suggestions child.
            val childFragment = fragment?.childFragmentManager?.findFragmentByTag(SuggestionsFragment.TAG)
            if (childFragment is SuggestionsFragment && childFragment.isVisible) {
                childFragment.onActivityResult(requestCode, resultCode, data)
            }
        }

        if (requestCode == 3 || requestCode == 4
            || requestCode == 5) {
            val fragment = supportFragmentManager.findFragmentByTag(ServiceNameFragment.TAG)
            if (fragment is ServiceNameFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

        if (requestCode == 3 || requestCode == 4
            || requestCode == 5) {
            val fragment = supportFragmentManager.findFragmentByTag(UpdateRequestFragment.TAG)
            if (fragment is UpdateRequestFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

        if (requestCode == 3 || requestCode == 4
            || requestCode == 5 || requestCode == 6) {
            val fragment = supportFragmentManager.findFragmentByTag(AppealRegistrationFragment.TAG)
            if (fragment is AppealRegistrationFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

        if (requestCode == 3 || requestCode == 4
            || requestCode == 5) {
            val fragment = supportFragmentManager.findFragmentByTag(CommunityServiceNameFragment.TAG)
            if (fragment is CommunityServiceNameFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

        if (requestCode == 3 || requestCode == 4
            || requestCode == 5 || requestCode == 6) {
            val fragment = supportFragmentManager.findFragmentByTag(GovPetitionFragment.TAG)
            if (fragment is GovPetitionFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

        if (requestCode == 3 || requestCode == 4
            || requestCode == 5 || requestCode == 6) {
            val fragment = supportFragmentManager.findFragmentByTag(EPetitionFragment.TAG)
            if (fragment is EPetitionFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Each selection empties the back stack, then puts that tab's fragment in the container
     * without a new back-stack entry, so every tab starts from its root screen.
     */
    private fun tabLayoutProcess() {
        val tabLayout = findViewById<HomeTabLayout>(R.id.tbTabs)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Clearing happens before the replace, so pages opened under the previous tab do
                // not stay stacked under the new tab's fragment.
                clearBackStack()

                // A null tab gives a null position, which matches none of the branches, so nothing
                // is replaced after the back stack is cleared.
                val position = tab?.position
                if (position == 0) {
                    FragmentUtil.replaceFragment(this@HomeActivity, homeFragment, false, "none", HomeFragment.TAG)
                }

                if (position == 1) {
                    FragmentUtil.replaceFragment(this@HomeActivity, servicesFragment, false, "none", ServicesFragment.TAG)
                }

                if (position == 2) {
                    FragmentUtil.replaceFragment(this@HomeActivity, supportFragment, false, "none", SupportFragment.TAG)
                }

                if (position == 3) {
                    // Tab 3 has no fixed fragment. notificationProcess picks one based on the
                    // stored user.
                    notificationProcess()
                }

                if (position == 4) {
                    FragmentUtil.replaceFragment(this@HomeActivity, profileFragment, false, "none", ProfileFragment.TAG)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Selecting the tab that is already selected comes here and does nothing, so the back
            // stack is not cleared and the fragment is not replaced.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Requests one pop for each entry counted at the start. FragmentManager's popBackStack is
     * asynchronous, so the pops are queued rather than run immediately.
     */
    private fun clearBackStack() {
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        for (i in 0 until backStackEntryCount) {
            supportFragmentManager.popBackStack()
        }
    }

    private fun notificationProcess() {
        // A stored user who is signed in to TARRISH gets the TARRISH notification fragment. A user
        // who is not, or no stored user at all, gets the general notification fragment.
        val user = LocalStore.getUser()
        if (user != null) {
            if (user.isTARRISHSignedIn()) {
                FragmentUtil.replaceFragment(this, tarrishNotificationFragment, false, "none", TarrishNotificationFragment.TAG)
            } else {
                FragmentUtil.replaceFragment(this, notificationFragment, false, "none", NotificationFragment.TAG)
            }
        } else {
            FragmentUtil.replaceFragment(this, notificationFragment, false, "none", NotificationFragment.TAG)
        }
    }

    /**
     * Finishes this instance, then starts the same Intent again, so its extras are kept. The
     * assignment replaces all earlier flags with FLAG_ACTIVITY_CLEAR_TOP.
     */
    fun restartHomeActivity() {
        finish()
        val intent = intent
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * Selecting a tab triggers the listener in tabLayoutProcess, which swaps the fragment. An
     * index with no tab gives null from getTabAt, so nothing happens. Reselecting the current tab
     * only reaches onTabReselected.
     */
    fun selectTab(position: Int = 0) {
        val tabLayout = findViewById<HomeTabLayout>(R.id.tbTabs)
        tabLayout?.getTabAt(position)?.select()
    }

    private fun removeUserSessionIfLoggedInAsGuest() {
        // Without a stored user there is no session to remove.
        val user = LocalStore.getUser()
        if (user == null) {
            return
        }

        if (user.isGuestSignedIn()) {
            // A guest session is kept only while the language-changed flag is set. Otherwise the
            // flag is written as false and the stored user is cleared.
            val isLanguageChanged = LocalStore.isLanguageChanged()
            if (!isLanguageChanged) {
                LocalStore.setLanguageChanged(false)
                LocalStore.setUser(null)
            }
        }
    }

    private fun callGetAppConfigurationsApi() {
        appConfigurationViewModel.run {
            // The observer is tied to this activity's lifecycle, and a new one is registered on
            // every resume. A null response is ignored.
            callGetAppConfigurations().observe(this@HomeActivity, Observer { response: AppConfigurationResponse? ->
                if (response != null) {
                    // Both flags are saved on every non-null response.
                    LocalStore.setShowTarrish(response.showTarrish)
                    LocalStore.setShowLiveChat(response.showLiveChat)
                    // Live chat is only ever shown on the home fragment from here. A false flag
                    // does not hide it.
                    if (response.showLiveChat) {
                        homeFragment.showLiveChat()
                    }

                    val appAccess = response.appAccess
                    // Upgrade handling runs only when the response asks for an Android change and
                    // carries an appAccess object.
                    if (response.changeNeedAndroid && appAccess != null) {
                        appAccessProcess(appAccess)
                    }

                    if (response.isInvalidClient) {
                        // An invalid-client response clears the stored user, as the guest removal
                        // does.
                        LocalStore.setUser(null)
                    }
                }
            })
        }
    }

    private fun appAccessProcess(appAccess: AppAccess) {
        // Only the three listed strings are acted on. A null or unknown upgrade type does nothing.
        val upgradeType = appAccess.upgradeType
        if (upgradeType != null) {
            when (upgradeType) {
                "FORCEUPDATE" -> {
                    appUpgradeProcess(appAccess.appUpgrade)
                }
                "NONE" -> {
                    // Stores the fixed integer 62 under the "old_version" preference key, and no
                    // dialog is shown.
                    Preference.saveInt(this, "old_version", 62)
                }
                "FORCELESS" -> {
                    // A non-forced update shows the notification dialog with the server's buttons
                    // instead of the upgrade dialog.
                    appNotificationProcess(appAccess.appNotification)
                }
            }
        }
    }

    private fun appUpgradeProcess(appUpgrade: AppUpgrade?) {
        if (appUpgrade != null) {
            // The dialog's action opens the Play Store and then finishes this activity. With no
            // upgrade data, no dialog appears.
            DialogUtil.appUpgradeDialog(this, appUpgrade.title, appUpgrade.msg) {
                IntentUtil.openPlayStore(this)
                finish()
            }
        }
    }

    private fun appNotificationProcess(appNotification: AppNotification?) {
        if (appNotification != null) {
            val title = appNotification.title
            val msg = appNotification.msg
            var btns = appNotification.btns
            // A missing button list becomes an empty ArrayList, so the dialog always gets a
            // non-null list.
            if (btns == null) {
                btns = ArrayList()
            }
            DialogUtil.appNotifyDialog(this, title, msg, btns)
        }
    }

    override fun onStop() {
        // Hides the soft keyboard from the root layout before calling the superclass, so it does
        // not stay open when the screen is no longer visible.
        val rootView = findViewById<RelativeLayout>(R.id.rlRoot)
        KeyBoardUtil.hideKeyboard(this, rootView)
        super.onStop()
    }
}
