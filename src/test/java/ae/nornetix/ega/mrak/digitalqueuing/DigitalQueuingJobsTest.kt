/*
 * Walks the digital-queuing flows through HomeActivity, with every server procedure answered by
 * canned JSON through answer(), and reads back what the app sent through requests and sent().
 * openQueuing() signs in, answers getCustomer and taps the home tile. The booking tests then go
 * branch, section, service or subject, slot and book on NewTicketFragment. The last test confirms,
 * cancels and postpones tickets on DigitalQueuingFragment. Each pick triggers the request for the
 * next list, so every step waits for that request, and for the book button to stop loading, before
 * it touches the next control.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.city.CityJobTest
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.home.HomeActivity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Digital queuing: booking a ticket and managing the booked ones, from the home tile. */
@RunWith(RobolectricTestRunner::class)
class DigitalQueuingJobsTest : CityJobTest() {

    private val user = """{"firstName":"Sara","lastName":"Ali","email":"sara@mail.example","mobile":"971501234567",
        "screenName":"sara.ali","userId":"u1","isRAKAESignedIn":true}"""

    /**
     * Three slots in order: an available one, an unavailable one, and an available one whose
     * status is busy; only the first and the third can be chosen.
     */
    private val slots = """{"isSuccessful":true,"array":[{"available":true,"status":"recommended","timeSlot":["9:00","9:15"]},
        {"available":false,"status":"busy","timeSlot":["9:15","9:30"]},{"available":true,"status":"busy","timeSlot":["13:30","13:45"]}]}"""

    private fun openQueuing(): HomeActivity {
        signIn(user)
        // The customerId 42 from this answer goes out in later requests, as a number in
        // reserveAppointment and as text in getMyTicket and postponeAppointment.
        answer("DigitalQueuing", "getCustomer", """{"customerId":42,"isSuccessful":true,"statusCode":200}""")
        val home = launch()
        home.tapTile(R.id.llDigitalQueuing)
        return home
    }

    /** Picks the row named [name] in the list picker the form opened. */
    private fun HomeActivity.pick(name: String) {
        // The picker is its own fragment. A row is matched when any of its texts equals the name,
        // and the failure message lists every row's texts and the adapter count.
        val picker = awaitScreen(SelectionFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvSelections)
        val rows = picker.rows()
        (rows.firstOrNull { it.texts().contains(name) } ?: throw AssertionError("no $name in ${rows.map { it.texts() }} of ${picker.adapter?.itemCount}")).performClick()
        // Clicking a row returns to the form, and idling then runs the work the pick posted to the
        // main looper before the caller goes on.
        awaitScreen(NewTicketFragment::class.java)
        idle()
    }

    @Test
    fun aTicketIsBookedForTheCustomerTheServerNames() {
        // An empty ticket list is what leads the home tile to NoTicketFragment.
        answer("DigitalQueuing", "getMyTicket", """{"isSuccessful":true,"array":[]}""")
        answer("DigitalQueuing", "getAllBranches", """{"isSuccessful":true,"array":[
            {"publicId":"b1","branchNameEn":"Al Nakheel","branchNameAr":"x"},{"publicId":"b2","branchNameEn":"Al Hamra","branchNameAr":"y"}]}""")
        answer("DigitalQueuing", "getSections", """{"isSuccessful":true,"array":[
            {"sectionId":7,"sectionNameEn":"Licensing","formanager":false},{"sectionId":8,"sectionNameEn":"Manager","formanager":true}]}""")
        answer("DigitalQueuing", "getServices", """{"isSuccessful":true,"array":[{"serviceid":"s5","serviceNameEn":"Renew licence"},{"serviceid":"s6","serviceNameEn":"New licence"}]}""")
        answer("DigitalQueuing", "getTimeSlots", slots)
        answer("DigitalQueuing", "reserveAppointment", """{"isSuccessful":true,"statusCode":200,"appointmentId":"ap1"}""")
        val home = openQueuing()
        home.awaitScreen(NoTicketFragment::class.java).requireView().findViewById<View>(R.id.btnNewTicket).performClick()
        assertEquals("the customer id is kept for booking", 42, LocalStore.getCustomerId())

        val form = home.awaitScreen(NewTicketFragment::class.java).requireView()
        val book = form.findViewById<SubmitButton>(R.id.btnBookTicket)
        // The form keeps its content hidden until the branches have arrived.
        waitUntil("the branches") { requests.contains("getAllBranches") && form.findViewById<View>(R.id.clContent).visibility == View.VISIBLE }
        // A touch on the book button before any choice must not reach the server.
        touch(book, 1f to 1f, 1f to 1f) // before a branch, section and slot
        assertFalse("nothing is booked", requests.contains("reserveAppointment"))
        // Opening sections before a branch is chosen only shows a toast that asks for the branch
        // first.
        form.findViewById<View>(R.id.clSection).performClick()
        assertEquals(app.getString(R.string.select_branch_first), ShadowToast.getTextOfLatestToast())

        form.findViewById<View>(R.id.clBranch).performClick()
        // Al Hamra is the second branch, so getSections receives its publicId, b2.
        home.pick("Al Hamra")
        waitUntil("the sections") { requests.contains("getSections") && !book.isLoading() }
        assertEquals("b2", sent("getSections")["branch_id"])
        idle()
        home.awaitScreen(NewTicketFragment::class.java).requireView().findViewById<View>(R.id.clSection).performClick()
        home.pick("Licensing")
        waitUntil("the services") { requests.contains("getServices") && !book.isLoading() }
        // Licensing has formanager false, and that value is sent as is_manager.
        assertEquals(false, sent("getServices")["is_manager"])
        idle()
        form.findViewById<View>(R.id.clService).performClick()
        home.pick("New licence")
        waitUntil("the time slots") { requests.contains("getTimeSlots") }
        // Time slots are requested for the chosen branch and service ids: b2 for Al Hamra and s6
        // for New licence.
        assertEquals(listOf("b2", "s6"), listOf(sent("getTimeSlots")["branch_id"], sent("getTimeSlots")["service_id"]))
        val slotList = form.findViewById<RecyclerView>(R.id.rvTimeSlot)
        waitUntil("the slots") { slotList.adapter!!.itemCount == 3 }
        val shown = slotList.rows()
        // Each row shows its start and end in 12-hour form, so 13:30 to 13:45 reads 01:30 PM -
        // 01:45 PM.
        assertEquals(listOf("09:00 AM - 09:15 AM", "09:15 AM - 09:30 AM", "01:30 PM - 01:45 PM"), shown.map { it.texts().single() })
        assertFalse(book.isEnabled)
        // Row 1 is the slot with available false, and choosing it leaves the button disabled.
        shown[1].performClick()
        assertFalse("a busy slot can't be taken", book.isEnabled)
        // Row 2 is available despite its busy status, and choosing it is enough to enable booking
        // in a non-manager section.
        slotList.rows()[2].performClick()
        assertTrue(book.isEnabled)

        book.performClick()
        home.awaitScreen(TicketAppointedFragment::class.java)
        val reserve = sent("reserveAppointment")
        // Licensing gives sectionId 7 and the slot's start time 13:30 becomes the time; a
        // non-manager section sends an empty subject.
        assertEquals(listOf("b2", 42, 7, "s6", "13:30", ""),
            listOf("branchPublicId", "customerId", "sectionId", "servicePublicId", "time", "subject").map { reserve[it] })
    }

    @Test
    fun anAlreadyBookedAnswerShowsTheServersMessage() {
        answer("DigitalQueuing", "getMyTicket", """{"isSuccessful":true,"array":[]}""")
        answer("DigitalQueuing", "getAllBranches", """{"isSuccessful":true,"array":[{"publicId":"b1","branchNameEn":"Al Nakheel"}]}""")
        answer("DigitalQueuing", "getSections", """{"isSuccessful":true,"array":[{"sectionId":8,"sectionNameEn":"Manager","formanager":true}]}""")
        answer("DigitalQueuing", "getServices", """{"isSuccessful":true,"array":[{"serviceid":"s9","serviceNameEn":"Meeting"}]}""")
        answer("DigitalQueuing", "getTimeSlots", slots)
        // isSuccessful is true, but this statusCode together with an errorMessage is expected to
        // end in a dialog showing that message rather than in TicketAppointedFragment.
        answer("DigitalQueuing", "reserveAppointment",
            """{"isSuccessful":true,"statusCode":101010,"errorMessage":"You already have a ticket today"}""")
        val home = openQueuing()
        home.awaitScreen(NoTicketFragment::class.java).requireView().findViewById<View>(R.id.btnNewTicket).performClick()
        val form = home.awaitScreen(NewTicketFragment::class.java).requireView()
        val book = form.findViewById<SubmitButton>(R.id.btnBookTicket)
        waitUntil("the branches") { form.findViewById<View>(R.id.clContent).visibility == View.VISIBLE }
        form.findViewById<View>(R.id.clBranch).performClick()
        home.pick("Al Nakheel")
        waitUntil("the sections") { requests.contains("getSections") && !book.isLoading() }
        idle()
        form.findViewById<View>(R.id.clSection).performClick()
        home.pick("Manager")
        // a manager section takes a subject instead of a service, whose first one is booked
        waitUntil("the time slots") { requests.contains("getTimeSlots") }
        // No service was picked, yet the slots are requested for s9, the first service that
        // getServices returned.
        assertEquals("s9", sent("getTimeSlots")["service_id"])
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.clSubject).visibility)
        assertEquals(View.GONE, form.findViewById<View>(R.id.clService).visibility)
        val slotList = form.findViewById<RecyclerView>(R.id.rvTimeSlot)
        waitUntil("the slots") { slotList.adapter!!.itemCount == 3 }
        // In a manager section a slot alone does not enable booking; the subject text is also
        // required.
        slotList.rows()[0].performClick()
        assertFalse("the subject is required", book.isEnabled)
        form.findViewById<android.widget.EditText>(R.id.etSubject).setText("Permit question")
        assertTrue(book.isEnabled)
        book.performClick()
        waitUntil("the dialog") { home.supportFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) != null }
        val dialog = home.supportFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) as AlertDialogFragment
        // The dialog shows the server's errorMessage, the typed subject went out, and the form
        // stays on screen.
        assertTrue(dialog.requireView().texts().contains("You already have a ticket today"))
        assertEquals("Permit question", sent("reserveAppointment")["subject"])
        assertTrue(home.screen() is NewTicketFragment)
    }

    @Test
    fun bookedTicketsAreShownConfirmedCancelledAndPostponed() {
        // Two tickets: ap1 is unconfirmed and carries the branch and service ids that postponing
        // needs; ap2 is confirmed and carries its own ticket and the ticket now being served.
        answer("DigitalQueuing", "getMyTicket", """{"isSuccessful":true,"array":[
            {"appointment_id":"ap1","ticketConfirmed":false,"branchid":"b2","serviceId":"s6","sectionnameEn":"Licensing","branchnameEn":"Al Hamra",
             "start_timestamp":"2026-12-14T09:00:00","end_timestamp":"2026-12-14T09:15:00","latitude":"25.7","longitude":"55.9"},
            {"appointment_id":"ap2","ticketConfirmed":true,"sectionnameEn":"Payments","ticket":"A012","currentServingTicket":"A009",
             "start_timestamp":"2026-12-14T10:00:00","end_timestamp":"2026-12-14T10:15:00"}]}""")
        answer("DigitalQueuing", "confirmTicket", """{"isSuccessful":true}""")
        answer("DigitalQueuing", "cancelAppointment", """{"isSuccessful":true}""")
        answer("DigitalQueuing", "getTimeSlots", slots)
        answer("DigitalQueuing", "postponeAppointment", """{"isSuccessful":true}""")
        val home = openQueuing()
        val screen = home.awaitScreen(DigitalQueuingFragment::class.java).requireView()
        val list = screen.findViewById<RecyclerView>(R.id.rvTickets)
        waitUntil("the tickets") { list.adapter!!.itemCount == 2 }
        // getMyTicket carries the stored customer id as text.
        assertEquals("42", sent("getMyTicket")["customer_id"])
        val rows = list.rows()
        assertTrue(rows[0].texts().toString(), rows[0].texts().containsAll(listOf("09:00 AM - 09:15 AM", "Licensing", "Al Hamra")))
        assertTrue(rows[1].texts().toString(), rows[1].texts().containsAll(listOf("10:00 AM - 10:15 AM", "Payments", "A012", "Now serving A009")))

        // Confirming ap1 sends its appointment_id and then reloads the list. The reloads are
        // counted by getMyTicket requests: 2 after the confirmation, 3 after the cancellation.
        rows[0].findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil("the confirmation") { requests.contains("confirmTicket") }
        assertEquals("ap1", sent("confirmTicket")["appointment_id"])
        waitUntil("the list again") { requests.lines().count { it.contains("procedure=getMyTicket") } == 2 }
        idle()

        // The same canned list comes back on each reload, so row 0 is still ap1.
        list.rows()[0].findViewById<View>(R.id.btnClose).performClick()
        waitUntil("the cancellation") { requests.contains("cancelAppointment") }
        assertEquals("ap1", sent("cancelAppointment")["appointment_id"])
        waitUntil("the list again") { requests.lines().count { it.contains("procedure=getMyTicket") } == 3 }
        idle()

        // Postponing opens a panel whose slots are requested for the ticket's branchid b2 and
        // serviceId s6.
        list.rows()[0].findViewById<View>(R.id.btnPostpone).performClick()
        waitUntil("the postpone slots") { screen.findViewById<View>(R.id.llPostpone).visibility == View.VISIBLE }
        assertEquals(listOf("b2", "s6"), listOf(sent("getTimeSlots")["branch_id"], sent("getTimeSlots")["service_id"]))
        val postpone = screen.findViewById<SubmitButton>(R.id.btnPostponeAppointment)
        assertFalse(postpone.isEnabled)
        // Row 2 is the 13:30 slot, so postponeAppointment gets time 13:30; here customerId goes
        // out as the text 42.
        screen.findViewById<RecyclerView>(R.id.rvPostponeTimeSlots).rows()[2].performClick()
        postpone.performClick()
        waitUntil("the postponement") { requests.contains("postponeAppointment") }
        assertEquals(listOf("ap1", "13:30", "42"), listOf("appointment_id", "time", "customerId").map { sent("postponeAppointment")[it] })
        // A successful postponement closes the panel.
        waitUntil("the panel to close") { screen.findViewById<View>(R.id.llPostpone).visibility == View.GONE }
    }
}
