/*
 * Exercises the History tab: the payments list and their details, the receipt mailed from the
 * share action, queue tickets, and one child screen per department tab. HistoryFragment hosts each
 * section as a child fragment in menuHostFragment. For that reason awaitChild polls the child
 * fragment manager until the expected type sits there, then returns its view. Canned answers are
 * set per service and procedure before launch. Request bodies read back with sent confirm which
 * user fields each screen sends. Without a sign-in the payments section shows its not-signed-in
 * content and sends no history request.
 */
package ae.nornetix.ega.mrak.history

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.city.CityJobTest
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.mycases.courts.CourtsCasesHistoryFragment
import ae.nornetix.ega.mrak.mycases.ded.DEDCasesHistoryFragment
import ae.nornetix.ega.mrak.mycases.municipality.MunicipalityCasesHistoryFragment
import ae.nornetix.ega.mrak.mycases.ppd.PPDCasesHistoryFragment
import ae.nornetix.ega.mrak.mycases.psd.PSDCasesHistoryFragment
import ae.nornetix.ega.mrak.customviews.HistoryTabLayout
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The history jobs: payments and their details, the e-mailed receipt, queue tickets, closed cases. */
@RunWith(RobolectricTestRunner::class)
class HistoryJobsTest : CityJobTest() {

    /**
     * The signed-in user. Its screenName, userId and email reappear in request bodies and on the
     * details screen, so several assertions depend on these values.
     */
    private val user = """{"firstName":"Sara","lastName":"Ali","email":"sara@mail.example","mobile":"971501234567",
        "screenName":"sara.ali","userId":"u1","isRAKAESignedIn":true}"""

    /**
     * Opens History from its home tile and returns the fragment once it is the current screen.
     */
    private fun HomeActivity.history(): HistoryFragment {
        tapTile(R.id.ivHistory)
        return awaitScreen(HistoryFragment::class.java)
    }

    private fun <T : Fragment> HistoryFragment.awaitChild(type: Class<T>): View {
        waitUntil("a ${type.simpleName}") {
            // Pending child transactions are run on every poll, because a tab change commits its
            // child fragment asynchronously. Without this, findFragmentById could still return the
            // previous child.
            childFragmentManager.executePendingTransactions()
            type.isInstance(childFragmentManager.findFragmentById(R.id.menuHostFragment))
        }
        return childFragmentManager.findFragmentById(R.id.menuHostFragment)!!.requireView()
    }

    @Test
    fun paymentsAreListedAndASuccessfulOneOpensItsDetailsAndMailsTheReceipt() {
        signIn(user)
        answer("PaymentService", "getTransactionHistory", """{"isSuccessful":true,"transactionsList":[
            {"serviceName":"Traffic fine","referenceNumber":"R1","serviceId":"1001","transactionAmount":"150.5","paymentStatus":"Success",
             "transactionStatus":"1","paymentGatewayType":"CARD","transactionDate":"2026-12-01 10:15:00.000"},
            {"serviceName":"Court fee","referenceNumber":"R2","serviceId":"1002","transactionAmount":"20","paymentStatus":"Pending",
             "transactionStatus":"0","paymentGatewayType":"CARD","transactionDate":"2026-12-02 09:00:00.000"}]}""")
        answer("PaymentService", "getTransactionDetail", """{"isSuccessful":true,"result":{"transactionId":"T100","paymentStatus":"Success",
            "DEPARTMENT":"Police","bpNumber":"12","bpName":"Sara Ali","amount":"150.5","source":"Credit card","bankApprovalCode":"A77",
            "transDate":"2026-12-01 10:15:00.000","invoiceList":[{"serviceType":"Fine 1","DUE_AMOUNT":"100.5"},{"serviceType":"Fine 2","DUE_AMOUNT":"50"}]}}""")
        answer("PaymentService", "sendPaymentReceiptViaEmail", """{"isSuccessful":true,"result":{"msg":"sent"}}""")
        val home = launch()
        val payments = home.history().awaitChild(PaymentHistoryFragment::class.java)
        val list = payments.findViewById<RecyclerView>(R.id.rvPayments)
        waitUntil("the payments") { list.adapter!!.itemCount == 2 }
        // The history request identifies the user by screenName, sent under the userName key.
        assertEquals("sara.ali", sent("getTransactionHistory")["userName"])
        val rows = list.rows()
        // The amount 150.5 must read 150.50 AED, two decimals and a suffix. The timestamp is shown
        // day first with a 12-hour clock. The row's texts form the failure message.
        assertTrue(rows[0].texts().toString(), rows[0].texts().containsAll(
            listOf("Traffic fine", "R1", "01/12/2026 - 10:15 AM", "150.50 AED", "Success")))

        // a pending card payment does not open, even tapped twice
        rows[1].performClick()
        rows[1].performClick()
        idle()
        assertTrue(home.supportFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) != null)
        assertTrue(home.screen() is HistoryFragment)

        rows[0].performClick()
        val details = home.awaitScreen(HistoryDetailsFragment::class.java).requireView()
        details.awaitText("#T100")
        // The details request sends the row's referenceNumber as refId, together with its
        // serviceId.
        assertEquals(listOf("R1", "1001"), listOf(sent("getTransactionDetail")["refId"], sent("getTransactionDetail")["serviceId"]))
        // The business partner line joins bpNumber and bpName with a dash and two spaces. The
        // email shown is the signed-in user's, as the detail answer has none.
        assertTrue(details.texts().toString(), details.texts().containsAll(listOf("Police", "12 -  Sara Ali", "150.50 AED",
            "Credit card", "A77", "sara@mail.example", app.getString(R.string.success_message))))
        // Invoice rows follow the answer's order, with serviceType as the first text of each row.
        assertEquals(listOf("Fine 1", "Fine 2"), details.findViewById<RecyclerView>(R.id.rvServiceTypes).rows().map { it.texts().first() })

        // The share action mails the receipt
        idle()
        val menu = shadowOf(home).optionsMenu
        assertTrue(menu.findItem(R.id.action_share).isVisible)
        menu.performIdentifierAction(R.id.action_share, 0)
        val mail = home.awaitScreen(SendEmailFragment::class.java).requireView()
        val send = mail.findViewById<SubmitButton>(R.id.btnSend)
        // The partial address sara@mail must leave the send button disabled. The full address set
        // next is the one sent.
        mail.findViewById<EditText>(R.id.edEmail).setText("sara@mail")
        assertFalse(send.isEnabled)
        mail.findViewById<EditText>(R.id.edEmail).setText("sara.ali@mail.example")
        send.performClick()
        // Success is recognised by a dialog whose view contains the share_msg text, not by any
        // alert dialog.
        waitUntil("the receipt dialog") {
            home.supportFragmentManager.fragments.any { it is AlertDialogFragment && it.view?.texts()?.contains(app.getString(R.string.share_msg)) == true }
        }
        val sentMail = sent("sendPaymentReceiptViaEmail")
        // The mail request carries the typed address rather than the profile email. It also sends
        // the user's id and screen name and the transaction id from the detail answer.
        assertEquals(listOf("sara.ali@mail.example", "u1", "sara.ali", "T100"),
            listOf("email", "userId", "userName", "transactionId").map { sentMail[it] })
    }

    @Test
    fun aReceiptThatCannotBeMailedIsReported() {
        signIn(user)
        answer("PaymentService", "getTransactionHistory", """{"isSuccessful":true,"transactionsList":[
            {"serviceName":"Traffic fine","referenceNumber":"R1","serviceId":"1001","transactionAmount":"150.5","paymentStatus":"Success",
             "transactionStatus":"1","paymentGatewayType":"CARD","transactionDate":"2026-12-01 10:15:00.000"}]}""")
        // A minimal detail answer with an empty invoice list is enough for the share action to be
        // reached.
        answer("PaymentService", "getTransactionDetail", """{"isSuccessful":true,"result":{"transactionId":"T100","paymentStatus":"Success",
            "amount":"150.5","transDate":"2026-12-01 10:15:00.000","invoiceList":[]}}""")
        answer("PaymentService", "sendPaymentReceiptViaEmail", """{"isSuccessful":false}""")
        val home = launch()
        val list = home.history().awaitChild(PaymentHistoryFragment::class.java).findViewById<RecyclerView>(R.id.rvPayments)
        waitUntil("the payments") { list.adapter!!.itemCount == 1 }
        list.rows()[0].performClick()
        home.awaitScreen(HistoryDetailsFragment::class.java).requireView().awaitText("#T100")
        idle()
        shadowOf(home).optionsMenu.performIdentifierAction(R.id.action_share, 0)
        val mail = home.awaitScreen(SendEmailFragment::class.java).requireView()
        val send = mail.findViewById<SubmitButton>(R.id.btnSend)
        mail.findViewById<EditText>(R.id.edEmail).setText("sara.ali@mail.example")
        send.performClick()
        waitUntil("the error dialog") {
            home.supportFragmentManager.fragments.any { it is AlertDialogFragment && it.view?.texts()?.contains(app.getString(R.string.something_went_wrong)) == true }
        }
        // After the failed send the button must leave its loading state, and the mail screen must
        // stay current.
        assertFalse(send.isLoading)
        assertTrue(home.screen() is SendEmailFragment)
    }

    @Test
    fun withoutSignInThePaymentsAskForIt() {
        val home = launch()
        val payments = home.history().awaitChild(PaymentHistoryFragment::class.java)
        assertEquals(View.VISIBLE, payments.findViewById<View>(R.id.notSignedInContent).visibility)
        // requests is the text of everything sent, so this proves no transaction history call was
        // made.
        assertFalse(requests.contains("getTransactionHistory"))
    }

    @Test
    fun queueTicketsAreListedForTheCustomerTheServerNames() {
        signIn(user)
        // getCustomer is asked with the user's screenName and answers with a numeric customerId.
        // The history request then sends that id as the string 42.
        answer("DigitalQueuing", "getCustomer", """{"customerId":42,"isSuccessful":true,"statusCode":200}""")
        answer("DigitalQueuing", "getMyHistory", """{"isSuccessful":true,"array":[
            {"ticketId":"A001","sectionnameEn":"Licensing","status":"SERVED","time":{"from":"2026-12-06T09:00:00","to":"2026-12-06T09:15:00"}},
            {"ticketId":"A002","sectionnameEn":"Payments","status":"CLOSED","time":{"from":"2026-12-07T10:00:00","to":"2026-12-07T10:15:00"}}]}""")
        val home = launch()
        val history = home.history()
        // Tab 1 swaps the hosted child for the ticket history.
        history.requireView().findViewById<HistoryTabLayout>(R.id.tlDeptHistory).getTabAt(1)!!.select()
        val tickets = history.awaitChild(TicketHistoryFragment::class.java)
        val list = tickets.findViewById<RecyclerView>(R.id.rvTickets)
        waitUntil("the tickets") { list.adapter!!.itemCount == 2 }
        assertEquals("sara.ali", sent("getCustomer")["username"])
        assertEquals("42", sent("getMyHistory")["customer_id"])
        val rows = list.rows().map { it.texts() }
        // Each row shows the date from the from time with a month name, then a from-to range on a
        // 12-hour clock. The section name follows, and the upper-case status is shown in title
        // case.
        assertTrue(rows.toString(), rows[0].containsAll(listOf("December 06, 2026", "09:00 AM - 09:15 AM", "Licensing", "Served")))
        assertTrue(rows.toString(), rows[1].containsAll(listOf("December 07, 2026", "10:00 AM - 10:15 AM", "Payments", "Closed")))
    }

    @Test
    fun eachDepartmentTabShowsItsClosedCases() {
        signIn(user)
        val home = launch()
        val history = home.history()
        val tabs = history.requireView().findViewById<HistoryTabLayout>(R.id.tlDeptHistory)
        // Tabs 2 to 6 map one to one to the department case history screens. Each selection must
        // put that type in the host, which awaitChild alone proves.
        for ((position, type) in listOf(2 to PPDCasesHistoryFragment::class.java, 3 to CourtsCasesHistoryFragment::class.java,
                4 to MunicipalityCasesHistoryFragment::class.java, 5 to DEDCasesHistoryFragment::class.java, 6 to PSDCasesHistoryFragment::class.java)) {
            tabs.getTabAt(position)!!.select()
            history.awaitChild(type)
        }
    }
}
