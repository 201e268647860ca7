package ae.nornetix.ega.mrak.city

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Job tests of the city, support, history and queuing screens: a home tile is tapped as the user
 * taps it, list rows are laid out to be read, and the parameters the app sent to a procedure are
 * read back (encrypted ones with the run's AES key, as the server would with its RSA key).
 */
abstract class CityJobTest : JobTest() {

    /** The phone is online: its active network reaches the internet (the home screen's weather asks). */
    @Before
    fun online() {
        // The active network is given the internet capability, so the app sees the phone as
        // online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Taps a tile of the home screen (a disabled one takes no tap). */
    protected fun HomeActivity.tapTile(id: Int) {
        val tile = awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(id)
        // performClick runs a listener even on a disabled view, so this check keeps the tap to
        // what a user could actually do.
        assertTrue("the tile is disabled", tile.isEnabled)
        tile.performClick()
        // Lets the tap's screen change finish before the caller looks for the next screen.
        idle()
    }

    /** The rows a list shows, laid out on a phone-sized screen. */
    protected fun RecyclerView.rows(): List<View> {
        // The list is given a fixed width of 1080 and up to 8000 px of height so its rows get laid
        // out. A row that still has no holder is dropped, so a very long list returns fewer rows
        // than itemCount.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }
}
