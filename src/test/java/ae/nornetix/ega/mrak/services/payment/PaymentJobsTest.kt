/*
 * Runs the app's payment journeys under Robolectric, each test from a fresh HomeActivity through a
 * department's search, pending invoices and checkout to PaymentHandlerActivity. Canned adapter
 * answers are set with answer before the screen that calls them opens, and assertions on requests
 * check what the app sent. A local PaymentGatewayStandIn server is started before each test and
 * stopped after it, and its paid flag is shared across all tests until reset. PostRecordingWebView
 * is installed as a shadow so the payment screen's form post is recorded rather than loaded, and
 * payAtGateway replays that post against the local server by hand. The helpers tap, type, tapRows,
 * awaitChild and pick wrap the Robolectric view calls that every test repeats.
 */
package ae.nornetix.ega.mrak.services.payment

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.history.HistoryDetailsFragment
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.services.PaymentDetail
import ae.nornetix.ega.mrak.services.PaymentHandlerActivity
import ae.nornetix.ega.mrak.services.PostRecordingWebView
import ae.nornetix.ega.mrak.services.government.coudept.AcceptRejectDecisionDialog
import ae.nornetix.ega.mrak.services.payment.common.CourtsCheckoutFragment
import ae.nornetix.ega.mrak.services.payment.common.CourtsPendingInvoicesFragment
import ae.nornetix.ega.mrak.services.payment.common.MunicipalityCheckoutFragment
import ae.nornetix.ega.mrak.services.payment.common.MunicipalityPendingInvoicesFragment
import ae.nornetix.ega.mrak.services.payment.common.PPDCheckoutFragment
import ae.nornetix.ega.mrak.services.payment.common.PPDPendingInvoicesFragment
import ae.nornetix.ega.mrak.services.payment.dca.DCACheckoutFragment
import ae.nornetix.ega.mrak.services.payment.dca.DCAPendingInvoicesFragment
import ae.nornetix.ega.mrak.services.payment.dca.DCAPymtFragment
import ae.nornetix.ega.mrak.services.payment.dca.SearchByCompanyIDFragment
import ae.nornetix.ega.mrak.services.payment.ded.DEDCheckoutFragment
import ae.nornetix.ega.mrak.services.payment.ded.DEDMyPaymentsFragment
import ae.nornetix.ega.mrak.services.payment.ded.DEDNewPymtFragment
import ae.nornetix.ega.mrak.services.payment.ded.DEDPymtFragment
import ae.nornetix.ega.mrak.services.payment.ded.DEDSearchByBPFragment
import ae.nornetix.ega.mrak.services.payment.ppd.CourtsPymtFragment
import ae.nornetix.ega.mrak.services.payment.ppd.CourtsSearchByFileDetail
import ae.nornetix.ega.mrak.services.payment.ppd.CourtsSearchByPymtOrderNum
import ae.nornetix.ega.mrak.services.payment.ppd.MunicipalityPymtFragment
import ae.nornetix.ega.mrak.services.payment.ppd.MunicipalitySearchByRequestIDFragment
import ae.nornetix.ega.mrak.services.payment.ppd.PPDDepositPymtFragment
import ae.nornetix.ega.mrak.services.payment.ppd.PPDPymtFragment
import ae.nornetix.ega.mrak.services.payment.ppd.PPDSearchByBPFragment
import ae.nornetix.ega.mrak.services.payment.ppd.PPDSearchByCaseIDFragment
import ae.nornetix.ega.mrak.services.payment.ppd.PPDSearchByDepositFragment
import ae.nornetix.ega.mrak.services.payment.ppd.ScanQRCodeFragment
import ae.nornetix.ega.mrak.services.payment.ppd.SearchByDepositSummaryFragment
import ae.nornetix.ega.mrak.services.payment.psd.PaymentPSDDetailFragment
import ae.nornetix.ega.mrak.services.payment.psd.PaymentPSDFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import standin.gateway.PaymentGatewayStandIn

/**
 * The payment jobs from the app's start: Home -> Payments -> a department's search -> its pending
 * invoices (from the adapter stand-in's JSON) -> checkout -> PaymentHandlerActivity posting to the
 * gateway stand-in, which answers unpaid unless the test sets paid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostRecordingWebView::class])
class PaymentJobsTest : JobTest() {

    /**
     * Bound to a free port chosen at start; payAtGateway reads the port from its address to reach
     * it.
     */
    private lateinit var gateway: HttpServer

    /**
     * The signed-in user for most tests: its bpNumber is the partner searched in
     * searchPublicProsecutionDues and its screenName is what checkouts show as the payer.
     */
    private val userJson = """{"email":"person@example.ae","userId":"77","mobile":"0501234567",
        "screenName":"Test Person","bpNumber":"1000234","emiratesID":"784199012345671"}"""

    @Before
    fun gatewayUp() {
        // Port 0 lets the system pick any free port, so parallel or repeated runs do not clash.
        gateway = PaymentGatewayStandIn.start(0)
        // The recorded posts are shared across tests; clearing them lets payAtGateway's single()
        // see only this test's post.
        PostRecordingWebView.posts.clear()
        // Resets the stored payment-done flag so no earlier test's payment leaks into this one.
        LocalStore.setPaymentDone(false)
        // Gives the configuration call the app makes at start a successful answer, which every
        // test needs before launch.
        answer("AppInitiatorService", "getAppConfigurations", """{"isSuccessful":true}""")
    }

    @After
    fun gatewayDown() {
        // The paid flag lives in PaymentGatewayStandIn and outlives the test, so it goes back to
        // unpaid before the next one.
        PaymentGatewayStandIn.setPaid(false)
        // A delay of 0 stops the server at once without waiting for open exchanges.
        gateway.stop(0)
    }

    /**
     * The !! fails the test right here if the JSON file is absent from the test resources.
     */
    private fun resource(path: String) = javaClass.getResource("/adapters/payments/$path")!!.readText()

    /** Signed in, from the app's start to the payments menu through the Home tab's Payments tile. */
    private fun openPayments(): HomeActivity {
        // Signing in must come before launch so HomeActivity starts with the user already stored.
        signIn(userJson)
        val home = launch()
        home.awaitScreen(HomeFragment::class.java).tap(R.id.llPayments)
        home.awaitScreen(PaymentFragment::class.java)
        return home
    }

    /**
     * Each part must equal one whole entry of the view's texts, not a piece of one, since contains
     * is called on the list.
     */
    private fun View.assertShows(vararg parts: String) {
        val shown = texts()
        parts.forEach { part -> assertTrue("\"$part\" not among $shown", shown.contains(part)) }
    }

    /**
     * performClick returns true only when a click listener ran, so this also fails on a view that
     * has no listener.
     */
    private fun Fragment.tap(id: Int) = assertTrue(requireView().findViewById<View>(id).performClick())

    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    /**
     * Each listed row is clicked in order, so tapping a row that is already selected clicks it
     * again.
     */
    private fun Fragment.tapRows(id: Int, vararg rows: Int) {
        val list = requireView().findViewById<RecyclerView>(id)
        // Under Robolectric the list has no size until measured, so it is measured 1080 wide and
        // at most 4000 tall and laid out; only then are view holders bound. A row lying past 4000
        // pixels has no holder and fails the !!.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        rows.forEach { list.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
    }

    private fun <T : Fragment> Fragment.awaitChild(type: Class<T>): T {
        // Tab selection adds child fragments through pending transactions, so they are run on each
        // poll until one of the type has its view created.
        waitUntil("a ${type.simpleName} tab") {
            childFragmentManager.executePendingTransactions()
            childFragmentManager.fragments.any { type.isInstance(it) && it.view != null }
        }
        // Returns the first fragment of the type, even if more than one is in the child manager.
        return type.cast(childFragmentManager.fragments.first { type.isInstance(it) })!!
    }

    /**
     * The payment screen the checkout opened: what it was given, then its post passed on to the
     * gateway stand-in and the page the stand-in answers fed back to the screen's WebView, then
     * Home resumes as it does when the payment screen closes. Gives the payment detail it carried.
     */
    private fun payAtGateway(home: HomeActivity, title: String): PaymentDetail {
        // The started activity is taken as the payment screen; the cast fails if checkout opened
        // anything else.
        val handler = next(home) as PaymentHandlerActivity
        assertEquals(title, handler.intent.getStringExtra(PaymentHandlerActivity.KEY_TITLE))
        // The payment detail travels as JSON in the intent and is read back with Gson into the
        // same class.
        val detail = Gson().fromJson(handler.intent.getStringExtra(PaymentHandlerActivity.KEY_PAYMENT_DETAIL), PaymentDetail::class.java)
        // single() fails if the screen posted none or more than once, so callers clear posts
        // between payments.
        val (url, body) = PostRecordingWebView.posts.single()
        // The post must go to the gateway URL from the app's resources; only its path is reused
        // below.
        assertEquals(app.getString(R.string.payment_gateway_url), url)

        // The same path on the local server's loopback address and port receives the post in place
        // of the real gateway.
        val standIn = URL("http://127.0.0.1:${gateway.address.port}${URI(url).path}")
        val connection = (standIn.openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // The recorded body is sent unchanged as a form post; use closes the stream, which
            // sends the request.
            outputStream.use { it.write(body.toByteArray()) }
        }
        val page = connection.inputStream.bufferedReader().readText()
        // The server kept the last form; its encparams field must be present and not empty, or
        // getValue throws.
        assertTrue(PaymentGatewayStandIn.lastForm().getValue("encparams").isNotEmpty())
        // The first href in the answered page is resolved against the local URL, turning a
        // relative link into the full address the WebView would load.
        val nextPage = standIn.toURI().resolve(Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]).toString()
        val webView = handler.findViewById<WebView>(R.id.wvPayment)
        // Feeding that address to the screen's WebViewClient must be handled by the app, returning
        // true, and handling it finishes the payment screen.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, nextPage))
        assertTrue(handler.isFinishing)

        // The hidden Activity pause and resume methods are called on Home, the resume one with a
        // boolean and a reason string, so Home runs its onResume checks as it would when the
        // payment screen closes; idle then runs what resume posted.
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, home, "performPause")
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, home, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, true), ClassParameter.from(String::class.java, "payment closed"))
        idle()
        return detail
    }

    /** From the payments: the public prosecution's dues of business partner 1000234. */
    private fun searchPublicProsecutionDues(): Pair<HomeActivity, PPDPendingInvoicesFragment> {
        // Searches by the partner number 1000234 on the first tab, which is the default child of
        // PPDPymtFragment, so no tab is selected first.
        val home = openPayments()
        home.screen()!!.tap(R.id.llPPD)
        val search = home.awaitScreen(PPDPymtFragment::class.java).awaitChild(PPDSearchByBPFragment::class.java)
        search.type(R.id.etBusinessPartnerID, "1000234")
        search.tap(R.id.btnSearch)
        return home to home.awaitScreen(PPDPendingInvoicesFragment::class.java)
    }

    @Test
    fun publicProsecutionDuesByBusinessPartnerReachTheGatewayWithTheSelectedTotal() {
        // Four answers cover the search, the multi-invoice save, the e-Dirham codes and the
        // receipt; the receipt answer must not be asked for until the payment is paid.
        answer("SAP_MBMEServices", "getPublicProsecutionCases", resource("SAP_MBMEServices/getPublicProsecutionCases.json"))
        answer("MultiPaymentService", "saveServiceDetailsMultiPay", resource("MultiPaymentService/saveServiceDetailsMultiPay.json"))
        answer("SAP_MBMEServices", "getInvoicePaymentInfo", resource("SAP_MBMEServices/getInvoicePaymentInfo.json"))
        answer("PaymentService", "getPaymentServiceDetails", resource("PaymentService/getPaymentServiceDetails.json"))
        val (home, invoices) = searchPublicProsecutionDues()
        // The search must carry the signed-in user's partner number.
        assertTrue(requests.contains(""""bpNumber":"1000234""""))
        invoices.requireView().awaitText("Traffic case")
        // The three listed invoices show their due amounts, including one due nothing.
        invoices.requireView().assertShows("Civil case", "150.25 AED", "49.75 AED", "0 AED")
        // Rows 0 and 1 add up as 150.25 + 49.75 = 200.00, the total awaited next.
        invoices.tapRows(R.id.rvPendingInvoices, 0, 1)
        invoices.requireView().awaitText("200.00 AED")
        invoices.tap(R.id.btnContinue)

        val checkout = home.awaitScreen(PPDCheckoutFragment::class.java)
        // These figures are read before any payment method is tapped, so they reflect the
        // checkout's default choice; the sum shows as 200.0 and the total with its charge as
        // 203.31.
        checkout.requireView().assertShows("Test Person", "Public Prosecution", "200.0 AED", "203.31 AED")
        // e-Dirham is chosen, which the detail's source later shows as EDIRHAM.
        checkout.tap(R.id.clEDirham)
        checkout.tap(R.id.btnProceed)
        // The checkout starts the payment screen only after its calls return, so this polls for a
        // started activity.
        waitUntil("the gateway screen") { shadowOf(home).peekNextStartedActivity() != null }
        // Two invoices go through the multi-pay save, not the single one.
        assertTrue(requests.contains("saveServiceDetailsMultiPay"))
        assertTrue(requests.contains(""""invoiceNumber":"710000101""""))

        val detail = payAtGateway(home, "RAKPay")
        // The detail amount is the 200.0 sum of the selected invoices, without the charge the
        // checkout showed.
        assertEquals(200.0, detail.amount, 0.0)
        assertEquals("REF-2026-0001", detail.refId)
        assertEquals("1075", detail.serviceId)
        assertEquals("PP01-0042", detail.eservicecode)
        assertEquals("EDIRHAM", detail.source)
        assertEquals("person@example.ae", detail.email)
        // unpaid: no receipt is asked for and the summary stays
        assertFalse(requests.contains("getPaymentServiceDetails"))
        assertTrue(home.screen() is PPDCheckoutFragment)

        // the same payment answered paid (the test's own call) leads to the receipt
        PaymentGatewayStandIn.setPaid(true)
        // A second post is coming, so the first is cleared for single().
        PostRecordingWebView.posts.clear()
        // The same checkout instance is still on screen and is tapped again without a new search.
        checkout.tap(R.id.btnProceed)
        payAtGateway(home, "RAKPay")
        // The receipt call and the history screen come only after the paid answer and Home's
        // resume.
        waitUntil("the receipt") { requests.contains("getPaymentServiceDetails") && home.screen() is HistoryDetailsFragment }
        // The receipt is asked for by the service id and reference the payment carried.
        assertTrue(requests.contains(""""serviceId":"1075","refId":"REF-2026-0001""""))
    }

    @Test
    fun publicProsecutionDuesByCaseSendTheCaseUpperCaseLanguageAndShowNotFoundFirst() {
        // Two case types are offered; picking Traffic below must send its code ZP01.
        answer("SAP_MBMEServices", "getCaseTypeSetForPP", """{"isSuccessful":true,"d":{"results":[{"CASE_TYPE":"ZP01","DESCRIPTION":"Traffic"},{"CASE_TYPE":"ZP02","DESCRIPTION":"Misdemeanour"}]}}""")
        // An envelope whose response element is empty has no invoices, which the screen must treat
        // as not found.
        answer("SAP_MBMEServices", "getPublicProsecutionCases", """{"isSuccessful":true,"Envelope":{"Body":{"ZFM_BP_WSRV_MBME_PROSCResponse":{}}}}""")
        val home = openPayments()
        home.screen()!!.tap(R.id.llPPD)
        val ppd = home.awaitScreen(PPDPymtFragment::class.java)
        // Tab 1 of this screen's tabs holds the search by case.
        ppd.tlTabs.getTabAt(1)!!.select()
        val search = ppd.awaitChild(PPDSearchByCaseIDFragment::class.java)
        // The case types are in once the call was made and the loader is gone; picking before that
        // would find an empty list.
        waitUntil("the case types") { requests.contains("getCaseTypeSetForPP") && search.requireView().findViewById<View>(R.id.pbLoader).visibility == View.GONE }
        // The language goes as upper-case EN.
        assertTrue(requests.contains("""params=[{"lang":"EN"}]"""))
        search.tap(R.id.clCaseType)
        pick(home, "Traffic")
        search.type(R.id.etCaseID, "2031")
        search.type(R.id.etCaseYear, "2026")
        search.tap(R.id.btnSearch)
        // no invoices in the answer: not found
        waitUntil("the not-found error") { search.requireView().findViewById<View>(R.id.tvError).visibility == View.VISIBLE }
        // The request carries an empty partner number with the typed case id and year and the
        // picked type's code.
        assertTrue(requests.contains("""params=[{"lang":"EN", "bpNumber":"", "caseId":"2031", "caseYear":"2026", "caseType":"ZP01"}]"""))

        // The answer is replaced and the same search button is tapped again, with the typed values
        // kept.
        answer("SAP_MBMEServices", "getPublicProsecutionCases", resource("SAP_MBMEServices/getPublicProsecutionCases.json"))
        search.tap(R.id.btnSearch)
        home.awaitScreen(PPDPendingInvoicesFragment::class.java).requireView().awaitText("Traffic case")
    }

    @Test
    fun checkoutShowsTheServersRefusalAndAnInvoiceWithoutEDirhamCodesNeverReachesTheGateway() {
        answer("SAP_MBMEServices", "getPublicProsecutionCases", resource("SAP_MBMEServices/getPublicProsecutionCases.json"))
        // Status 30010 inside a successful envelope is a refusal whose msg is shown to the user.
        answer("MultiPaymentService", "saveServiceDetails", """{"isSuccessful":true,"result":{"isSuccessful":true,"statusCode":30010,"msg":"Invoice already paid"}}""")
        val (home, invoices) = searchPublicProsecutionDues()
        // Only row 1 is selected, so the single-invoice save is used, not multi-pay.
        invoices.tapRows(R.id.rvPendingInvoices, 1)
        invoices.tap(R.id.btnContinue)
        val checkout = home.awaitScreen(PPDCheckoutFragment::class.java)
        // Card is chosen here; the refusal comes from the save, before any gateway step.
        checkout.tap(R.id.clCreditCard)
        checkout.tap(R.id.btnProceed)

        // one invoice goes the single way; code 30010 shows the server's message
        waitUntil("the refusal") { home.supportFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) != null }
        val refusal = home.supportFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) as DialogFragment
        // The dialog's view is created only after the pending work runs, so requireView is safe
        // only after idle.
        idle()
        refusal.requireView().assertShows("Invoice already paid")
        refusal.dismiss()
        idle()

        // saved, but the invoice has no e-Dirham sub code: e-payment is not supported
        answer("MultiPaymentService", "saveServiceDetails", saved)
        // A main code with an empty sub code is the case the app reports as not supporting
        // e-payment.
        answer("SAP_MBMEServices", "getInvoicePaymentInfo", """{"isSuccessful":true,"Envelope":{"Body":{"ZFM_EGA_WS_GET_EDIRHAM_CODESResponse":
            {"ES_EDIRHAM_CODES":{"MAIN_CODE":"PP01","SUB_CODE":""}}}}}""")
        checkout.tap(R.id.btnProceed)
        // The same dialog tag is reused, so this polls until the dialog under the tag shows the
        // not-supported text.
        waitUntil("the not-supported message") {
            (home.supportFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) as DialogFragment?)?.view?.texts()
                ?.contains(app.getString(R.string.epayment_not_supported)) == true
        }
        // The request carried row 1's invoice number.
        assertTrue(requests.contains(""""invoiceNumber":"710000102""""))
        // No payment screen was started for the unsupported invoice.
        assertEquals(null, shadowOf(home).peekNextStartedActivity())
    }

    @Test
    fun anInvoiceWithoutADateIsListedAndCanBeSelected() {
        // The only invoice has no INVOICE_DATE field, which must neither hide the row nor block
        // selection.
        answer("SAP_MBMEServices", "getPublicProsecutionCases", invoices("ZFM_BP_WSRV_MBME_PROSCResponse",
            """{"INVOICE_NUMBER":"710000103","CASE_ID":"2050","CASE_YEAR":"2026","DUE_AMOUNT":80.0,"DEPARTMENT_EN":"Public Prosecution",
               "CASE_DESCRIPTION_EN":"Traffic case","CASE_DESCRIPTION_AR":"قضية مرورية","FEES_TYPE_EN":"Fine","FEES_TYPE_AR":"غرامة"}"""))
        val invoices = searchPublicProsecutionDues().second
        invoices.requireView().awaitText("Traffic case")
        // A due amount of 80.0 is shown with two decimals.
        invoices.requireView().assertShows("80.00 AED")
        invoices.tapRows(R.id.rvPendingInvoices, 0)
        // Selecting the undated row must enable Continue.
        assertTrue(invoices.requireView().findViewById<View>(R.id.btnContinue).isEnabled)
    }

    /**
     * Builds the envelope shape the invoice searches answer with, under the department's response
     * element; items are joined with commas, so passing none gives an empty item array.
     */
    private fun invoices(body: String, vararg items: String) =
        """{"isSuccessful":true,"Envelope":{"Body":{"$body":{"GT_DFKKOP":{"item":[${items.joinToString(",")}]}}}}}"""

    /**
     * A successful save whose referenceId is the refId several tests then expect in the payment
     * detail.
     */
    private val saved = """{"isSuccessful":true,"result":{"isSuccessful":true,"statusCode":200,"msg":"","referenceId":"REF-2026-0002"}}"""

    /**
     * Main code CT01 and sub code 0007; the courts test expects them joined as CT01-0007 in the
     * detail's eservicecode.
     */
    private val eDirhamCodes = """{"isSuccessful":true,"Envelope":{"Body":{"ZFM_EGA_WS_GET_EDIRHAM_CODESResponse":
        {"ES_EDIRHAM_CODES":{"MAIN_CODE":"CT01","SUB_CODE":"0007"}}}}}"""

    /** Picks a row of the selection list the app opened over the screen. */
    private fun pick(home: HomeActivity, name: String) {
        // The picker opens as a screen of its own over the caller, so it is awaited like any
        // screen.
        val picker = home.awaitScreen(SelectionFragment::class.java)
        val list = picker.requireView().findViewById<RecyclerView>(R.id.rvSelections)
        // Same measure and layout as tapRows, so rows are bound before their texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        // Picks the first row having an entry equal to the name; a name on no row fails with the
        // texts that were there.
        val row = (0 until list.adapter!!.itemCount).firstOrNull { list.findViewHolderForAdapterPosition(it)!!.itemView.texts().contains(name) }
            ?: throw AssertionError("\"$name\" not among ${list.texts()}")
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // The picker closes through a pending transaction, run on each poll, until the calling
        // screen is back on top.
        waitUntil("the picker to close") { home.supportFragmentManager.executePendingTransactions(); home.screen() !is SelectionFragment }
    }

    /** From the payments: the public prosecution's deposit search, once its case and document types are in. */
    private fun openDepositSearch(): Pair<HomeActivity, PPDSearchByDepositFragment> {
        // The deposit search loads case types and document types from PPCaseService before its
        // content shows.
        answer("PPCaseService", "getCaseTypeSetForPP", """{"isSuccessful":true,"d":{"results":[{"CASE_TYPE":"ZC1","DESCRIPTION":"Criminal"},{"CASE_TYPE":"ZC2","DESCRIPTION":"Civil"}]}}""")
        answer("PPCaseService", "getDocumentTypeSet", """{"isSuccessful":true,"d":{"results":[{"KEY":"D7","VALUE":"Expert report"},{"KEY":"D8","VALUE":"Deposit order"}]}}""")
        val home = openPayments()
        home.screen()!!.tap(R.id.llPPD)
        val ppd = home.awaitScreen(PPDPymtFragment::class.java)
        // Here the tab bar is found by its view id, and tab 1 holds the deposit search.
        ppd.requireView().findViewById<TabLayout>(R.id.tlDEDPymt).getTabAt(1)!!.select()
        val search = ppd.awaitChild(PPDSearchByDepositFragment::class.java)
        // The content becomes visible only once the type lists are in, so picks made after this
        // find them.
        waitUntil("the document types") { search.requireView().findViewById<View>(R.id.clContent).visibility == View.VISIBLE }
        return home to search
    }

    @Test
    fun prosecutionExpertDepositIsFoundByCaseAndDocumentAndPaid() {
        // One voucher of 350.00 and two partners, both of whom the summary must list.
        answer("PPCaseService", "getCaseDetails", """{"isSuccessful":true,"d":{"paymentVoucherList":[{"VOUCHERSet":{"results":[{"AMOUNT":"350.00","TRANSACTION":"TX-4411"}]}}],
            "associatedBPList":[{"PARTNER_LIST":[{"BP_NAME":"Test Person","BP_ID":"1000234"},{"BP_NAME":"Other Party","BP_ID":"1000999"}]}]}}""")
        // These e-service code details supply the service id, merchant id and e-service code the
        // payment detail later carries.
        answer("ESCode_DataService", "getEServiceCodeDetails", """{"isSuccessful":true,"result":{"serviceID":"2201","merchantID":"M-22","terminalID":"T-22","serviceUUID":"S-22","eserviceCode":"PP02-0100"}}""")
        answer("PaymentService", "saveServiceRequestPaymentDetails", """{"isSuccessful":true,"statusCode":200,"msg":"","referenceId":"REF-DEP-3"}""")
        val (home, search) = openDepositSearch()
        // Opening the deposit search already sent the product id YDEX.
        assertTrue(requests.contains(""""productId":"YDEX""""))
        search.tap(R.id.clCaseType)
        // Civil is case type ZC2 and Expert report is document type D7 in the answers above.
        pick(home, "Civil")
        search.tap(R.id.clDocType)
        pick(home, "Expert report")
        search.type(R.id.etCaseNumber, "55")
        // A three-digit year, which must keep the search button disabled.
        search.type(R.id.etCaseYear, "202")
        // a year of fewer than four digits keeps the search off
        assertFalse(search.requireView().findViewById<View>(R.id.btnSearch).isEnabled)
        search.type(R.id.etCaseYear, "2025")
        search.type(R.id.etDocNumber, "9001")
        search.tap(R.id.btnSearch)

        val summary = home.awaitScreen(SearchByDepositSummaryFragment::class.java)
        // The search sends every picked code and typed value together with the product id and a
        // username.
        assertTrue(requests.contains(""""caseNumber":"55", "caseYear":"2025", "caseType":"ZC2", "docType":"D7", "docNumber":"9001", "productId":"YDEX", "username":"person""""))
        // The summary shows the picked names, not their codes, with the voucher amount and both
        // partners.
        summary.requireView().assertShows("Civil", "55", "2025", "Expert report", "9001", "350.00 AED", "Test Person", "Other Party")
        summary.tap(R.id.btnSubmit)

        val pay = home.awaitScreen(PPDDepositPymtFragment::class.java)
        // The pay screen asks for the e-service code on opening; idle then lets it render the
        // amount.
        waitUntil("the e-service code") { requests.contains("getEServiceCodeDetails") }
        idle()
        pay.requireView().assertShows("350.00 AED")
        pay.tap(R.id.clEDirham)
        pay.tap(R.id.btnProceed)
        // The detail is built from both calls: 350.0 from the voucher, ids and code from the
        // e-service code answer, refId from the save.
        val detail = payAtGateway(home, "RAKPay")
        assertEquals(350.0, detail.amount, 0.0)
        assertEquals("2201", detail.serviceId)
        assertEquals("M-22", detail.merchantId)
        assertEquals("PP02-0100", detail.eservicecode)
        assertEquals("REF-DEP-3", detail.refId)
    }

    @Test
    fun depositSearchKeepsTheDocumentTypePickedAfterAClosedCaseTypePickerAndACaseWithoutVoucherIsNotPaid() {
        // A case with no voucher and no partners.
        answer("PPCaseService", "getCaseDetails", """{"isSuccessful":true,"d":{"paymentVoucherList":[],"associatedBPList":[]}}""")
        val (home, search) = openDepositSearch()
        // the case type picker is closed without a pick
        search.tap(R.id.clCaseType)
        home.awaitScreen(SelectionFragment::class.java)
        // Back closes the picker without a pick, which must leave the case type unset and not
        // disturb later picks.
        home.onBackPressed()
        waitUntil("the picker to close") { home.supportFragmentManager.executePendingTransactions(); home.screen() !is SelectionFragment }
        search.tap(R.id.clDocType)
        pick(home, "Expert report")
        // The document type row shows exactly the picked name, nothing else.
        assertEquals(listOf("Expert report"), search.requireView().findViewById<View>(R.id.tvDocType).texts())
        search.tap(R.id.clCaseType)
        pick(home, "Civil")
        search.type(R.id.etCaseNumber, "55")
        search.type(R.id.etCaseYear, "2025")
        search.type(R.id.etDocNumber, "9001")
        search.tap(R.id.btnSearch)

        // a case with no payment voucher yet shows its summary, without the pay button
        val summary = home.awaitScreen(SearchByDepositSummaryFragment::class.java)
        // Both codes are sent even though the case type picker had been closed once before.
        assertTrue(requests.contains(""""caseType":"ZC2", "docType":"D7""""))
        summary.requireView().assertShows("Civil", "Expert report", "9001")
        // Without a voucher there is nothing to pay, so Submit stays disabled.
        assertFalse(summary.requireView().findViewById<View>(R.id.btnSubmit).isEnabled)
    }

    @Test
    fun courtsOrderByPaymentOrderNumberPaysThroughRakBankWithTheDonationAnswer() {
        // Two invoices of the same case: document type SA, shown as Revenue Fees, and DP, shown as
        // Security Deposit with no fee type.
        answer("SAP_MBMEServices", "getCivilCourtsCases", invoices("ZFM_BP_WSRV_MBME_CIVILResponse",
            """{"INVOICE_NUMBER":"820000301","CASE_ID":"00012345","CASE_YEAR":"2026","PAY_ORDER_NUM":"123456789","DOC_TYPE":"SA",
               "DUE_AMOUNT":300.0,"DEPARTMENT_EN":"RAK Courts","DEPARTMENT_AR":"محاكم","INVOICE_DATE":"2026/12/01",
               "CASE_DESCRIPTION_EN":"Labour case","CASE_DESCRIPTION_AR":"عمالية","FEES_TYPE_EN":"Court fees","FEES_TYPE_AR":"رسوم"}""",
            """{"INVOICE_NUMBER":"820000302","CASE_ID":"00012345","CASE_YEAR":"2026","PAY_ORDER_NUM":"123456790","DOC_TYPE":"DP",
               "DUE_AMOUNT":1000.0,"DEPARTMENT_EN":"RAK Courts","DEPARTMENT_AR":"محاكم","INVOICE_DATE":"2026/12/02",
               "CASE_DESCRIPTION_EN":"Labour case","CASE_DESCRIPTION_AR":"عمالية","FEES_TYPE_EN":"","FEES_TYPE_AR":""}"""))
        answer("MultiPaymentService", "saveServiceDetails", saved)
        answer("SAP_MBMEServices", "getInvoicePaymentInfo", eDirhamCodes)
        val home = openPayments()
        home.screen()!!.tap(R.id.llCourts)
        val courts = home.awaitScreen(CourtsPymtFragment::class.java)
        // Tab 2 of the courts tabs holds the search by payment order number.
        courts.requireView().findViewById<TabLayout>(R.id.tlCourts).getTabAt(2)!!.select()
        val search = courts.awaitChild(CourtsSearchByPymtOrderNum::class.java)
        // Eight digits with a trailing space keep the search off.
        search.type(R.id.etOrderNum, "12345678 ")
        assertFalse(search.requireView().findViewById<View>(R.id.btnSearchOrderNum).isEnabled)
        // Surrounding spaces are trimmed, so nine digits enable the search and the request carries
        // 123456789 alone.
        search.type(R.id.etOrderNum, " 123456789 ")
        search.tap(R.id.btnSearchOrderNum)

        val invoices = home.awaitScreen(CourtsPendingInvoicesFragment::class.java)
        // The order search sends an empty case type with the order number last.
        assertTrue(requests.contains(""""caseType":"", "payOrderNumber":"123456789"}"""))
        invoices.tapRows(R.id.rvPendingInvoices, 0)
        invoices.requireView().awaitText("300.00 AED")
        // The case id is shown without its leading zeros, so 00012345 becomes 12345 in the file
        // line.
        invoices.requireView().assertShows("Court fees", "Labour case", "123456789", "Revenue Fees",
            "Security Deposit", "12345 / 2026 / Labour case", "1000.00 AED")
        invoices.tap(R.id.btnContinue)

        val checkout = home.awaitScreen(CourtsCheckoutFragment::class.java)
        // The courts checkout hides the card option.
        assertEquals(View.GONE, checkout.requireView().findViewById<View>(R.id.clCreditCard).visibility)
        checkout.tap(R.id.clRakBankPay)
        checkout.tap(R.id.btnProceed)
        // After Proceed the checkout shows the donation question before any save or gateway step.
        idle()
        // The donation dialog is found under the accept-reject dialog's tag and cast to its own
        // class.
        val donation = home.supportFragmentManager.findFragmentByTag(AcceptRejectDecisionDialog.TAG) as DialogAcceptRejectDonationRakbank
        idle()
        // Accepting the donation lets the payment go on and is carried as donationEnabled in the
        // detail.
        donation.requireView().findViewById<View>(R.id.llAccept).performClick()
        waitUntil("the gateway screen") { shadowOf(home).peekNextStartedActivity() != null }
        // One selected invoice uses the single save.
        assertTrue(requests.contains("MultiPaymentService/saveServiceDetails"))
        assertTrue(requests.contains(""""invoiceNumber":"820000301""""))

        val detail = payAtGateway(home, "RAKBank")
        assertEquals(300.0, detail.amount, 0.0)
        // The service id 1074 and the RAKBank source follow from the courts department and the
        // chosen option.
        assertEquals("1074", detail.serviceId)
        assertEquals("REF-2026-0002", detail.refId)
        assertEquals("CT01-0007", detail.eservicecode)
        assertEquals("RAKBank", detail.source)
        assertTrue(detail.donationEnabled)
        // Unpaid at the gateway, so no receipt is asked for.
        assertFalse(requests.contains("getPaymentServiceDetails"))
    }

    @Test
    fun courtsOrderNumberScannedFromAQrCodeIsSearchedAtOnce() {
        // An invoice with an all-zero case id and year.
        answer("SAP_MBMEServices", "getCivilCourtsCases", invoices("ZFM_BP_WSRV_MBME_CIVILResponse",
            """{"INVOICE_NUMBER":"820000303","CASE_ID":"00000000","CASE_YEAR":"0000","PAY_ORDER_NUM":"555444333","DOC_TYPE":"SA","DUE_AMOUNT":75.0,
               "INVOICE_DATE":"2026/12/03","CASE_DESCRIPTION_EN":"Notary fee","CASE_DESCRIPTION_AR":"كاتب العدل","FEES_TYPE_EN":"","FEES_TYPE_AR":""}"""))
        // The scanner screen opens only with these permissions granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = openPayments()
        home.screen()!!.tap(R.id.llCourts)
        val courts = home.awaitScreen(CourtsPymtFragment::class.java)
        courts.requireView().findViewById<TabLayout>(R.id.tlCourts).getTabAt(2)!!.select()
        courts.awaitChild(CourtsSearchByPymtOrderNum::class.java).tap(R.id.ivQRCode)
        val scanner = home.awaitScreen(ScanQRCodeFragment::class.java)
        // the camera can't run here: the scanner's decode callback gets the code as the decoder would give it
        val callback = ReflectionHelpers.getField<BarcodeCallback>(scanner, "callback")
        // A QR result carrying the order number, with no raw bytes and no result points.
        callback.barcodeResult(BarcodeResult(Result("555444333", null, null, BarcodeFormat.QR_CODE), null))

        // The scan alone starts the search; no search button is tapped.
        val invoices = home.awaitScreen(CourtsPendingInvoicesFragment::class.java)
        assertTrue(requests.contains(""""payOrderNumber":"555444333""""))
        // all-zero file number and year are left out of the file details
        invoices.requireView().assertShows("555444333", "Notary fee", "75.00 AED")
    }

    /** From the payments: the courts' search by payment order number. */
    private fun openCourtsOrderNumberSearch(): Pair<HomeActivity, CourtsSearchByPymtOrderNum> {
        val home = openPayments()
        home.screen()!!.tap(R.id.llCourts)
        val courts = home.awaitScreen(CourtsPymtFragment::class.java)
        courts.requireView().findViewById<TabLayout>(R.id.tlCourts).getTabAt(2)!!.select()
        return home to courts.awaitChild(CourtsSearchByPymtOrderNum::class.java)
    }

    @Test
    fun theDonationQuestionIsBackAfterTheScreenTurns() {
        // One courts invoice with the e-Dirham codes answered, so the flow reaches the donation
        // question.
        answer("SAP_MBMEServices", "getCivilCourtsCases", invoices("ZFM_BP_WSRV_MBME_CIVILResponse",
            """{"INVOICE_NUMBER":"820000301","CASE_ID":"00012345","CASE_YEAR":"2026","PAY_ORDER_NUM":"123456789","DOC_TYPE":"SA",
               "DUE_AMOUNT":300.0,"INVOICE_DATE":"2026/12/01","CASE_DESCRIPTION_EN":"Labour case","FEES_TYPE_EN":"Court fees"}"""))
        answer("SAP_MBMEServices", "getInvoicePaymentInfo", eDirhamCodes)
        val (home, search) = openCourtsOrderNumberSearch()
        search.type(R.id.etOrderNum, "123456789")
        search.tap(R.id.btnSearchOrderNum)
        val invoices = home.awaitScreen(CourtsPendingInvoicesFragment::class.java)
        invoices.tapRows(R.id.rvPendingInvoices, 0)
        invoices.tap(R.id.btnContinue)
        val checkout = home.awaitScreen(CourtsCheckoutFragment::class.java)
        checkout.tap(R.id.clRakBankPay)
        checkout.tap(R.id.btnProceed)
        idle()
        // After the activity is recreated, the donation dialog must be among its fragments with a
        // view again.
        assertTrue(recreate(home).supportFragmentManager.fragments.any { it is DialogAcceptRejectDonationRakbank && it.view != null })
    }

    @Test
    fun theQrCodeScannerIsBackAfterTheScreenTurns() {
        // Without these permissions the scanner screen would not open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val (home, search) = openCourtsOrderNumberSearch()
        search.tap(R.id.ivQRCode)
        home.awaitScreen(ScanQRCodeFragment::class.java)
        // the screen is made anew in the back stack (the home screen then takes the container, as at every start of HomeActivity)
        assertTrue(recreate(home).supportFragmentManager.findFragmentByTag(ScanQRCodeFragment.TAG) is ScanQRCodeFragment)
    }

    /** From the payments: the courts' search by file details, once its file types are in. */
    private fun openCourtsFileSearch(): Pair<HomeActivity, CourtsSearchByFileDetail> {
        val home = openPayments()
        home.screen()!!.tap(R.id.llCourts)
        val courts = home.awaitScreen(CourtsPymtFragment::class.java)
        // Tab 1 of the courts tabs holds the search by file details.
        courts.requireView().findViewById<TabLayout>(R.id.tlCourts).getTabAt(1)!!.select()
        val search = courts.awaitChild(CourtsSearchByFileDetail::class.java)
        // The file types are in once the call was made and the loader is gone.
        waitUntil("the file types") { requests.contains("getCaseFileTypes") && search.requireView().findViewById<View>(R.id.pbLoader).visibility == View.GONE }
        return home to search
    }

    @Test
    fun courtsFileDetailsSearchSendsTheChosenSubTypeAfterTheFileTypeIsPicked() {
        // Two file types, each with a sub list; Labour has two sub types, so the sub type pick
        // decides the code sent.
        answer("CourtsService", "getCaseFileTypes", """{"isSuccessful":true,"Envelope":{"Body":{"ZGET_ZMBMECVLCASELISTResponse":{"ET_ZMBMECVLCASELIST":{"item":[
            {"ZCASE_CLSI":"C1","ZCASE_CLSI_EN":"Civil","ZCASE_CLSI_AR":"مدني","sub":[{"ZCASE_TYPE":"C1A","ZDESCRIPTION_EN":"Civil partial","ZDESCRIPTION_AR":"جزئي"}]},
            {"ZCASE_CLSI":"L1","ZCASE_CLSI_EN":"Labour","ZCASE_CLSI_AR":"عمالي","sub":[{"ZCASE_TYPE":"L1A","ZDESCRIPTION_EN":"Labour partial","ZDESCRIPTION_AR":"جزئي"},
                {"ZCASE_TYPE":"L1B","ZDESCRIPTION_EN":"Labour total","ZDESCRIPTION_AR":"كلي"}]}]}}}}}""")
        answer("SAP_MBMEServices", "getCivilCourtsCases", invoices("ZFM_BP_WSRV_MBME_CIVILResponse",
            """{"INVOICE_NUMBER":"820000304","CASE_ID":"00000731","CASE_YEAR":"2026","PAY_ORDER_NUM":"777000111","DOC_TYPE":"DP","DUE_AMOUNT":2500.0,
               "INVOICE_DATE":"2026/12/04","CASE_DESCRIPTION_EN":"Labour total","CASE_DESCRIPTION_AR":"كلي","FEES_TYPE_EN":"","FEES_TYPE_AR":""}"""))
        val (home, search) = openCourtsFileSearch()
        search.tap(R.id.clFileSubType)
        // Opening sub types before a file type shows a toast instead of a picker.
        assertEquals(app.getString(R.string.please_select_file_type), ShadowToast.getTextOfLatestToast())

        search.tap(R.id.clCaseType)
        // Picking Labour fills the sub type list with that type's own sub types.
        pick(home, "Labour")
        search.tap(R.id.clFileSubType)
        pick(home, "Labour total")
        search.type(R.id.etCaseID, "731")
        search.type(R.id.etCaseYear, "2026")
        search.tap(R.id.btnSearch)
        val invoices = home.awaitScreen(CourtsPendingInvoicesFragment::class.java)
        // The sub type's code L1B is sent as the case type, with empty partner and order number.
        assertTrue(requests.contains(""""bpNumber":"", "caseId":"731", "caseYear":"2026", "caseType":"L1B", "payOrderNumber":"""""))
        // The case id 00000731 shows as 731 in the file line.
        invoices.requireView().assertShows("777000111", "731 / 2026 / Labour total", "Security Deposit", "2500.00 AED")
    }

    @Test
    fun courtsFileTypeWithoutSubTypesCanBePickedAndLeavesTheSearchOff() {
        // One file type with no sub list at all.
        answer("CourtsService", "getCaseFileTypes", """{"isSuccessful":true,"Envelope":{"Body":{"ZGET_ZMBMECVLCASELISTResponse":{"ET_ZMBMECVLCASELIST":{"item":[
            {"ZCASE_CLSI":"C1","ZCASE_CLSI_EN":"Civil","ZCASE_CLSI_AR":"مدني"}]}}}}}""")
        val (home, search) = openCourtsFileSearch()
        search.tap(R.id.clCaseType)
        pick(home, "Civil")
        search.type(R.id.etCaseID, "731")
        search.type(R.id.etCaseYear, "2026")
        search.requireView().assertShows("Civil")
        // A file type is picked and shown, but with no sub type to pick the search stays disabled.
        assertFalse(search.requireView().findViewById<View>(R.id.btnSearch).isEnabled)
    }

    @Test
    fun municipalityInvoicesByRequestIdArePaidByCardForTheirPlainSum() {
        // A success with no envelope is treated as not found.
        answer("SAP_MBMEServices", "getMunicipalityCases", """{"isSuccessful":true}""")
        val home = openPayments()
        home.screen()!!.tap(R.id.llMunicipality)
        val municipality = home.awaitScreen(MunicipalityPymtFragment::class.java)
        // Tab 1 of the municipality tabs holds the search by request id.
        municipality.tlTabs.getTabAt(1)!!.select()
        val search = municipality.awaitChild(MunicipalitySearchByRequestIDFragment::class.java)
        search.type(R.id.etRequestID, "MUN-55")
        search.tap(R.id.btnSearch)
        // nothing found: the error shows and the search stays
        waitUntil("the not-found error") { search.requireView().findViewById<View>(R.id.tvError).visibility == View.VISIBLE }

        answer("SAP_MBMEServices", "getMunicipalityCases", invoices("ZFM_BP_WSRV_MBME_MUNResponse",
            """{"INVOICE_NUMBER":"930000401","CASE_ID":"MUN-55","DUE_AMOUNT":120.0,"DEPARTMENT_EN":"RAK Municipality","INVOICE_DATE":"2026/10/05",
               "FEES_TYPE_EN":"Building permit","FEES_TYPE_AR":"رخصة بناء"}""",
            """{"INVOICE_NUMBER":"930000402","CASE_ID":"MUN-55","DUE_AMOUNT":30.5,"DEPARTMENT_EN":"RAK Municipality","INVOICE_DATE":"2026/10/06",
               "FEES_TYPE_EN":"Inspection","FEES_TYPE_AR":"تفتيش"}"""))
        // Two invoices go through multi-pay, so its save is answered with the shared saved body.
        answer("MultiPaymentService", "saveServiceDetailsMultiPay", saved)
        answer("SAP_MBMEServices", "getInvoicePaymentInfo", eDirhamCodes)
        search.tap(R.id.btnSearch)
        val invoices = home.awaitScreen(MunicipalityPendingInvoicesFragment::class.java)
        assertTrue(requests.contains(""""bpNumber":"", "caseId":"MUN-55""""))
        // 120.0 + 30.5 = 150.50, the total awaited next.
        invoices.tapRows(R.id.rvPendingInvoices, 0, 1)
        invoices.requireView().awaitText("150.50 AED")
        invoices.requireView().assertShows("Building permit", "Inspection", "Request id", "MUN-55")
        invoices.tap(R.id.btnContinue)

        val checkout = home.awaitScreen(MunicipalityCheckoutFragment::class.java)
        checkout.requireView().awaitText("RAK Municipality")
        checkout.tap(R.id.clCreditCard)
        // card: 150.50 + 0.50 + (150.50 + 0.50) x 1.4 %
        checkout.requireView().assertShows("153.11 AED", "Service charge: 2.61 AED")
        checkout.tap(R.id.btnProceed)

        val detail = payAtGateway(home, "Credit card")
        // The detail carries only the plain 150.5 sum, without the card charges.
        assertEquals(150.5, detail.amount, 0.0)
        assertEquals("1073", detail.serviceId)
        assertEquals("CREDITCARD", detail.source)
        assertEquals("REF-2026-0002", detail.refId)
        assertTrue(requests.contains("saveServiceDetailsMultiPay"))
    }

    @Test
    fun dcaOpenInvoicesNeedTenDirhamsBeforeTheCheckoutOpens() {
        // Two company invoices of 8.0 and 40.0.
        answer("DCAService", "getCompanyOpenInvoices", """{"isSuccessful":true,"Envelope":{"Body":{"ZFM_BP_WSRV_MBME_DCAResponse":{"GT_DFKKOP":{"item":[
            {"INVOICE_NUMBER":"610000501","customerNo":"4455","applicationID":"APP-77","serviceNameEnglish":"Trade licence fee","serviceNameArabic":"رسوم",
             "DUE_AMOUNT":8.0,"outstandingAmount":8.0,"DEPARTMENT_EN":"Civil Aviation","customerNameEnglish":"Falcon Trading","INVOICE_DATE":"2026/09/01"},
            {"INVOICE_NUMBER":"610000502","customerNo":"4455","applicationID":"APP-78","serviceNameEnglish":"Inspection fee","serviceNameArabic":"رسوم",
             "DUE_AMOUNT":40.0,"outstandingAmount":40.0,"DEPARTMENT_EN":"Civil Aviation","customerNameEnglish":"Falcon Trading","INVOICE_DATE":"2026/09/02"}
            ]}}}}}""")
        answer("MultiPaymentService", "saveServiceDetails", saved)
        val home = openPayments()
        home.screen()!!.tap(R.id.llDCA)
        val search = home.awaitScreen(DCAPymtFragment::class.java).awaitChild(SearchByCompanyIDFragment::class.java)
        // The search stays disabled while the company id is empty.
        assertFalse(search.requireView().findViewById<View>(R.id.btnSearch).isEnabled)
        search.type(R.id.etBusinessPartnerID, "4455")
        search.tap(R.id.btnSearch)

        val invoices = home.awaitScreen(DCAPendingInvoicesFragment::class.java)
        assertTrue(requests.contains("DCAService/getCompanyOpenInvoices"))
        // Row 0 alone totals 8.00, under the ten-dirham minimum.
        invoices.tapRows(R.id.rvPendingInvoices, 0)
        invoices.requireView().awaitText("8.00 AED")
        invoices.requireView().assertShows("Falcon Trading", "Trade licence fee", "Company id : 4455", "40.00 AED")
        invoices.tap(R.id.btnContinue)
        idle()
        // Continue answered with the minimum-amount alert instead of opening the checkout.
        val dialog = home.supportFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) as DialogFragment
        assertTrue(dialog.requireView().texts().contains(app.getString(R.string.minimum_amount)))
        dialog.dismiss()
        // The invoices screen stays after the alert.
        assertTrue(home.screen() is DCAPendingInvoicesFragment)

        // Row 0 was already selected, so this click clears it and row 1 alone gives 40.00, above
        // the minimum.
        invoices.tapRows(R.id.rvPendingInvoices, 0, 1)
        invoices.requireView().awaitText("40.00 AED")
        invoices.tap(R.id.btnContinue)
        val checkout = home.awaitScreen(DCACheckoutFragment::class.java)
        checkout.requireView().awaitText("Civil Aviation")
        checkout.tap(R.id.clRakPay)
        checkout.tap(R.id.btnProceed)

        val detail = payAtGateway(home, "RAKPay")
        assertEquals(40.0, detail.amount, 0.0)
        assertEquals("REF-2026-0002", detail.refId)
        // Neither an e-service code nor a call for e-Dirham codes is made for this department.
        assertEquals("", detail.eservicecode)
        assertFalse(requests.contains("getInvoicePaymentInfo"))
    }

    @Test
    fun dedMyPaymentsOfTheSignedInPartnerArePaidWithoutAnInvoiceInfoCall() {
        answer("DEDNewService", "getDEDPendingPayments", """{"isSuccessful":true,"responseCode":"200","responseContent":[
            {"INVOICE_NUMBER":"510000601","CASE_ID":"DED-REQ-9","DUE_AMOUNT":500.0,"DEPARTMENT_EN":"Economic Development","INVOICE_DATE":"06/14/2026 01:15:00 PM",
             "FEES_TYPE_EN":"Licence renewal","FEES_TYPE_AR":"تجديد"},
            {"INVOICE_NUMBER":"510000602","CASE_ID":"DED-REQ-10","DUE_AMOUNT":75.0,"DEPARTMENT_EN":"Economic Development","INVOICE_DATE":"06/15/2026 09:00:00 AM",
             "FEES_TYPE_EN":"Fine","FEES_TYPE_AR":"غرامة"}]}""")
        answer("MultiPaymentService", "saveServiceDetails", saved)
        // The user JSON's only closing brace is replaced, so dedObject is added inside the user
        // object with the partner 3000111.
        signIn(userJson.replace("}", ""","dedObject":{"BusinessPartnerNumber":"3000111"}}"""))
        val home = launch()
        home.awaitScreen(HomeFragment::class.java).tap(R.id.llPayments)
        home.awaitScreen(PaymentFragment::class.java).tap(R.id.llDED)
        // With a DED partner stored, the DED screen opens on its My Payments child.
        val myPayments = home.awaitScreen(DEDPymtFragment::class.java).awaitChild(DEDMyPaymentsFragment::class.java)
        myPayments.requireView().awaitText("Licence renewal")
        // The DED search uses the stored DED partner, not the user's bpNumber.
        assertTrue(requests.contains(""""bpNumber":"3000111""""))
        // The invoice date arrives as month, day and year with seconds and shows as day, month and
        // year, a dash and the time without seconds.
        myPayments.requireView().assertShows("14/06/2026 - 01:15 PM", "DED-REQ-9", "Fine", "75.00 AED")
        // Only row 1 is selected, 75.00.
        myPayments.tapRows(R.id.rvPendingInvoices, 1)
        myPayments.requireView().awaitText("75.00 AED")
        myPayments.tap(R.id.btnContinue)

        val checkout = home.awaitScreen(DEDCheckoutFragment::class.java)
        checkout.requireView().awaitText("Economic Development")
        checkout.tap(R.id.clEDirham)
        checkout.tap(R.id.btnProceed)
        val detail = payAtGateway(home, "RAKPay")
        assertEquals(75.0, detail.amount, 0.0)
        assertEquals("REF-2026-0002", detail.refId)
        // DED payments are made without asking for e-Dirham codes.
        assertFalse(requests.contains("getInvoicePaymentInfo"))
    }

    @Test
    fun withoutADedPartnerOnlyTheNewPaymentSearchShowsAndAnEmptyAnswerIsNotFound() {
        answer("DEDNewService", "getDEDPendingPayments", """{"isSuccessful":true,"responseCode":"200","responseContent":[]}""")
        val home = openPayments()
        home.screen()!!.tap(R.id.llDED)
        val ded = home.awaitScreen(DEDPymtFragment::class.java)
        // Without a DED partner the tab bar is hidden.
        assertEquals(View.GONE, ded.requireView().findViewById<View>(R.id.flTabLayout).visibility)
        // The new payment search is a child of a child, so each level is awaited in turn.
        val search = ded.awaitChild(DEDNewPymtFragment::class.java).awaitChild(DEDSearchByBPFragment::class.java)
        search.type(R.id.etBusinessPartnerID, "3000222")
        search.tap(R.id.btnSearch)
        // An empty responseContent list is not found.
        waitUntil("the not-found error") { search.requireView().findViewById<View>(R.id.tvError).visibility == View.VISIBLE }
        assertTrue(requests.contains(""""bpNumber":"3000222""""))

        answer("DEDNewService", "getDEDPendingPayments", """{"isSuccessful":true,"responseCode":"200","responseContent":[
            {"INVOICE_NUMBER":"510000603","CASE_ID":"DED-REQ-11","DUE_AMOUNT":220.0,"DEPARTMENT_EN":"Economic Development","INVOICE_DATE":"06/16/2026 10:30:00 AM",
             "FEES_TYPE_EN":"Trade name","FEES_TYPE_AR":"اسم تجاري"}]}""")
        search.tap(R.id.btnSearch)
        // The found payments replace the search in the menu host container of the DED screen, so
        // the container's fragment is polled until it shows the invoice.
        waitUntil("the found payments") {
            ded.childFragmentManager.executePendingTransactions()
            (ded.childFragmentManager.findFragmentById(R.id.menuHostFragment) as? DEDMyPaymentsFragment)?.view?.texts()?.contains("Trade name") == true
        }
    }

    @Test
    fun psdBillIsLookedUpAndItsBalancePaid() {
        // Error code 1 marks the bill not found even though the answer also carries a bill and an
        // amount.
        answer("PSDPaymentService", "getAcctDetails", """{"isSuccessful":true,"Envelope":{"Body":{"getSurveyBillAmountResponse":{"return":
            {"billNo":"PSD-7781","ownerName":"Test Person","billAmount":"245.5","errorCode":"1","message":"Not found"}}}}}""")
        answer("PaymentService", "savePSDPaymentDetails", """{"isSuccessful":true,"statusCode":200,"msg":"","referenceId":"REF-PSD-9"}""")
        val home = openPayments()
        home.screen()!!.tap(R.id.llPSD)
        val search = home.awaitScreen(PaymentPSDFragment::class.java)
        search.type(R.id.etBillNumber, "PSD-7781")
        search.tap(R.id.btnSearch)
        // error code 1: the bill is not found
        waitUntil("the not-found error") { search.requireView().findViewById<View>(R.id.tvError).visibility == View.VISIBLE }
        assertTrue(requests.contains(""""billNumber":"PSD-7781""""))

        // Error code 0 is a found bill.
        answer("PSDPaymentService", "getAcctDetails", """{"isSuccessful":true,"Envelope":{"Body":{"getSurveyBillAmountResponse":{"return":
            {"billNo":"PSD-7781","ownerName":"Test Person","billAmount":"245.5","errorCode":"0"}}}}}""")
        search.tap(R.id.btnSearch)
        val bill = home.awaitScreen(PaymentPSDDetailFragment::class.java)
        // The 245.5 amount is shown with two decimals, once bare and once with AED.
        bill.requireView().assertShows("PSD-7781", "Test Person", "245.50", "245.50 AED")
        bill.tap(R.id.clEDirham)
        bill.tap(R.id.btnProceed)
        val detail = payAtGateway(home, "RAKPay")
        assertEquals(245.5, detail.amount, 0.0)
        // Service id 1071 and the refId from savePSDPaymentDetails go into the payment detail.
        assertEquals("1071", detail.serviceId)
        assertEquals("REF-PSD-9", detail.refId)
    }

    @Test
    fun alHamraTileOpensTheCommunitiesPaymentSiteWithoutSignIn() {
        // No signIn call, so the app starts signed out.
        val home = launch()
        home.awaitScreen(HomeFragment::class.java).tap(R.id.llPayments)
        home.awaitScreen(PaymentFragment::class.java).tap(R.id.llHamra)
        // This tile opens an outside payment page in the browser with a view intent, not a screen
        // of the app.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://secure.alhamracommunities.com/Public/InvoicePayment", intent.dataString)
    }

    @Test
    fun aPaymentTileWithoutSignInOpensTheLoginWithoutTheGuestOption() {
        val home = launch()
        home.awaitScreen(HomeFragment::class.java).tap(R.id.llPayments)
        home.awaitScreen(PaymentFragment::class.java).tap(R.id.llPPD)
        // A payment tile needing a user starts the login screen instead of the department's
        // search.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        // The default true means the extra must be present and false for this to pass.
        assertFalse(intent.getBooleanExtra("show_guest_login_view", true))
        // The payments menu stays under the login screen.
        assertTrue(home.screen() is PaymentFragment)
    }
}
