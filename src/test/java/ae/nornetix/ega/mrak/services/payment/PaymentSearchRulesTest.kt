/*
 * Calls the payment view models and a parcelable invoice directly, with no screens. Replies come
 * from JobTest's registered answers, and the request text is read from its log. One test checks
 * the body a deposit search sends when no user is signed in, and how a refusal reaches the caller.
 * The other sends an invoice through a Parcel and back, and checks which fields arrive on the
 * other side.
 */
package ae.nornetix.ega.mrak.services.payment

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.services.payment.ppd.PPDPymtRepository
import ae.nornetix.ega.mrak.services.payment.ppd.PPDPymtViewModel
import android.os.Parcel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/**
 * The payment searches as the view models send them to the adapters (answered by the adapter
 * stand-in from JSON files), and the invoices they hand on to the checkout.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentSearchRulesTest : JobTest() {

    @Before
    fun setUp() {
        // Sets an English default locale so that any locale-dependent text gives the same result
        // on every machine.
        Locale.setDefault(Locale.ENGLISH)
    }

    /**
     * The recorded requests as text; the assertions match substrings of it, including its exact
     * spacing.
     */
    private val log get() = requests

    @Test
    fun depositSearchWithoutASignedInUserSendsEmptyPartnerAndUserAndARefusalGivesNull() {
        answer("PPCaseService", "getCaseDetails", """{"isSuccessful":false}""")
        val viewModel = PPDPymtViewModel(PPDPymtRepository(MobileFirstAPIController)).apply {
            productId = "YDEX"
            caseType = SelectionItem().apply { id = "ZC1" }
            docType = SelectionItem().apply { id = "D7" }
            caseNumber = "55"
            caseYear = "2025"
            docNumber = "9001"
        }

        // awaitValue waits for the LiveData's result; a refused reply may arrive either as null or
        // as an unsuccessful response.
        val refused = viewModel.callGetDepositPublicProsecutionCasesApi().awaitValue()
        assertTrue(log.contains(""""bpNumber":"", "caseNumber":"55""""))
        assertTrue(log.contains(""""productId":"YDEX", "username":""}]"""))
        assertTrue(refused == null || !refused.isSuccessful)
    }

    @Test
    fun selectedInvoiceCrossesTheCheckoutArgumentsWithAmountIdsAndSelection() {
        val invoice = Gson().fromJson(
            """{"INVOICE_NUMBER":"710000101","CASE_ID":"2031","BP_NAME":"Test Person","DUE_AMOUNT":150.25,"outstandingAmount":99.0}""",
            PendingInvoice::class.java
        ).apply { isSelected = true }
        // The Parcel is rewound to position 0 before reading, since reading starts where the last
        // write stopped, and it is recycled once the copy exists.
        val parcel = Parcel.obtain()
        invoice.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = PendingInvoice.createFromParcel(parcel)
        parcel.recycle()

        assertEquals("710000101", copy.INVOICENUMBER)
        assertEquals("2031", copy.CASEID)
        assertEquals("Test Person", copy.BPNAME)
        assertEquals(150.25, copy.DUEAMOUNT, 0.0)
        // The selection flag survives the round trip, so the checkout receives the invoice as
        // selected.
        assertTrue(copy.isSelected)
        // outstandingAmount is not parcelled
        assertEquals(0.0, copy.outstandingAmount, 0.0)
    }
}
