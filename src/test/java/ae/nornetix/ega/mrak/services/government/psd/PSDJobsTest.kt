/*
 * Drives the police individual services through HomeActivity under Robolectric, using JobTest's
 * helpers to launch, wait for screens and read the requests that were sent. Each test first
 * registers a JSON reply for every adapter procedure the flow calls, before the click that makes
 * the call. It then moves from screen to screen by clicking views. The row and tap helpers lay
 * lists out at a fixed size so their rows exist to be clicked, and pick and pickDate work the
 * pickers the form opens. Assertions compare what screens show and what the requests carried.
 */
package ae.nornetix.ega.mrak.services.government.psd

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.customviews.CustomButton
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.mycases.common.PSDCasesDeptFragment
import ae.nornetix.ega.mrak.mycases.psd.PSDCaseDetailFragment
import ae.nornetix.ega.mrak.services.PaymentHandlerActivity
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.AddLocationFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.AddNewAddressFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.CaseLocationFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.IndividualsServicesFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.IndividualsServicesSuccessFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDAddressFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDReqPymtDetailFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.app.DatePickerDialog
import android.location.Address
import android.location.Location
import android.view.View
import android.widget.ExpandableListView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/**
 * The police individual services from the app's start: Home, government, Police Services, an
 * agency's service, the form (area, gender, dates, a saved address), the submission and the payment
 * hand-off, against the adapter stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PSDJobsTest : JobTest() {

    /**
     * The signed-in user for the tests that reach the form; its screenName comes back as the
     * userName field of the submitted request.
     */
    private val uaePassUser = """{"userId":"U-42","screenName":"sara.ali","mobile":"0501234567","email":"sara@example.com",
        "isUAEPassSignedIn":true,"loginMethod":"UAEPass","userType":"SOP3","bpNumber":"1000123"}"""

    /**
     * Two agencies: the first has two services and the second has one. With the first agency open,
     * its services take flat positions 2 and 3 in the list.
     */
    private val agencies = """{"isSuccessful":true,"statusCode":200,"result":[
        {"AGENCY_ID":"1","AGENCY_SHORT_NAME":"Traffic","AGENCY_FULL_NAME":"Traffic and Patrols","AGENCY_SERVICES":[
          {"ID":"11","TANS_TYPE":"lost plate report","ATTACHMENT":"0","MANDATORY_ATTACHMENTS":"0"},
          {"ID":"12","TANS_TYPE":"good conduct certificate","ATTACHMENT":"0","MANDATORY_ATTACHMENTS":"0"}]},
        {"AGENCY_ID":"2","AGENCY_SHORT_NAME":"CID","AGENCY_FULL_NAME":"Criminal Investigation","AGENCY_SERVICES":[
          {"ID":"21","TANS_TYPE":"missing item report","ATTACHMENT":"0","MANDATORY_ATTACHMENTS":"0"}]}]}"""

    /**
     * Lays the list out 1080 px wide and up to 4000 px tall so it binds view holders; without a
     * layout, findViewHolderForAdapterPosition returns null. A row bound past that height would
     * also make the !! throw. Matching is by substring of any text in the row.
     */
    private fun RecyclerView.row(text: String): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }.first { it.texts().any { t -> t.contains(text) } }
    }

    /**
     * Opens Home, then the government services, then the Police Services row, and returns the
     * activity for the next steps.
     */
    private fun openPolice(): HomeActivity {
        val home = launch()
        home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llGovernment).performClick()
        home.awaitScreen(GovernmentFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDepts)
            .row("Police Services").performClick()
        return home
    }

    /** Taps a row of the agency list: the flat position counts the groups and the open group's children. */
    private fun ExpandableListView.tap(flatPosition: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        performItemClick(getChildAt(flatPosition - firstVisiblePosition), flatPosition, adapter.getItemId(flatPosition))
    }

    /** Police Services: the first agency's group, then its second service (the form opens after the UAE PASS gate). */
    private fun openService(home: HomeActivity): View {
        // Flat position 0 opens the cases list and 1 is the first agency's group. Once that group
        // is open, its services are at 2 and 3, so tapping 3 picks the second service.
        val police = home.awaitScreen(PSDFragmentNew::class.java).requireView()
        police.awaitText("Traffic")
        val agencyList = police.findViewById<ExpandableListView>(R.id.expandablelistview)
        agencyList.tap(1)
        // Lets the group's expansion settle so its child rows exist before the second tap.
        idle()
        agencyList.tap(3)
        val form = home.awaitScreen(IndividualsServicesFragment::class.java).requireView()
        form.awaitText("Good Conduct Certificate")
        return form
    }

    /**
     * Month is zero-based as in DatePickerDialog, so 4 is May; the request later carries it as
     * "17/5/1990", with no padding.
     */
    private fun HomeActivity.pickDate(row: View, year: Int, month: Int, day: Int) {
        row.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Waits until the selection screen has gone. executePendingTransactions applies its pop,
     * because otherwise it may stay current.
     */
    private fun HomeActivity.pick(row: View, text: String) {
        row.performClick()
        awaitScreen(SelectionFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvSelections).row(text).performClick()
        waitUntil("the picker to close") { supportFragmentManager.executePendingTransactions(); screen() !is SelectionFragment }
    }

    /** Fills all of the form but its address; the area list comes from the stand-in. */
    private fun HomeActivity.fillAllButTheAddress(form: View) {
        form.findViewById<CustomEditText>(R.id.etName).setText("Sara Ali")
        // The ID is typed with its dashes; the request sends the same digits without them.
        form.findViewById<CustomEditText>(R.id.etEmiratesId).setText("784-1990-1234567-1")
        form.findViewById<CustomEditText>(R.id.etMobile).setText("0501234567")
        form.findViewById<CustomEditText>(R.id.etServiceDetails).setText("For a job application")
        pickDate(form.findViewById(R.id.llDateOfBirth), 1990, 4, 17)
        pickDate(form.findViewById(R.id.llCardExpiryDate), 2030, 0, 9)
        pick(form.findViewById(R.id.llGender), "Female")
        // The area list comes from getPSDAreaList asynchronously, so picking before it arrives
        // would find no row to click.
        waitUntil("the areas") { (screen() as IndividualsServicesFragment).areaList.isNotEmpty() }
        pick(form.findViewById(R.id.llAreaList), "Al Dhait")
    }

    /**
     * Area names come from Desc_EN; the picked "Al Dhait" is sent as areaListDescEN.
     */
    private val areas = """{"isSuccessful":true,"Transactions":[{"Area":"1","Desc_EN":"Al Nakheel"},{"Area":"2","Desc_EN":"Al Dhait"}]}"""

    @Test
    fun anIndividualServiceIsRequestedWithASavedAddressAndItsFeeReachesThePaymentPage() {
        signIn(uaePassUser)
        answer("PSDService", "getPSDAgencies", agencies)
        answer("PSDService", "getPSDAreaList", areas)
        // An empty sub-service list leaves no sub-service to choose, so it cannot block the submit
        // button.
        answer("PSDService", "getPSDSubServicesByServiceId", """{"statusCode":200,"isSuccessful":true,"results":[]}""")
        // Two saved addresses. Office has a building but no house number, and the request sends
        // its street and area joined by a space as applicantAddress.
        answer("User_Login_Service", "getUserAddress", """{"isSuccessful":true,"statusCode":200,"result":[
            {"addressName":"Home","houseNo":"12","street":"Street 5","area":"Al Nakheel","latitude":"25.79","longitude":"55.94"},
            {"addressName":"Office","building":"Tower A","street":"Corniche","area":"Al Dhait","latitude":"25.76","longitude":"55.95"}]}""")
        // The reply to the submission: paymentReqId is shown on the success screen, the payment
        // object's total is shown as 105.00 AED, and the service details give the serviceId of the
        // payment extra.
        answer("PSDService", "insertTransactionReq", """{"isSuccessful":true,"statusCode":200,"result":[{"paymentReqId":"PSD-7781",
            "paymentRequired":true,"transType":"Good conduct certificate","transTypeID":"12","custName":"Sara Ali",
            "paymentObj":{"paymentFor":"Certificate fee","feesAmnt":100.0,"feesVATAmnt":5.0,"totalAmnt":105.0,"payType":"PT1"},
            "serivceDetails":{"serviceID":"SRV-12","terminalID":"T-1","etisalatMerchantId":"M-CC","eserviceCode":"E-12"}}]}""")
        // referenceId comes back as refId in the payment extra.
        answer("PaymentService", "saveServiceRequestPaymentDetails", """{"statusCode":200,"referenceId":"REF-5521"}""")

        val home = openPolice()
        val form = openService(home)
        val submit = form.findViewById<SubmitButton>(R.id.btnSubmit)
        home.fillAllButTheAddress(form)
        // Every field but the address is filled, so the address alone keeps the button off.
        assertFalse("the address is required", submit.isEnabled)

        form.findViewById<View>(R.id.llAddress).performClick()
        val addresses = home.awaitScreen(PSDAddressFragment::class.java).requireView()
        addresses.awaitText("Office")
        // Selecting a row only marks it; the select button returns the chosen address to the form.
        addresses.findViewById<RecyclerView>(R.id.rvAddresses).row("Office").performClick()
        addresses.findViewById<SubmitButton>(R.id.btnSelectAddress).performClick()
        home.awaitScreen(IndividualsServicesFragment::class.java)
        form.awaitText("Office")
        assertTrue(submit.isEnabled)
        submit.performClick()

        val done = home.awaitScreen(IndividualsServicesSuccessFragment::class.java).requireView()
        done.awaitText("PSD-7781")
        // transType holds the service's ID rather than its name, and the dates use the
        // day/month/year form the pickers produced.
        val request = sent("insertTransactionReq", encrypted = true)
        assertEquals("12/Sara Ali/784199012345671/0501234567/17/5/1990/Female/9/1/2030/Al Dhait/Corniche Al Dhait/25.76/sara.ali",
            listOf("transType", "applicantName", "emiratesId", "mobileNumber", "dob", "gender", "expirydate", "areaListDescEN",
                "applicantAddress", "latitude", "userName").joinToString("/") { request.optString(it) })
        done.findViewById<CustomButton>(R.id.btnProceedToPymt).performClick()

        val payment = home.awaitScreen(PSDReqPymtDetailFragment::class.java).requireView()
        // The amount is shown with two decimals and a currency suffix.
        assertTrue(payment.texts().toString(), payment.texts().containsAll(listOf("Good conduct certificate", "PSD-7781", "Sara Ali", "105.00 AED")))
        // The credit card option is chosen before proceeding, and the payment page then opens as a
        // started activity.
        payment.findViewById<View>(R.id.clCreditCard).performClick()
        payment.findViewById<SubmitButton>(R.id.btnProceed).performClick()
        // peekNextStartedActivity leaves the intent in the queue, so nextStartedActivity on the
        // next line can still take it.
        waitUntil("the payment page") { shadowOf(home).peekNextStartedActivity()?.component?.className == PaymentHandlerActivity::class.java.name }
        val detail = JSONObject(shadowOf(home).nextStartedActivity.getStringExtra("key_payment_detail")!!)
        assertEquals("REF-5521", detail.getString("refId"))
        assertEquals("SRV-12", detail.getString("serviceId"))
        // Only a lower bound on the amount is asserted.
        assertTrue(detail.getDouble("amount") >= 105.0)
        // The payment details saved carry the submission's paymentReqId as their requestId.
        assertEquals("PSD-7781", sent("saveServiceRequestPaymentDetails", encrypted = true).getJSONObject("payData").getString("requestId"))
    }

    @Test
    fun aNewAddressIsSavedForTheChosenPlace() {
        signIn(uaePassUser)
        answer("PSDService", "getPSDAgencies", agencies)
        // No saved addresses, so the address screen offers only adding a new one.
        answer("User_Login_Service", "getUserAddress", """{"isSuccessful":true,"statusCode":200,"result":[]}""")
        answer("User_Login_Service", "postUserAddress", """{"isSuccessful":true,"statusCode":200}""")
        answer("PSDService", "getPSDAreaList", areas)
        val home = openPolice()
        val individual = openService(home)
        home.fillAllButTheAddress(individual)
        individual.findViewById<View>(R.id.llAddress).performClick()
        home.awaitScreen(PSDAddressFragment::class.java).requireView().findViewById<View>(R.id.llAddNewAddress).performClick()
        home.awaitScreen(AddLocationFragment::class.java)

        // The map can't be driven here: the place the user pins is handed on as the "Next" button
        // does, with the address the geocoder gives for it.
        val place = Address(Locale.ENGLISH).apply {
            latitude = 25.7921; longitude = 55.9432
            subThoroughfare = "12"; thoroughfare = "Street 5"; locality = "Ras Al Khaimah"; subLocality = "Al Nakheel"
        }
        FragmentUtil.addFragment(home, AddNewAddressFragment.newInstance(place), true, null, AddNewAddressFragment.TAG)
        val form = home.awaitScreen(AddNewAddressFragment::class.java).requireView()
        assertTrue(form.texts().toString(), form.texts().contains("Al Nakheel"))
        assertEquals("12 Street 5 Ras Al Khaimah", form.findViewById<CustomEditText>(R.id.etStreet).text.toString())
        val save = form.findViewById<SubmitButton>(R.id.btnAddAddress)
        // Clearing the house number disables save, and typing one enables it again; the address
        // type sent is "House".
        form.findViewById<CustomEditText>(R.id.etHouseNo).setText("")
        assertFalse("a house needs its number", save.isEnabled)
        form.findViewById<CustomEditText>(R.id.etHouseNo).setText("7")
        assertTrue(save.isEnabled)
        save.performClick()

        home.awaitScreen(IndividualsServicesFragment::class.java)
        val saved = sent("postUserAddress", encrypted = true)
        // The place's coordinates reach the request unchanged, next to the typed house number and
        // the geocoded area.
        assertEquals("U-42/House/Al Nakheel/7/25.7921/55.9432", listOf("userID", "addressType", "area", "houseNo", "latitude", "longitude").joinToString("/") { saved.optString(it) })
        // The address name joins the area and the street text with a dash.
        assertEquals("Al Nakheel-12 Street 5 Ras Al Khaimah", saved.optString("addressName"))
        // The new place is also kept in the form fragment's static location, and completedAdd
        // holds a text that includes the house and its number.
        assertEquals(25.7921, IndividualsServicesFragment.location!!.latitude, 1e-6)
        assertTrue(IndividualsServicesFragment.completedAdd, IndividualsServicesFragment.completedAdd.contains("House 7"))
        // the new address fills the form as a chosen saved one does
        individual.awaitText("Al Nakheel-12 Street 5 Ras Al Khaimah")
        // The address was the only empty field, so once it is filled in the form's submit button
        // turns on.
        assertTrue(individual.findViewById<SubmitButton>(R.id.btnSubmit).isEnabled)
    }

    @Test
    fun aCaseLocationOpensWithTheCaseCoordinates() {
        signIn(uaePassUser)
        answer("PSDService", "getPSDAgencies", agencies)
        // Two cases, one with coordinates and one with zeros. GIS_XPOSITION becomes the map's
        // latitude and GIS_YPOSITION its longitude.
        answer("PSDService", "getUserTransactions", """{"isSuccessful":true,"statusCode":200,"Envelope":{"Body":{"GetTransationsReqbyUserResponse":
            {"GetTransationsReqbyUserResult":{"diffgram":{"DocumentElement":{"tblTransationsReqUser":[
            {"SERIAL":"C-101","TRANSACTION_TYPE":"Lost plate report","STATUS":"New","GIS_XPOSITION":"25.7921","GIS_YPOSITION":"55.9432"},
            {"SERIAL":"C-102","TRANSACTION_TYPE":"Good conduct certificate","STATUS":"New","GIS_XPOSITION":"0","GIS_YPOSITION":"0"}]}}}}}}}""")
        val home = openPolice()
        val police = home.awaitScreen(PSDFragmentNew::class.java).requireView()
        police.awaitText("Traffic")
        // Flat position 0 is the cases row rather than an agency.
        police.findViewById<ExpandableListView>(R.id.expandablelistview).tap(0)
        val cases = home.awaitScreen(PSDCasesDeptFragment::class.java).requireView()
        // Waits for the second case so that the whole list has been shown before a row is picked.
        cases.awaitText("C-102")
        cases.findViewById<RecyclerView>(R.id.rvMyCases).row("C-101").performClick()
        val detail = home.awaitScreen(PSDCaseDetailFragment::class.java).requireView()
        detail.awaitText("Lost plate report")
        detail.findViewById<View>(R.id.clLocationView).performClick()

        // The map itself can't be drawn here: the screen gets the case's coordinates as the map's place.
        val map = home.awaitScreen(CaseLocationFragment::class.java)
        // The case screen hands the coordinates to the map screen as a Location argument under
        // ARG_LOCATION.
        val place = map.requireArguments().getParcelable<Location>(CaseLocationFragment.ARG_LOCATION)!!
        assertEquals(25.7921, place.latitude, 1e-6)
        assertEquals(55.9432, place.longitude, 1e-6)
    }

    /** Opens the police services and types the query in the menu's search; returns the search list. */
    private fun searchPolice(query: String): RecyclerView {
        val home = openPolice()
        val police = home.awaitScreen(PSDFragmentNew::class.java).requireView()
        // The progress bar disappears once the agencies' reply has been handled, whether it
        // succeeded or failed.
        waitUntil("the agencies' answer") { police.findViewById<View>(R.id.expandable_progressbar).visibility == View.GONE }
        // Rebuilding the options menu and idling makes the search item and its SearchView exist
        // before the query is typed.
        home.invalidateOptionsMenu()
        idle()
        (shadowOf(home).optionsMenu.findItem(R.id.action_search).actionView as SearchView).setQuery(query, false)
        idle()
        return police.findViewById(R.id.rvSearch)
    }

    @Test
    fun searchingTheServicesAfterTheirListFailedFindsNone() {
        // A failed agency reply leaves nothing to search, so the search list stays empty.
        answer("PSDService", "getPSDAgencies", """{"isSuccessful":false,"statusCode":500}""")
        assertEquals(0, searchPolice("lost").adapter!!.itemCount)
    }

    @Test
    fun searchingTheServicesPassesAnAgencyWithoutServices() {
        // Adds a third agency with no AGENCY_SERVICES after the last one; the search still lists
        // the first agency for its "lost plate report" service.
        answer("PSDService", "getPSDAgencies", agencies.replace("]}]}", "]},{\"AGENCY_ID\":\"3\",\"AGENCY_FULL_NAME\":\"Civil Defence\"}]}"))
        assertTrue(searchPolice("lost").row("Traffic and Patrols").isShown)
    }
}
