/*
 * Checks the About EGA screen reached from the profile tab, with a GeneralService
 * GetAboutEGAContent answer written per test. One test reads the screen's texts and the HTML
 * handed to its WebView, then taps the site row. The other two check that an unsuccessful answer,
 * or a successful one with no entries, ends on the error view. CityJobTest marks the phone online
 * before each test.
 */
package ae.nornetix.ega.mrak.aboutega

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.city.CityJobTest
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.profile.ProfileFragment
import android.view.View
import android.webkit.WebView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About EGA, from the profile tab. */
@RunWith(RobolectricTestRunner::class)
class AboutEgaJobsTest : CityJobTest() {

    private fun openAboutEga(home: HomeActivity): View {
        // Tab index 4 is the fifth tab, which holds ProfileFragment.
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(4)!!.select()
        home.awaitScreen(ProfileFragment::class.java).requireView().findViewById<View>(R.id.llAboutEGA).performClick()
        return home.awaitScreen(AboutEgaFragment::class.java).requireView()
    }

    @Test
    fun aboutEgaShowsTheFirstEntryAndOpensItsLinks() {
        answer("GeneralService", "GetAboutEGAContent",
            """{"isSuccessful":true,"data":[{"NameEn":"About","list":[
               {"NameEn":"e-Government Authority","NameAr":"x","DescEn":"<p>Digital services for RAK</p>","DescAr":"y","HeaderImg":"http://127.0.0.1:9/h.png"},
               {"NameEn":"Second entry","DescEn":"not shown"}]}]}""")
        val home = launch()
        val about = openAboutEga(home)
        about.awaitText("e-Government Authority")
        // Only the first entry of the first group is shown, so the second entry's name must not
        // appear.
        assertTrue(about.texts().none { it.contains("Second entry") })
        val html = shadowOf(about.findViewById<WebView>(R.id.tvBody)).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("<body><p>Digital services for RAK</p></body>"))
        // The body HTML is wrapped in a page that also refers to the roboto_regular.ttf font.
        assertTrue(html, html.contains("roboto_regular.ttf"))

        about.findViewById<View>(R.id.llSite).performClick()
        assertEquals("http://" + app.getString(R.string.ega_ea), shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun anUnsuccessfulAnswerShowsTheErrorView() {
        answer("GeneralService", "GetAboutEGAContent", """{"isSuccessful":false}""")
        val about = openAboutEga(launch())
        waitUntil("the error view") { about.findViewById<View>(R.id.wrongContent).visibility == View.VISIBLE }
        // The loading view must be hidden as well, not only the error view shown.
        assertEquals(View.GONE, about.findViewById<View>(R.id.loadingContent).visibility)
    }

    @Test
    fun aSuccessfulAnswerWithNoEntriesShowsTheErrorView() {
        answer("GeneralService", "GetAboutEGAContent", """{"isSuccessful":true,"data":[]}""")
        val about = openAboutEga(launch())
        waitUntil("the error view") { about.findViewById<View>(R.id.wrongContent).visibility == View.VISIBLE }
    }
}
