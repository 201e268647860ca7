/*
 * Drives the signed-in app through each department's current and closed cases under Robolectric,
 * from the home screen down to case details, payments and cancellations. Each test first sets
 * canned service replies with answer, then signs in a user from JSON and launches the app.
 * openMyCases and openHistory reach a department tab, and awaitChild waits for that tab's child
 * fragment. rows lays the list out so its rows can be read, and the assertions check both what the
 * screens show and what the requests carried. The payment-done flag in LocalStore and the web
 * posts recorded by PostRecordingWebView outlive a single test, so both are reset before each one.
 */
package ae.nornetix.ega.mrak.mycases

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.history.HistoryFragment
import ae.nornetix.ega.mrak.mycases.courts.CourtsCasesHistoryFragment
import ae.nornetix.ega.mrak.mycases.courts.CourtsCasesHomeFragment
import ae.nornetix.ega.mrak.mycases.courts.MyCasesDetailsCDFragment
import ae.nornetix.ega.mrak.mycases.ded.DEDCaseDetailFragment
import ae.nornetix.ega.mrak.mycases.ded.DEDCasesHistoryFragment
import ae.nornetix.ega.mrak.mycases.ded.DEDCasesHomeFragment
import ae.nornetix.ega.mrak.mycases.municipality.MunicipalityCasesHistoryFragment
import ae.nornetix.ega.mrak.mycases.municipality.MunicipalityCasesHomeFragment
import ae.nornetix.ega.mrak.mycases.municipality.MunicipalityDetailCasesFragment
import ae.nornetix.ega.mrak.mycases.ppd.PPDCaseDetailFragment
import ae.nornetix.ega.mrak.mycases.common.PPDMyCasesBaseFragment
import ae.nornetix.ega.mrak.mycases.ppd.PPDCasesHistoryFragment
import ae.nornetix.ega.mrak.mycases.ppd.PPDMyCasesDetailsFragment
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
import ae.nornetix.ega.mrak.services.government.ppd.PPDFragment
import ae.nornetix.ega.mrak.services.government.ppd.PPDMyCasePymtFragment
import ae.nornetix.ega.mrak.mycases.psd.PSDCaseDetailFragment
import ae.nornetix.ega.mrak.mycases.psd.PSDCasesHistoryFragment
import ae.nornetix.ega.mrak.mycases.psd.PSDCasesHomeFragment
import ae.nornetix.ega.mrak.mycases.ppd.PPDCasesHomeFragment
import ae.nornetix.ega.mrak.services.PaymentDetail
import ae.nornetix.ega.mrak.services.PaymentHandlerActivity
import ae.nornetix.ega.mrak.services.PostRecordingWebView
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * My cases from the app's start: Home -> My cases -> a department's tab -> its list (from the
 * adapter stand-in's JSON) -> a case's details -> payment handed to PaymentHandlerActivity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostRecordingWebView::class])
class MyCasesJobsTest : JobTest() {

    /**
     * Signed-in user for most tests. It carries bpNumber and screenName but no dedObject, so the
     * economic development tab has to look up the customer first, as the last two tests show.
     */
    private val rakUser = """{"email":"person@example.ae","userId":"77","mobile":"0501234567","screenName":"tperson",
        "bpNumber":"1000234","emiratesID":"784199012345671","isRAKAESignedIn":true,"loginMethod":"RAKAE"}"""

    /**
     * Runs before every test. The list tests give no reply for getAppConfigurations, so the one
     * set here is the only one the app gets at launch.
     */
    @Before
    fun appConfig() {
        // LocalStore keeps this flag beyond a single test, so a payment marked done earlier would
        // otherwise carry over into the next test.
        LocalStore.setPaymentDone(false)
        // paymentHandedOver calls single() on these posts, so any post left over from an earlier
        // test would make it fail.
        PostRecordingWebView.posts.clear()
        answer("AppInitiatorService", "getAppConfigurations", """{"isSuccessful":true}""")
    }

    /**
     * Signs in, launches, taps the home screen's My cases tile and selects the given department
     * tab. Tab indexes as the tests use them: 0 public prosecution, 1 courts, 2 municipality, 3
     * economic development, 4 public services.
     */
    private fun openMyCases(tab: Int, user: String = rakUser): Pair<HomeActivity, MyCasesFragment> {
        signIn(user)
        val home = launch()
        assertTrue(home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llMyCases).performClick())
        val myCases = home.awaitScreen(MyCasesFragment::class.java)
        // Tab 0 is left as it opens, since the prosecution tests find PPDCasesHomeFragment without
        // selecting it. Any other index must exist, or the !! throws.
        if (tab != 0) myCases.requireView().findViewById<TabLayout>(R.id.tlDeptMyCases).getTabAt(tab)!!.select()
        return home to myCases
    }

    /**
     * The tab content is a child of the given fragment. Each poll runs the pending child
     * transactions so a commit made after the tab click gets applied, and the wait ends only once
     * a fragment of the type has a view. After that, requireView on the result does not throw.
     */
    private fun <T : Fragment> Fragment.awaitChild(type: Class<T>): T {
        waitUntil("a ${type.simpleName} tab") {
            childFragmentManager.executePendingTransactions()
            childFragmentManager.fragments.any { type.isInstance(it) && it.view != null }
        }
        // The wait above proves that at least one instance exists, so first cannot throw here.
        return type.cast(childFragmentManager.fragments.first { type.isInstance(it) })!!
    }

    /**
     * Returns the item views of a RecyclerView, in adapter order. Until the list is measured and
     * laid out, no view holders are bound and findViewHolderForAdapterPosition returns null. So
     * each call first lays the list out 1080 pixels wide and at most 6000 tall.
     */
    private fun Fragment.rows(id: Int): List<View> {
        val list = requireView().findViewById<RecyclerView>(id)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 6000)
        // A list with no adapter yields an empty list. Every row must be bound within the
        // 6000-pixel height, or the !! throws. The waits call this repeatedly until the expected
        // count appears.
        return (0 until (list.adapter?.itemCount ?: 0)).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * performClick returns true only when a click listener ran, so a tap on a view with no
     * listener fails the test instead of passing silently.
     */
    private fun Fragment.tap(id: Int) = assertTrue(requireView().findViewById<View>(id).performClick())

    /**
     * Reaches the History screen through the home screen's history icon and selects a tab there.
     * Tab indexes as used here: 2 public prosecution, 3 courts, 4 municipality, 5 economic
     * development, 6 public services.
     */
    private fun openHistory(tab: Int): Pair<HomeActivity, HistoryFragment> {
        signIn(rakUser)
        val home = launch()
        assertTrue(home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.ivHistory).performClick())
        val history = home.awaitScreen(HistoryFragment::class.java)
        history.requireView().findViewById<TabLayout>(R.id.tlDeptHistory).getTabAt(tab)!!.select()
        return home to history
    }

    /**
     * Checks that a payment left the app. The next started activity must be
     * PaymentHandlerActivity, and exactly one web post must have gone to the payment gateway URL
     * string. The payment detail is then decoded with Gson from the JSON that the intent carries
     * under KEY_PAYMENT_DETAIL.
     */
    private fun paymentHandedOver(home: HomeActivity): PaymentDetail {
        val handler = next(home) as PaymentHandlerActivity
        assertEquals(app.getString(R.string.payment_gateway_url), PostRecordingWebView.posts.single().first)
        return Gson().fromJson(handler.intent.getStringExtra(PaymentHandlerActivity.KEY_PAYMENT_DETAIL), PaymentDetail::class.java)
    }

    /**
     * Business partner reply shared by the courts, municipality and history tests. Its BP value
     * equals the user's bpNumber, which the tests later expect to see in the requests.
     */
    private val bpInfo = """{"isSuccessful":true,"d":{"BP":"1000234","BpName":"Test Person"}}"""
    /**
     * Service code reply. Its serviceID and eserviceCode come back as paid.serviceId and
     * paid.eservicecode in the payment detail.
     */
    private val serviceCode = """{"isSuccessful":true,"result":{"nameEN":"Case fees",
        "serviceID":"1075","eserviceCode":"PP01-0042","merchantID":"M1","terminalID":"T1","serviceUUID":"S1"}}"""

    /**
     * Prosecution cases flow: business partner lookup, case list, case details, service code,
     * saved payment request and the hand-off to the gateway.
     */
    @Test
    fun publicProsecutionCasesListDetailsAndPaymentReachTheGateway() {
        answer("SAPMService", "getUserBPInfo", """{"isSuccessful":true,"d":{"BP":"1000234","BpName":"Test Person"}}""")
        // Only the first case has STAT_ORDERNO_DESCRIPTION, so the second row is checked for just
        // the texts it is sure to show.
        answer("SAPMService", "getUserPPMyCases", """{"isSuccessful":true,"statusCode":200,"d":{"results":[
            {"EXT_KEY":"PP-2026-17","CASE_TYPE_DESCRIPTION":"Traffic case","CREATE_TIME":"10.03.2026 10:10:10",
             "STAT_ORDERNO_DESCRIPTION":"Open","FINAL_DECISION_DESCRIPTION":"Fine imposed","PRODUCT_ID":"PP01"},
            {"EXT_KEY":"PP-2026-18","CASE_TYPE_DESCRIPTION":"Civil case","CREATE_TIME":"11.03.2026 09:00:00",
             "FINAL_DECISION_DESCRIPTION":"Pending","PRODUCT_ID":"PP02"}]}}""")
        // The details reply supplies the payment request number and the amount due as a string.
        // "150.25" reaches the payment detail as the double 150.25.
        answer("SAPMService", "getUserPPMyCaseDetails", """{"isSuccessful":true,"d":{"results":[
            {"CaseReqId":"PP-2026-17","PaymentReqNo":"PAY-881","DueToPay":"150.25","PRODUCT_ID":"PP01"}]}}""")
        answer("ESCode_DataService", "getEServiceCodeDetails", """{"isSuccessful":true,"result":{"nameEN":"Public prosecution fine",
            "serviceID":"1075","eserviceCode":"PP01-0042","merchantID":"M1","terminalID":"T1","serviceUUID":"S1"}}""")
        answer("PaymentService", "saveServiceRequestPaymentDetails", """{"isSuccessful":true,"statusCode":200,"referenceId":"REF-2026-0009"}""")

        val (home, myCases) = openMyCases(0)
        val ppd = myCases.awaitChild(PPDCasesHomeFragment::class.java)
        waitUntil("the case rows") { ppd.rows(R.id.rvMyCasesPPD).size == 2 }
        val rows = ppd.rows(R.id.rvMyCasesPPD)
        // A row reads date, case type, key and final decision, with FINAL_DECISION_DESCRIPTION
        // shown rather than the "Open" status. CREATE_TIME in day.month.year hour:minute:second
        // form is shown as day/month/year with the time dropped.
        assertEquals(listOf("10/03/2026", "Traffic case", "PP-2026-17", "Fine imposed"), rows[0].texts())
        assertTrue(rows[1].texts().containsAll(listOf("Civil case", "PP-2026-18")))
        assertTrue(requests.contains("getUserBPInfo") && requests.contains("getUserPPMyCases"))

        rows[0].performClick()
        val detail = home.awaitScreen(PPDCaseDetailFragment::class.java)
        // The details load only after the click, so the test waits until the payment request
        // number is on screen.
        detail.requireView().awaitText("PAY-881")
        assertTrue(requests.contains(""""caseReqId":"PP-2026-17""""))
        // The eDirham option is chosen before proceeding. The courts test picks the card option
        // and checks that it shows up as the payment source.
        detail.tap(R.id.clEDirham)
        detail.tap(R.id.btnProceed)
        val paid = paymentHandedOver(home)
        assertEquals(150.25, paid.amount, 0.0)
        assertEquals("REF-2026-0009", paid.refId)
        assertEquals("1075", paid.serviceId)
        assertEquals("PP01-0042", paid.eservicecode)
        // The saved request's payData combines values from three replies: paymentReqNo from the
        // details, requestId from the case key and bpNumber from the business partner reply.
        val saved = sent("saveServiceRequestPaymentDetails").getJSONObject("payData")
        assertEquals("PAY-881", saved.getString("paymentReqNo"))
        assertEquals("PP-2026-17", saved.getString("requestId"))
        assertEquals("1000234", saved.getString("bpNumber"))
        // unpaid: no receipt is asked for
        assertFalse(requests.contains("getPaymentServiceDetails"))
    }

    /**
     * When the business partner reply has no BP, the tab shows the ppUser_error text and asks for
     * no cases.
     */
    @Test
    fun aUserWithoutAProsecutionPartnerNumberSeesTheMessageInsteadOfCases() {
        answer("SAPMService", "getUserBPInfo", """{"isSuccessful":true,"d":{"USER":"tperson"}}""")
        val (_, myCases) = openMyCases(0)
        val ppd = myCases.awaitChild(PPDCasesHomeFragment::class.java)
        ppd.requireView().awaitText(app.getString(R.string.ppUser_error))
        assertFalse(requests.contains("getUserPPMyCases"))
        // The lookup is made with the signed-in user's screenName, sent as username.
        assertEquals("tperson", sent("getUserBPInfo").getString("username"))
    }

    /**
     * Same flow as the prosecution test but on tab 1. Here the row's fourth text is
     * STAT_ORDERNO_DESCRIPTION, and the amount "300" becomes 300.0.
     */
    @Test
    fun courtsCasesListDetailsAndPaymentReachTheGateway() {
        answer("SAPMService", "getUserBPInfo", bpInfo)
        answer("SAPMService", "getUserCourtsMyCases", """{"isSuccessful":true,"statusCode":200,"d":{"results":[
            {"EXT_KEY":"CT-2026-5","CASE_TYPE_DESCRIPTION":"Labour case","CREATE_TIME":"01.02.2026 08:00:00","STAT_ORDERNO_DESCRIPTION":"Hearing set","PRODUCT_ID":"CT01"},
            {"EXT_KEY":"CT-2026-6","CASE_TYPE_DESCRIPTION":"Rent case","CREATE_TIME":"02.02.2026 08:00:00","STAT_ORDERNO_DESCRIPTION":"Closed","PRODUCT_ID":"CT02"}]}}""")
        answer("SAPMService", "getCourtsCaseDetails", """{"isSuccessful":true,"statusCode":200,"d":{"results":[
            {"CaseReqId":"CT-2026-5","PaymentReqNo":"CPAY-12","DueToPay":"300","PRODUCT_ID":"CT01"}]}}""")
        answer("ESCode_DataService", "getEServiceCodeDetails", serviceCode)
        answer("PaymentService", "saveServiceRequestPaymentDetails", """{"isSuccessful":true,"statusCode":200,"referenceId":"REF-CT-1"}""")

        val (home, myCases) = openMyCases(1)
        val courts = myCases.awaitChild(CourtsCasesHomeFragment::class.java)
        waitUntil("the court case rows") { courts.rows(R.id.rvMyCasesCD).size == 2 }
        val rows = courts.rows(R.id.rvMyCasesCD)
        assertEquals(listOf("01/02/2026", "Labour case", "CT-2026-5", "Hearing set"), rows[0].texts())
        assertEquals(listOf("02/02/2026", "Rent case", "CT-2026-6", "Closed"), rows[1].texts())
        // The courts list is requested with the business partner number sent as userId.
        assertEquals("1000234", sent("getUserCourtsMyCases").getString("userId"))

        rows[0].performClick()
        val detail = home.awaitScreen(MyCasesDetailsCDFragment::class.java)
        detail.requireView().awaitText("CPAY-12")
        assertEquals("CT-2026-5", sent("getCourtsCaseDetails").getString("caseReqId"))
        detail.tap(R.id.clCreditCard)
        detail.tap(R.id.btnProceed)
        val paid = paymentHandedOver(home)
        assertEquals(300.0, paid.amount, 0.0)
        assertEquals("REF-CT-1", paid.refId)
        // Choosing clCreditCard makes the payment source the string CREDITCARD.
        assertEquals("CREDITCARD", paid.source)
        assertEquals("CPAY-12", sent("saveServiceRequestPaymentDetails").getJSONObject("payData").getString("paymentReqNo"))
    }

    /**
     * When the details reply has an empty results array, the screen still shows the case key from
     * the list row, and the proceed block stays hidden.
     */
    @Test
    fun aCourtsCaseWithoutDetailsShowsTheListedCaseAndNoPayment() {
        answer("SAPMService", "getUserBPInfo", bpInfo)
        answer("SAPMService", "getUserCourtsMyCases", """{"isSuccessful":true,"statusCode":200,"d":{"results":[
            {"EXT_KEY":"CT-2026-5","CASE_TYPE_DESCRIPTION":"Labour case","CREATE_TIME":"01.02.2026 08:00:00","STAT_ORDERNO_DESCRIPTION":"Hearing set"}]}}""")
        answer("SAPMService", "getCourtsCaseDetails", """{"isSuccessful":true,"statusCode":200,"d":{"results":[]}}""")
        val (home, myCases) = openMyCases(1)
        val courts = myCases.awaitChild(CourtsCasesHomeFragment::class.java)
        waitUntil("the court case row") { courts.rows(R.id.rvMyCasesCD).size == 1 }
        courts.rows(R.id.rvMyCasesCD)[0].performClick()
        val detail = home.awaitScreen(MyCasesDetailsCDFragment::class.java)
        detail.requireView().awaitText("CT-2026-5")
        // isShown is false if this view or any of its parents is not visible, so a hidden parent
        // also passes this check.
        assertFalse(detail.requireView().findViewById<View>(R.id.llProceed).isShown)
    }

    /**
     * The municipality reply groups cases under ZQ, ZP and ZS. The list shows them as one list in
     * that order: one case from each group gives three rows keyed MQ-1, MP-2, MS-3.
     */
    @Test
    fun municipalityCasesMergeTheirGroupsAndOpenTheDetails() {
        answer("SAPMService", "getUserBPInfo", bpInfo)
        answer("RAKMService", "getUserMyCases", """{"isSuccessful":true,"statusCode":200,"results":{
            "ZQ":[{"EXT_KEY":"MQ-1","CASE_TYPE_DESCRIPTION":"Inquiry","CREATE_TIME":"05.01.2026 10:00:00","STAT_ORDERNO_DESCRIPTION":"Open"}],
            "ZP":[{"EXT_KEY":"MP-2","CASE_TYPE_DESCRIPTION":"Permit","CREATE_TIME":"06.01.2026 10:00:00","DueToPay":"75.5"}],
            "ZS":[{"EXT_KEY":"MS-3","CASE_TYPE_DESCRIPTION":"Service","CREATE_TIME":"07.01.2026 10:00:00","STAT_ORDERNO_DESCRIPTION":"Done"}]}}""")
        // This details reply nests statusCode and d inside result, unlike the prosecution and
        // courts details replies.
        answer("SAPMService", "getMunCaseDetails", """{"isSuccessful":true,"result":{"statusCode":200,"d":{"results":[
            {"PaymentReqNo":"MPAY-7","DueToPay":"75.5","PRODUCT_ID":"MU01"}]}}}""")

        val (home, myCases) = openMyCases(2)
        val municipality = myCases.awaitChild(MunicipalityCasesHomeFragment::class.java)
        waitUntil("the municipality rows") { municipality.rows(R.id.rvMyCasesMunicipality).size == 3 }
        val rows = municipality.rows(R.id.rvMyCasesMunicipality)
        // The third text of each row is the case key, so mapping on index 2 gives the keys in list
        // order.
        assertEquals(listOf("MQ-1", "MP-2", "MS-3"), rows.map { it.texts()[2] })
        assertEquals(listOf("05/01/2026", "Inquiry", "MQ-1", "Open"), rows[0].texts())
        // the list request goes encrypted once: it decrypts to the request itself
        assertEquals("1000234", sent("getUserMyCases").getString("userId"))

        rows[1].performClick()
        val detail = home.awaitScreen(MunicipalityDetailCasesFragment::class.java)
        detail.requireView().awaitText("MPAY-7")
        // The amount comes from the list row's DueToPay with " AED" added, so "75.5" is shown as
        // "75.5 AED".
        assertTrue(detail.requireView().texts().containsAll(listOf("Permit", "MP-2", "75.5 AED")))
        assertTrue(requests.contains(""""caseReqId":"MP-2""""))
    }

    /**
     * The reply leaves out the ZS group, and the other two groups still list their cases, two rows
     * in all.
     */
    @Test
    fun aMissingMunicipalityGroupLeavesTheOthersListed() {
        answer("SAPMService", "getUserBPInfo", bpInfo)
        answer("RAKMService", "getUserMyCases", """{"isSuccessful":true,"statusCode":200,"results":{
            "ZQ":[{"EXT_KEY":"MQ-1","CASE_TYPE_DESCRIPTION":"Inquiry","CREATE_TIME":"05.01.2026 10:00:00","STAT_ORDERNO_DESCRIPTION":"Open"}],
            "ZP":[{"EXT_KEY":"MP-2","CASE_TYPE_DESCRIPTION":"Permit","CREATE_TIME":"06.01.2026 10:00:00","DueToPay":"75.5"}]}}""")
        val (_, myCases) = openMyCases(2)
        val municipality = myCases.awaitChild(MunicipalityCasesHomeFragment::class.java)
        waitUntil("the municipality rows") { municipality.rows(R.id.rvMyCasesMunicipality).size == 2 }
        assertEquals(listOf("MQ-1", "MP-2"), municipality.rows(R.id.rvMyCasesMunicipality).map { it.texts()[2] })
    }

    /**
     * Two requests for the economic development tests. The first is at the Payment stage with a
     * SAPDocumentNumber and a total of 500.0. The second is completed and has neither a
     * SAPDocumentNumber nor an amount due.
     */
    private val dedCases = """{"isSuccessful":true,"responseContent":[{"AllRequestsInfo":[
        {"RequestId":"901","RequestNumber":"TN-2026-1","RequestNameEN":"Trade Name Reservation","RequestDate":"2026-03-01T10:00:00",
         "RequestStatusEN":"In progress","StageEN":"Payment","SAPDocumentNumber":"SAP-1","TotalAmount":500.0},
        {"RequestId":"902","RequestNumber":"LR-2026-2","RequestNameEN":"License Renew Request","RequestDate":"2026-03-02T10:00:00",
         "RequestStatusEN":"Completed","StageEN":"Done","TotalAmount":0.0}]}]}"""

    /**
     * User already known to the economic development department through dedObject. Its customerId
     * C-55 is what the requests list is asked for.
     */
    private val dedUser = """{"email":"person@example.ae","userId":"77","mobile":"0501234567","screenName":"tperson",
        "bpNumber":"1000234","isRAKAESignedIn":true,"dedObject":{"customerId":"C-55","NameEN":"Test Person"}}"""

    /**
     * Economic development flow: request list, details, payment through eDirham, then cancelling
     * the trade name reservation behind a confirmation dialog.
     */
    @Test
    fun economicDevelopmentRequestsPaymentAndCancellingATradeNameReservation() {
        answer("DEDNewService", "getCustomerRequests", dedCases)
        answer("ESCode_DataService", "getEServiceCodeDetails", serviceCode)
        answer("PaymentService", "saveServiceRequestPaymentDetails", """{"isSuccessful":true,"statusCode":200,"referenceId":"REF-DED-3"}""")
        answer("DEDNewService", "getTRNCancelRequest", """{"isSuccessful":true,"statusCode":200}""")
        signIn(dedUser)
        val home = launch()
        assertTrue(home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llMyCases).performClick())
        val myCases = home.awaitScreen(MyCasesFragment::class.java)
        myCases.requireView().findViewById<TabLayout>(R.id.tlDeptMyCases).getTabAt(3)!!.select()
        val ded = myCases.awaitChild(DEDCasesHomeFragment::class.java)
        waitUntil("the DED rows") { ded.rows(R.id.rvMyCases).size == 2 }
        val rows = ded.rows(R.id.rvMyCases)
        // RequestDate in ISO form is shown as day/month/year with the time dropped.
        assertTrue(rows[0].texts().containsAll(listOf("01/03/2026", "Trade Name Reservation", "TN-2026-1", "In progress")))
        assertTrue(rows[1].texts().containsAll(listOf("License Renew Request", "LR-2026-2", "Completed")))
        assertTrue(sent("getCustomerRequests").toString().contains("C-55"))

        rows[0].performClick()
        val detail = home.awaitScreen(DEDCaseDetailFragment::class.java)
        assertTrue(detail.requireView().texts().containsAll(listOf("TN-2026-1", "Trade Name Reservation", "Payment")))
        // The service code arrives after the details screen opens. Proceeding only once
        // eServiceCode holds the reply's code makes the payment carry it.
        waitUntil("the service code") { detail.eServiceCode == "PP01-0042" }
        detail.tap(R.id.clEDirham)
        detail.tap(R.id.btnProceed)
        val paid = paymentHandedOver(home)
        assertEquals(500.0, paid.amount, 0.0)
        assertEquals("REF-DED-3", paid.refId)
        // The saved payment's requestId is the SAPDocumentNumber, not the RequestNumber shown in
        // the list.
        assertEquals("SAP-1", sent("saveServiceRequestPaymentDetails").getJSONObject("payData").getString("requestId"))

        assertTrue(detail.requireView().findViewById<View>(R.id.btnCancel).isShown)
        detail.tap(R.id.btnCancel)
        // Lets the main looper run so that the confirmation dialog is shown and its fragment is
        // added before the test looks for it.
        idle()
        // The dialog most recently added is taken as the confirmation dialog, and its confirm
        // button sends the cancel request.
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        dialog.requireDialog().findViewById<Button>(R.id.btnAlertConfirm).performClick()
        waitUntil("the cancel request") { requests.contains("getTRNCancelRequest") }
        // A trade name reservation is cancelled through getTRNCancelRequest with the RequestId as
        // backEndRequestId. A licence renewal uses licenseRenewCanceRequest, as a later test
        // shows.
        assertEquals("901", sent("getTRNCancelRequest").getString("backEndRequestId"))
    }

    /**
     * An empty responseContent array leaves no rows, and the tab shows empty_content. The request
     * is still made with the stored customer id.
     */
    @Test
    fun noEconomicDevelopmentRequestsShowTheEmptyView() {
        answer("DEDNewService", "getCustomerRequests", """{"isSuccessful":true,"responseContent":[]}""")
        val (_, myCases) = openMyCases(3, dedUser)
        val ded = myCases.awaitChild(DEDCasesHomeFragment::class.java)
        waitUntil("the empty view") { ded.requireView().findViewById<View>(R.id.empty_content).isShown }
        assertTrue(sent("getCustomerRequests").toString().contains("C-55"))
    }

    /**
     * Public services flow: the transactions list is read from a deeply nested envelope, a row
     * opens its details, and a payment request leads to the payment detail screen.
     */
    @Test
    fun publicServicesTransactionsListAndDetails() {
        answer("PSDService", "getUserTransactions", """{"isSuccessful":true,"statusCode":200,"Envelope":{"Body":{
            "GetTransationsReqbyUserResponse":{"GetTransationsReqbyUserResult":{"diffgram":{"DocumentElement":{"tblTransationsReqUser":[
            {"SERIAL":"PS-41","TRANSACTION_TYPE":"Marriage grant","TRANS_DATE":"2026-02-10","STATUS":"Completed / Done","CUSTOMER_NAME":"Test Person","MOBILE":"0501234567","AREA_NAME":"Al Nakheel","ADDRESS":"Street 4"},
            {"SERIAL":"PS-42","TRANSACTION_TYPE":"Housing aid","TRANS_DATE":"2026-02-11","STATUS":"fees paid","CUSTOMER_NAME":"Test Person"}]}}}}}}}""")
        // paymentRequired true in this reply is what lets the pay button appear.
        answer("PSDService", "getPSDCustTransactions", """{"isSuccessful":true,"statusCode":200,"result":[
            {"transType":"Marriage grant","paymentRequired":true,"paymentReqId":"PR-41","custName":"Test Person"}]}""")
        val (home, myCases) = openMyCases(4)
        val psd = myCases.awaitChild(PSDCasesHomeFragment::class.java)
        waitUntil("the PSD rows") { psd.rows(R.id.rvMyCases).size == 2 }
        val rows = psd.rows(R.id.rvMyCases)
        assertTrue(rows[0].texts().containsAll(listOf("2026-02-10", "PS-41", "Completed / Done")))
        // A STATUS of "fees paid" is shown as "Fees Paid", while "Completed / Done" is shown as
        // received.
        assertTrue(rows[1].texts().containsAll(listOf("PS-42", "Fees Paid")))

        rows[0].performClick()
        val detail = home.awaitScreen(PSDCaseDetailFragment::class.java)
        // Customer name, area and address on the details screen come from the list row, because
        // the second reply carries no area or address.
        assertTrue(detail.requireView().texts().containsAll(listOf("PS-41", "Test Person", "Al Nakheel", "Street 4")))
        waitUntil("the pay button") { detail.requireView().findViewById<View>(R.id.btnProceed).isShown }
        assertTrue(requests.contains(""""transId":"PS-41""""))
        detail.tap(R.id.btnProceed)
        // The proceed button leads to the public services payment detail screen, not to
        // PaymentHandlerActivity.
        home.awaitScreen(ae.nornetix.ega.mrak.services.government.psd.indservice.PSDReqPymtDetailFragment::class.java)
    }

    /**
     * Walks four history tabs in turn. Each asks for its department's History procedure, and none
     * asks for the current-cases procedures.
     */
    @Test
    fun closedCasesHistoryPerEntityAsksForTheHistoryProcedures() {
        answer("SAPMService", "getUserBPInfo", bpInfo)
        answer("SAPMService", "getUserPPMyCasesHistory", """{"isSuccessful":true,"statusCode":200,"d":{"results":[
            {"EXT_KEY":"PP-2025-1","CASE_TYPE_DESCRIPTION":"Closed traffic case","CREATE_TIME":"01.01.2025 10:00:00","STAT_ORDERNO_DESCRIPTION":"Closed","FINAL_DECISION_DESCRIPTION":"Closed"},
            {"EXT_KEY":"PP-2025-2","CASE_TYPE_DESCRIPTION":"Closed civil case","CREATE_TIME":"02.01.2025 10:00:00"}]}}""")
        answer("SAPMService", "getUserCourtsMyCasesHistory", """{"isSuccessful":true,"statusCode":200,"d":{"results":[
            {"EXT_KEY":"CT-2025-9","CASE_TYPE_DESCRIPTION":"Old labour case","CREATE_TIME":"03.01.2025 10:00:00","STAT_ORDERNO_DESCRIPTION":"Closed"}]}}""")
        // The ZQ and ZS groups are empty arrays, so only the single ZP case is listed.
        answer("RAKMService", "getUserMyCasesHistory", """{"isSuccessful":true,"statusCode":200,"results":{"ZQ":[],"ZP":[
            {"EXT_KEY":"MP-2025-4","CASE_TYPE_DESCRIPTION":"Old permit","CREATE_TIME":"04.01.2025 10:00:00"}],"ZS":[]}}""")
        // tblTransationsReqUser here is a single object, not an array, and the test still expects
        // exactly one row from it.
        answer("PSDService", "getUserTransactionsHistory", """{"isSuccessful":true,"statusCode":200,"Envelope":{"Body":{
            "GetTransationsReqbyUserResponse":{"GetTransationsReqbyUserResult":{"diffgram":{"DocumentElement":{"tblTransationsReqUser":
            {"SERIAL":"PS-2025-8","TRANSACTION_TYPE":"Old grant","TRANS_DATE":"2025-02-10","STATUS":"Closed"}}}}}}}}""")
        val (_, history) = openHistory(2)
        val ppd = history.awaitChild(PPDCasesHistoryFragment::class.java)
        waitUntil("the PPD history rows") { ppd.rows(R.id.rvMyCasesPPD).size == 2 }
        assertEquals(listOf("01/01/2025", "Closed traffic case", "PP-2025-1", "Closed"), ppd.rows(R.id.rvMyCasesPPD)[0].texts())

        history.requireView().findViewById<TabLayout>(R.id.tlDeptHistory).getTabAt(3)!!.select()
        val courts = history.awaitChild(CourtsCasesHistoryFragment::class.java)
        waitUntil("the courts history rows") { courts.rows(R.id.rvMyCasesCD).size == 1 }
        assertTrue(courts.rows(R.id.rvMyCasesCD)[0].texts().contains("CT-2025-9"))

        history.requireView().findViewById<TabLayout>(R.id.tlDeptHistory).getTabAt(4)!!.select()
        val municipality = history.awaitChild(MunicipalityCasesHistoryFragment::class.java)
        waitUntil("the municipality history rows") { municipality.rows(R.id.rvMyCasesMunicipality).size == 1 }
        assertTrue(municipality.rows(R.id.rvMyCasesMunicipality)[0].texts().contains("MP-2025-4"))

        history.requireView().findViewById<TabLayout>(R.id.tlDeptHistory).getTabAt(6)!!.select()
        val psd = history.awaitChild(PSDCasesHistoryFragment::class.java)
        waitUntil("the PSD history rows") { psd.rows(R.id.rvMyCases).size == 1 }
        assertTrue(psd.rows(R.id.rvMyCases)[0].texts().contains("PS-2025-8"))
        // The trailing space keeps these checks from matching the History procedures, whose names
        // begin with the same text.
        assertFalse(requests.contains("procedure=getUserPPMyCases ") || requests.contains("procedure=getUserTransactions "))
    }

    /**
     * The economic development history tab lists the replies of getCustomerCompletedRequests and
     * never asks for the open requests.
     */
    @Test
    fun economicDevelopmentHistoryListsCompletedRequests() {
        answer("DEDNewService", "getCustomerCompletedRequests", dedCases)
        signIn(dedUser)
        val home = launch()
        assertTrue(home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.ivHistory).performClick())
        val history = home.awaitScreen(HistoryFragment::class.java)
        history.requireView().findViewById<TabLayout>(R.id.tlDeptHistory).getTabAt(5)!!.select()
        val ded = history.awaitChild(DEDCasesHistoryFragment::class.java)
        waitUntil("the DED history rows") { ded.rows(R.id.rvMyCases).size == 2 }
        assertTrue(ded.rows(R.id.rvMyCases)[1].texts().contains("LR-2026-2"))
        assertFalse(requests.contains("procedure=getCustomerRequests "))
    }

    /**
     * Finds list rows whose texts include the given text exactly. mapNotNull skips positions that
     * were not bound within the 8000-pixel layout, so such rows are left out rather than making
     * the call throw.
     */
    private fun RecyclerView.rowsNamed(text: String): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 8000)
        return (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }.filter { it.texts().contains(text) }
    }

    /**
     * Reaches the prosecution cases through the government department list instead of My cases,
     * then opens a case's fee list and goes on to the payment screen.
     */
    @Test
    fun prosecutionMyCasesInTheDepartmentListFeesPerCaseAndGoOnToPay() {
        answer("PPCaseService", "getUserMyCases", """{"isSuccessful":true,"statusCode":200,"d":{"results":[
            {"CASE_ID":"PPC-301","CASE_TYPE":"Misdemeanour","CREATED_ON":"20260115","STATUS_DES":"Under review"},
            {"CASE_ID":"PPC-302","CASE_TYPE":"Felony","CREATED_ON":"20260116","STATUS_DES":"Referred"}]}}""")
        // Two fees for the case. The first has 120.0 due, and the second is already paid with 0.0
        // due.
        answer("PPCaseService", "getServiceListForCase", """{"isSuccessful":true,"statusCode":200,"d":{"results":[
            {"PROD_DESC":"Case copy fee","TOTAL_AMOUNT":120.0,"DUE_TO_PAY":120.0,"PAID":false},
            {"PROD_DESC":"Certificate fee","TOTAL_AMOUNT":30.5,"DUE_TO_PAY":0.0,"PAID":true}]}}""")
        signIn(rakUser)
        val home = launch()
        home.awaitScreen(HomeFragment::class.java).tap(R.id.llGovernment)
        home.awaitScreen(GovernmentFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDepts).rowsNamed("Public Prosecution").first().performClick()
        val services = home.awaitScreen(PPDFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvServices)
        // The first matching row is clicked, and idle lets any row changes settle. The last
        // matching row is then clicked, which is the same row when only one row has that text.
        services.rowsNamed("My cases").first().performClick()
        idle()
        services.rowsNamed("My cases").last().performClick()

        val list = home.awaitScreen(PPDMyCasesBaseFragment::class.java)
        waitUntil("the case rows") { list.rows(R.id.rvMyCasesPPD).size == 2 }
        // CREATED_ON in compact year-month-day form is shown as day/month/year.
        assertEquals(listOf("15/01/2026", "Misdemeanour", "PPC-301", "Under review"), list.rows(R.id.rvMyCasesPPD)[0].texts())
        assertEquals("1000234", sent("getUserMyCases").getString("bpNumber"))

        list.rows(R.id.rvMyCasesPPD)[0].performClick()
        val detail = home.awaitScreen(PPDMyCasesDetailsFragment::class.java)
        waitUntil("the fee rows") { detail.rows(R.id.rvMyCasesFees).size == 2 }
        // Fee amounts are shown with two decimals and AED, so 120.0 becomes "120.00 AED".
        assertTrue(detail.rows(R.id.rvMyCasesFees)[0].texts().containsAll(listOf("Case copy fee", "120.00 AED")))
        // The case total of "120.00 AED" matches the sum of DUE_TO_PAY (120.0 plus 0.0), not the
        // TOTAL_AMOUNT sum of 150.50.
        assertTrue(detail.requireView().texts().containsAll(listOf("PPC-301", "Misdemeanour", "120.00 AED")))
        assertEquals("PPC-301", sent("getServiceListForCase").getString("caseId"))
        detail.tap(R.id.btnSubmit)
        home.awaitScreen(PPDMyCasePymtFragment::class.java)
    }

    /**
     * A licence renewal at the Payment stage is cancelled with licenseRenewCanceRequest. The first
     * reply reports statusCode 500 with isSuccessful true, and the second reports 200.
     */
    @Test
    fun aLicenceRenewalAwaitingPaymentIsCancelledWithTheRenewalProcedure() {
        answer("DEDNewService", "getCustomerRequests", """{"isSuccessful":true,"responseContent":[{"AllRequestsInfo":[
            {"RequestId":"905","RequestNumber":"LR-2026-9","RequestNameEN":"License Renew Request","RequestDate":"2026-03-05T10:00:00",
             "RequestStatusEN":"In progress","StageEN":"Payment","SAPDocumentNumber":"SAP-9","TotalAmount":800.0}]}]}""")
        answer("ESCode_DataService", "getEServiceCodeDetails", serviceCode)
        // isSuccessful is true, but statusCode 500 alone has to make the cancel count as failed.
        answer("DEDNewService", "licenseRenewCanceRequest", """{"isSuccessful":true,"statusCode":500}""")
        signIn(dedUser)
        val home = launch()
        assertTrue(home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llMyCases).performClick())
        val myCases = home.awaitScreen(MyCasesFragment::class.java)
        myCases.requireView().findViewById<TabLayout>(R.id.tlDeptMyCases).getTabAt(3)!!.select()
        val ded = myCases.awaitChild(DEDCasesHomeFragment::class.java)
        waitUntil("the DED row") { ded.rows(R.id.rvMyCases).size == 1 }
        ded.rows(R.id.rvMyCases)[0].performClick()
        val detail = home.awaitScreen(DEDCaseDetailFragment::class.java)
        detail.tap(R.id.btnCancel)
        idle()
        home.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
            .requireDialog().findViewById<Button>(R.id.btnAlertConfirm).performClick()
        waitUntil("the renewal cancel request") { requests.contains("licenseRenewCanceRequest") }
        assertEquals("905", sent("licenseRenewCanceRequest").getString("backEndRequestId"))
        assertFalse(requests.contains("getTRNCancelRequest"))
        // the failed cancel (500) keeps the case open and says so; a succeeded one closes it
        waitUntil("the cancel's outcome") { ShadowToast.getTextOfLatestToast() != null || home.screen() !is DEDCaseDetailFragment }
        assertTrue("the case should stay open, showing ${home.screen()}", home.screen() is DEDCaseDetailFragment)
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
        // A reply set again replaces the earlier one, so the second cancel receives statusCode
        // 200.
        answer("DEDNewService", "licenseRenewCanceRequest", """{"isSuccessful":true,"statusCode":200}""")
        detail.tap(R.id.btnCancel)
        idle()
        home.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
            .requireDialog().findViewById<Button>(R.id.btnAlertConfirm).performClick()
        waitUntil("the case to close") { home.screen() !is DEDCaseDetailFragment }
    }

    /**
     * For a user without dedObject, checkDEDUserInfo is called with the screen name. The returned
     * customer id is then used for the profile and the requests, and it is stored on the signed-in
     * user.
     */
    @Test
    fun aUserNotYetKnownToTheDepartmentIsLookedUpBeforeTheRequestsOrToldOfNoAccess() {
        answer("DEDNewService", "checkDEDUserInfo", """{"isSuccessful":true,"responseContent":[{"CustomerId":"C-77"}]}""")
        answer("DEDNewService", "getDEDCustomerProfile", """{"isSuccessful":true,"responseContent":[{"NameEN":"Test Person"}]}""")
        answer("DEDNewService", "getCustomerRequests", dedCases)
        val (_, myCases) = openMyCases(3)
        val ded = myCases.awaitChild(DEDCasesHomeFragment::class.java)
        waitUntil("the DED rows") { ded.rows(R.id.rvMyCases).size == 2 }
        assertTrue(sent("checkDEDUserInfo").toString().contains("tperson"))
        assertTrue(sent("getDEDCustomerProfile").toString().contains("C-77"))
        assertTrue(sent("getCustomerRequests").toString().contains("C-77"))
        // The looked-up customer id is kept in LocalStore's user, so later economic development
        // calls do not need the lookup.
        assertEquals("C-77", LocalStore.user?.dedObject?.customerId)
    }

    /**
     * An empty CustomerId counts as no access: notServiceAccessView is shown, and no requests are
     * asked for.
     */
    @Test
    fun anEmptyCustomerIdShowsTheNoAccessView() {
        answer("DEDNewService", "checkDEDUserInfo", """{"isSuccessful":true,"responseContent":[{"CustomerId":""}]}""")
        val (_, myCases) = openMyCases(3)
        val ded = myCases.awaitChild(DEDCasesHomeFragment::class.java)
        waitUntil("the no-access view") { ded.requireView().findViewById<View>(R.id.notServiceAccessView).isShown }
        assertFalse(requests.contains("getCustomerRequests"))
    }
}
