/*
 * Robolectric tests that drive the prosecution services' screens as a user would, from the home
 * screen through to the result or payment page. Each test first calls answer to set the JSON body
 * for each service method the flow will call. It then opens the service with openService and fills
 * fields and taps rows and buttons. Finally it asserts on the texts shown and on the requests
 * string. awaitScreen and await block until the wanted fragment has a view, and idle runs queued
 * work after a tap. Several tests call answer again partway through and then expect the new body.
 * The payment flows end in payByCard, which returns the payment detail handed to the payment page
 * so its amount, reference and e-service code can be checked.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionFragmentNew
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.mycases.common.PPDMyCasesBaseFragment
import ae.nornetix.ega.mrak.mycases.ppd.PPDMyCasesDetailsFragment
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.responses.lawyers.LawyerCommitteeServicesResponse
import ae.nornetix.ega.mrak.services.PaymentHandlerActivity
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
import ae.nornetix.ega.mrak.services.government.ppd.casedetails.CaseDetailsFragment
import ae.nornetix.ega.mrak.services.government.ppd.caseinquiry.CaseInquiryFragment
import ae.nornetix.ega.mrak.services.government.ppd.caseinquiry.CaseTypeFragment
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionFragment
import ae.nornetix.ega.mrak.services.government.ppd.hearingsessioninquiry.CaseInfoFragment
import ae.nornetix.ega.mrak.services.government.ppd.hearingsessioninquiry.HearingSessionInquiryFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.AppealRegistrationFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.AppealRequestSummaryFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.AppealSuccessRequestFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.IndividualServicesInquiryFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.PPDAppealFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.PPDRSPymtDetailFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.RequestSummaryFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ServiceInfoFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.SuccessRequestFragment
import ae.nornetix.ega.mrak.services.government.ppd.lawyercommitteeservices.LawyerCommitteeServicesDoneFragment
import ae.nornetix.ega.mrak.services.government.ppd.servicerequestinquiry.RequestInquiryDetails
import ae.nornetix.ega.mrak.services.government.ppd.servicerequestinquiry.RequestInquiryFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Environment
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The Public Prosecution's jobs from the app's start: Home, government, Public Prosecution, the
 * service's section and row, then its screens against the adapter stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PPDJobsTest : JobTest() {

    /**
     * Returns the item views that are currently bound, in adapter order.
     * findViewHolderForAdapterPosition only finds rows that have been laid out, so the list is
     * measured and laid out first. The list gets a fixed width of 1080 pixels and a height of at
     * most 8000. It throws if no adapter is set.
     */
    private fun RecyclerView.rows(): List<View> {
        // Width is EXACTLY 1080 and height is AT_MOST 8000, so a short list takes only the height
        // its rows need and a long one is cut off at 8000 pixels.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 8000)
        // mapNotNull drops any position without a bound holder. A row laid out past the 8000-pixel
        // height is therefore left out of the result rather than causing a failure.
        return (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * Taps the first row that has a text exactly equal to text; a row that only contains it as
     * part of a longer string does not match. If no row matches, the AssertionError lists every
     * row's texts so the failure shows what the list held.
     */
    private fun RecyclerView.click(text: String, last: Boolean = false) {
        // With last = true the rows are searched from the bottom up, so of two rows with the same
        // text the lower one is tapped.
        val rows = rows().let { if (last) it.reversed() else it }
        (rows.firstOrNull { it.texts().any { t -> t == text } }
            ?: throw AssertionError("no row \"$text\" in ${rows.map { it.texts() }}")).performClick()
        // Lets the tap's navigation and any posted work run before the caller looks for the next
        // screen.
        idle()
    }

    /** Home → government → Public Prosecution → the section → the service's row. */
    private fun openService(section: String, service: String, userJson: String? = null): HomeActivity {
        // The activity must exist before signIn or any tap, because every later step looks up
        // fragments through it.
        val home = launch()
        // Only services that need a signed-in user pass userJson; the inquiry tests open their
        // services without signing in.
        userJson?.let { signIn(it) }
        // The government tile on the home screen leads to the list of departments.
        home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llGovernment).performClick()
        // The department row is matched by its shown name, so the label must equal this text
        // exactly.
        home.awaitScreen(GovernmentFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDepts).click("Public Prosecution")
        // The same services list is used for both taps below; the section and the service are
        // found by text in it.
        val list = home.awaitScreen(PPDFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvServices)
        list.click(section)
        // A section and its service may share a name: the service's row comes after it.
        list.click(service, last = true)
        // Returned so the test can keep waiting on the screens that follow through the same
        // activity.
        return home
    }

    /**
     * Waits for the last fragment of the given type that has a view, searching every fragment in
     * the manager and not only the top screen. Pickers and lists opened over a form are found this
     * way. executePendingTransactions runs on each poll, so a transaction that was committed but
     * not yet executed still counts.
     */
    private fun <T : Fragment> HomeActivity.await(type: Class<T>): T {
        waitUntil("a ${type.simpleName}") {
            supportFragmentManager.executePendingTransactions()
            supportFragmentManager.fragments.lastOrNull { type.isInstance(it) }?.view != null
        }
        // Uses the same last-match rule as the wait above, so the fragment returned is the one
        // whose view was just seen.
        return type.cast(supportFragmentManager.fragments.last { type.isInstance(it) })!!
    }

    @Test
    fun caseInquiryShowsTheCaseOrTheNoDataMessage() {
        // Two case types give the picker two rows. Data is a flat array here, unlike the feed, d
        // or result wrappers used by the other services below.
        answer("PPDInqService", "getCaseTypeList", """{"statusCode":200,"isSuccessful":true,"Data":[
            {"case_type":"ZC01","description":"Criminal"},{"case_type":"ZC02","description":"Traffic"}]}""")
        // The first search gets an empty Data array, which must lead to the no-records message
        // rather than the details screen.
        answer("PPDInqService", "getCaseDetails", """{"statusCode":200,"isSuccessful":true,"Data":[]}""")
        val home = openService("Inquiries", "Case inquiry")
        val form = home.awaitScreen(CaseInquiryFragment::class.java).requireView()
        // The case-type row is only tapped once the loader is gone, so the picker opens with the
        // types already loaded.
        waitUntil("the case types") { form.findViewById<View>(R.id.pbLoaderCaseInquiry).visibility == View.GONE }
        form.findViewById<View>(R.id.llCaseType).performClick()
        val types = home.awaitScreen(CaseTypeFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvCaseTypes)
        // One row for each of the two entries in the getCaseTypeList reply.
        assertEquals(2, types.rows().size)
        types.click("Traffic")
        val form2 = home.awaitScreen(CaseInquiryFragment::class.java).requireView()
        // After the pick the form is back, and it shows the chosen description, not its code.
        assertEquals("Traffic", form2.findViewById<TextView>(R.id.tvCaseType).text.toString())
        form2.findViewById<EditText>(R.id.etCaseNum).setText("123")
        form2.findViewById<EditText>(R.id.etCaseYear).setText("20")
        // With only two digits in the year the search button stays off; "123" and "20" are not
        // enough.
        assertFalse("a two-digit year can't be searched", form2.findViewById<SubmitButton>(R.id.btnSearchCaseInquiry).isEnabled)
        form2.findViewById<EditText>(R.id.etCaseYear).setText("2021")
        assertTrue(form2.findViewById<SubmitButton>(R.id.btnSearchCaseInquiry).isEnabled)
        form2.findViewById<SubmitButton>(R.id.btnSearchCaseInquiry).performClick()
        // An empty Data array keeps the user on the form and shows this text there.
        form2.awaitText("No records found")

        // A new body for the same method; the next search on the same form gets this one record.
        answer("PPDInqService", "getCaseDetails", """{"statusCode":200,"isSuccessful":true,"Data":[
            {"case_type_txt":"Traffic case","stat_txt":"Under investigation","decision_type":"Fine","processor":"Ahmed Ali",
             "next_session_date":"","decision_date":"","received_date":""}]}""")
        // The same button is tapped again without leaving the form, so the second search reuses
        // the chosen type and the typed number and year.
        form2.findViewById<SubmitButton>(R.id.btnSearchCaseInquiry).performClick()
        val details = home.awaitScreen(CaseDetailsFragment::class.java).requireView()
        // The details screen shows the record's type, status, decision type and processor; the
        // empty date fields are not checked.
        assertTrue(details.texts().toString(), details.texts().containsAll(listOf("Traffic case", "Under investigation", "Fine", "Ahmed Ali")))
        // The request carries the chosen type's code ZC02, not the description "Traffic", together
        // with the four-digit year.
        assertTrue(requests, requests.contains("ZC02") && requests.contains("2021"))
    }

    @Test
    fun caseInquiryIsBackAfterTheScreenTurns() {
        // No replies are set because only the form's identity is checked after the activity is
        // recreated, not its data.
        val home = openService("Inquiries", "Case inquiry")
        home.awaitScreen(CaseInquiryFragment::class.java)
        // the screen is made anew in the back stack (the home screen then takes the container, as at every start of HomeActivity)
        val again = recreate(home).supportFragmentManager.findFragmentByTag(CaseInquiryFragment.TAG)
        // The fragment found by its tag after recreation must still report the service's title.
        assertEquals("Case inquiry", (again as CaseInquiryFragment).title)
    }

    @Test
    fun theCaseTypesAreBackWhenThePickerIsRestored() {
        // The same two case types as the first test, so the restored picker has a known order to
        // compare against.
        answer("PPDInqService", "getCaseTypeList", """{"statusCode":200,"isSuccessful":true,"Data":[
            {"case_type":"ZC01","description":"Criminal"},{"case_type":"ZC02","description":"Traffic"}]}""")
        val home = openService("Inquiries", "Case inquiry")
        val form = home.awaitScreen(CaseInquiryFragment::class.java).requireView()
        // Waits until the types have loaded, so the picker is restored with them already in hand.
        waitUntil("the case types") { form.findViewById<View>(R.id.pbLoaderCaseInquiry).visibility == View.GONE }
        form.findViewById<View>(R.id.llCaseType).performClick()
        // The picker goes through restored before its list is read, so the rows checked are the
        // ones it has after being restored.
        val types = home.restored(home.awaitScreen(CaseTypeFragment::class.java)).requireView().findViewById<RecyclerView>(R.id.rvCaseTypes)
        // single() fails if a row holds more or fewer than one text; the order must match the
        // reply's order.
        assertEquals(listOf("Criminal", "Traffic"), types.rows().map { it.texts().single() })
    }

    @Test
    fun requestInquiryShowsTheRequestFoundByItsTransactionId() {
        // Data here is a single object, not an array, because this inquiry looks up one request.
        answer("PPDInqService", "getCaseServiceRequestInquiry", """{"statusCode":200,"isSuccessful":true,"Data":{
            "case_type_txt":"Traffic case","case_number":"55","case_year":"2020","req_status_txt":"Closed",
            "req_description":"Copy of judgement","req_sold_to_party_txt":"Sara Omar","req_processor":"Khalid",
            "req_create_date":"","req_decision_date":""}}""")
        val home = openService("Inquiries", "Service request inquiry")
        val form = home.awaitScreen(RequestInquiryFragment::class.java).requireView()
        // An empty transaction id must keep the search button off.
        form.findViewById<CustomEditText>(R.id.etTransactionId).setText("")
        assertFalse(form.findViewById<SubmitButton>(R.id.btnSearchRequestInquiry).isEnabled)
        form.findViewById<CustomEditText>(R.id.etTransactionId).setText("TR-9001")
        form.findViewById<SubmitButton>(R.id.btnSearchRequestInquiry).performClick()
        // Tapping search with an id leads straight to the details screen built from the one Data
        // object.
        val details = home.awaitScreen(RequestInquiryDetails::class.java).requireView()
        assertTrue(details.texts().toString(), details.texts().containsAll(listOf("Traffic case", "Closed", "Copy of judgement", "Sara Omar", "Khalid")))
        // The typed transaction id is sent as given, with its dash.
        assertTrue(requests.contains("TR-9001"))
    }

    @Test
    fun hearingSessionsOfACourtOnADateAreListed() {
        // Courts come in a feed.entry list with the fields under content.properties; CASE_TYPE is
        // the court's code and DESCRIPTION is what the picker shows.
        answer("PPDHSInqService", "getCourtsTypeList", """{"statusCode":200,"isSuccessful":true,"feed":{"entry":[
            {"content":{"properties":{"CASE_TYPE":"C1","DESCRIPTION":"Criminal court"}}},
            {"content":{"properties":{"CASE_TYPE":"C2","DESCRIPTION":"Civil court"}}}]}}""")
        // Two sessions are returned, so the result list must show both case numbers and both case
        // types.
        answer("PPDHSInqService", "getCaseInfo", """{"statusCode":200,"isSuccessful":true,"feed":{"entry":[
            {"content":{"properties":{"CaseNumber":"101","CaseYear":"2021","CaseTypeTxt":"Theft","PostponeReasonTxt":"Witness absent","NextSessionTime":"PT10H00M00S"}}},
            {"content":{"properties":{"CaseNumber":"102","CaseYear":"2021","CaseTypeTxt":"Fraud","PostponeReasonTxt":"Report pending","NextSessionTime":"PT11H30M00S"}}}]}}""")
        val home = openService("Inquiries", "Hearing sessions inquiry")
        val form = home.awaitScreen(HearingSessionInquiryFragment::class.java).requireView()
        // The court row is only tapped once the court list has loaded.
        waitUntil("the courts") { form.findViewById<View>(R.id.pbLoaderHearingSession).visibility == View.GONE }
        form.findViewById<View>(R.id.llCourtType).performClick()
        // The court picker is a SelectionFragment opened over the form, so await finds it among
        // all fragments rather than as the top screen.
        home.await(SelectionFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvSelections).click("Civil court")
        // Lets the pick reach the form before its label is read.
        idle()
        // The form view captured before the picker opened is read again; it shows the chosen
        // court's description.
        assertEquals("Civil court", form.findViewById<TextView>(R.id.tvCourtType).text.toString())
        // A court alone is not enough to search; the date is also required.
        assertFalse("no date yet", form.findViewById<SubmitButton>(R.id.btnSearchHearingInquiry).isEnabled)
        form.findViewById<View>(R.id.llDatePicker).performClick()
        // The latest dialog shown is the date picker that the date row opened.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months start at zero, so month 2 here is the third month of the year.
        picker.updateDate(2021, 2, 7)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The label is year, month and day joined by slashes. The month is shifted by one from the
        // picker's value and the month and day are not zero-padded.
        assertEquals("2021/3/7", form.findViewById<TextView>(R.id.tvDate).text.toString())
        form.findViewById<SubmitButton>(R.id.btnSearchHearingInquiry).performClick()
        val list = home.await(CaseInfoFragment::class.java).requireView()
        // Waits for the second entry's text, so both rows are bound before the contents are
        // checked.
        list.awaitText("Fraud")
        assertTrue(list.texts().toString(), list.texts().containsAll(listOf("101", "Theft", "102", "Fraud")))
        // The request carries the court's code C2 rather than its description, and the date in the
        // same slash form as the label.
        assertTrue(requests, requests.contains("C2") && requests.contains("2021/3/7"))
    }

    /**
     * A signed-in user with a business partner number and name; the services that need the user's
     * partner details sign in with it.
     */
    private val bpUser = """{"isRAKAESignedIn":true,"fullnameEN":"Sara Omar","mobile":"0501112223","userId":"u9",
        "screenName":"sara.o","bpNumber":"1000777","bpName":"Sara Omar"}"""

    /**
     * The pickers in the individual-services and requests flows are PPDSelectionFragment lists;
     * this taps the row with the given text and lets the pick reach the form.
     */
    private fun HomeActivity.pick(text: String) {
        await(PPDSelectionFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvSelections).click(text)
        idle()
    }

    @Test
    fun individualServiceIsRequestedForACaseAndItsFeeHandedToThePaymentPage() {
        // The SAPM replies wrap their content in d, with lists under d.results.
        answer("SAPMService", "getPPCaseTypeSet", """{"statusCode":200,"isSuccessful":true,"d":{"results":[
            {"CASE_TYPE":"ZC01","DESCRIPTION":"Criminal"},{"CASE_TYPE":"ZC02","DESCRIPTION":"Traffic"}]}}""")
        answer("SAPMService", "getUserBPInfo", """{"statusCode":200,"isSuccessful":true,"d":{"BP":"1000777","BpName":"Sara Omar"}}""")
        // KBETR is the case's fee as a string; the payment detail later holds it as the number
        // 150.0.
        answer("SAPMService", "getPPCaseDetails", """{"statusCode":200,"isSuccessful":true,"d":{"CASE_NUMBER":"44","CASE_YEAR":"2022",
            "CASE_TYPE":"ZC02","DESCRIPTION":"Certificate of case status","KBETR":"150.00"}}""")
        // A token and cookie reply, set because this flow calls the token method.
        answer("SAPMService", "getXCSRFToken", """{"isSuccessful":true,"result":{"token":"tok","cookie":"c=1"}}""")
        answer("SAPMService", "getApplicantCategory", """{"statusCode":200,"isSuccessful":true,"d":{"results":[{"Key":"01","Value":"Party"},{"Key":"02","Value":"Lawyer"}]}}""")
        answer("SAPMService", "getDeliveryMode", """{"statusCode":200,"isSuccessful":true,"d":{"results":[{"Id":"D1","Description":"By e-mail"},{"Id":"D2","Description":"Collect"}]}}""")
        // An empty result list for the required attachments.
        answer("SAPMService", "getRequiredAttachmentsCount", """{"statusCode":200,"isSuccessful":true,"d":{"results":[]}}""")
        // The created request's product and id come back nested under result.responseString.d.
        answer("SAPMService", "createPPRequest", """{"isSuccessful":true,"result":{"responseString":{"d":{"PRODUCT_ID":"SC004","ID":"R-100"}}}}""")
        answer("ESCode_DataService", "getEServiceCodeDetails", """{"statusCode":200,"isSuccessful":true,"result":{"nameEN":"Case status fee","serviceID":"S04","merchantID":"M1","terminalID":"T1","serviceUUID":"K","eserviceCode":"ES04"}}""")
        // referenceId must end up in the payment detail handed to the payment page.
        answer("PaymentService", "saveServiceRequestPaymentDetails", """{"statusCode":200,"referenceId":"REF-44"}""")
        val home = openService("Individual services", "Certificate of case status", bpUser)
        val form = home.awaitScreen(IndividualServicesInquiryFragment::class.java).requireView()
        // The case-type row is only tapped once the type list has loaded.
        waitUntil("the case types") { form.findViewById<View>(R.id.pbLoaderIndividualSer).visibility == View.GONE }
        form.findViewById<View>(R.id.llCaseTypeIndividualSer).performClick()
        home.pick("Traffic")
        form.findViewById<EditText>(R.id.etCaseNumIndividualSer).setText("44")
        // Only two digits in the year, so the search button must stay off until the year is
        // complete.
        form.findViewById<EditText>(R.id.etCaseYearIndividualSer).setText("22")
        assertFalse("a two-digit year can't be searched", form.findViewById<SubmitButton>(R.id.btnSearchIndividualSer).isEnabled)
        form.findViewById<EditText>(R.id.etCaseYearIndividualSer).setText("2022")
        form.findViewById<SubmitButton>(R.id.btnSearchIndividualSer).performClick()
        val info = home.awaitScreen(ServiceInfoFragment::class.java).requireView()
        info.awaitText("Certificate of case status")
        // A search asks for both the user's partner details and the case details.
        assertTrue(requests, requests.contains("getUserBPInfo") && requests.contains("getPPCaseDetails"))
        // The content becomes visible once the applicant categories are loaded, so the category
        // row can be tapped.
        waitUntil("the applicant categories") { info.findViewById<View>(R.id.contentView).visibility == View.VISIBLE }
        // Lets work posted while the content was shown finish before the tap.
        idle()
        info.findViewById<View>(R.id.clApplicantCategory).performClick()
        home.pick("Lawyer")
        // After a category is chosen, the submit button shows loading while the required documents
        // are fetched; the flow waits for that to end.
        waitUntil("the required documents") { !info.findViewById<SubmitButton>(R.id.btnSubmit).isLoading }
        // With a category but no delivery mode the submit button is still off.
        assertFalse("no delivery mode yet", info.findViewById<SubmitButton>(R.id.btnSubmit).isEnabled)
        info.findViewById<View>(R.id.clDeliveryMode).performClick()
        home.pick("By e-mail")
        assertTrue(info.findViewById<SubmitButton>(R.id.btnSubmit).isEnabled)
        info.findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        val summary = home.awaitScreen(RequestSummaryFragment::class.java).requireView()
        // The summary repeats the chosen category and delivery mode.
        assertTrue(summary.texts().toString(), summary.texts().containsAll(listOf("Lawyer", "By e-mail")))
        summary.findViewById<SubmitButton>(R.id.btnRequestSummary).performClick()
        val success = home.awaitScreen(SuccessRequestFragment::class.java).requireView()
        success.findViewById<SubmitButton>(R.id.btnPayment).performClick()
        val payment = home.awaitScreen(PPDRSPymtDetailFragment::class.java).requireView()
        // The service name comes from nameEN in the e-service reply, so this waits for that reply
        // before paying.
        waitUntil("the e-service code") { payment.findViewById<TextView>(R.id.tvService).text.toString() == "Case status fee" }
        val detail = payByCard(home, payment)
        // The detail must carry the fee 150.00 as the number 150.0, the reference from the
        // payment-details reply and the e-service code.
        assertTrue(detail, detail.contains("\"amount\":150.0") && detail.contains("REF-44") && detail.contains("ES04"))
    }

    @Test
    fun aSecondCaseWithoutAFeeCarriesNoAmountOfTheFirst() {
        // A single case type is enough, because both searches pick the same one.
        answer("SAPMService", "getPPCaseTypeSet", """{"statusCode":200,"isSuccessful":true,"d":{"results":[{"CASE_TYPE":"ZC02","DESCRIPTION":"Traffic"}]}}""")
        answer("SAPMService", "getUserBPInfo", """{"statusCode":200,"isSuccessful":true,"d":{"BP":"1000777","BpName":"Sara Omar"}}""")
        answer("SAPMService", "getPPCaseDetails", """{"statusCode":200,"isSuccessful":true,"d":{"CASE_NUMBER":"44","CASE_YEAR":"2022",
            "CASE_TYPE":"ZC02","DESCRIPTION":"Certificate of case status","KBETR":"150.00"}}""")
        val home = openService("Individual services", "Certificate of case status", bpUser)
        // Runs one search from the form and returns the service-info screen it leads to; it is
        // called once for each case.
        fun search(number: String): Fragment {
            val form = home.awaitScreen(IndividualServicesInquiryFragment::class.java).requireView()
            waitUntil("the case types") { form.findViewById<View>(R.id.pbLoaderIndividualSer).visibility == View.GONE }
            form.findViewById<View>(R.id.llCaseTypeIndividualSer).performClick()
            home.pick("Traffic")
            form.findViewById<EditText>(R.id.etCaseNumIndividualSer).setText(number)
            form.findViewById<EditText>(R.id.etCaseYearIndividualSer).setText("2022")
            form.findViewById<SubmitButton>(R.id.btnSearchIndividualSer).performClick()
            return home.awaitScreen(ServiceInfoFragment::class.java)
        }
        // Finds the single PPDRSPymtRequest among the fragment's arguments and returns its payData
        // amount. single() fails if the arguments hold none or more than one.
        fun Fragment.amount() = requireArguments().let { args -> args.keySet().map { args.get(it) } }
            .filterIsInstance<PPDRSPymtRequest>().single().payData?.amount
        // The first case's fee is carried over as the reply's string, with its two decimals.
        assertEquals("150.00", search("44").amount())
        // Back from the service info to the search form for the second case.
        home.onBackPressed()
        // A case with no KBETR field at all.
        answer("SAPMService", "getPPCaseDetails", """{"statusCode":200,"isSuccessful":true,"d":{"CASE_NUMBER":"45","CASE_YEAR":"2022",
            "CASE_TYPE":"ZC02","DESCRIPTION":"Certificate of case status"}}""")
        // The second case's request has a null amount, so the first case's 150.00 is not kept.
        assertEquals(null, search("45").amount())
    }

    @Test
    fun caseLinkedRequestFindsTheCaseAndOpensTheRegistrationForm() {
        // This flow uses PPCaseService, whose case types have the same CASE_TYPE and DESCRIPTION
        // fields as the SAPM set.
        answer("PPCaseService", "getCaseTypeSetForPP", """{"statusCode":200,"isSuccessful":true,"d":{"results":[
            {"CASE_TYPE":"ZC01","DESCRIPTION":"Criminal"},{"CASE_TYPE":"ZC02","DESCRIPTION":"Traffic"}]}}""")
        // The case details hold empty applicant, attachment and product lists, and the search only
        // needs the number and year.
        answer("PPCaseService", "getCaseDetails", """{"statusCode":200,"isSuccessful":true,"d":{"details":{"CASE_NUMBER":"77","CASE_YEAR":"2021"},
            "applicantTypeList":[],"attachmentList":[],"productList":[]}}""")
        val home = openService("Requests", "Objection request", bpUser)
        val form = home.awaitScreen(PPDAppealFragment::class.java).requireView()
        // The case-type row is only tapped once the loading layout is gone.
        waitUntil("the case types") { form.findViewById<View>(R.id.loadingLayout).visibility == View.GONE }
        form.findViewById<View>(R.id.clCaseType).performClick()
        home.pick("Criminal")
        form.findViewById<EditText>(R.id.etCaseNo).setText("77")
        form.findViewById<EditText>(R.id.etCaseYear).setText("2021")
        form.findViewById<SubmitButton>(R.id.btnSearchAppealReg).performClick()
        // The registration form opened by the search shows the case as number and year joined by a
        // slash.
        home.awaitScreen(AppealRegistrationFragment::class.java).requireView().awaitText("77/2021")
        // getCaseTypeSetForPP goes plain; getCaseDetails goes encrypted.
        assertTrue(requests, requests.contains("Y_14") && requests.contains("getCaseDetails"))
    }

    @Test
    fun caseLinkedRequestShowsTheServersErrorInline() {
        // One case type is enough to reach the search.
        answer("PPCaseService", "getCaseTypeSetForPP", """{"statusCode":200,"isSuccessful":true,"d":{"results":[{"CASE_TYPE":"ZC01","DESCRIPTION":"Criminal"}]}}""")
        // isSuccessful false with errorMsgEn set; the test expects that message on the form.
        answer("PPCaseService", "getCaseDetails", """{"statusCode":200,"isSuccessful":false,"errorMsgEn":"Case not found"}""")
        val home = openService("Requests", "Objection request", bpUser)
        val form = home.awaitScreen(PPDAppealFragment::class.java).requireView()
        waitUntil("the case types") { form.findViewById<View>(R.id.loadingLayout).visibility == View.GONE }
        form.findViewById<View>(R.id.clCaseType).performClick()
        home.pick("Criminal")
        form.findViewById<EditText>(R.id.etCaseNo).setText("1")
        form.findViewById<EditText>(R.id.etCaseYear).setText("2021")
        form.findViewById<SubmitButton>(R.id.btnSearchAppealReg).performClick()
        // The message is looked for on the search form itself, so a failed search keeps the user
        // on it.
        form.awaitText("Case not found")
    }

    @Test
    fun ePetitionIsFiledAndItsFeeHandedToThePaymentPage() {
        // Two products of 100.0 and 50.0; the summary and the payment both show their sum, 150.00
        // AED.
        answer("PPCaseService", "getCaseDetails", """{"statusCode":200,"isSuccessful":true,"d":{
            "complaintTypeList":[{"KEY":"CT1","VALUE":"Fraud"},{"KEY":"CT2","VALUE":"Theft"}],
            "applicantCategoryList":[{"KEY":"AC1","VALUE":"Victim"}],
            "policeStationList":[{"KEY":"PS1","VALUE":"Central station"},{"KEY":"PS2","VALUE":"North station"}],
            "attachmentList":[{"ATT_TYPE":"OT","ATT_DESC":"Other","MIN":0}],
            "productList":[{"PRODUCT_ID":"P1","PRODUCT_DESC":"Petition fee","PROD_AMOUNT":100.0},{"PRODUCT_ID":"P2","PRODUCT_DESC":"Service fee","PROD_AMOUNT":50.0}]}}""")
        // CASE_ID from this reply is what the confirmation screen shows.
        answer("PPCaseService", "createCaseRequest", """{"statusCode":200,"isSuccessful":true,"d":{"CASE_ID":"EP-5501","MSG":"Created"}}""")
        answer("ESCode_DataService", "getEServiceCodeDetails", """{"statusCode":200,"isSuccessful":true,"result":{"serviceID":"S12","merchantID":"M1","terminalID":"T1","serviceUUID":"K","eserviceCode":"ES12"}}""")
        answer("PaymentService", "saveServiceRequestPaymentDetails", """{"statusCode":200,"referenceId":"REF-77"}""")
        val home = openService("Requests", "E-petition", bpUser)
        val form = home.awaitScreen(EPetitionFragment::class.java).requireView()
        // The form's content becomes visible once the lists in the details reply are loaded.
        waitUntil("the petition's lists") { form.findViewById<View>(R.id.contentView).visibility == View.VISIBLE }
        // The submit button is off until the complaint type, applicant category and police station
        // are chosen.
        assertFalse("nothing chosen yet", form.findViewById<SubmitButton>(R.id.btnSubmit).isEnabled)
        // Opens one of the form's pickers by its row id and taps the entry with the given text;
        // these pickers are SelectionFragmentNew lists found through await.
        fun choose(row: Int, text: String) {
            form.findViewById<View>(row).performClick()
            home.await(SelectionFragmentNew::class.java).requireView().findViewById<RecyclerView>(R.id.rvSelections).click(text)
            idle()
        }
        choose(R.id.llComplaintType, "Theft")
        choose(R.id.llApplicantCategory, "Victim")
        choose(R.id.llPoliceStation, "North station")
        // The form is looked up again after the three picks, and its texts are read from the
        // fragment found then.
        val form2 = home.await(EPetitionFragment::class.java).requireView()
        assertTrue(form2.texts().toString(), form2.texts().containsAll(listOf("Theft", "Victim", "North station")))
        assertTrue(form2.findViewById<SubmitButton>(R.id.btnSubmit).isEnabled)
        form2.findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        val summary = home.awaitScreen(EPetitionSummaryFragment::class.java).requireView()
        // The summary shows the two chosen values and the total of the products, 100.0 + 50.0 =
        // 150.00 AED.
        assertTrue(summary.texts().toString(), summary.texts().containsAll(listOf("Theft", "Victim", "150.00 AED")))
        summary.findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        val confirmation = home.awaitScreen(EPetitionConfirmationFragment::class.java).requireView()
        confirmation.awaitText("EP-5501")
        // Continuing from the confirmation leads to the e-petition payment screen.
        confirmation.findViewById<SubmitButton>(R.id.sbContinueToPayment).performClick()
        val paymentScreen = home.awaitScreen(EPetitionPymtFragment::class.java)
        val payment = paymentScreen.requireView()
        payment.awaitText("150.00 AED")
        // The payment screen's eServiceCode stays empty until the e-service reply arrives, so the
        // test waits before paying.
        waitUntil("the e-service code") { paymentScreen.eServiceCode.isNotEmpty() }
        val detail = payByCard(home, payment)
        // Both the serviceID S12 and the eserviceCode ES12 from the e-service reply must reach the
        // payment detail.
        assertTrue(detail, detail.contains("\"amount\":150.0") && detail.contains("REF-77") && detail.contains("S12") && detail.contains("ES12"))
    }

    @Test
    fun outstandingFeesOfAMyCasesCaseAreHandedToThePaymentPage() {
        // Two cases, so the list is complete once its adapter holds two items.
        answer("PPCaseService", "getUserMyCases", """{"statusCode":200,"isSuccessful":true,"d":{"results":[
            {"CASE_ID":"PP-901","CASE_TYPE":"Traffic","STATUS_DES":"Open","CREATED_ON":"20240131"},
            {"CASE_ID":"PP-902","CASE_TYPE":"Civil","STATUS_DES":"Closed","CREATED_ON":"20230105"}]}}""")
        // Each fee has a product amount and an amount due. The payment uses the amounts due, 25.0
        // + 0.5, not the product amounts 30.0 + 0.5.
        answer("PPCaseService", "getServiceListForCase", """{"statusCode":200,"isSuccessful":true,"d":{"results":[
            {"PROD_DESC":"Case fee","PROD_AMT":30.0,"DUE_TO_PAY":25.0},{"PROD_DESC":"Copy fee","PROD_AMT":0.5,"DUE_TO_PAY":0.5}]}}""")
        answer("ESCode_DataService", "getEServiceCodeDetails", """{"statusCode":200,"isSuccessful":true,"result":{"serviceID":"S00","merchantID":"M1","terminalID":"T1","serviceUUID":"K","eserviceCode":"ES00"}}""")
        answer("PaymentService", "saveServiceRequestPaymentDetails", """{"statusCode":200,"referenceId":"REF-90"}""")
        val home = openService("My cases", "My cases", bpUser)
        val list = home.awaitScreen(PPDMyCasesBaseFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvMyCasesPPD)
        waitUntil("the cases") { list.adapter?.itemCount == 2 }
        // Rows are matched by the case id shown in them.
        list.click("PP-901")
        val details = home.awaitScreen(PPDMyCasesDetailsFragment::class.java).requireView()
        // The fee list gets its adapter once the fees are loaded; the submit button is only tapped
        // after that.
        waitUntil("the case's fees") { details.findViewById<RecyclerView>(R.id.rvMyCasesFees).adapter != null }
        details.findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        val paymentScreen = home.awaitScreen(PPDMyCasePymtFragment::class.java)
        val payment = paymentScreen.requireView()
        // The amounts due add up to 25.5, shown with two decimals as 25.50 AED.
        payment.awaitText("25.50 AED")
        waitUntil("the e-service code") { paymentScreen.eServiceCode == "ES00" }
        val detail = payByCard(home, payment)
        // The same total reaches the payment page as the number 25.5.
        assertTrue(detail, detail.contains("\"amount\":25.5") && detail.contains("REF-90") && detail.contains("ES00"))
    }

    @Test
    fun governmentEntityPetitionNeedsItsAuthorisationCodeAndIsFiled() {
        // Two authorisation codes, PART_PP among them. The next test returns only LAWR_PP and gets
        // the registration prompt instead of the form.
        answer("PPCaseService", "getAuthorizationCode", """{"statusCode":200,"isSuccessful":true,"d":[{"AuthCode":"LAWR_PP"},{"AuthCode":"PART_PP"}]}""")
        answer("PPCaseService", "getCaseDetails", """{"statusCode":200,"isSuccessful":true,"d":{"attachmentList":[]}}""")
        // CASE_NO comes zero-padded; the confirmation must show it as 345.
        answer("PPCaseService", "createCaseRequest", """{"statusCode":200,"isSuccessful":true,"d":{"CASE_ID":"GP-12","results":[{"CASE_ID":"GP-12","CASE_NO":"00000345","CASE_YR":"2024"}]}}""")
        val home = openService("Requests", "Government entity petition", bpUser)
        val form = home.awaitScreen(GovPetitionFragment::class.java).requireView()
        // The form's content becomes visible once the authorisation check and the details reply
        // are done.
        waitUntil("the petition form") { form.findViewById<View>(R.id.contentView).visibility == View.VISIBLE }
        form.findViewById<EditText>(R.id.etOfficer).setText("Khalid Saif")
        // With only the officer's name filled, the submit button stays off until the job title is
        // entered.
        assertFalse("the job title is required", form.findViewById<SubmitButton>(R.id.btnSubmit).isEnabled)
        form.findViewById<EditText>(R.id.etJobAdjective).setText("Legal officer")
        form.findViewById<EditText>(R.id.etPetitionText).setText("Request for review")
        form.findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        val summary = home.awaitScreen(GovPetitionSummaryFragment::class.java).requireView()
        // The summary repeats the officer, the job title and the petition text as typed.
        assertTrue(summary.texts().toString(), summary.texts().containsAll(listOf("Khalid Saif", "Legal officer", "Request for review")))
        summary.findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        val done = home.awaitScreen(GovPetitionConfirmationFragment::class.java).requireView()
        done.awaitText("GP-12")
        // The confirmation shows the case number without its leading zeros and the case year, each
        // at the end of a line after a colon.
        assertTrue(done.texts().toString(), done.texts().any { it.endsWith(": 345") } && done.texts().any { it.endsWith(": 2024") })
        // Both the authorisation check and the creation request must have been sent.
        assertTrue(requests, requests.contains("getAuthorizationCode") && requests.contains("createCaseRequest"))
    }

    @Test
    fun governmentEntityPetitionWithoutTheCodeAsksToRegister() {
        // Only LAWR_PP is returned, which must lead to the registration prompt and not the form.
        answer("PPCaseService", "getAuthorizationCode", """{"statusCode":200,"isSuccessful":true,"d":[{"AuthCode":"LAWR_PP"}]}""")
        val home = openService("Requests", "Government entity petition", bpUser)
        // The prompt may be shown in a dialog or in a fragment's view, so both are searched for
        // the message text.
        waitUntil("the registration prompt") {
            (ShadowDialog.getLatestDialog()?.findViewById<View>(android.R.id.content)?.texts() ?: emptyList<String>()).any { it.contains("register with the Public Prosecution") } ||
                home.supportFragmentManager.fragments.any { f -> f.view?.texts()?.any { it.contains("register with the Public Prosecution") } == true }
        }
        // The petition form must not be the current screen when the prompt shows.
        assertFalse(home.screen() is GovPetitionFragment)
    }

    @Test
    fun appealRegistrationIsSubmittedAndItsFeesHandedToThePaymentPage() {
        // Two products of 200.0 and 20.0, giving the 220.00 AED total checked on the summary and
        // on the payment page.
        answer("PPCaseService", "getCaseDetails", """{"statusCode":200,"isSuccessful":true,"d":{"attachmentList":[],
            "productList":[{"PRODUCT_ID":"P1","PRODUCT_DESC":"Appeal fee","PROD_AMOUNT":200.0},{"PRODUCT_ID":"P2","PRODUCT_DESC":"Filing fee","PROD_AMOUNT":20.0}]}}""")
        answer("PPCaseService", "createCaseRequest", """{"statusCode":200,"isSuccessful":true,"d":{"CASE_ID":"AP-3301","MSG":"Created"}}""")
        answer("ESCode_DataService", "getEServiceCodeDetails", """{"statusCode":200,"isSuccessful":true,"result":{"serviceID":"S05","merchantID":"M1","terminalID":"T1","serviceUUID":"K","eserviceCode":"ES05"}}""")
        answer("PaymentService", "saveServiceRequestPaymentDetails", """{"statusCode":200,"referenceId":"REF-55"}""")
        // This service opens the registration form directly, without the case search of the
        // objection request.
        val home = openService("Requests", "Appeal registration", bpUser)
        val form = home.awaitScreen(AppealRegistrationFragment::class.java).requireView()
        waitUntil("the appeal's details") { form.findViewById<View>(R.id.contentView).visibility == View.VISIBLE }
        // The partners list shows the signed-in user's name from bpUser once the form is filled in
        // for them.
        form.findViewById<View>(R.id.rvPartners).awaitText("Sara Omar")
        form.findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        val summary = home.awaitScreen(AppealRequestSummaryFragment::class.java).requireView()
        // The summary's total is 200.0 + 20.0, shown with two decimals.
        summary.awaitText("220.00 AED")
        summary.findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        val success = home.awaitScreen(AppealSuccessRequestFragment::class.java).requireView()
        success.awaitText("AP-3301")
        // The payment button is tapped as a plain View, so any click handler it has is enough
        // here.
        success.findViewById<View>(R.id.btnPayment).performClick()
        val paymentScreen = home.awaitScreen(AppObjSupPymtFragment::class.java)
        val payment = paymentScreen.requireView()
        payment.awaitText("220.00 AED")
        // Waits for the e-service code to be set before paying.
        waitUntil("the e-service code") { paymentScreen.eServiceCode.isNotEmpty() }
        val detail = payByCard(home, payment)
        // The sum reaches the payment detail as the number 220.0, together with the reference and
        // the e-service code.
        assertTrue(detail, detail.contains("\"amount\":220.0") && detail.contains("REF-55") && detail.contains("ES05"))
    }

    @Test
    fun appealRegistrationCanBeSentAgainAfterAFailedRequest() {
        answer("PPCaseService", "getCaseDetails", """{"statusCode":200,"isSuccessful":true,"d":{"attachmentList":[],
            "productList":[{"PRODUCT_ID":"P1","PRODUCT_DESC":"Appeal fee","PROD_AMOUNT":200.0}]}}""")
        // The first creation request fails with status 500, isSuccessful false and an error
        // message.
        answer("PPCaseService", "createCaseRequest", """{"statusCode":500,"isSuccessful":false,"errorMsgEn":"Service unavailable"}""")
        val home = openService("Requests", "Appeal registration", bpUser)
        val form = home.awaitScreen(AppealRegistrationFragment::class.java).requireView()
        waitUntil("the appeal's details") { form.findViewById<View>(R.id.contentView).visibility == View.VISIBLE }
        form.findViewById<View>(R.id.rvPartners).awaitText("Sara Omar")
        form.findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        // The button reference is kept so the same summary's button can be tapped again after the
        // failure.
        val send = home.awaitScreen(AppealRequestSummaryFragment::class.java).requireView().findViewById<SubmitButton>(R.id.btnSubmit)
        send.performClick()
        // Waits until the failed request has been sent and the button has stopped loading, so a
        // second tap is taken.
        waitUntil("the failed request's answer") { requests.contains("createCaseRequest") && !send.isLoading }
        // A successful body is set before the retry, so the second tap gets case AP-3302.
        answer("PPCaseService", "createCaseRequest", """{"statusCode":200,"isSuccessful":true,"d":{"CASE_ID":"AP-3302","MSG":"Created"}}""")
        send.performClick()
        // The success screen shows the id from the second reply.
        home.awaitScreen(AppealSuccessRequestFragment::class.java).requireView().awaitText("AP-3302")
        // After two sends, the creation request's body read through sent still has an empty
        // associatedBPList.
        assertEquals(0, sent("createCaseRequest", encrypted = true).getJSONArray("associatedBPList").length())
    }

    @Test
    fun lawyerCommitteeCertificateIsShownFromTheAppsOwnStorage() {
        // The certificate's bytes, used both to build the reply and to find the written file
        // afterwards.
        val pdf = "%PDF-1.4 lawyer licence".toByteArray()
        // The reply is parsed with Gson into the service's response type. FILE_DATA is Base64
        // without line wrapping, so the encoded text contains no newlines.
        val reply = Gson().fromJson("""{"statusCode":200,"isSuccessful":true,"Envelope":{"Body":{"ZFM_LAW_SRV_TO_SFORMSResponse":
            {"ET_ATTACHMENTS":{"item":{"FILE_DESCR":"Lawyer licence","FILE_DATA":"${Base64.encodeToString(pdf, Base64.NO_WRAP)}"}}}}}}""",
            LawyerCommitteeServicesResponse::class.java)
        val home = launch()
        // The read permission is granted so that opening the attachment is not stopped by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The QR scanner can't be driven here: the service's reply is handed on as the scanner does.
        FragmentUtil.replaceFragment(home, LawyerCommitteeServicesDoneFragment.newInstance(reply, "2024000123"), true, "slide_up_down", LawyerCommitteeServicesDoneFragment.TAG)
        val done = home.awaitScreen(LawyerCommitteeServicesDoneFragment::class.java).requireView()
        // The done screen shows the number it was given and the attachment's description.
        assertTrue(done.texts().toString(), done.texts().containsAll(listOf("2024000123", "Lawyer licence")))
        done.findViewById<View>(R.id.llAttachment).performClick()
        // Lets the attachment be decoded and shown before the viewer is checked.
        idle()
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.pdfView).visibility)
        // Walks the directory tree and matches any file whose bytes equal the certificate's.
        fun File.holdsTheCertificate() = walk().any { it.isFile && it.readBytes().contentEquals(pdf) }
        // External storage must not hold a file with the certificate's bytes.
        assertFalse("the certificate is written to shared storage", Environment.getExternalStorageDirectory().holdsTheCertificate())
        // The certificate's bytes must be in the app's cache or files directory.
        assertTrue(app.cacheDir.holdsTheCertificate() || app.filesDir.holdsTheCertificate())
    }

    /** Pays by card on the payment screen and gives the payment detail handed to the gateway page. */
    private fun payByCard(home: HomeActivity, payment: View): String {
        // Chooses card payment, then proceeds, which starts the payment page's activity.
        payment.findViewById<View>(R.id.clCreditCard).performClick()
        payment.findViewById<SubmitButton>(R.id.btnProceed).performClick()
        // peekNextStartedActivity looks without taking the intent, so the poll can repeat until
        // PaymentHandlerActivity is the next one started.
        waitUntil("the payment page") { shadowOf(home).peekNextStartedActivity()?.component?.className == PaymentHandlerActivity::class.java.name }
        // nextStartedActivity takes the intent off the queue; the !! fails the test if the payment
        // detail extra is missing.
        return shadowOf(home).nextStartedActivity.getStringExtra("key_payment_detail")!!
    }
}
