/*
 * Opens the favourites screen from the home tile and checks three things: the list built from the
 * getFavorite answer, the path a guest takes to sign in and come back, and the favourite star on a
 * service's own screen. favourites() launches HomeActivity and returns it together with the
 * FavoritesFragment it reaches. laidOut() gives the list a size so its rows get view holders.
 * returnTo() replays the lifecycle calls of coming back to an activity.
 */
package ae.nornetix.ega.mrak.favorites

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.services.government.rakta.DriverEnquiryFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import android.app.Activity
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Listing the favourites and opening one, and starring a service from its screen. */
@RunWith(RobolectricTestRunner::class)
class FavoritesJobsTest : JobTest() {

    private fun favourites(): Pair<HomeActivity, FavoritesFragment> {
        val home = launch()
        home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llFavorites).performClick()
        return home to home.awaitScreen(FavoritesFragment::class.java)
    }

    private fun RecyclerView.laidOut(): RecyclerView {
        // The width is exactly 1080, and a raw spec of 0 is an UNSPECIFIED height. The 5000-pixel
        // layout leaves room for every row, so findViewHolderForAdapterPosition finds bound
        // holders.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 1080, 5000)
        return this
    }

    /** The host returning to [activity] (as when a screen it started closes): pause, then resume. */
    private fun returnTo(activity: Activity) {
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnResume(activity) }
        // Activity.onPostResume is protected and Instrumentation has no call for it, so it is
        // reached by reflection; it is where a FragmentActivity resumes its fragments.
        Activity::class.java.getDeclaredMethod("onPostResume").apply { isAccessible = true }.invoke(activity)
        idle()
    }

    @Test
    fun favouritesAreListedAndOneOpensItsService() {
        signIn("""{"screenName":"ahmed","userId":"u1","isRAKAESignedIn":true}""")
        answer(
            "UserFavoritesService", "getFavorite",
            """{"isSuccessful":true,"data":[
               {"serviceCode":"RTA001","nameEN":"Driver enquiry","nameAR":"-","depNameEn":"RAK Transport Authority","depNameAr":"-"},
               {"serviceCode":"DED006","nameEN":"Trade name availability","nameAR":"-","depNameEn":"Economic Development","depNameAr":"-"}]}"""
        )
        val (home, screen) = favourites()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvFavorites)
        waitUntil("the favourites") { list.adapter?.itemCount == 2 }
        list.laidOut()
        // Each row shows the service name and then its department name, read from nameEN and
        // depNameEn.
        assertEquals(listOf("Driver enquiry", "RAK Transport Authority"), list.findViewHolderForAdapterPosition(0)!!.itemView.texts())
        assertEquals(listOf("Trade name availability", "Economic Development"), list.findViewHolderForAdapterPosition(1)!!.itemView.texts())

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The first row, code RTA001, opens DriverEnquiryFragment.
        home.awaitScreen(DriverEnquiryFragment::class.java)
    }

    @Test
    fun aGuestIsAskedToSignInAndAFailedListShowsTheError() {
        signIn("""{"screenName":"guest","userUuid":"g-1","isGuestSignedIn":true}""")
        LocalStore.setLanguageChanged(true)
        val (home, screen) = favourites()
        // A guest session shows the not-signed-in content instead of the list.
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.notSignedInContent).visibility)
        screen.requireView().findViewById<View>(R.id.btnSignIn).performClick()
        val login = shadowOf(home).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // The sign-in button starts LoginActivity and asks it to hide the guest option.
        assertTrue(login.getBooleanExtra(LoginActivity.KEY_HIDE_GUEST_LOGIN_VIEW, false))

        // back from the login screen, signed in: the screen re-reads the user as it resumes
        signIn("""{"screenName":"ahmed","userId":"u1","isUAEPassSignedIn":true}""")
        // No getFavorite answer is set in this test, so the request made on resume is expected to
        // end in the error view.
        returnTo(home)
        waitUntil("the error view") { screen.requireView().findViewById<View>(R.id.llSomethingWentWrong).visibility == View.VISIBLE }
        assertTrue(requests, requests.contains("getFavorite"))
    }

    @Test
    fun aStarredServiceIsUnstarredFromItsScreen() {
        signIn("""{"screenName":"ahmed","userId":"u1","isRAKAESignedIn":true}""")
        answer("UserFavoritesService", "getFavorite", """{"isSuccessful":true,"data":[{"serviceCode":"RTA001","nameEN":"Driver enquiry"}]}""")
        answer("UserFavoritesService", "isFavorite", """{"isSuccessful":true,"isFavorite":true}""")
        answer("UserFavoritesService", "toggleFavorite", """{"isSuccessful":true,"isFavorite":false,"msg":"removed"}""")
        val (home, screen) = favourites()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvFavorites)
        waitUntil("the favourites") { list.adapter?.itemCount == 1 }
        list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        home.awaitScreen(DriverEnquiryFragment::class.java)
        // Rebuilding the options menu for the service screen, then idling, creates the star item
        // the test reads.
        home.invalidateOptionsMenu()
        idle()

        val star = shadowOf(home).optionsMenu.findItem(R.id.action_favorites)
        assertTrue(star.isVisible)
        // The star's drawable is expected to become the filled one after the isFavorite answer, so
        // the test waits for it.
        waitUntil("the filled star") { shadowOf(star.icon).createdFromResId == R.drawable.ic_favorite_selected }
        // This is the same call the framework makes when an options item is tapped.
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, star)
        waitUntil("the star to empty") { shadowOf(star.icon).createdFromResId == R.drawable.ic_favorite_unselected }
        // toggleFavorite answered isFavorite false, so the star empties.
        assertTrue(requests, requests.contains("procedure=isFavorite") && requests.contains("procedure=toggleFavorite"))
    }
}
