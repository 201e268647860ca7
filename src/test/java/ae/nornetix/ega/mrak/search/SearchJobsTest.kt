/*
 * Checks the home screen's service search. A keyword lists departments with their matching
 * services, and tapping a service opens its screen. A service that needs sign-in starts
 * LoginActivity first and opens once the user returns signed in. The helpers lay out the outer
 * list and each department's inner rvChild list at a fixed size so every row is bound. returnTo
 * replays the pause and resume that a real return from the login screen would cause.
 */
package ae.nornetix.ega.mrak.search

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.services.government.ded.MyPermitsFragment
import ae.nornetix.ega.mrak.services.government.rakta.DriverEnquiryFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Search all services from the home screen and open one (signing in first where needed). */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest : JobTest() {

    /**
     * Fixed width, unspecified height and a 10000-pixel layout bind every row. The list is
     * returned so calls can chain.
     */
    private fun RecyclerView.laidOut(): RecyclerView {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 1080, 10000)
        return this
    }

    /** The shown departments, each with its shown services. */
    private fun RecyclerView.results(): List<String> = laidOut().texts()

    private fun RecyclerView.tap(service: String) {
        laidOut()
        // Walks each department row's inner list and clicks the first service row whose texts
        // include the name, then idles. No other row is tried after the first match.
        for (i in 0 until adapter!!.itemCount) {
            val child = findViewHolderForAdapterPosition(i)!!.itemView.findViewById<RecyclerView>(R.id.rvChild).laidOut()
            for (j in 0 until (child.adapter?.itemCount ?: 0)) {
                val row = child.findViewHolderForAdapterPosition(j)!!.itemView
                if (row.texts().contains(service)) return row.performClick().let { idle() }
            }
        }
        // Reaching this line means no row matched; the message lists what was shown.
        throw AssertionError("no $service among ${results()}")
    }

    /** The host returning to [activity] (as when a screen it started closes): pause, then resume. */
    private fun returnTo(activity: Activity) {
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnResume(activity) }
        // onPostResume is protected and Instrumentation has no call for it, so reflection invokes
        // it to complete the resume.
        Activity::class.java.getDeclaredMethod("onPostResume").apply { isAccessible = true }.invoke(activity)
        idle()
    }

    @Test
    fun aKeywordListsTheMatchingServicesAndOneOpens() {
        val (home, results) = search("ENQUIRY")
        // The department comes first, then its matching services in the order shown.
        assertEquals(
            listOf("RAK Transport Authority", "Driver enquiry", "Vehicle enquiry", "Company enquiry", "Fine enquiry"),
            results.results()
        )
        results.tap("Driver enquiry")
        home.awaitScreen(DriverEnquiryFragment::class.java)
    }

    @Test
    fun aServiceThatNeedsSignInOpensAfterSigningIn() {
        val (home, results) = search("my permits")
        assertEquals(listOf("Economic Development", "My permits"), results.results())
        results.tap("My permits")
        // The tap starts LoginActivity instead of opening the screen; the intent is read from the
        // shadow's queue of started activities.
        val login = shadowOf(home).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // This extra asks the login screen to hide its guest option.
        assertTrue(login.getBooleanExtra(LoginActivity.KEY_HIDE_GUEST_LOGIN_VIEW, false))

        // back from the login screen, signed in with a known DED customer
        signIn("""{"screenName":"ahmed","userId":"u1","userType":"SOP3","isRAKAESignedIn":true,"dedObject":{"customerId":"C-77"}}""")
        // The user is stored before the return, so the resumed home finds a signed-in user and
        // opens MyPermitsFragment.
        returnTo(home)
        home.awaitScreen(MyPermitsFragment::class.java)
    }

    @Test
    fun aKeywordThatMatchesNothingShowsNoService() {
        val (_, results) = search("zzz")
        // The check passes when no shown text mentions enquiry or inquiry.
        assertTrue(results.results().toString(), results.results().none { it.contains("enquiry") || it.contains("inquiry") })
    }
}
