/*
 * Drives the transport authority's enquiries from Home through the government list to each
 * service's form under Robolectric, with JobTest's helpers. Each test registers the JSON replies
 * its screens ask for, then fills the form and checks when the submit button turns on. After
 * submitting, it checks the detail screen and the request that was sent. Pickers are worked
 * through the selection screen, and links to outside portals are read from the ACTION_VIEW intent
 * they start.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragmentNew
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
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
 * The transport authority's enquiries from the app's start: Home, government, RAK Transport
 * Authority, then the service's row, against the adapter stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RaktaJobsTest : JobTest() {

    /**
     * Each emirate with the plate codes listed under it; "K" is listed only under Ras Al Khaimah.
     */
    private val emirates = """{"isSuccessful":true,"statusCode":200,"result":[
        {"EmirateName":"Ras Al Khaimah","Codes":[{"Code":"A"},{"Code":"K"}]},{"EmirateName":"Dubai","Codes":[{"Code":"B"}]}]}"""

    /**
     * Same fixed layout as in the police tests, but a row matches only when one of its texts
     * equals the given text exactly.
     */
    private fun RecyclerView.row(text: String): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }.first { it.texts().contains(text) }
    }

    private fun openService(name: String): HomeActivity {
        val home = launch()
        home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llGovernment).performClick()
        home.awaitScreen(GovernmentFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDepts)
            .row("RAK Transport Authority").performClick()
        home.awaitScreen(RaktaFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvServices).row(name).performClick()
        return home
    }

    /** Picks a row in the selection screen that a picker opened. */
    private fun HomeActivity.pick(text: String) {
        val picker = awaitScreen(SelectionFragmentNew::class.java)
        picker.requireView().findViewById<RecyclerView>(R.id.rvSelections).row(text).performClick()
        // SelectionFragmentNew is generic, so the check uses a star projection.
        waitUntil("the picker to close") { supportFragmentManager.executePendingTransactions(); screen() !is SelectionFragmentNew<*> }
    }

    private fun View.type(id: Int, text: String) = findViewById<CustomEditText>(id).setText(text)

    /**
     * Takes the next started ACTION_VIEW intent from the queue and returns its URI, so each call
     * sees a new page.
     */
    private fun HomeActivity.opened(): String {
        waitUntil("a page to open") { shadowOf(this).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        return shadowOf(this).nextStartedActivity.dataString!!
    }

    @Test
    fun driverEnquiryShowsTheDriverAndOffersRenewalOfAnExpiredPermit() {
        val home = openService("Driver enquiry")
        val form = home.awaitScreen(DriverEnquiryFragment::class.java).requireView()
        form.type(R.id.etEmiratesId, "784-1990-1234567-1")
        form.type(R.id.etPhone, "0501234567")
        val submit = form.findViewById<SubmitButton>(R.id.btnSubmit)
        assertTrue(submit.isEnabled)
        // A not-found reply keeps the form open and shows a message there, so the same button can
        // be pressed again after the reply is replaced.
        answer("RAKTAService", "driverEnquiry", """{"isSuccessful":false,"statusCode":404,"errorMsgEn":"Not found"}""")
        submit.performClick()
        form.awaitText("No record found")

        answer("RAKTAService", "driverEnquiry", """{"isSuccessful":true,"statusCode":200,"result":{"DriverID":"D-88",
            "NameEN":"Sara Ali","EmiratesID":"784199012345671","CompanyNameEN":"Falcon Transport","ExpiryDate":"01-01-2020"}}""")
        submit.performClick()
        val detail = home.awaitScreen(CompanyDriverDetailFragment::class.java).requireView()
        assertTrue(detail.texts().containsAll(listOf("Falcon Transport", "D-88", "784199012345671", "01-01-2020", "Sara Ali")))
        // The ID loses its dashes, and the mobile number's leading 0 becomes the 971 prefix.
        assertEquals("784199012345671", sent("driverEnquiry", encrypted = true).getString("emiratesID"))
        assertEquals("971501234567", sent("driverEnquiry", encrypted = true).getString("mobileNumber"))
        // The permit's expiry date has passed, so the detail screen shows a button that opens the
        // permits page.
        detail.findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        assertEquals("https://permits.example/home/login", home.opened())
    }

    @Test
    fun vehicleEnquiryTakesThePickedEmirateAndCodeAndShowsTheVehicle() {
        answer("RAKTAService", "getPlateCodesAndEmiratesList", emirates)
        answer("RAKTAService", "vehicleEnquiry", """{"isSuccessful":true,"statusCode":200,"result":{"VehicleID":"V-5",
            "PlateCode":"K","PlateNumber":"12345","ChassisNumber":"CH-77","CompanyNameEN":"Falcon Transport","PermitExpiryDate":"31-12-2099"}}""")
        val home = openService("Vehicle enquiry")
        val form = home.awaitScreen(VehicleEnquiryFragment::class.java).requireView()
        val submit = form.findViewById<SubmitButton>(R.id.btnSubmit)
        form.awaitText("Plate emirate")
        form.findViewById<View>(R.id.clEmirates).performClick()
        home.pick("Ras Al Khaimah")
        form.findViewById<View>(R.id.clPlateCode).performClick()
        home.pick("K")
        form.type(R.id.etPlateNo, "12345")
        form.type(R.id.etCompanyNo, "LIC-1")
        // Emirate, code, plate and licence are all set, so the empty chassis number alone keeps
        // the button off.
        assertFalse("the chassis number is required", submit.isEnabled)
        form.type(R.id.etChassisNo, "CH-77")
        assertTrue(submit.isEnabled)
        submit.performClick()

        val detail = home.awaitScreen(CompanyVehicleDetailFragment::class.java).requireView()
        assertTrue(detail.texts().toString(), detail.texts().containsAll(listOf("Falcon Transport", "K", "12345", "31-12-2099")))
        // The button that offers renewal stays hidden for a permit whose expiry is far off.
        assertFalse("a permit far from expiry offers no renewal", detail.findViewById<View>(R.id.btnSubmit).isShown)
        val request = sent("vehicleEnquiry", encrypted = true)
        assertEquals("Ras Al Khaimah/K/12345/LIC-1/CH-77", listOf("plateEmirate", "plateCode", "plateNumber", "companyLicenseNumber", "chassisNumber").joinToString("/") { request.optString(it) })
    }

    @Test
    fun companyEnquiryShowsTheCompanyAndItsDriversAndFines() {
        answer("RAKTAService", "getEmiratesList", """{"isSuccessful":true,"statusCode":200,"result":[{"Name":"Ras Al Khaimah"},{"Name":"Dubai"}]}""")
        answer("RAKTAService", "companyEnquiry", """{"isSuccessful":true,"statusCode":200,"result":{"CompanyLicenseNumber":"LIC-1",
            "CompanyNameEN":"Falcon Transport","Emirate":"Ras Al Khaimah","MobileNumber":"971501234567",
            "Vehicles":[{"VehicleID":"V-1","CompanyNameEN":"Falcon Transport","PlateNumber":"555"}],
            "Drivers":[{"DriverID":"D-1","NameEN":"Sara Ali","ExpiryDate":"01-06-2031"},{"DriverID":"D-2","NameEN":"Omar Said","ExpiryDate":""}],
            "Fines":[{"FineID":"F-1","FineAmount":500,"FineType":"Speeding","FineStatus":"Unpaid"}]}}""")
        val home = openService("Company enquiry")
        val form = home.awaitScreen(CompanyEnquiryFragment::class.java).requireView()
        form.awaitText("License emirate")
        // A one-character licence number keeps the button off until it is replaced with a longer
        // one.
        form.type(R.id.etLicenseNo, "L")
        form.findViewById<View>(R.id.clEmirates).performClick()
        home.pick("Ras Al Khaimah")
        form.type(R.id.etMobileNo, "0501234567")
        val submit = form.findViewById<SubmitButton>(R.id.btnSubmit)
        assertFalse("the licence number needs two characters", submit.isEnabled)
        form.type(R.id.etLicenseNo, "LIC-1")
        assertTrue(submit.isEnabled)
        submit.performClick()

        val detail = home.awaitScreen(CompanyEnquiryDetailFragment::class.java)
        detail.requireView().awaitText("Falcon Transport")
        assertTrue(detail.requireView().texts().containsAll(listOf("LIC-1", "Ras Al Khaimah", "971501234567")))
        val tabs = detail.requireView().findViewById<TabLayout>(R.id.tlCompanyEnquiry)
        // Tab 3 lists the drivers, including one with an empty expiry date, and tab 4 lists the
        // fines.
        tabs.getTabAt(3)!!.select()
        detail.requireView().awaitText("Omar Said")
        tabs.getTabAt(4)!!.select()
        detail.requireView().awaitText("Speeding")
        assertEquals("LIC-1", sent("companyEnquiry", encrypted = true).getString("companyLicenseNumber"))
    }

    @Test
    fun fineEnquiryListsTheUnpaidAndPaidFinesAndPaysOneOnThePortal() {
        answer("RAKTAService", "getPlateCodesAndEmiratesList", emirates)
        answer("RAKTAService", "fineEnquiry", """{"isSuccessful":true,"statusCode":200,"result":[
            {"FineID":"F-1","FineAmount":500,"FineType":"Speeding","PlateCode":"K","PlateNumber":"12345","FineStatus":"Unpaid"},
            {"FineID":"F-2","FineAmount":150.5,"FineType":"Parking","PlateCode":"K","PlateNumber":"12345","FineStatus":"Unpaid"},
            {"FineID":"F-3","FineAmount":200,"FineType":"Red light","PlateNumber":"12345","FineStatus":"Paid"}]}""")
        val home = openService("Fine enquiry")
        val form = home.awaitScreen(FineEnquiryFragment::class.java).requireView()
        val submit = form.findViewById<SubmitButton>(R.id.btnSubmit)
        form.awaitText("Plate emirate")
        form.findViewById<View>(R.id.clEmirates).performClick()
        home.pick("Ras Al Khaimah")
        form.findViewById<View>(R.id.clPlateCode).performClick()
        home.pick("K")
        // Typing and then clearing the plate number makes the form check the emptied field after a
        // change.
        form.type(R.id.etPlateNo, "1")
        form.type(R.id.etPlateNo, "")
        assertFalse("the plate number is required", submit.isEnabled)
        form.type(R.id.etPlateNo, "12345")
        submit.performClick()

        val fines = home.awaitScreen(CompanyFineFragment::class.java).requireView()
        // The total of the two unpaid fines, 500 + 150.5, is shown as 650.50 AED; the paid fine is
        // listed too, and a plate is shown as code, space, number.
        assertTrue(fines.texts().toString(), fines.texts().containsAll(listOf("650.50 AED", "Speeding", "K 12345", "Parking", "Red light")))
        assertEquals("Ras Al Khaimah/K/12345", sent("fineEnquiry", encrypted = true).let { listOf(it["plateEmirate"], it["plateCode"], it["plateNumber"]).joinToString("/") })
        // Tapping an unpaid fine opens its detail with its own amount, and the button there opens
        // the fines portal.
        fines.findViewById<RecyclerView>(R.id.rvUnpaidFine).row("Parking").performClick()
        val detail = home.awaitScreen(CompanyFineDetailFragment::class.java).requireView()
        assertTrue(detail.texts().containsAll(listOf("F-2", "Parking", "150.50 AED")))
        detail.findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        assertEquals("https://fines-portal.example/home/login", home.opened())
    }
}
