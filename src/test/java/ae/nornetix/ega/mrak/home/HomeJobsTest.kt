/*
 * Starts the app from its launcher intent, from HomeActivity or from a tapped notification, and
 * checks the screens, dialogs and stored flags each start leads to. Server answers are canned with
 * answer(), and activities are followed with start() and next(). The push tests hand data messages
 * straight to the push service through push(). tapNotification() then sends the matching
 * notification's content intent and follows every activity it starts until HomeActivity appears.
 * signInTheEmployee() also stores the version code and release build tags that the what's-new test
 * ends with.
 */
package ae.nornetix.ega.mrak.home

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.SplashActivity
import ae.nornetix.ega.mrak.favorites.FavoritesFragment
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.AppNotificationDialogFragment
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.Preference
import ae.nornetix.ega.mrak.history.HistoryFragment
import ae.nornetix.ega.mrak.mycases.MyCasesFragment
import ae.nornetix.ega.mrak.notifications.NotificationFragment
import ae.nornetix.ega.mrak.profile.ProfileFragment
import ae.nornetix.ega.mrak.search.SearchFragment
import ae.nornetix.ega.mrak.services.ServicesFragment
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
import ae.nornetix.ega.mrak.services.payment.PaymentFragment
import ae.nornetix.ega.mrak.support.SupportFragment
import ae.nornetix.ega.mrak.tarrish.TarrishNotificationFragment
import ae.nornetix.ega.mrak.tarrish.TaskDetailFragment
import ae.nornetix.ega.mrak.tarrish.TaskFragment
import ae.nornetix.ega.mrak.whatsnew.WhatsNewActivity
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.RemoteMessage
import com.worklight.wlclient.fcmpush.MFPFCMPushIntentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/**
 * What's new, the home tiles and tabs, the app configuration and a push that opens a
 * Tarrish task, from the app's start.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : JobTest() {

    private fun HomeActivity.awaitDialog(tag: String): DialogFragment {
        // A tagged fragment can be found before its view is created, so the wait is on the view.
        waitUntil("the $tag dialog") { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    @Test
    fun whatsNewListsTheFeaturesOnceAndLeadsHome() {
        // Release build tags, with no version code stored yet, lead the launcher start to
        // WhatsNewActivity.
        ShadowBuild.setTags("release-keys")
        val whatsNew = next(start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))
        assertTrue(whatsNew is WhatsNewActivity)
        // The version code is stored as the what's-new screen is shown.
        assertEquals(62, Preference.getInt(app, SplashActivity.VERSION_CODE, 0))
        val list = whatsNew.findViewById<RecyclerView>(R.id.rec_item)
        // The list is given a size so its rows are laid out and their texts can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 5000)
        assertTrue(list.texts().toString(), list.texts().containsAll(listOf("Digital queuing", "RAK Transport Authority")))

        whatsNew.findViewById<View>(R.id.btnSubmit).performClick()
        assertTrue(next(whatsNew) is HomeActivity)
        // Continuing opens HomeActivity and finishes the what's-new screen.
        assertTrue(whatsNew.isFinishing)
    }

    @Test
    fun theTabsAndTilesOpenTheirScreens() {
        val home = launch()
        val tabs = home.findViewById<TabLayout>(R.id.tbTabs)
        val tabScreens = listOf(HomeFragment::class.java, ServicesFragment::class.java, SupportFragment::class.java,
            NotificationFragment::class.java, ProfileFragment::class.java)
        // Tab 0 is selected at start, and selecting it again would only be a reselect, so it comes
        // last, after each of the others.
        for (i in listOf(1, 2, 3, 4, 0)) {
            tabs.getTabAt(i)!!.select()
            home.awaitScreen(tabScreens[i])
        }
        for ((tile, screen) in listOf(
            R.id.tvSearch to SearchFragment::class.java, R.id.llPayments to PaymentFragment::class.java,
            R.id.llMyCases to MyCasesFragment::class.java, R.id.ivHistory to HistoryFragment::class.java,
            R.id.llGovernment to GovernmentFragment::class.java, R.id.llFavorites to FavoritesFragment::class.java
        )) {
            // Each tile is tapped on a fresh home screen: after the tile's screen opens, the test
            // switches to tab 1 and then back to tab 0.
            home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(tile).performClick()
            home.awaitScreen(screen)
            tabs.getTabAt(1)!!.select()
            home.awaitScreen(ServicesFragment::class.java)
            tabs.getTabAt(0)!!.select()
        }
    }

    @Test
    fun anEmployeeGetsTheTarrishNotifications() {
        signIn("""{"screenName":"emp1","userName":"emp1","isTARRISHSignedIn":true,"tarrishObject":{"userName":"emp1"}}""")
        val home = launch()
        // For a Tarrish employee, the notifications tab shows TarrishNotificationFragment instead
        // of NotificationFragment.
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(3)!!.select()
        home.awaitScreen(TarrishNotificationFragment::class.java)
    }

    @Test
    fun aForcedUpgradeAsksToUpgradeThenOpensTheStoreAndCloses() {
        answer(
            "AppInitiatorService", "getAppConfigurations",
            """{"isSuccessful":true,"changeNeedAndroid":true,"appaccess":{"upgradeType":"FORCEUPDATE",
               "appupgrades":{"title_en":"New version","upgrade_msg_en":"Please upgrade to 8.8"}}}"""
        )
        val home = launch()
        // FORCEUPDATE with changeNeedAndroid true shows the upgrade alert, with the upgrade title
        // and message and an Upgrade button.
        val dialog = home.awaitDialog(AlertDialogFragment.TAG)
        assertEquals(listOf("New version", "Please upgrade to 8.8", "Upgrade"), dialog.requireView().texts())

        dialog.requireView().findViewById<View>(R.id.btnAlertConfirm).performClick()
        // Upgrading opens the store page for this package through a market: URI and finishes
        // HomeActivity.
        assertEquals("market://details?id=${app.packageName}", shadowOf(home).nextStartedActivity.dataString)
        assertTrue(home.isFinishing)
    }

    @Test
    fun aNoticeShowsItsButtonsAndTheFlagsAreKept() {
        answer(
            "AppInitiatorService", "getAppConfigurations",
            """{"isSuccessful":true,"showtarrish":true,"showlivechat":true,"changeNeedAndroid":true,"appaccess":{"upgradeType":"FORCELESS",
               "appnotifications":{"title_en":"Maintenance","msg_en":"Services pause on Friday",
               "btns":[{"btnTextEn":"Details","notifyLink":"https://127.0.0.1/notice"},{"btnTextEn":"Later"}]}}}"""
        )
        val home = launch()
        val dialog = home.awaitDialog(AppNotificationDialogFragment.TAG)
        // FORCELESS with appnotifications shows the notice dialog, with one button for each btns
        // entry.
        assertEquals(listOf("Maintenance", "Services pause on Friday", "Details", "Later"), dialog.requireView().texts())
        assertTrue(LocalStore.showTarrish)
        assertFalse(home.isFinishing)
        // showlivechat true shows the live chat entry and hides contact us, and showtarrish is
        // kept in LocalStore.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.llLiveChat, R.id.llContactUs).map { home.findViewById<View>(it).visibility })
    }

    @Test
    fun anInvalidClientLosesItsSessionAndAnUnflaggedUpgradeShowsNothing() {
        signIn("""{"screenName":"ahmed","userId":"u1","isRAKAESignedIn":true}""")
        answer(
            "AppInitiatorService", "getAppConfigurations",
            """{"isSuccessful":true,"invalidClient":true,"changeNeedAndroid":false,
               "appaccess":{"upgradeType":"FORCEUPDATE","appupgrades":{"title_en":"New version"}}}"""
        )
        val home = launch()
        // invalidClient clears the stored user, and with changeNeedAndroid false no upgrade alert
        // appears even though the type is FORCEUPDATE.
        waitUntil("the session to end") { LocalStore.getUser() == null }
        assertTrue(requests, requests.contains("getAppConfigurations"))
        assertNull(home.supportFragmentManager.findFragmentByTag(AlertDialogFragment.TAG))
        // live chat stays off while the configuration does not turn it on
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.llLiveChat, R.id.llContactUs).map { home.findViewById<View>(it).visibility })
    }

    @Test
    fun aTappedPushForTheEmployeeOpensTheirTarrishTask() {
        signInTheEmployee()
        // The payload names the employee, the Inbox task type and the task's wobNo, W1.
        push("alert" to "New task", "payload" to """{"username":"emp1","taskType":"Inbox","wobNo":"W1"}""")
        val activity = tapNotification { true }

        // the profile tab opens the employee's inbox, which opens the pushed task
        val task = activity.awaitScreen(TaskDetailFragment::class.java).requireArguments()
        // The task detail gets the inbox label as its route and W1 as key_web_no, and TaskFragment
        // sits behind it on tab 4.
        assertEquals(listOf(app.getString(R.string.inbox), "W1"), listOf(task.getString("key_route_from"), task.getString("key_web_no")))
        assertTrue(activity.supportFragmentManager.findFragmentByTag(TaskFragment.TAG) != null)
        assertEquals(4, activity.findViewById<TabLayout>(R.id.tbTabs).selectedTabPosition)
    }

    @Test
    fun aPushTappedAfterAnotherWasWithdrawnOpensItsOwnTask() {
        signInTheEmployee()
        // Each task push uses its wobNo as its alias, which is the name a withdrawal can refer to.
        fun task(wobNo: String) = push("alert" to "Task $wobNo", "payload" to """{"username":"emp1","taskType":"Inbox","wobNo":"$wobNo","alias":"$wobNo"}""")
        task("W1"); task("W2"); task("W3")
        // the server withdraws the first push, then a fourth task arrives
        push("action" to MFPFCMPushIntentService.DISMISS_NOTIFICATION, "payload" to """{"alias":"W1","tag":"inbox"}""")
        task("W4")
        // W3 is picked by its text among the notifications still shown.
        val activity = tapNotification { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "Task W3" }
        assertEquals("W3", activity.awaitScreen(TaskDetailFragment::class.java).requireArguments().getString("key_web_no"))
    }

    @Test
    fun aPushWithdrawnByItsTagIsRemoved() {
        push("alert" to "Offer", "payload" to """{"tag":"offers"}""")
        // The alias matches no push, but the tag offers does, and that is enough to remove the
        // notification.
        push("action" to MFPFCMPushIntentService.DISMISS_NOTIFICATION, "payload" to """{"alias":"none","tag":"offers"}""")
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    private fun signInTheEmployee() {
        signIn(
            """{"screenName":"emp1","userName":"emp1","isTARRISHSignedIn":true,
               "tarrishObject":{"userName":"emp1","inboxUnreadCount":2,"managersList":[]}}"""
        )
        Preference.saveInt(app, SplashActivity.VERSION_CODE, 62)
        ShadowBuild.setTags("release-keys")
    }

    /** The user taps the one notification that matches; as on a device, only the manifest's activities open. */
    private fun tapNotification(which: (Notification) -> Boolean): HomeActivity {
        // With checkActivities on, starting an activity that is not declared in the manifest
        // fails, as it would on a device.
        shadowOf(app).checkActivities(true)
        // single() fails unless exactly one notification matches.
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single(which).contentIntent.send()
        var activity: Activity = start(shadowOf(app).nextStartedActivity)
        // Each started activity may start another, so next() is followed until HomeActivity is
        // reached.
        while (activity !is HomeActivity) activity = next(activity)
        return activity
    }

    /**
     * A new push service is created for each message, and onMessageReceived then gets a
     * RemoteMessage built from the given data pairs.
     */
    private fun push(vararg data: Pair<String, String>) = Robolectric.buildService(MFPFCMPushIntentService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("mrak").setData(mapOf(*data)).build())
}
