package ae.nornetix.ega.mrak

import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.whatsnew.WhatsNewActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/**
 * The app's start, as its host starts it: the launcher activity (SplashActivity) leads to
 * HomeActivity, whose first tab shows HomeFragment. Also the README's start command, which prints
 * the tabs and the home screen's texts:
 * `mvn -B test -Dtest=AppStartTest#launcherLeadsToTheHomeTabs -Dmrak.adapters=stubs/standin/start`
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : JobTest() {

    @Test
    fun launcherLeadsToTheHomeTabs() {
        // The answer is written before launch so the configuration call finds it, and its
        // showlivechat value is the one the last wait expects to find in LocalStore.
        answer("AppInitiatorService", "getAppConfigurations", """{"isSuccessful":true,"showlivechat":true}""")
        assertTrue(app is MRAKApplication)
        assertNotNull(GlobalContext.getOrNull())

        val home = launch()
        val screen = home.awaitScreen(HomeFragment::class.java)
        val tabs = home.findViewById<TabLayout>(R.id.tbTabs)
        val tabNames = (0 until tabs.tabCount).map { tabs.getTabAt(it)?.customView?.texts()?.joinToString(" ") ?: "" }
        // The request log only shows that the call went out; the live chat flag, checked last,
        // shows that its answer was read.
        waitUntil("the app configuration call") { requests.contains("getAppConfigurations") }

        println("Screen: ${home.javaClass.simpleName} / ${screen.javaClass.simpleName}")
        println("Tabs: $tabNames (selected: ${tabs.selectedTabPosition})")
        println("Home shows: ${screen.requireView().texts()}")
        assertEquals(5, tabs.tabCount)
        waitUntil("the live chat flag") { LocalStore.showLiveChat }
    }

    @Test
    fun aRootedDeviceClosesTheSplashWithoutOpeningAScreen() {
        ShadowBuild.setTags("test-keys")
        val splash = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        waitUntil("the splash to close") { splash.isFinishing }
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }

    @Test
    fun firstRunShowsWhatsNewBeforeHome() {
        // Unlike launch, start saves no version code, so the first screen the splash opens is
        // WhatsNewActivity; launch(firstRun = true) then follows it on to HomeActivity.
        ShadowBuild.setTags("release-keys")
        val splash = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        waitUntil("the what's new screen") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(WhatsNewActivity::class.java.name, shadowOf(splash).peekNextStartedActivity().component?.className)
        assertTrue(launch(firstRun = true).awaitScreen(HomeFragment::class.java).isAdded)
    }
}
