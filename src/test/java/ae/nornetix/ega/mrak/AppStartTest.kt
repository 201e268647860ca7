package ae.nornetix.ega.mrak

import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's start: MRAKApplication starts Koin, and HomeActivity places its first screen
 * (HomeFragment) in its container, inside BaseFragment's shell.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun homeShowsItsFirstScreenInsideTheShell() {
        assertTrue(RuntimeEnvironment.getApplication() is MRAKApplication)
        assertNotNull(GlobalContext.getOrNull())

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container_fragment)
        assertTrue(fragment is HomeFragment)
        val home = fragment as HomeFragment
        assertSame(home.contentContainer, home.requireView().findViewById(R.id.contentContainer))
        assertNotNull(home.contentContainer.findViewById(R.id.toolbar_home))
    }
}
