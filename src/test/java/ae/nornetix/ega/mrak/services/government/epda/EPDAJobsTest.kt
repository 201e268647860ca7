/*
 * Drives four Environment Protection services through the real screens: licence tracking by
 * application ID and by licence number, renewal inquiry, view permit and services fees. Each test
 * registers a reply for an EPDAService procedure and opens the department from the home screen
 * with openEpda(). It then fills a search field and checks the status screen's texts, the
 * not-found or error message, or the intent started for a permit. The requests log confirms which
 * procedure was called and that the typed value went with it.
 */
package ae.nornetix.ega.mrak.services.government.epda

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
import ae.nornetix.ega.mrak.services.government.epda.renewalinquiry.RenewalInquiryFragment
import ae.nornetix.ega.mrak.services.government.epda.servicesfees.ServicesFeesFragment
import ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus.LicenseStatusFragment
import ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus.TrackingLicenseFragment
import ae.nornetix.ega.mrak.services.government.epda.viewpermit.ViewPermitFragment
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The environment department's jobs from the app's start: Home, government, Environment Protection,
 * then each service's screens against the adapter stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class EPDAJobsTest : JobTest() {

    /**
     * One status reply shared by the tracking and renewal tests; its fields feed the Application
     * ID, License number, Stage and Status rows.
     */
    private val status = """{"statusCode":200,"isSuccessful":true,"companyStatus":{"epdaApplicationId":7,
        "status":"Approved","referenceNumber":"EP-2020-17","licenseNumber":5521,"stage":"Inspection"}}"""

    /**
     * Returns both the activity and the department's service list, so a test can click a service
     * and then wait for the next screen.
     */
    private fun openEpda(): Pair<HomeActivity, View> {
        val home = launch()
        home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llGovernment).performClick()
        val grid = home.awaitScreen(GovernmentFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDepts)
        // The grid must be measured and laid out by hand so its rows exist as view holders before
        // they are searched by label. The fixed 4000 px height keeps the department rows laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        grid.layout(0, 0, 1080, 4000)
        (0 until grid.adapter!!.itemCount).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.texts().contains("Environment Protection") }.performClick()
        return home to home.awaitScreen(EPDAFragment::class.java).requireView()
    }

    /**
     * Types the text, checks that it enabled the button, then clicks; a still-disabled button
     * fails the test before any search is made.
     */
    private fun search(screen: View, field: Int, button: Int, text: String) {
        screen.findViewById<CustomEditText>(field).setText(text)
        assertTrue(screen.findViewById<SubmitButton>(button).isEnabled)
        screen.findViewById<SubmitButton>(button).performClick()
    }

    @Test
    fun trackingALicenceByApplicationIdAndByLicenceNumberShowsItsStatus() {
        answer("EPDAService", "getTrackLicenceByReference", status)
        // The licence search gets the same reply with the stage changed, so the second status
        // screen can be told apart from the first.
        answer("EPDAService", "getTrackLicenceByLicense", status.replace("Inspection", "Renewal"))
        val (home, list) = openEpda()
        list.findViewById<View>(R.id.tvTrackingLicense).performClick()
        val tracking = home.awaitScreen(TrackingLicenseFragment::class.java)
        // The tab's fragment is attached to menuHostFragment after the screen opens, so its view
        // is awaited before use.
        waitUntil("the search by application tab") { tracking.childFragmentManager.findFragmentById(R.id.menuHostFragment)?.view != null }
        val byApp = tracking.childFragmentManager.findFragmentById(R.id.menuHostFragment)!!.requireView()

        byApp.findViewById<CustomEditText>(R.id.etAppId).setText("")
        assertFalse("an empty ID can't be searched", byApp.findViewById<SubmitButton>(R.id.btnSearch).isEnabled)
        search(byApp, R.id.etAppId, R.id.btnSearch, "EP-2020-17")
        val shown = home.awaitScreen(LicenseStatusFragment::class.java).requireView()
        // Exact texts in screen order: the status screen shows each heading followed by its value.
        assertEquals(listOf("License status", "Application ID", "EP-2020-17", "License number", "5521", "Stage", "Inspection", "Status", "Approved"), shown.texts())
        assertTrue(requests.contains("getTrackLicenceByReference") && requests.contains("EP-2020-17"))

        // Back returns to the tracking screen, which is looked up again as a fresh reference.
        home.onBackPressed()
        val tracking2 = home.awaitScreen(TrackingLicenseFragment::class.java)
        tracking2.requireView().findViewById<TabLayout>(R.id.tlTabs).getTabAt(1)!!.select()
        // Waiting for etLicenseId, not just any view, makes sure the host now shows the second tab
        // rather than the first tab's fragment.
        waitUntil("the search by licence tab") { tracking2.childFragmentManager.findFragmentById(R.id.menuHostFragment)?.view?.findViewById<View>(R.id.etLicenseId) != null }
        val byLicence = tracking2.childFragmentManager.findFragmentById(R.id.menuHostFragment)!!.requireView()
        search(byLicence, R.id.etLicenseId, R.id.btnSearchByLicense, "5521")
        home.awaitScreen(LicenseStatusFragment::class.java).requireView().awaitText("Renewal")
        assertTrue(requests.contains("getTrackLicenceByLicense"))
    }

    @Test
    fun renewalInquiryShowsTheStatusOrTheNotFoundMessage() {
        val (home, list) = openEpda()
        list.findViewById<View>(R.id.tvRenewalInquiry).performClick()
        var form = home.awaitScreen(RenewalInquiryFragment::class.java).requireView()
        // No reply is registered yet for getTrackLicenceByReference, and this search ends in the
        // not-found message.
        search(form, R.id.etAppId, R.id.btnSearch, "EP-0")
        form.awaitText("No record found")

        answer("EPDAService", "getTrackLicenceByReference", status)
        // The same form is reused once the reply is registered, and this second search moves on to
        // the status screen.
        search(form, R.id.etAppId, R.id.btnSearch, "EP-2020-17")
        val shown = home.awaitScreen(LicenseStatusFragment::class.java).requireView()
        assertTrue(shown.texts().containsAll(listOf("EP-2020-17", "5521", "Inspection", "Approved")))
    }

    @Test
    fun viewPermitOpensThePermitLinkOrSaysNotFound() {
        // A reply holding only a 404 status code yields the not-found message.
        answer("EPDAService", "getViewPermit", """{"statusCode":404}""")
        val (home, list) = openEpda()
        list.findViewById<View>(R.id.tvViewPermit).performClick()
        val form = home.awaitScreen(ViewPermitFragment::class.java).requireView()
        search(form, R.id.etAppId, R.id.btnSearch, "EP-0")
        form.awaitText("No record found")

        answer("EPDAService", "getViewPermit", """{"statusCode":200,"companyStatus":{"permitLink":"https://permits.example/p/77.pdf","status":"Issued"}}""")
        search(form, R.id.etAppId, R.id.btnSearch, "EP-77")
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below can take
        // it and check that it carries the permitLink.
        waitUntil("the permit to open") { shadowOf(home).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertEquals("https://permits.example/p/77.pdf", shadowOf(home).nextStartedActivity.dataString)
        assertTrue(requests.contains("getViewPermit") && requests.contains("EP-77"))
    }

    @Test
    fun servicesFeesListsEachServiceWithItsSmallVendorFee() {
        answer("EPDAService", "getFeeInquiry", """{"statusCode":200,"list":[
            {"activityName":"Waste transport","smallVendorValue":1500.75,"largeVendorValue":5000},
            {"activityName":"Noise permit","smallVendorValue":300}]}""")
        val (home, list) = openEpda()
        list.findViewById<View>(R.id.tvServicesFees).performClick()
        val screen = home.awaitScreen(ServicesFeesFragment::class.java).requireView()
        screen.awaitText("Noise permit")
        // Each row shows the activity name and the small vendor fee as a whole number with AED, so
        // 1500.75 appears as 1500. largeVendorValue is not shown.
        assertEquals(listOf("Waste transport", "1500 AED", "Noise permit", "300 AED"), screen.findViewById<View>(R.id.rvServicesFees).texts())
    }

    @Test
    fun servicesFeesShowSomethingWentWrongWhenTheServiceFails() {
        // A 500 status code with no list shows the generic error text.
        answer("EPDAService", "getFeeInquiry", """{"statusCode":500}""")
        val (home, list) = openEpda()
        list.findViewById<View>(R.id.tvServicesFees).performClick()
        home.awaitScreen(ServicesFeesFragment::class.java).requireView().awaitText("Something went wrong")
    }
}
