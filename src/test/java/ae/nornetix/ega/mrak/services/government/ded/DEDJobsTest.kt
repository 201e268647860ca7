/*
 * Drives the Economic Development services end to end under Robolectric, from Home through the
 * government list to one service's screens. Each test first sets JSON answers for named
 * procedures, then navigates with openService, fills fields and presses buttons. It checks both
 * what the screens show and what went out, through the shared `requests` text and the `sent`
 * payloads. The rows and click helpers lay a RecyclerView out at a fixed size so its holders
 * exist, then pick a row by its text. Most tests register their answers before the navigation that
 * reaches the screens using them, and wait on item counts or loaders before reading lists.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
import ae.nornetix.ega.mrak.services.government.ded.inquirystatus.DEDAllDetailsFragments
import ae.nornetix.ega.mrak.services.government.ded.inquirystatus.DEDLicenseStatusDetailsFragment
import ae.nornetix.ega.mrak.services.government.ded.inquirystatus.DEDLicenseStatusFragment
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The Economic Development department's jobs from the app's start: Home, government, Economic
 * Development, the service's row, then its screens against the adapter stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DEDJobsTest : JobTest() {

    /**
     * Lists the item views the RecyclerView has bound. The list has no window to lay it out, so it
     * is measured exactly 1080 wide and at most 8000 tall, then laid out in that box. Without
     * layout, findViewHolderForAdapterPosition finds no holder and every position would be
     * dropped. The `adapter!!` throws if no adapter is set.
     */
    private fun RecyclerView.rows(): List<View> {
        // AT_MOST lets the list take the height its rows need, up to 8000, so a short list still
        // binds all its rows.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 8000)
        // mapNotNull drops positions with no bound holder, so rows lying past the 8000 high box
        // are missing and the result can be shorter than itemCount.
        return (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * Clicks the first bound row that has any text containing `text` as a substring, so "Palm"
     * would match a row reading "Palm Tailoring". When no row matches, the AssertionError lists
     * every row's texts to show what was on screen.
     */
    private fun RecyclerView.click(text: String) {
        val rows = rows()
        (rows.firstOrNull { it.texts().any { t -> t.contains(text) } }
            ?: throw AssertionError("no row \"$text\" in ${rows.map { it.texts() }}")).performClick()
        // Lets the work the click posted run before the caller awaits the next screen.
        idle()
    }

    /** Home → government → Economic Development → the service's row. */
    private fun openService(service: String, userJson: String? = null): HomeActivity {
        // The answers a test registered before this call are in place from here on, since every
        // screen below is reached only after launch.
        val home = launch()
        // HomeActivity drops a guest session when it starts, so the user signs in after it.
        userJson?.let { signIn(it) }
        // Each step waits for its fragment before reading its view, so a click never lands on a
        // screen that is still being replaced.
        home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llGovernment).performClick()
        // The department row is matched by substring through click, so any row containing these
        // words is taken.
        home.awaitScreen(GovernmentFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDepts).click("Economic Development")
        // `service` is also matched by substring against the Economic Development list's rows.
        home.awaitScreen(DEDListFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDEDList).click(service)
        // The same activity is returned so tests keep awaiting later screens on its fragment
        // manager.
        return home
    }

    /**
     * setText runs the field's TextWatchers, which is how the button enablement checks below see
     * each change.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * The cast to SubmitButton happens at the call, so a view of another type fails there.
     */
    private fun View.button(id: Int) = findViewById<SubmitButton>(id)

    @Test
    fun licenceSearchListsTheLicencesAndOpensOne() {
        // Two licences answer the search, and the list below must show both with their names and
        // statuses.
        answer("DEDNewService", "getLicenseStatus", """{"statusCode":200,"isSuccessful":true,"responseContent":[
            {"LicenseNumber":"10021","LicenseId":"L1","NameEN":"Sea Breeze Cafe","StatusEN":"Active","EndDate":"2025-01-31T00:00:00"},
            {"LicenseNumber":"10022","LicenseId":"L2","NameEN":"Palm Tailoring","StatusEN":"Expired","EndDate":"2020-06-30T00:00:00"}]}""")
        // Details answer only for the second licence, the one the test opens.
        answer("DEDNewService", "getLicenseDetailsById", """{"statusCode":200,"isSuccessful":true,"responseContent":[
            {"LicenseNumber":"10022","NameEN":"Palm Tailoring","FederalRegisteryNo":"F-77","LicenseStatusEN":"Expired","ExpiryDate":"2020-06-30T00:00:00"}]}""")
        val home = openService("Search for licence")
        val form = home.awaitScreen(SearchForLicenseFragment::class.java).requireView()
        // Three spaces keep the search button disabled, so a trade name of whitespace alone counts
        // as blank.
        form.type(R.id.enTradeName, "   ")
        assertFalse("a blank trade name can't be searched", form.button(R.id.btnSearchLicense).isEnabled)
        form.type(R.id.enTradeName, "Palm")
        form.button(R.id.btnSearchLicense).performClick()
        val list = home.awaitScreen(MyLicenseListFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDEDLicenseSearch)
        // Exactly two rows, one for each entry of the answer above.
        assertEquals(2, list.rows().size)
        assertTrue(list.texts().toString(), list.texts().containsAll(listOf("Sea Breeze Cafe", "Active", "Palm Tailoring", "Expired")))
        // Both the procedure name and the typed term must appear in what was sent.
        assertTrue(requests, requests.contains("getLicenseStatus") && requests.contains("Palm"))
        list.click("Palm Tailoring")
        val details = home.awaitScreen(SearchLicenseDetailsBaseFragment::class.java).requireView()
        details.awaitText("F-77")
        // The quoted "L2" is the chosen row's LicenseId, not its LicenseNumber 10022, so the
        // details request is keyed by id.
        assertTrue(requests, requests.contains("\"L2\""))
    }

    @Test
    fun licenceStatusInquiryFromSearchListsTheMatchesAndOpensOne() {
        // `results` is the list from searching the words "status inquiry". The single call below
        // fails unless exactly one row has any text.
        val (home, results) = search("status inquiry")
        results.rows().single { it.texts().isNotEmpty() }
            .findViewById<RecyclerView>(R.id.rvChild).click("Licence status inquiry")
        val form = home.awaitScreen(DEDLicenseStatusFragment::class.java).requireView()
        // With both licence id and name empty, the search stays disabled.
        assertFalse(form.button(R.id.btnSearchLicenseStatus).isEnabled)

        // An empty `result` array is expected to bring up the no-match message rather than a new
        // screen.
        answer("DEDService", "getBusinessLicenceStatus", """{"isSuccessful":true,"result":[]}""")
        form.type(R.id.etLicenseId, "BL-0")
        form.button(R.id.btnSearchLicenseStatus).performClick()
        // The message is polled through isShown, which also needs its parents to be visible.
        waitUntil("the no-match message") { form.findViewById<View>(R.id.tvErrorMsgLicenseStatus).isShown }

        // The second search expects these two rows, so this answer takes over from the empty one
        // for the same procedure.
        answer("DEDService", "getBusinessLicenceStatus", """{"isSuccessful":true,"result":[
            {"bl_id":"BL-1","NameEn":"Karim Trading","bl_status":"Active","expiry_date":"2027-01-31"},
            {"bl_id":"BL-2","NameEn":"Karim Bakery","bl_status":"Cancelled","establishment_date":"2011-03-01","expiry_date":"2019-03-01"}]}""")
        form.type(R.id.etLicenseId, "")
        form.type(R.id.etNameEn, "Karim")
        form.button(R.id.btnSearchLicenseStatus).performClick()
        val list = home.awaitScreen(DEDLicenseStatusDetailsFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDEDLicense)
        // Rows keep the answer's order: first entry first.
        assertEquals(listOf("Karim Trading", "Karim Bakery"), list.rows().map { it.findViewById<TextView>(R.id.tvENName).text.toString() })
        sent("getBusinessLicenceStatus").run { assertEquals("Karim", getString("BLNameEn")); assertEquals("", getString("BLID")) }
        list.click("Karim Bakery")
        val details = home.awaitScreen(DEDAllDetailsFragments::class.java).requireView()
        // The details must carry the second entry's id, status, establishment date and expiry
        // date, so the tapped row's data reaches the details screen.
        assertTrue(details.texts().toString(), details.texts().containsAll(listOf("BL-2", "Cancelled", "2011-03-01", "2019-03-01")))
    }

    @Test
    fun activitySearchListsTheActivitiesAndShowsOnesDetails() {
        // Two activities answer any code search, and the list must show each one's code and name.
        answer("DEDNewService", "getActivitySearch", """{"statusCode":200,"isSuccessful":true,"responseContent":[
            {"ActivityId":"A1","ActivityCode":"4711","NameEN":"Grocery retail","NameAR":"Grocery"},
            {"ActivityId":"A2","ActivityCode":"5610","NameEN":"Restaurant","NameAR":"Restaurant"}]}""")
        answer("DEDNewService", "getActivitySearchById", """{"statusCode":200,"isSuccessful":true,"responseContent":[
            {"ActivityCode":"5610","NameEN":"Restaurant","NameAR":"Restaurant","Cost":"1500","ActivityTypeNameEN":"Commercial",
             "ActivityCategoryNameEN":"Food","DescriptionEN":"Serving meals"}]}""")
        val home = openService("Search for activity")
        val form = home.awaitScreen(SearchActivityFragment::class.java).requireView()
        // An empty activity code keeps the search disabled.
        form.type(R.id.etActivityCode, "")
        assertFalse(form.button(R.id.btnSearchActivity).isEnabled)
        // "56" is only part of a code, and the search accepts it.
        form.type(R.id.etActivityCode, "56")
        form.button(R.id.btnSearchActivity).performClick()
        val list = home.awaitScreen(SearchActivityListFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDEDActivitySearch)
        assertEquals(2, list.rows().size)
        assertTrue(list.texts().toString(), list.texts().containsAll(listOf("4711", "Grocery retail", "5610", "Restaurant")))
        // The row is found by its code, 5610, the second entry.
        list.click("5610")
        val details = home.awaitScreen(SearchActivityDetailsBaseFragment::class.java).requireView()
        details.awaitText("Serving meals")
        assertTrue(details.texts().toString(), details.texts().containsAll(listOf("1500", "Commercial", "Food")))
        // The details request carries the quoted ActivityId "A2", not the code 5610.
        assertTrue(requests, requests.contains("\"A2\""))
        // An activity whose details come back empty still opens, and so does its categories tab.
        answer("DEDNewService", "getActivitySearchById", """{"statusCode":200,"isSuccessful":true,"responseContent":[]}""")
        // Back to the activity list, which is awaited again before its next row is clicked.
        home.supportFragmentManager.popBackStack()
        home.awaitScreen(SearchActivityListFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDEDActivitySearch).click("4711")
        val empty = home.awaitScreen(SearchActivityDetailsBaseFragment::class.java).requireView()
        // Both conditions are needed: the request for "A1" shows the lookup went out, and the
        // hidden loader shows its empty answer was handled.
        waitUntil("the details of A1") { requests.contains("\"A1\"") && empty.findViewById<View>(R.id.pbLoaderActivity).visibility == View.GONE }
        // Index 1 is the second tab; `!!` fails the test if the layout has fewer tabs.
        empty.findViewById<TabLayout>(R.id.tlActivityDetails).getTabAt(1)!!.select()
        empty.awaitText("No data")
    }

    @Test
    fun activitySearchWithNoMatchShowsTheMessage() {
        // An empty responseContent for a name search should leave the form in place with its
        // message.
        answer("DEDNewService", "getActivitySearch", """{"statusCode":200,"isSuccessful":true,"responseContent":[]}""")
        val home = openService("Search for activity")
        val form = home.awaitScreen(SearchActivityFragment::class.java).requireView()
        form.type(R.id.etEnName, "Nothing")
        form.button(R.id.btnSearchActivity).performClick()
        form.awaitText("No records found")
    }

    @Test
    fun aGuestSchedulesAnAppointmentOnAWorkingDayButNotOnAFriday() {
        answer("DEDNewService", "requestForAppoinment", """{"statusCode":200,"isSuccessful":true}""")
        // The guest JSON goes through openService, so signing in happens after launch.
        val home = openService("Scheduling", """{"isGuestSignedIn":true,"fullnameEN":"Mona Saeed","mobile":"0501234567","userId":"g1"}""")
        val form = home.awaitScreen(SchedulingFragment::class.java).requireView()

        // Picks a date through the real DatePickerDialog. Clicking llDatePicker shows it,
        // ShadowDialog.getLatestDialog returns it, and the positive button confirms it.
        fun pick(year: Int, month: Int, day: Int) {
            form.findViewById<View>(R.id.llDatePicker).performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            // DatePicker months run 0 to 11, so March is passed as 3 - 1 = 2.
            picker.updateDate(year, month - 1, day)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        pick(2030, 3, 1) // a Friday
        form.awaitText("can't be made on Fridays or Saturdays")
        // A weekend date leaves the schedule button disabled.
        assertFalse(form.button(R.id.btnScheduling).isEnabled)
        pick(2030, 3, 6) // a Wednesday
        // The chosen date shows as year/month/day with no zero padding: 2030, 3, 6 gives
        // "2030/3/6".
        assertEquals("2030/3/6", form.findViewById<TextView>(R.id.tvDate).text.toString())
        form.button(R.id.btnScheduling).performClick()
        form.awaitText("Your appointment request has been sent")
        // The request sends the date with dashes and no padding, "2030-3-6", along with the
        // signed-in guest's mobile.
        assertTrue(requests, requests.contains("2030-3-6") && requests.contains("0501234567"))
    }

    /**
     * A signed-in user that already holds a dedObject with a customerId. Tests using it expect
     * "C-88" in their requests.
     */
    private val dedCustomer = """{"isRAKAESignedIn":true,"fullnameEN":"Omar Hassan","mobile":"0509876543","userId":"u7",
        "bpNumber":"1000234","dedObject":{"customerId":"C-88"}}"""

    @Test
    fun myLicencesListsTheCustomersLicencesAndOpensOnesTabs() {
        // signIn comes before openService here, and openService is called with no user of its own.
        signIn(dedCustomer)
        answer("DEDNewService", "getCustomerLicenses", """{"statusCode":200,"isSuccessful":true,"responseContent":[
            {"LicenseId":"L5","LicenseNumber":"20051","NameEN":"Omar Trading","LicenseStatusNameEN":"Active","ExpiryDate":"2026-01-31T00:00:00",
             "LicenseActivities":[{"ActivityNameEN":"General trading"}],"LicenseViolations":[]},
            {"LicenseId":"L6","LicenseNumber":"20052","NameEN":"Omar Cafe","LicenseStatusNameEN":"Expired","ExpiryDate":"2019-01-31T00:00:00"}]}""")
        val home = openService("My licences")
        val list = home.awaitScreen(MyLicensesFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDEDServices)
        // The rows are read only once the adapter has both entries.
        waitUntil("the licences") { list.adapter?.itemCount == 2 }
        // Texts are gathered from the bound rows so the check covers the list's items.
        assertTrue(list.texts().toString(), list.rows().flatMap { it.texts() }.containsAll(listOf("Omar Trading", "Active", "Omar Cafe", "Expired")))
        // The licences lookup carries the user's customerId "C-88" from dedObject.
        assertTrue(requests, requests.contains("getCustomerLicenses") && requests.contains("C-88"))
        list.click("Omar Trading")
        // The licence screen opened from the row shows that licence's number, 20051.
        home.awaitScreen(MyLicenseFragment::class.java).requireView().awaitText("20051")
    }

    @Test
    fun myLicencesOfAnUnregisteredUserFetchTheDedProfileFirst() {
        // This user has no dedObject but has a screenName, which the test expects to be sent in
        // the profile lookups.
        signIn("""{"isRAKAESignedIn":true,"fullnameEN":"Omar Hassan","userId":"u7","bpNumber":"1000234","screenName":"omar.h"}""")
        // checkDEDUserInfo answers with CustomerId "C-91", which the licences request and the
        // stored user must then carry.
        answer("DEDNewService", "checkDEDUserInfo", """{"statusCode":200,"isSuccessful":true,"responseContent":[{"CustomerId":"C-91"}]}""")
        answer("DEDNewService", "getDEDCustomerProfile", """{"statusCode":200,"isSuccessful":true,"responseContent":[{"NameEN":"Omar Hassan"}]}""")
        answer("DEDNewService", "getCustomerLicenses", """{"statusCode":200,"isSuccessful":true,"responseContent":[]}""")
        val home = openService("My licences")
        home.awaitScreen(MyLicensesFragment::class.java).requireView().awaitText("No licence found")
        // Both look-ups must run, with the screenName and the returned id among the requests.
        assertTrue(requests, requests.contains("checkDEDUserInfo") && requests.contains("getDEDCustomerProfile") && requests.contains("omar.h") && requests.contains("C-91"))
        // After the screen loads, the user in LocalStore holds the returned id in
        // dedObject.customerId.
        assertEquals("C-91", ae.nornetix.ega.mrak.helpers.LocalStore.user?.dedObject?.customerId)
    }

    @Test
    fun myPermitsListsThePermitsAndOpensOne() {
        signIn(dedCustomer)
        answer("DEDNewService", "getCustomerPermits", """{"statusCode":200,"isSuccessful":true,"responseContent":[
            {"PermitNumber":"P-301","PermitTypeEN":"Advertising","PermitStatusEN":"Active","ExpiryDate":"2026-05-01T00:00:00","LicenseNumber":"20051"},
            {"PermitNumber":"P-302","PermitTypeEN":"Event","PermitStatusEN":"Expired","ExpiryDate":"2020-05-01T00:00:00","LicenseNumber":"20051"}]}""")
        val home = openService("My permits")
        val list = home.awaitScreen(MyPermitsFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDEDServices)
        // The list is read only after both permits are in the adapter.
        waitUntil("the permits") { list.adapter?.itemCount == 2 }
        assertTrue(list.texts().toString(), list.rows().flatMap { it.texts() }.containsAll(listOf("P-301", "Advertising", "P-302", "Event")))
        // The second permit is opened by its number, and the details screen must show that same
        // number.
        list.click("P-302")
        home.awaitScreen(MyPermitDetailsFragment::class.java).requireView().awaitText("P-302")
    }

    @Test
    fun myFinesListsPaidAndUnpaidFinesAndShowsOnesDetails() {
        signIn(dedCustomer)
        // One fine is "Not Paid" and one "Paid". The rvFines list below holds only one of them,
        // and the screen as a whole shows both.
        answer("DEDNewService", "getCustomerViolations", """{"statusCode":200,"isSuccessful":true,"responseContent":[
            {"ViolationNumber":"V-1","ViolationNameEN":"No signboard","ViolationStatusEN":"Not Paid","Amount":1500.5,"LicenseNumber":"20051","LicenseNameEN":"Omar Trading"},
            {"ViolationNumber":"V-2","ViolationNameEN":"Late renewal","ViolationStatusEN":"Paid","Amount":300,"LicenseNumber":"20051","LicenseNameEN":"Omar Trading"}]}""")
        answer("ESCode_DataService", "getEServiceCodeDetails", """{"isSuccessful":true,"result":{"serviceID":"S-DED5","merchantID":"M1","terminalID":"T1","serviceUUID":"K","eserviceCode":"DED005"}}""")
        answer("PaymentService", "saveServiceRequestPaymentDetails", """{"statusCode":200,"referenceId":"REF-V1"}""")
        val home = openService("My fines")
        val screen = home.awaitScreen(MyFinesFragment::class.java).requireView()
        val unpaid = screen.findViewById<RecyclerView>(R.id.rvFines)
        // The unpaid list gets just one item out of the two fines answered.
        waitUntil("the fines") { unpaid.adapter?.itemCount == 1 }
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("No signboard", "Not Paid", "Late renewal", "Paid")))
        unpaid.click("No signboard")
        val details = home.awaitScreen(MyFinesDetailsFragment::class.java).requireView()
        // The amount 1500.5 shows with two decimals and the currency: "1500.50 AED".
        assertTrue(details.texts().toString(), details.texts().containsAll(listOf("No signboard", "V-1", "Omar Trading", "1500.50 AED")))
        // An unpaid fine offers its payment, for its amount and the fines service.
        assertTrue(details.findViewById<View>(R.id.btnProceed).isShown)
        val fine = home.awaitScreen(MyFinesDetailsFragment::class.java)
        // Proceeding is held back until the fragment's serviceId is filled from the e-service code
        // answer, so the payment carries it.
        waitUntil("the fines service's e-service code") { fine.serviceId.isNotEmpty() }
        // The credit card option is chosen before proceeding.
        details.findViewById<View>(R.id.clCreditCard).performClick()
        details.button(R.id.btnProceed).performClick()
        // Waits on the request text containing the procedure so the payload can be read right
        // after.
        waitUntil("the payment request") { requests.contains("procedure=saveServiceRequestPaymentDetails") }
        // The payload is read with encrypted = true, and its payData must hold the amount as
        // "1500.5" and serviceId "S-DED5".
        sent("saveServiceRequestPaymentDetails", encrypted = true).getJSONObject("payData").run {
            assertEquals("1500.5", getString("amount")); assertEquals("S-DED5", getString("serviceId"))
        }
    }

    @Test
    fun promotionsAreListedAndOneOpens() {
        // Two promotions, whose percentages the list must show as "20 %  discount" and "50 %
        // discount", with two spaces before "discount".
        answer("DEDNewService", "searchPromotions", """{"statusCode":200,"isSuccessful":true,"responseContent":[
            {"Id":"PR1","DiscountName":"New year offer","DiscountPercentage":"20","DiscountTypeEn":"fees","StartDate":"2024-01-01T00:00:00","EndDate":"2024-02-01T00:00:00"},
            {"Id":"PR2","DiscountName":"Startup offer","DiscountPercentage":"50","DiscountTypeEn":"licence","StartDate":"2024-03-01T00:00:00","EndDate":"2024-06-01T00:00:00"}]}""")
        // Details answer for the second promotion, with one legal form and every other list empty.
        answer("DEDNewService", "getPromotionDetails", """{"statusCode":200,"isSuccessful":true,"responseContent":
            {"Id":"PR2","DiscountName":"Startup offer","Description":"Half fees for new companies","DiscountPercentage":"50","DiscountTypeEn":"licence",
             "LegalForms":[{"NameEn":"Sole establishment"}],"LicenseCategories":[],"LicenseTypes":[],"ActivityTypes":[],"Activities":[],"PermitTypes":[],"PermitSubTypes":[],
             "CustomerAges":[]}}""")
        val home = openService("Promotions")
        val screen = home.awaitScreen(SearchPromotionsFragment::class.java).requireView()
        val list = screen.findViewById<RecyclerView>(R.id.rvPromotions)
        waitUntil("the promotions") { list.adapter?.itemCount == 2 }
        assertTrue(list.texts().toString(), list.rows().flatMap { it.texts() }.containsAll(listOf("New year offer", "20 %  discount", "Startup offer", "50 %  discount")))
        // The search request sends dateTo as an empty string.
        assertEquals("", sent("searchPromotions").getString("dateTo"))
        list.click("Startup offer")
        val details = home.awaitScreen(PromotionsDetailsFragment::class.java).requireView()
        details.awaitText("Half fees for new companies")
        details.awaitText("Sole establishment")
        // The details request carries the chosen promotion's quoted Id "PR2".
        assertTrue(requests, requests.contains("\"PR2\""))
    }

    @Test
    fun promotionsShowTheEmptyViewWhenThereAreNone() {
        answer("DEDNewService", "searchPromotions", """{"statusCode":200,"isSuccessful":true,"responseContent":[]}""")
        val screen = openService("Promotions").awaitScreen(SearchPromotionsFragment::class.java).requireView()
        // An empty promotions answer is expected to show the no-records text on the list screen.
        screen.awaitText("No records found")
    }

    @Test
    fun renewingALicenceShowsItsTermsThenItsPermitsAndTheServersRefusal() {
        signIn(dedCustomer)
        answer("DEDNewService", "getCustomerLicenses", """{"statusCode":200,"isSuccessful":true,"responseContent":[
            {"LicenseId":"L5","LicenseNumber":"20051","NameEN":"Omar Trading","LicenseStatusNameEN":"Expired","ExpiryDate":"2023-01-31T00:00:00"}]}""")
        answer("DEDNewService", "getLicenseRenewTCByLicenseId", """{"statusCode":200,"isSuccessful":true,"responseContent":[
            {"Id":"1","TextEn":"Fines must be paid first"},{"Id":"2","TextEn":"Fees are not refundable"}]}""")
        // No renew durations come back.
        answer("DEDNewService", "getLicenseRenewDuration", """{"statusCode":200,"isSuccessful":true,"responseContent":[]}""")
        answer("DEDNewService", "getLRAnnualPermitsByLicenseId", """{"statusCode":200,"isSuccessful":true,"responseContent":[
            {"PermitId":"9","PermitNumber":"AP-77","PermitTypeEn":"Signboard"},{"PermitId":"10","PermitNumber":"AP-78","PermitTypeEn":"Storage"}]}""")
        // responseCode "002" comes with an errorMessage. The test expects that message to appear
        // in one of the activity's fragments, not a next step.
        answer("DEDNewService", "licenseRenewRequest_Step1", """{"statusCode":200,"isSuccessful":true,"responseCode":"002","errorMessage":"The licence has unpaid fines"}""")
        val home = openService("My licences")
        val list = home.awaitScreen(MyLicensesFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDEDServices)
        waitUntil("the licences") { list.adapter?.itemCount == 1 }
        list.click("Omar Trading")
        val licence = home.awaitScreen(MyLicenseFragment::class.java)
        // The details tab lives in the licence screen's child fragment manager, so its view is
        // waited on before its renew button is reached.
        waitUntil("the details tab") { licence.childFragmentManager.findFragmentById(R.id.menuHostFragment)?.view != null }
        licence.childFragmentManager.findFragmentById(R.id.menuHostFragment)!!.requireView().findViewById<SubmitButton>(R.id.btnRenew).performClick()
        val terms = home.awaitScreen(RenewTermConditionsFragment::class.java).requireView()
        terms.awaitText("Fines must be paid first")
        // Each term's text must appear, matched by substring.
        assertTrue(terms.texts().toString(), terms.texts().any { it.contains("Fees are not refundable") })
        terms.findViewById<SubmitButton>(R.id.btnAgree).performClick()
        val renew = home.awaitScreen(RenewLicenseFragment::class.java).requireView()
        // "Storage" is the second annual permit, so waiting for it means the permits list has both
        // entries.
        renew.awaitText("Storage")
        renew.type(R.id.tvContactNo, "0509876543")
        renew.button(R.id.btnNext).performClick()
        // Every fragment in the activity's manager is searched, because the refusal can show
        // outside the renew screen's own view.
        waitUntil("the refusal") { home.supportFragmentManager.fragments.any { f -> f.view?.texts()?.any { it.contains("unpaid fines") } == true } }
        // The step 1 request must carry the typed contact number and the user's "C-88".
        assertTrue(requests, requests.contains("licenseRenewRequest_Step1") && requests.contains("0509876543") && requests.contains("C-88"))
    }

    @Test
    fun feeSimulationWalksTheChosenCategoryLegalFormAndGroupToTheActivities() {
        // One answer carries three look-ups at once: categories, activity groups with their
        // activities, and trade name types.
        answer("DEDNewService", "getLicenseIssuesValues", """{"isSuccessful":true,"result":{
            "liCategory":{"isSuccessful":true,"responseContent":[{"Id":"1","NameEN":"Commercial"},{"Id":"2","NameEN":"Industrial"}]},
            "liActivityGroup":{"isSuccessful":true,"responseContent":[{"ActivityGroupId":"G1","NameEN":"Retail",
                "Activity":[{"ActivityId":"A1","ActivityCode":"4711","NameEN":"Grocery","Cost":"500"},{"ActivityId":"A2","ActivityCode":"4719","NameEN":"Mini market","Cost":"700"}]}]},
            "liTradeNameType":{"isSuccessful":true,"responseContent":[{"Id":"T1","NameEN":"Arabic name"}]}}}""")
        answer("DEDNewService", "getLegalForms", """{"isSuccessful":true,"responseContent":[
            {"Id":"LF1","NameEN":"Sole establishment","AllowPartners":"0","AllowServiceAgent":"1"},{"Id":"LF2","NameEN":"LLC","AllowPartners":"1","AllowServiceAgent":"0"}]}""")
        answer("DEDNewService", "getActivityGroups", """{"isSuccessful":true,"responseContent":[{"Id":"g1","NameEN":"Retail"}]}""")
        val home = openService("Licence fees simulation")
        val form = home.awaitScreen(SimulationFragment::class.java).requireView()
        // The form is used only once its loading layout is gone.
        waitUntil("the look-ups") { form.findViewById<View>(R.id.loadingLayout).visibility == View.GONE }
        // Opening the legal form picker before any category is chosen is expected to bring a
        // message instead of a picker. That dialog is dismissed next.
        form.findViewById<View>(R.id.ll_legalForm).performClick()
        waitUntil("the category-first message") { home.supportFragmentManager.fragments.any { f -> f.view?.texts()?.any { it.contains("licence category first") } == true } }
        (home.supportFragmentManager.fragments.last { it is androidx.fragment.app.DialogFragment } as androidx.fragment.app.DialogFragment).dismiss()
        // Lets the dismissal finish before the next picker opens.
        idle()
        // Opens the picker behind `row` and clicks the row containing `text`, retrying until that
        // row appears.
        fun choose(row: Int, text: String) {
            // A picker lists what has come in when it opens: until the answer is in, close it and open it again.
            var picker: RecyclerView? = null
            waitUntil("a picker row \"$text\"") {
                // Every pass after the first pops the picker the last pass opened, so each retry
                // shows a fresh list.
                picker?.let { home.supportFragmentManager.popBackStackImmediate() }
                form.findViewById<View>(row).performClick()
                idle()
                // The newest SelectionFragment is the picker just opened.
                picker = home.supportFragmentManager.fragments.last { it is SelectionFragment }.requireView().findViewById(R.id.rvSelections)
                // Returning true ends the wait with `picker` still holding the list that has the
                // row.
                picker!!.rows().any { r -> r.texts().any { it.contains(text) } }
            }
            picker!!.click(text)
            idle()
        }
        choose(R.id.ll_licenseCategory, "Commercial")
        choose(R.id.ll_legalForm, "LLC")
        choose(R.id.ll_activityGroup, "Retail")
        choose(R.id.ll_tradeTypeName, "Arabic name")
        form.type(R.id.etEstimatedRent, "50000")
        form.type(R.id.etNumberOfDoors, "2")
        // With LF2 chosen, whose AllowPartners is "1", the search stays disabled until a number of
        // partners is typed.
        assertFalse("an LLC needs its number of partners", form.button(R.id.btnSearchDED).isEnabled)
        form.type(R.id.etNumberOfPartners, "3")
        assertTrue(form.button(R.id.btnSearchDED).isEnabled)
        form.button(R.id.btnSearchDED).performClick()
        val inside = home.awaitScreen(SimulationInsideFragment::class.java).requireView()
        // The results list the chosen group's activities, Grocery and Mini market, from the
        // group's Activity array.
        inside.awaitText("Mini market")
        assertTrue(inside.texts().toString(), inside.texts().any { it.contains("Grocery") })
        // The quoted id "LF2" of the chosen legal form was sent.
        assertTrue(requests, requests.contains("\"LF2\""))
    }

    @Test
    fun tradeNameWizardChecksTheChosenNameGroupActivityAndAddedName() {
        answer("DEDNewService", "getTradeMarkValues", """{"isSuccessful":true,"result":{
            "trnActivityGroupActivityMainName":{"isSuccessful":true,"responseContent":[
                {"ActivityGroupId":"G1","NameEn":"Trading","ActivityMainName":[]},
                {"ActivityGroupId":"G2","NameEn":"Services","ActivityMainName":[{"ActivityMainNameId":"M7","ActivityMainNameEn":"Cleaning"},{"ActivityMainNameId":"M8","ActivityMainNameEn":"Catering"}]}]},
            "trnActivityAddedName":{"isSuccessful":true,"responseContent":[
                {"ActivityGroupId":"G1","AdditionalName":[{"ActivityAddedNameId":"X1","ActivityAddedNameEn":"Trading LLC"}]},
                {"ActivityGroupId":"G2","AdditionalName":[{"ActivityAddedNameId":"X2","ActivityAddedNameEn":"Services LLC"}]}]}}}""")
        // responseCode "004" with the full English and Arabic names, the English one expected on
        // the result screen.
        answer("DEDNewService", "getTRNCheckAvailability", """{"statusCode":200,"isSuccessful":true,"responseCode":"004",
            "responseContent":{"FullTradeNameEn":"BLUE PALM SERVICES LLC","FullTradeNameAr":"Blue palm translated"}}""")
        val home = openService("Trade name availability")
        val wizard = home.awaitScreen(TradeNameAvailabilityFragment::class.java)
        // The wizard is driven only once its first page's English name field is shown.
        waitUntil("the name page") { wizard.requireView().findViewById<View>(R.id.edq1en)?.isShown == true }
        val next = wizard.requireView().findViewById<View>(R.id.fANext)
        // Picks the wizard page being shown: a resumed child fragment whose userVisibleHint is set
        // and whose view is on screen. `first` throws if none matches.
        fun page(): View = wizard.childFragmentManager.fragments.first { it.isResumed && it.userVisibleHint && it.view?.isShown == true }.requireView()
        page().type(R.id.edq1en, "")
        // With an empty name, the shared next button stays disabled.
        assertFalse("an empty name can't go on", next.isEnabled)
        page().type(R.id.edq1en, "BLUE PALM")
        assertTrue(next.isEnabled)
        next.performClick(); idle()
        page().type(R.id.edq2ar, "Blue palm translated")
        next.performClick(); idle()
        val groups = page()
        groups.awaitText("Services")
        assertTrue(groups.texts().toString(), groups.texts().containsAll(listOf("Trading", "Services")))
        // Clicks the chip in the page's chip_group whose text equals `text` exactly. Every child
        // is cast to Chip, so a child of another type would fail.
        fun chip(page: View, text: String) = page.findViewById<com.google.android.material.chip.ChipGroup>(R.id.chip_group).let { g ->
            (0 until g.childCount).map { g.getChildAt(it) as com.google.android.material.chip.Chip }.first { it.text == text }.performClick(); idle()
        }
        // "Services" is the G2 group, whose main names are Cleaning and Catering.
        chip(groups, "Services")
        next.performClick(); idle()
        val activities = page()
        activities.awaitText("Catering")
        chip(activities, "Catering")
        next.performClick(); idle()
        val addedNames = page()
        addedNames.awaitText("Services LLC")
        // The added names page lists only G2's added names, so "Trading LLC" from G1 must be
        // absent.
        assertFalse("only the chosen group's added names", addedNames.texts().contains("Trading LLC"))
        chip(addedNames, "Services LLC")
        next.performClick()
        home.awaitScreen(TradeNameAvailabilityResultFragment::class.java).requireView().awaitText("BLUE PALM SERVICES LLC")
        // The availability check sends the typed name with the chosen main name id "M8" and added
        // name id "X2".
        assertTrue(requests, requests.contains("getTRNCheckAvailability") && requests.contains("BLUE PALM") && requests.contains("M8") && requests.contains("X2"))
    }

    @Test
    fun aUserWithoutADedCustomerIdIsRefusedMyFines() {
        signIn("""{"isRAKAESignedIn":true,"fullnameEN":"Omar Hassan","userId":"u7","bpNumber":"1000234","screenName":"omar.h"}""")
        // The look-up answers with a CustomerId that has no characters. The test expects a refusal
        // dialog and no fines or profile request.
        answer("DEDNewService", "checkDEDUserInfo", """{"statusCode":200,"isSuccessful":true,"responseContent":[{"CustomerId":""}]}""")
        val home = openService("My fines")
        waitUntil("the no-access message") {
            // Only DialogFragments count here, so the message has to come in a dialog.
            home.supportFragmentManager.fragments.any { f -> f is androidx.fragment.app.DialogFragment && f.view?.texts()?.any { it.contains("services of Economic department") } == true }
        }
        // Neither the fines nor the profile look-up may have been sent.
        assertFalse(requests, requests.contains("getCustomerViolations") || requests.contains("getDEDCustomerProfile"))
        // The fines screen is not the one being shown.
        assertFalse(home.screen() is MyFinesFragment)
    }

    @Test
    fun renewingALicenceForAChosenPeriodShowsItsFeesAndSubmits() {
        signIn(dedCustomer)
        answer("DEDNewService", "getCustomerLicenses", """{"statusCode":200,"isSuccessful":true,"responseContent":[
            {"LicenseId":"L5","LicenseNumber":"20051","NameEN":"Omar Trading","LicenseStatusNameEN":"Expired","ExpiryDate":"2023-01-31T00:00:00"}]}""")
        answer("DEDNewService", "getLicenseRenewTCByLicenseId", """{"statusCode":200,"isSuccessful":true,"responseContent":[{"Id":"1","TextEn":"Fees are not refundable"}]}""")
        answer("DEDNewService", "getLicenseRenewDuration", """{"statusCode":200,"isSuccessful":true,"responseContent":[]}""")
        // A permits answer with isSuccessful false is expected to hide the renew screen's permits
        // section.
        answer("DEDNewService", "getLRAnnualPermitsByLicenseId", """{"statusCode":200,"isSuccessful":false}""")
        // Step 1 answers with responseCode "001", a temporary request id and two durations the
        // fees screen offers.
        answer("DEDNewService", "licenseRenewRequest_Step1", """{"statusCode":200,"isSuccessful":true,"responseCode":"001","responseContent":{
            "_TempRequestId":"TMP-1","AvailableRenewDurations":[{"Id":"1","NameEN":"One year"},{"Id":"2","NameEN":"Two years"}]}}""")
        // Step 2 returns two fees whose total, 1800 + 20.50, shows as "1820.50 AED".
        answer("DEDNewService", "licenseRenewRequest_Step2", """{"statusCode":200,"isSuccessful":true,"responseContent":{
            "_BackEndRequestId":"BE-7","RequestNumber":"RN-501","Fees":[{"Id":"1","FeeEN":"Renewal fee","Amount":"1800"},{"Id":"2","FeeEN":"Knowledge fee","Amount":"20.50"}]}}""")
        answer("DEDNewService", "licenseRenewTermsAndCondition", """{"statusCode":200,"isSuccessful":true,"responseContent":"Accepted"}""")
        val home = openService("My licences")
        val list = home.awaitScreen(MyLicensesFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDEDServices)
        waitUntil("the licences") { list.adapter?.itemCount == 1 }
        list.click("Omar Trading")
        val licence = home.awaitScreen(MyLicenseFragment::class.java)
        waitUntil("the details tab") { licence.childFragmentManager.findFragmentById(R.id.menuHostFragment)?.view != null }
        licence.childFragmentManager.findFragmentById(R.id.menuHostFragment)!!.requireView().findViewById<SubmitButton>(R.id.btnRenew).performClick()
        val terms = home.awaitScreen(RenewTermConditionsFragment::class.java).requireView()
        terms.awaitText("Fees are not refundable")
        terms.findViewById<SubmitButton>(R.id.btnAgree).performClick()
        val renew = home.awaitScreen(RenewLicenseFragment::class.java).requireView()
        // A failed permits look-up leaves the renewal without its permits section.
        waitUntil("the permits section to hide") { renew.findViewById<View>(R.id.llPermits).visibility == View.GONE }
        renew.type(R.id.tvContactNo, "0509876543")
        renew.button(R.id.btnNext).performClick()
        val fees = home.awaitScreen(RenewFeesFragment::class.java).requireView()
        fees.findViewById<View>(R.id.llRenewalPeriod).performClick()
        idle()
        // Picking "Two years" in the newest picker is what sends step 2.
        home.supportFragmentManager.fragments.last { it is SelectionFragment }.requireView().findViewById<RecyclerView>(R.id.rvSelections).click("Two years")
        fees.awaitText("1820.50 AED")
        assertTrue(fees.texts().toString(), fees.texts().containsAll(listOf("Two years", "Renewal fee", "Knowledge fee")))
        // Step 2 carries the temporary id "TMP-1" from step 1.
        assertTrue(requests, requests.contains("licenseRenewRequest_Step2") && requests.contains("TMP-1"))
        fees.button(R.id.btnRenewFees).performClick()
        home.awaitScreen(RenewLicenseSuccessFragment::class.java).requireView().awaitText("RN-501")
        // Submitting the fees sends the terms request with the back end id "BE-7" from step 2, and
        // the success screen shows "RN-501".
        assertTrue(requests, requests.contains("licenseRenewTermsAndCondition") && requests.contains("BE-7"))
    }
}
