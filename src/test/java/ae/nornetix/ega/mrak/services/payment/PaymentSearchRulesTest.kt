package ae.nornetix.ega.mrak.services.payment

import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.services.payment.ppd.CourtsPymtRepository
import ae.nornetix.ega.mrak.services.payment.ppd.CourtsPymtViewModel
import ae.nornetix.ega.mrak.services.payment.ppd.PPDPymtRepository
import ae.nornetix.ega.mrak.services.payment.ppd.PPDPymtViewModel
import android.os.Looper
import android.os.Parcel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AdapterServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.util.Locale

/**
 * The payment searches as the view models send them to the adapters (answered by the adapter
 * stand-in from JSON files), and the invoices they hand on to the checkout.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentSearchRulesTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val serverLog = ByteArrayOutputStream()
    private lateinit var server: AdapterServer

    @Before
    fun setUp() {
        if (GlobalContext.getOrNull() == null) startKoin { androidContext(RuntimeEnvironment.getApplication()) }
        Locale.setDefault(Locale.ENGLISH)
        server = AdapterServer(folder.root.toPath(), 0, PrintStream(serverLog, true, "UTF-8"))
        server.start()
        System.setProperty("wlclient.serverUrl", "http://127.0.0.1:${server.port}/mfp/api")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("wlclient.serverUrl")
        LocalStore.user = null
        stopKoin()
    }

    private fun answer(adapter: String, procedure: String, json: String) {
        File(folder.root, adapter).mkdirs()
        File(folder.root, "$adapter/$procedure.json").writeText(json)
    }

    private fun <T> LiveData<T>.awaitValue(): T? {
        var received = false
        var value: T? = null
        val observer = Observer<T> { received = true; value = it }
        observeForever(observer)
        val deadline = System.currentTimeMillis() + 10_000
        while (!received && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        removeObserver(observer)
        assertTrue("no value arrived", received)
        return value
    }

    private val log get() = serverLog.toString("UTF-8")

    @Test
    fun ppdSearchesSendTheirFiltersAndTheInvoicesKeepTheirAmountsAndIds() {
        answer("SAP_MBMEServices", "getPublicProsecutionCases", javaClass.getResource("/adapters/payments/SAP_MBMEServices/getPublicProsecutionCases.json")!!.readText())
        val viewModel = PPDPymtViewModel(PPDPymtRepository(MobileFirstAPIController))

        val response = viewModel.callGetPublicProsecutionCasesApi("1000234").awaitValue()!!
        assertTrue(log.contains("""params=[{"lang":"en", "bpNumber":"1000234", "caseId":"", "caseYear":"", "caseType":""}]"""))
        // the screens read the invoices back from the untyped item the way the search fragments do
        val gtdfkkop = response.envelope!!.body!!.proscResponse!!.gtdfkkop!!
        val invoices: ArrayList<PendingInvoice> = Gson().fromJson(gtdfkkop.toJson(gtdfkkop.any), object : TypeToken<ArrayList<PendingInvoice>>() {}.type)
        assertEquals(listOf("710000101", "710000102"), invoices.map { it.INVOICENUMBER })
        assertEquals(200.0, invoices.sumOf { it.DUEAMOUNT }, 0.0001)

        // by case: the language goes upper-case, the BP number stays empty
        viewModel.callGetPublicProsecutionCasesApi("2031", "2026", "ZP01").awaitValue()
        assertTrue(log.contains("""params=[{"lang":"EN", "bpNumber":"", "caseId":"2031", "caseYear":"2026", "caseType":"ZP01"}]"""))
    }

    @Test
    fun depositSearchAddsTheSignedInBpNumberAndTheEmailLocalPart() {
        answer("PPCaseService", "getCaseDetails", """{"isSuccessful":true,"d":{}}""")
        LocalStore.user = User().apply { bpNumber = "1000234"; email = "person.name@example.ae" }
        val viewModel = PPDPymtViewModel(PPDPymtRepository(MobileFirstAPIController)).apply {
            productId = "YDEX"
            caseType = SelectionItem().apply { id = "ZC1" }
            docType = SelectionItem().apply { id = "D7" }
            caseNumber = "55"
            caseYear = "2025"
            docNumber = "9001"
        }

        val response = viewModel.callGetDepositPublicProsecutionCasesApi().awaitValue()!!
        assertTrue(response.isSuccessful)
        assertTrue(log.contains("""params=[{"lang":"EN", "bpNumber":"1000234", "caseNumber":"55", "caseYear":"2025", "caseType":"ZC1", "docType":"D7", "docNumber":"9001", "productId":"YDEX", "username":"person.name"}]"""))

        // without a signed-in user both go empty, and a refused answer reaches the screen as null
        LocalStore.user = null
        answer("PPCaseService", "getCaseDetails", """{"isSuccessful":false}""")
        val refused = viewModel.callGetDepositPublicProsecutionCasesApi().awaitValue()
        assertTrue(log.contains(""""productId":"YDEX", "username":""}]"""))
        assertTrue(refused == null || !refused.isSuccessful)
    }

    @Test
    fun courtsOrderNumberSearchSendsOnlyTheOrderNumber() {
        answer("SAP_MBMEServices", "getCivilCourtsCases", """{"isSuccessful":false}""")
        val viewModel = CourtsPymtViewModel(CourtsPymtRepository(MobileFirstAPIController))

        assertNull(viewModel.callGetCivilCourtsCasesApi("", "", "", "123456789").awaitValue())
        assertTrue(log.contains("""params=[{"lang":"en", "bpNumber":"", "caseId":"", "caseYear":"", "caseType":"", "payOrderNumber":"123456789"}]"""))
    }

    @Test
    fun selectedInvoiceCrossesTheCheckoutArgumentsWithAmountIdsAndSelection() {
        val invoice = Gson().fromJson(
            """{"INVOICE_NUMBER":"710000101","CASE_ID":"2031","BP_NAME":"Test Person","DUE_AMOUNT":150.25,"outstandingAmount":99.0}""",
            PendingInvoice::class.java
        ).apply { isSelected = true }
        val parcel = Parcel.obtain()
        invoice.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = PendingInvoice.createFromParcel(parcel)
        parcel.recycle()

        assertEquals("710000101", copy.INVOICENUMBER)
        assertEquals("2031", copy.CASEID)
        assertEquals("Test Person", copy.BPNAME)
        assertEquals(150.25, copy.DUEAMOUNT, 0.0)
        assertTrue(copy.isSelected)
        // outstandingAmount is not parcelled
        assertEquals(0.0, copy.outstandingAmount, 0.0)
    }
}
