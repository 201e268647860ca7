/*
 * Runs the app's Tarrish e-office screens end to end under Robolectric, from the Home tabs through
 * the inbox, a correspondence's detail, its dialogs and the UAE PASS signing flow. Each test first
 * registers JSON replies per service and procedure with answer and signs in with the employee
 * fixture. It then launches HomeActivity and drives tabs, rows, menus and dialogs, checking both
 * what is shown and what the app sent, read back through sent and the requests log. openInbox and
 * openCorrespondence are the shared entry paths. The signing tests build on them with
 * openUaePassSigning and signUpToTheSigningPage, which start a UaePassStandIn that stopUaePass
 * stops after each test.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.profile.ProfileFragment
import ae.nornetix.ega.mrak.services.common.UAEPASSSignConfirmationFragment
import android.app.Activity
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pspdfkit.ui.PdfActivity
import com.pspdfkit.ui.PdfFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import standin.uaepass.UaePassStandIn
import java.net.URI

/**
 * The Tarrish e-office from the app's start: an employee signed in, Home -> Profile tab -> inbox
 * (or the notifications tab) -> a correspondence and what it opens, against the adapter stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TarrishJobsTest : JobTest() {

    /**
     * Signed-in employee fixture. Its userName and passwordRSAEnc are the values getInboxItems is
     * later checked to send as userName and password. Its emiratesID is the same value as the idn
     * the UAE PASS server is given in openUaePassSigning.
     * anAssistantOpensAManagersInboxFromTheProfile edits this string with replace, so the exact
     * ending "approveInboxUnreadCount":1} must stay as written.
     */
    private val employee = """{"userName":"emp1","passwordRSAEnc":"RSA-PASS","isTARRISHSignedIn":true,"loginMethod":"EMPLOYEE",
        "allowPDFEdit":true,"emiratesID":"784199012345671","fullnameEN":"test employee",
        "tarrishObject":{"userName":"emp1","inboxUnreadCount":3,"approveInboxUnreadCount":1}}"""

    /**
     * Two work items. The first is not a favourite and has logId 11; the second is a favourite.
     * Tests read rows 0 and 1 in this order. sentItemsAskByDocumentAndOfferNeitherSendNorSigning
     * reuses it as the getSentItems reply, so the second item's docId and sentDate are what the
     * detail request is checked against there.
     */
    private val inbox = """{"isSuccessful":true,"statusCode":200,"responseMessage":{"status":200},"wiPagedWrapper":{"items":[
        {"wobNo":"WOB-1","docId":"D-1","logId":11,"sender":"Sara Ahmed","subject":"Budget approval","fromDeptIdName":"Finance",
         "lastAction":"For action","receiveDate":1700000000000,"sentDate":1700000000000,"isFavorite":false},
        {"wobNo":"WOB-2","docId":"D-2","logId":12,"sender":"Omar Ali","subject":"Leave request","fromDeptIdName":"HR",
         "lastAction":"For review","receiveDate":1700000000000,"sentDate":1700000000000,"isFavorite":true}]}}"""

    /** A one-page PDF (page objects only: enough for the PSPDFKit stand-in where PdfRenderer can't draw). */
    private val pdf = """%PDF-1.4
        1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj
        2 0 obj <</Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792]>> endobj
        3 0 obj <</Type /Page /Parent 2 0 R>> endobj
        trailer <</Root 1 0 R>>
        %%EOF"""
    /**
     * NO_WRAP keeps the encoded string on one line, so it can be compared character for character
     * with the documentAsBase64 the sign request carries.
     */
    private val pdfBase64 = Base64.encodeToString(pdf.toByteArray(), Base64.NO_WRAP)

    /**
     * Detail reply for the first inbox item. senderUserName is what a reply is checked to send as
     * "to". The response ids 3 and 4 are what Approve and Return are sent as. The two attachedDocs
     * give the "2" count shown on the detail screen, and the one relatedDoc gives the single
     * related row.
     */
    private val itemDetails = """{"isSuccessful":true,"statusCode":200,"responseMessage":{"status":200},
        "workItemBean":{"wobNo":"WOB-1","sender":"Sara Ahmed","senderUserName":"sahmed","subject":"Budget approval",
          "lastAction":"For action","receiveDate":1700000000000},
        "correspBean":{"documentID":"D-1","mimeType":"application/pdf","correspType":0,"priorityName":"Urgent",
          "subject":"Budget approval","serial":4411,"departmentName":"Finance","reference":"REF-77",
          "attachedDocs":[{"docId":"A-1","subject":"Annex one","mimeType":"application/pdf"},{"docId":"A-2","subject":"Photo","mimeType":"image/png"}],
          "relatedDocs":[{"docId":"R-1","subject":"Earlier budget","mimeType":"application/pdf"}]},
        "responses":[{"id":3,"name":"Approve"},{"id":4,"name":"Return"}]}"""

    /**
     * Document content reply. fileName is the text the detail screen is awaited on, and base64Data
     * embeds pdfBase64, so signing and uploads can be compared with the same bytes.
     */
    private val document = """{"isSuccessful":true,"responseMessage":{"status":200},"docId":"D-1","fileName":"letter.pdf",
        "mimeType":"application/pdf","base64Data":"$pdfBase64"}"""

    /**
     * Runs before every test so that the start-up configuration call gets a successful reply.
     */
    @Before
    fun appConfig() {
        answer("AppInitiatorService", "getAppConfigurations", """{"isSuccessful":true}""")
    }

    /**
     * Rows of a RecyclerView as they are actually bound. The list is measured exactly 1080 wide
     * and at most 8000 tall, then laid out, so the adapter binds the positions that fit. Positions
     * without a view holder are dropped by mapNotNull, so the result can be shorter than
     * itemCount. That is why callers wait on its size rather than reading it once.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 8000)
        // A list with no adapter counts as zero items and yields an empty list.
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * Same as the RecyclerView form, with the list looked up by id in the fragment's view.
     */
    private fun Fragment.rows(id: Int) = rows(requireView().findViewById(id))

    /**
     * performClick returns true only when a click listener ran, so the assertion fails if the view
     * has no listener attached.
     */
    private fun Fragment.tap(id: Int) = assertTrue(requireView().findViewById<View>(id).performClick())

    /** Signed in as an employee, Home -> Profile tab -> the inbox row. */
    private fun openInbox(): Pair<HomeActivity, TaskFragment> {
        // Tab index 4 of the home tabs is the one leading to ProfileFragment; index 3 is used for
        // the notifications list further down.
        signIn(employee)
        val home = launch()
        home.awaitScreen(HomeFragment::class.java)
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(4)!!.select()
        home.awaitScreen(ProfileFragment::class.java).tap(R.id.clInbox)
        // Returns the activity too, since later steps look up screens and fragments through its
        // fragment manager.
        return home to home.awaitScreen(TaskFragment::class.java)
    }

    /**
     * All three replies are registered before the inbox opens, because the row click triggers
     * viewItemDetails and then getdocumentContent.
     */
    private fun openCorrespondence(): Pair<HomeActivity, TaskDetailFragment> {
        answer("TarrishService", "getInboxItems", inbox)
        answer("TarrishService", "viewItemDetails", itemDetails)
        answer("TarrishService", "getdocumentContent", document)
        val (home, tasks) = openInbox()
        // At least two rows must be bound before indexing into them; rows can return fewer than
        // the adapter holds.
        waitUntil("the inbox rows") { tasks.rows(R.id.rvTasks).size >= 2 }
        tasks.rows(R.id.rvTasks)[0].performClick()
        val detail = home.awaitScreen(TaskDetailFragment::class.java)
        // The file name comes only from the getdocumentContent reply, so seeing it means the
        // detail and its document have both loaded.
        detail.requireView().awaitText("letter.pdf")
        return home to detail
    }

    /** The first page of the PSPDFKit stand-in's document view, laid out. */
    private fun PdfFragment.firstPage(): View = rows((requireView() as ViewGroup).getChildAt(0) as RecyclerView)[0]

    /**
     * Set only by openUaePassSigning; it stays null in tests that never reach signing.
     */
    private var uaePass: UaePassStandIn? = null

    @After
    fun stopUaePass() {
        // The safe call makes this a no-op for tests that never started the server.
        uaePass?.stop()
    }

    /** The UAE PASS stand-in (where the settings point) running, the correspondence's Sign: the UAE PASS screen. */
    private fun openUaePassSigning(): Pair<HomeActivity, SignDocumentActivity> {
        // The port is read from the uaepass_url resource, so the app's configured address reaches
        // this server. The idn matches the employee fixture's emiratesID.
        uaePass = UaePassStandIn("""{"idn":"784199012345671","userType":"SOP3"}""", URI(app.getString(R.string.uaepass_url)).port, System.out)
        // Started before the correspondence opens, so it is listening before the app loads the
        // consent page.
        uaePass!!.start()
        val (home, detail) = openCorrespondence()
        // An inbox item shows Sign; the sent-items test checks the same button is hidden there.
        assertTrue(detail.requireView().findViewById<View>(R.id.sbSignDoc).isShown)
        detail.tap(R.id.sbSignDoc)
        // next(home) is used here for the activity the tap starts, which must be
        // SignDocumentActivity or the cast fails.
        val signing = next(home) as SignDocumentActivity
        // The consent page is expected at the uaepass_signing_url resource followed by a
        // redirect_uri query, so any change to how that URL is built breaks this prefix check.
        assertTrue(shadowOf(signing.findViewById<WebView>(R.id.wvPage)).lastLoadedUrl.startsWith(app.getString(R.string.uaepass_signing_url) + "?redirect_uri="))
        return home to signing
    }

    /**
     * Approve on the UAE PASS consent page (the app then exchanges the code for the token and profile itself),
     * the signature's place tapped on the page and the rules ticked: the UAE PASS signing page of the answer's task.
     */
    private fun signUpToTheSigningPage(): Pair<HomeActivity, WebView> {
        // Built on the same uaepass_url as the server. The confirmation screen is later checked to
        // load exactly this URL, so it must match the signDocument reply's taskURL.
        val taskUrl = app.getString(R.string.uaepass_url) + "sign?task=T-9"
        answer("TarrishSignatureService", "signDocument", """{"isSuccessful":true,"taskURL":"$taskUrl","taskId":"T-9","accessToken":"AT-1","processId":"P-1"}""")
        val (home, signing) = openUaePassSigning()
        // follow("Approve") acts on the consent page in the WebView.
        signing.findViewById<WebView>(R.id.wvPage).follow("Approve")
        // Hands the signing activity's result back to home, after which home starts the placement
        // screen.
        returnResult(signing, home)
        val place = next(home) as CustomSignActivity
        // The document is passed as a URI ending in the file name from the getdocumentContent
        // reply.
        assertTrue(place.intent.getStringExtra("key_doc_uri")!!.endsWith("letter.pdf"))
        val document = place.supportFragmentManager.findFragmentById(R.id.container_fragment) as PdfFragment
        val submit = place.findViewById<View>(R.id.btnSubmit)
        // Submit is enabled only after both a signature place is tapped and the rules box is
        // ticked; the three assertions check each half on its own.
        assertFalse("no place tapped yet", submit.isEnabled)
        // Start and end at the same point make a tap at (300, 400) on the first page.
        touch(document.firstPage(), 300f to 400f, 300f to 400f)
        assertFalse("the rules are not ticked yet", submit.isEnabled)
        place.findViewById<CheckBox>(R.id.rulesBtn).isChecked = true
        assertTrue(submit.isEnabled)
        submit.performClick()
        returnResult(place, home)
        waitUntil("the sign request") { requests.contains("procedure=signDocument") }
        // single() requires exactly one annotation on page index 0: the placed signature. Its box
        // is what the request's coordinates are compared with.
        val stamp = document.document!!.annotationProvider.getAnnotations(0).single().boundingBox
        val sign = sent("signDocument")
        // The page is sent one-based, so page index 0 goes out as "1".
        assertEquals("1", sign.getString("pageNumber"))
        // x and y are the box's left and bottom truncated to whole numbers; a left of 287.6 would
        // be sent as "287".
        assertEquals(stamp.left.toInt().toString(), sign.getString("x"))
        assertEquals(stamp.bottom.toInt().toString(), sign.getString("y"))
        // The sign request carries the unchanged original document, byte for byte as encoded
        // above.
        assertEquals(pdfBase64, sign.getString("documentAsBase64"))
        val page = home.awaitScreen(UAEPASSSignConfirmationFragment::class.java).requireView().findViewById<WebView>(R.id.wvPage)
        assertEquals(taskUrl, shadowOf(page).lastLoadedUrl)
        return home to page
    }

    /**
     * Row contents, the credentials and messageType of the inbox call, starring, and the tab
     * switch that asks again.
     */
    @Test
    fun inboxListsItemsPerTabAndStarsOne() {
        answer("TarrishService", "getInboxItems", inbox)
        answer("TarrishService", "setFavorite", """{"isSuccessful":true,"responseMessage":{"status":200}}""")
        val (_, tasks) = openInbox()
        waitUntil("the inbox rows") { tasks.rows(R.id.rvTasks).size >= 2 }
        val rows = tasks.rows(R.id.rvTasks)
        assertTrue(rows[0].texts().containsAll(listOf("Finance", "Sara Ahmed", "For action", "Budget approval")))
        assertTrue(rows[1].texts().containsAll(listOf("HR", "Omar Ali", "Leave request")))
        val asked = sent("getInboxItems")
        assertEquals("emp1", asked.getString("userName"))
        assertEquals("RSA-PASS", asked.getString("password"))
        // The first tab asks with messageType 0.
        assertEquals(0, asked.getInt("messageType"))

        // The first item starts as not a favourite, so its star sends isFavorite true for its
        // logId 11.
        rows[0].findViewById<View>(R.id.ivStar).performClick()
        waitUntil("the favourite call") { requests.contains("procedure=setFavorite") }
        assertEquals(11, sent("setFavorite").getInt("logId"))
        assertTrue(sent("setFavorite").getBoolean("isFavorite"))

        tasks.requireView().findViewById<TabLayout>(R.id.tlTabs).getTabAt(1)!!.select()
        // sent is read here as the latest request for a procedure, so the wait ends once a call
        // with messageType 1 goes out for tab index 1.
        waitUntil("the second tab's call") { sent("getInboxItems").getInt("messageType") == 1 }
    }

    /**
     * Replaces the second item's sender with the one-letter name "K". The initials view must then
     * show that letter alone rather than fail on a missing second part.
     */
    @Test
    fun aSenderOfOneLetterShowsThatLetterAsTheInitials() {
        answer("TarrishService", "getInboxItems", inbox.replace("\"Omar Ali\"", "\"K\""))
        val (_, tasks) = openInbox()
        waitUntil("the inbox rows") { tasks.rows(R.id.rvTasks).size >= 2 }
        assertEquals("K", tasks.rows(R.id.rvTasks)[1].findViewById<android.widget.TextView>(R.id.tvSender).text.toString())
    }

    @Test
    fun aFailedInboxCallShowsTheErrorView() {
        // A reply with isSuccessful false and no items must lead to the error view, not an empty
        // list.
        answer("TarrishService", "getInboxItems", """{"isSuccessful":false}""")
        val (_, tasks) = openInbox()
        waitUntil("the error view") { tasks.requireView().findViewById<View>(R.id.llSomethingWentWrong).isShown }
    }

    @Test
    fun openingACorrespondenceShowsItsHeaderDocumentAttachmentsAndRelatedItems() {
        val (home, detail) = openCorrespondence()
        val shown = detail.requireView().texts()
        // "2" is the attachment count from the two attachedDocs, and "Urgent" is the
        // correspondence's priorityName.
        assertTrue(shown.containsAll(listOf("Sara Ahmed", "For action", "Budget approval", "Urgent", "2", "letter.pdf")))
        assertEquals("WOB-1", sent("viewItemDetails").getString("wobNo"))
        assertEquals("D-1", sent("getdocumentContent").getString("docId"))

        // Calls the menu handler directly with a RoboMenuItem, with no toolbar menu involved.
        detail.onOptionsItemSelected(RoboMenuItem(R.id.action_details))
        val header = home.awaitScreen(TaskHeaderFragment::class.java)
        assertTrue(header.requireView().texts().containsAll(listOf("Finance", "REF-77")))
        // Pops the header screen so the next steps start from the detail screen again.
        home.supportFragmentManager.popBackStackImmediate()

        val back = home.awaitScreen(TaskDetailFragment::class.java)
        back.tap(R.id.llAttachments)
        val attachments = home.awaitScreen(AttachmentsFragment::class.java)
        waitUntil("the attachment rows") { attachments.rows(R.id.rvPdf).size == 2 }
        // The first text of each row is the attachment's subject, and the server's order is kept.
        assertEquals(listOf("Annex one", "Photo"), attachments.rows(R.id.rvPdf).map { it.texts().first() })
        home.supportFragmentManager.popBackStackImmediate()

        home.awaitScreen(TaskDetailFragment::class.java).onOptionsItemSelected(RoboMenuItem(R.id.action_correspondence))
        val related = home.awaitScreen(CorrespondencesFragment::class.java)
        waitUntil("the related rows") { related.rows(R.id.rvPdf).size == 1 }
        assertTrue(related.rows(R.id.rvPdf)[0].texts().contains("Earlier budget"))
    }


    /**
     * The attachments screen, restored from saved state, must still list both documents.
     */
    @Test
    fun attachmentsKeepTheirDocumentsWhenTheScreenIsRestored() {
        val (home, detail) = openCorrespondence()
        detail.tap(R.id.llAttachments)
        val attachments = home.restored(home.awaitScreen(AttachmentsFragment::class.java))
        waitUntil("the attachment rows") { attachments.rows(R.id.rvPdf).size == 2 }
        // firstOrNull lets a row with no text show up as a failed comparison instead of an
        // exception.
        assertEquals(listOf("Annex one", "Photo"), attachments.rows(R.id.rvPdf).map { it.texts().firstOrNull() })
    }

    @Test
    fun workflowHistoryListsTheSteps() {
        // Two workflow steps, given newest first by the server, with their users, response and
        // comment.
        answer("TarrishService", "getDocumentHistory", """{"isSuccessful":true,"statusCode":200,"wfLogs":[
            {"fromUser":"Sara Ahmed","toUser":"emp1","response":"For action","comments":"Please approve","date":1700000000000},
            {"fromUser":"Finance head","toUser":"Sara Ahmed","response":"Forward","comments":"Checked","date":1690000000000}]}""")
        val (home, detail) = openCorrespondence()
        detail.onOptionsItemSelected(RoboMenuItem(R.id.action_history))
        val history = home.awaitScreen(TarrishHistoryFragment::class.java)
        waitUntil("the history rows") { history.rows(R.id.rvHistory).size == 2 }
        val steps = history.rows(R.id.rvHistory).map { it.texts() }
        // the server's newest-first log shows oldest first
        assertTrue(steps[0].containsAll(listOf("Finance head", "Sara Ahmed", "Forward", "Checked")))
        // The second row shows the server's first log entry, confirming the order is reversed.
        assertTrue(steps[1].containsAll(listOf("Sara Ahmed", "emp1", "For action", "Please approve")))
        assertEquals("D-1", sent("getDocumentHistory").getString("docId"))
    }

    @Test
    fun notificationsListOpenTheTaskAndDelete() {
        // Two notifications, each naming a work item by wobno; the first row's item is the first
        // inbox item.
        answer("UserNotificationService", "getTarrishUserNotifications", """{"isSuccessful":true,"result":[
            {"id":501,"createdOn":"2026-03-01 10:00","message":{"body":"New task: Budget approval","sender":"Sara Ahmed","wobno":"WOB-1"}},
            {"id":502,"createdOn":"2026-03-02 11:00","message":{"body":"New task: Leave request","sender":"Omar Ali","wobno":"WOB-2"}}]}""")
        answer("UserNotificationService", "deleteTarrishUserNotification", """{"isSuccessful":true,"result":{}}""")
        answer("TarrishService", "viewItemDetails", itemDetails)
        answer("TarrishService", "getdocumentContent", document)
        signIn(employee)
        val home = launch()
        home.awaitScreen(HomeFragment::class.java)
        // Tab index 3 of the home tabs opens TarrishNotificationFragment.
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(3)!!.select()
        val notifications = home.awaitScreen(TarrishNotificationFragment::class.java)
        waitUntil("the notification rows") { notifications.rows(R.id.rvNotifications).size == 2 }
        val rows = notifications.rows(R.id.rvNotifications)
        assertTrue(rows[0].texts().containsAll(listOf("2026-03-01 10:00", "New task: Budget approval", "Sara Ahmed")))

        // Opens the options popup on the second notification.
        rows[1].findViewById<View>(R.id.tvOptions).performClick()
        idle()
        // the options popup's only item, delete
        fun listIn(view: View): android.widget.ListView? = view as? android.widget.ListView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }
        // Depth-first search of the latest popup window's content for the first ListView; the !!
        // fails the test if the popup has none.
        val options = listIn(org.robolectric.Shadows.shadowOf(app).latestPopupWindow.contentView)!!
        // Clicks position 0 with the row view the adapter itself builds.
        options.performItemClick(options.adapter.getView(0, null, options), 0, 0)
        waitUntil("the delete call") { requests.contains("procedure=deleteTarrishUserNotification") }
        // Only the deleted row goes; the list shrinks from two to one.
        waitUntil("one row left") { notifications.rows(R.id.rvNotifications).size == 1 }

        // The remaining row is the first notification, so opening it loads the first work item's
        // details.
        notifications.rows(R.id.rvNotifications)[0].performClick()
        home.awaitScreen(TaskDetailFragment::class.java).requireView().awaitText("Budget approval")
        assertEquals("WOB-1", sent("viewItemDetails").getString("wobNo"))
    }

    /**
     * Switching out-of-office on opens the delegate dialog. A submit before anyone is picked and a
     * blank search both send nothing; a real search lists employees, and the picked one is saved
     * as the delegate.
     */
    @Test
    fun outOfOfficeDelegateIsChosenFromTheEmployeesAndSwitchedOff() {
        answer("TarrishService", "getInboxItems", inbox)
        // One saved assistant, so the settings screen shows a count of 1; awaiting "1 " waits for
        // that count to be drawn.
        answer("TarrishService", "getUserSettings", """{"isSuccessful":true,"assistantsList":[{"userName":"asst1","enName":"Assistant One"}]}""")
        answer("TarrishService", "getEmployeesList", """{"isSuccessful":true,"statusCode":200,"entities":[
            {"receiverName":"khalid","enDisplayName":"Khalid Saeed","enDeptDisplayName":"Finance"},
            {"receiverName":"mona","enDisplayName":"Mona Rashid","enDeptDisplayName":"HR"}]}""")
        answer("TarrishService", "setDelegate", """{"isSuccessful":true,"tarrishObject":{"delegate":{"userName":"khalid","enName":"Khalid Saeed"}}}""")
        val (home, tasks) = openInbox()
        waitUntil("the inbox rows") { tasks.rows(R.id.rvTasks).size >= 2 }
        assertTrue(tasks.homeToolbar.menu.performIdentifierAction(R.id.action_settings, 0))
        val settings = home.awaitScreen(TarrishSettingFragment::class.java)
        settings.requireView().awaitText("1 ")
        val switch = settings.requireView().findViewById<SwitchCompat>(R.id.scOutOfOffice)
        // Nothing in the settings reply turns out-of-office on, so the switch starts unchecked.
        assertFalse(switch.isChecked)

        switch.isChecked = true
        idle()
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<TarrishOutOfOfficeFragment>().single()
        // Touches submit at (1, 1) before a person is chosen; no setDelegate request may follow.
        touch(dialog.requireView().findViewById(R.id.btnSubmit), 1f to 1f, 1f to 1f) // before a person is picked
        assertFalse("nobody is saved as the delegate", requests.contains("setDelegate"))
        val search = dialog.requireView().findViewById<EditText>(R.id.edSearch)
        // A search of spaces only must not reach getEmployeesList.
        search.setText("  ")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        assertFalse("a blank search asks nothing", requests.contains("getEmployeesList"))
        search.setText("kha")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("the employee rows") { rows(dialog.requireView().findViewById(R.id.rvEmployees)).size == 2 }
        // The search text goes out as typed in searchFilter.
        assertEquals("kha", sent("getEmployeesList").getString("searchFilter"))
        rows(dialog.requireView().findViewById(R.id.rvEmployees))[0].performClick()
        dialog.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        waitUntil("the delegate call") { requests.contains("procedure=setDelegate") }
        // The delegate sent is the first employee row's receiverName, not its display name.
        assertEquals("khalid", sent("setDelegate").getString("delegateUsername"))
    }

    /**
     * The out-of-office dialog, once open, must come back with a view after the activity is
     * recreated.
     */
    @Test
    fun theOutOfOfficeSheetIsBackAfterTheScreenTurns() {
        answer("TarrishService", "getInboxItems", inbox)
        answer("TarrishService", "getUserSettings", """{"isSuccessful":true,"assistantsList":[{"userName":"asst1","enName":"Assistant One"}]}""")
        val (home, tasks) = openInbox()
        waitUntil("the inbox rows") { tasks.rows(R.id.rvTasks).size >= 2 }
        assertTrue(tasks.homeToolbar.menu.performIdentifierAction(R.id.action_settings, 0))
        val settings = home.awaitScreen(TarrishSettingFragment::class.java)
        settings.requireView().awaitText("1 ")
        settings.requireView().findViewById<SwitchCompat>(R.id.scOutOfOffice).isChecked = true
        idle()
        // recreate gives the new activity; the dialog must be among its fragments and have its
        // view rebuilt.
        assertTrue(recreate(home).supportFragmentManager.fragments.any { it is TarrishOutOfOfficeFragment && it.view != null })
    }

    /**
     * Same restore check for the send dialog opened from the detail screen.
     */
    @Test
    fun theSendSheetIsBackAfterTheScreenTurns() {
        val (home, detail) = openCorrespondence()
        detail.tap(R.id.sbSend)
        idle()
        assertTrue(recreate(home).supportFragmentManager.fragments.any { it is SendDialogFragment && it.view != null })
    }

    /** The action chosen from the picker the action row opens. */
    private fun chooseAction(home: HomeActivity, reply: TarrishForwardReplyFragment, name: String) {
        // The reply and forward screens ask for the item details again to get the actions.
        // Splitting the log on "procedure=viewItemDetails " gives more than two pieces once that
        // call appears twice; for example two calls give three pieces. The loader being hidden
        // means the actions have arrived.
        waitUntil("the actions") { requests.split("procedure=viewItemDetails ").size > 2 && !reply.requireView().findViewById<View>(R.id.pbLoaderForward).isShown }
        // The action row opens a PPDSelectionFragment listing the responses.
        reply.tap(R.id.llAction)
        fun picker() = home.supportFragmentManager.fragments.lastOrNull { it is ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionFragment }
        // Pending transactions are run first so a just-committed picker is found before its view
        // is checked.
        waitUntil("the action picker") { home.supportFragmentManager.executePendingTransactions(); picker()?.view != null }
        val picker = picker()!!
        // Waits for a row carrying the wanted action's name, then clicks the first such row.
        waitUntil("the action rows") { rows(picker.requireView().findViewById(R.id.rvSelections)).any { it.texts().contains(name) } }
        rows(picker.requireView().findViewById(R.id.rvSelections)).first { it.texts().contains(name) }.performClick()
        idle()
    }

    /**
     * A reply goes to the sender's user name with the chosen action's id, the typed comment and no
     * copies, then the screens close back to the task list.
     */
    @Test
    fun replyGoesToTheSenderWithTheChosenActionAndComment() {
        answer("TarrishService", "sendWF", """{"isSuccessful":true,"statusCode":200,"message":"SUCCESS"}""")
        val (home, detail) = openCorrespondence()
        detail.tap(R.id.sbSend)
        idle()
        home.supportFragmentManager.fragments.filterIsInstance<SendDialogFragment>().single().requireView().findViewById<View>(R.id.llReply).performClick()
        val reply = home.awaitScreen(TarrishReplyFragment::class.java)
        assertTrue(reply.requireView().texts().contains("Sara Ahmed"))
        val send = reply.requireView().findViewById<ae.nornetix.ega.mrak.customviews.SubmitButton>(R.id.btnSendTarrish)
        chooseAction(home, reply, "Approve")
        // For a reply the recipient is known already, so choosing an action alone enables Send.
        assertTrue(send.isEnabled)
        reply.requireView().findViewById<EditText>(R.id.etComment).setText("Approved, thanks")
        send.performClick()
        waitUntil("the send call") { requests.contains("procedure=sendWF") }
        val sentWf = sent("sendWF")
        assertEquals("sahmed", sentWf.getString("to"))
        assertEquals("WOB-1", sentWf.getString("wobNo"))
        // "3" is the response id of Approve in the item details.
        assertEquals("3", sentWf.getString("action"))
        assertEquals("Approved, thanks", sentWf.getString("comment"))
        // A reply sends an empty cc array.
        assertEquals(0, sentWf.getJSONArray("cc").length())
        // After sending, the screens are expected to close back to TaskFragment.
        waitUntil("the screens to close") { home.screen() is TaskFragment }
    }

    /**
     * Forward stays disabled until both a recipient and an action are chosen. The recipient and a
     * copy recipient are picked from searched entities and sent with the action's id.
     */
    @Test
    fun forwardNeedsARecipientAndAnActionAndSendsTheCopies() {
        // Two entities; the first is picked as the recipient and the second as the copy.
        answer("TarrishService", "getEntitiesList", """{"isSuccessful":true,"statusCode":200,"entities":[
            {"id":71,"receiverName":"khalid","enDisplayName":"Khalid Saeed"},{"id":72,"receiverName":"mona","enDisplayName":"Mona Rashid"}]}""")
        answer("TarrishService", "sendWF", """{"isSuccessful":true,"statusCode":200,"message":"SUCCESS"}""")
        val (home, detail) = openCorrespondence()
        detail.tap(R.id.sbSend)
        idle()
        home.supportFragmentManager.fragments.filterIsInstance<SendDialogFragment>().single().requireView().findViewById<View>(R.id.llForward).performClick()
        val forward = home.awaitScreen(TarrishForwardFragment::class.java)
        val send = forward.requireView().findViewById<ae.nornetix.ega.mrak.customviews.SubmitButton>(R.id.btnSendTarrish)
        chooseAction(home, forward, "Return")
        // An action alone does not enable Send on a forward.
        assertFalse("no recipient yet", send.isEnabled)

        forward.tap(R.id.etTo)
        idle()
        val to = home.supportFragmentManager.fragments.filterIsInstance<TarrishSendToEntitiesFragment>().single()
        to.requireView().findViewById<EditText>(R.id.edSearch).apply { setText("kh") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("the recipients") { to.view?.findViewById<RecyclerView>(R.id.rvEmployees)?.adapter?.itemCount == 2 }
        // The recipient search goes out as typed in searchFilter.
        assertEquals("kh", sent("getEntitiesList").getString("searchFilter"))
        rows(to.requireView().findViewById(R.id.rvEmployees))[0].performClick()
        idle()
        assertTrue(forward.requireView().texts().contains("Khalid Saeed"))

        forward.tap(R.id.etCC)
        idle()
        val cc = home.supportFragmentManager.fragments.filterIsInstance<TarrishSendCCEntitiesFragment>().single()
        cc.requireView().findViewById<EditText>(R.id.edSearch).apply { setText("mo") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("the copy recipients") { cc.view?.findViewById<RecyclerView>(R.id.rvEmployees)?.adapter?.itemCount == 2 }
        // The copy list needs btnContinue to take the picked row back to the forward screen.
        rows(cc.requireView().findViewById(R.id.rvEmployees))[1].performClick()
        cc.requireView().findViewById<View>(R.id.btnContinue).performClick()
        idle()
        assertTrue(forward.requireView().texts().contains("Mona Rashid"))

        assertTrue("a recipient and an action", send.isEnabled)
        forward.requireView().findViewById<EditText>(R.id.etComment).setText("Please check")
        send.performClick()
        waitUntil("the send call") { requests.contains("procedure=sendWF") }
        val sentWf = sent("sendWF")
        // Recipients are sent by receiverName, while the screen shows the display names.
        assertEquals("khalid", sentWf.getString("to"))
        assertEquals("mona", sentWf.getJSONArray("cc").getString(0))
        // "4" is the response id of Return.
        assertEquals("4", sentWf.getString("action"))
    }

    /**
     * Opens the document as editable, draws an ink line, saves, and expects an unsigned upload for
     * the work item, after which the editor closes.
     */
    @Test
    fun anEditedDocumentIsUploadedAsTheNewVersionUnsigned() {
        answer("TarrishService", "uploaddocument", """{"isSuccessful":true,"statusCode":200,"message":"uploaded"}""")
        val (home, detail) = openCorrespondence()
        detail.tap(R.id.vClickable)
        val editor = next(home) as MyPdfActivity
        // The inbox item opens the editor with key_is_editable true and its wobNo.
        assertTrue(editor.intent.getBooleanExtra("key_is_editable", false))
        assertEquals("WOB-1", editor.intent.getStringExtra("key_wob_no"))
        // a line drawn with the pen, then Save
        editor.onOptionsItemSelected(RoboMenuItem(PdfActivity.MENU_OPTION_EDIT_ANNOTATIONS))
        // Clicks the single view whose text is "Writing"; it opens the popup whose ink pen item
        // the next line picks.
        ArrayList<View>().apply { editor.window.decorView.findViewsWithText(this, "Writing", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.pspdf__annotation_creation_toolbar_item_ink_pen, 0)
        // A drag through three points on the first page draws the pen line.
        touch(editor.pdfFragment!!.firstPage(), 100f to 100f, 200f to 150f, 300f to 100f)
        editor.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        waitUntil("the upload") { requests.contains("procedure=uploaddocument") }
        val upload = sent("uploaddocument")
        assertEquals("WOB-1", upload.getString("wobNo"))
        // The uploaded content, decoded, equals the pdf string.
        assertEquals(pdf, String(Base64.decode(upload.getString("base64DocumentContent"), Base64.DEFAULT)))
        // An edit upload is flagged as not signed, unlike the upload after UAE PASS signing.
        assertFalse(upload.getBoolean("isSigned"))
        assertEquals("emp1", upload.getString("userName"))
        waitUntil("the editor to close") { editor.isFinishing }
    }

    /**
     * A failing upload reply must show the something_went_wrong toast, close the loading dialog
     * and leave the editor open.
     */
    @Test
    fun aFailedUploadClosesTheLoaderAndKeepsTheEditorOpen() {
        answer("TarrishService", "uploaddocument", """{"isSuccessful":false,"statusCode":500}""")
        val (home, detail) = openCorrespondence()
        detail.tap(R.id.vClickable)
        val editor = next(home) as MyPdfActivity
        editor.onOptionsItemSelected(RoboMenuItem(PdfActivity.MENU_OPTION_EDIT_ANNOTATIONS))
        ArrayList<View>().apply { editor.window.decorView.findViewsWithText(this, "Writing", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.pspdf__annotation_creation_toolbar_item_ink_pen, 0)
        touch(editor.pdfFragment!!.firstPage(), 100f to 100f, 200f to 150f, 300f to 100f)
        editor.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        waitUntil("the failure toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.something_went_wrong) }
        // The latest dialog is the loader shown while saving; it must be dismissed on failure.
        assertFalse("the loader is closed", ShadowDialog.getLatestDialog().isShowing)
        assertFalse(editor.isFinishing)
    }

    /**
     * After Sign on the UAE PASS page, the signed document is fetched by task id and uploaded once
     * as signed. Going to the history and back must not repeat either call.
     */
    @Test
    fun signingWithUaePassPlacesTheSignatureAndUploadsTheSignedDocumentOnce() {
        val signedBase64 = Base64.encodeToString("%PDF-1.4 signed letter".toByteArray(), Base64.NO_WRAP)
        answer("TarrishSignatureService", "getSignedDocument", """{"isSuccessful":true,"taskId":"T-9","documentAsBase64":"$signedBase64"}""")
        answer("TarrishService", "uploaddocument", """{"isSuccessful":true,"statusCode":200,"message":"uploaded"}""")
        val (home, page) = signUpToTheSigningPage()
        // follow("Sign") on the confirmation page starts the fetch of the signed document.
        page.follow("Sign")
        waitUntil("the signed document's upload") { requests.contains("procedure=uploaddocument") }
        assertEquals("T-9", sent("getSignedDocument").getString("taskId"))
        val upload = sent("uploaddocument")
        assertTrue(upload.getBoolean("isSigned"))
        // The signed content is uploaded exactly as getSignedDocument returned it.
        assertEquals(signedBase64, upload.getString("base64DocumentContent"))
        assertEquals("WOB-1", upload.getString("wobNo"))
        // The signed-on row appearing shows the detail screen took the upload's success.
        waitUntil("the signed-on date") { home.awaitScreen(TaskDetailFragment::class.java).requireView().findViewById<View>(R.id.llSignedOn).isShown }
        // back from the history, the signed document is neither fetched nor uploaded again
        home.awaitScreen(TaskDetailFragment::class.java).onOptionsItemSelected(RoboMenuItem(R.id.action_history))
        home.awaitScreen(TarrishHistoryFragment::class.java)
        home.supportFragmentManager.popBackStackImmediate()
        home.awaitScreen(TaskDetailFragment::class.java)
        // Real time and an idle pass give any repeated fetch or upload the chance to be logged
        // before the calls are counted.
        Thread.sleep(500)
        idle()
        // Each procedure must appear exactly once in the whole request log.
        assertEquals(1, Regex("procedure=getSignedDocument").findAll(requests).count())
        assertEquals(1, Regex("procedure=uploaddocument").findAll(requests).count())
    }

    /**
     * Cancel on the signing page returns to the detail screen with the document_signing_failed
     * toast and no fetch of a signed document.
     */
    @Test
    fun cancelingOnTheUaePassSigningPageReportsTheFailureToTheTaskScreen() {
        val (home, page) = signUpToTheSigningPage()
        page.follow("Cancel")
        home.awaitScreen(TaskDetailFragment::class.java)
        assertEquals(app.getString(R.string.document_signing_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(requests.contains("procedure=getSignedDocument"))
    }

    /**
     * Sent items come from getSentItems with no tabs. Their detail is asked for by document rather
     * than work item, shows neither Send nor Sign, and opens the document read-only.
     */
    @Test
    fun sentItemsAskByDocumentAndOfferNeitherSendNorSigning() {
        answer("TarrishService", "getSentItems", inbox)
        answer("TarrishService", "viewItemDetails", itemDetails)
        answer("TarrishService", "getdocumentContent", document)
        signIn(employee)
        val home = launch()
        home.awaitScreen(HomeFragment::class.java)
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(4)!!.select()
        home.awaitScreen(ProfileFragment::class.java).tap(R.id.clSentItems)
        val tasks = home.awaitScreen(TaskFragment::class.java)
        waitUntil("the sent rows") { tasks.rows(R.id.rvTasks).size >= 2 }
        // The message-type tabs are not shown for sent items.
        assertFalse(tasks.requireView().findViewById<View>(R.id.tlTabs).isShown)
        tasks.rows(R.id.rvTasks)[1].performClick()
        val detail = home.awaitScreen(TaskDetailFragment::class.java)
        detail.requireView().awaitText("letter.pdf")
        val asked = sent("viewItemDetails")
        // A sent item is asked for with an empty wobNo, its docId, and its sentDate as a string.
        assertEquals("", asked.getString("wobNo"))
        assertEquals("D-2", asked.getString("docId"))
        assertEquals("1700000000000", asked.getString("sentDate"))
        assertFalse(detail.requireView().findViewById<View>(R.id.sbSend).isShown)
        assertFalse(detail.requireView().findViewById<View>(R.id.sbSignDoc).isShown)
        detail.tap(R.id.vClickable)
        // The extra's default is true here, so reading false shows the screen passed false
        // explicitly.
        assertFalse((next(home) as MyPdfActivity).intent.getBooleanExtra("key_is_editable", true))
    }

    /**
     * A 401 status inside responseMessage, though isSuccessful is true, must log the employee out
     * of Tarrish, clear the stored user and close the inbox.
     */
    @Test
    fun anExpiredTarrishSessionLogsTheEmployeeOutAndClosesTheScreens() {
        answer("TarrishService", "getInboxItems", """{"isSuccessful":true,"responseMessage":{"status":401},"wiPagedWrapper":{"items":[]}}""")
        answer("TarrishService", "logoutUser", """{"isSuccessful":true}""")
        val (home, _) = openInbox()
        waitUntil("the logout call") { requests.contains("procedure=logoutUser") }
        // The logout call names the signed-in user.
        assertEquals("emp1", sent("logoutUser").getString("userName"))
        waitUntil("the user to be cleared") { ae.nornetix.ega.mrak.helpers.LocalStore.user == null }
        waitUntil("the inbox to close") { home.screen() !is TaskFragment }
    }

    /**
     * Choosing Incoming in the filter asks for the inbox again with correspType "incoming",
     * starting from offset 0.
     */
    @Test
    fun filteringByMessageTypeAsksAgainWithTheChosenType() {
        answer("TarrishService", "getInboxItems", inbox)
        val (home, tasks) = openInbox()
        waitUntil("the inbox rows") { tasks.rows(R.id.rvTasks).size >= 2 }
        // The filter is opened through the toolbar item with id attractions_filter.
        assertTrue(tasks.homeToolbar.menu.performIdentifierAction(R.id.attractions_filter, 0))
        idle()
        val filter = home.supportFragmentManager.fragments.filterIsInstance<FilterDialogFragment>().single()
        filter.requireView().findViewById<View>(R.id.clMessageType).performClick()
        idle()
        val types = home.supportFragmentManager.fragments.filterIsInstance<MessageTypeDialogFragment>().single()
        val typeRows = rows(types.requireView().findViewById(R.id.rvMessageType))
        // the list leaves out the asset's last entry
        assertEquals(listOf("All", "Incoming", "Outgoing", "Internal"), typeRows.map { it.texts().first() })
        // Row 1 is Incoming.
        typeRows[1].performClick()
        idle()
        assertTrue(filter.requireView().texts().contains("Incoming"))
        filter.requireView().findViewById<View>(R.id.sbApply).performClick()
        // The chosen type is sent in lower case.
        waitUntil("the filtered call") { sent("getInboxItems").getString("correspType") == "incoming" }
        // A new filter restarts paging at offset 0.
        assertEquals(0, sent("getInboxItems").getInt("startOffset"))
    }

    /**
     * Opens the inbox's settings with one saved assistant, then its assistants dialog, and searches
     * "o" among two employees: the one given and Mona Rashid.
     */
    private fun searchAssistants(employee: String): Pair<TarrishSettingFragment, TarrishAssistantsFragment> {
        // The employee argument becomes the first of the two search results, so a test can make it
        // match the saved assistant's id 61 or not.
        answer("TarrishService", "getInboxItems", inbox)
        answer("TarrishService", "getUserSettings", """{"isSuccessful":true,"assistantsList":[{"id":61,"userName":"asst1","enName":"Assistant One"}]}""")
        answer("TarrishService", "getEmployeesList", """{"isSuccessful":true,"statusCode":200,"entities":[
            $employee,{"id":72,"receiverName":"mona","enDisplayName":"Mona Rashid"}]}""")
        val (home, tasks) = openInbox()
        waitUntil("the inbox rows") { tasks.rows(R.id.rvTasks).size >= 2 }
        assertTrue(tasks.homeToolbar.menu.performIdentifierAction(R.id.action_settings, 0))
        val settings = home.awaitScreen(TarrishSettingFragment::class.java)
        // Waits for the saved assistant count of 1 before opening the dialog.
        settings.requireView().awaitText("1 ")
        settings.tap(R.id.rlAssistants)
        idle()
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<TarrishAssistantsFragment>().single()
        dialog.requireView().findViewById<EditText>(R.id.edSearch).apply { setText("o") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waits on the adapter's item count rather than on bound rows, so both results have
        // arrived.
        waitUntil("the employee rows") { dialog.view?.findViewById<RecyclerView>(R.id.rvAssistants)?.adapter?.itemCount == 2 }
        return settings to dialog
    }

    /**
     * Picking a second employee adds a chip next to the saved one. Saving sends both ids, and the
     * settings screen then shows a count of 2.
     */
    @Test
    fun assistantsAreAddedFromTheEmployeesAndSaved() {
        answer("TarrishService", "setAssistant", """{"isSuccessful":true,"tarrishObject":{"assistantsList":[
            {"id":61,"enName":"Assistant One"},{"id":72,"enName":"Mona Rashid"}]}}""")
        val (settings, dialog) = searchAssistants("""{"id":71,"receiverName":"khalid","enDisplayName":"Khalid Saeed"}""")
        val chips = dialog.requireView().findViewById<com.google.android.material.chip.ChipGroup>(R.id.tag_group)
        assertEquals(listOf("Assistant One"), chips.texts())
        rows(dialog.requireView().findViewById(R.id.rvAssistants))[1].performClick()
        assertEquals(listOf("Assistant One", "Mona Rashid"), chips.texts())
        // Registered before submit, so the settings reload after saving returns two assistants;
        // the count then reads "2 ".
        answer("TarrishService", "getUserSettings", """{"isSuccessful":true,"assistantsList":[{"id":61,"enName":"Assistant One"},{"id":72,"enName":"Mona Rashid"}]}""")
        dialog.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        waitUntil("the assistants call") { requests.contains("procedure=setAssistant") }
        val list = sent("setAssistant").getJSONArray("assistantList")
        // The saved assistant's id 61 comes first, then the picked employee's id 72.
        assertEquals(listOf(61, 72), (0 until list.length()).map { list.getInt(it) })
        settings.requireView().awaitText("2 ")
    }

    /**
     * A saved assistant unticked in the search results must stay unticked after closing another
     * chip redraws the list, rather than coming back ticked from the saved list.
     */
    @Test
    fun anUntickedSavedAssistantStaysUntickedWhenTheListRedraws() {
        // The first search result has id 61, the same as the saved assistant, so its row starts
        // ticked.
        val dialog = searchAssistants("""{"id":61,"receiverName":"asst1","enDisplayName":"Assistant One"}""").second
        val chips = dialog.requireView().findViewById<com.google.android.material.chip.ChipGroup>(R.id.tag_group)
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rvAssistants)
        fun tick(row: Int) = rows(list)[row].findViewById<View>(R.id.ivSelection).visibility
        assertEquals(View.VISIBLE, tick(0))
        // Clicking the ticked row unticks it and removes its chip; clicking row 1 adds the second
        // employee's chip.
        rows(list)[0].performClick()
        rows(list)[1].performClick()
        assertEquals(listOf("Mona Rashid"), chips.texts())
        // closing Mona's chip redraws the list
        (chips.getChildAt(0) as com.google.android.material.chip.Chip).performCloseIconClick()
        // The second employee's row loses its tick with the chip.
        assertEquals(View.GONE, tick(1))
        // Row 0 must stay unticked even though it matches the saved assistant.
        assertEquals(View.GONE, tick(0))
    }

    /**
     * An assistant's profile lists each manager's inbox with the unread total. Opening one shows
     * tabs for the own inbox and each manager, and asks for that manager's items by
     * assistantUserName.
     */
    @Test
    fun anAssistantOpensAManagersInboxFromTheProfile() {
        answer("TarrishService", "getInboxItems", inbox)
        // Inserts a managersList after approveInboxUnreadCount inside tarrishObject, giving two
        // managers.
        signIn(employee.replace(""""approveInboxUnreadCount":1}""", """"approveInboxUnreadCount":1,
            "managersList":[{"id":5,"userName":"mgr1","enName":"Manager One","inboxUnreadCount":2,"approveInboxUnreadCount":1},
            {"id":6,"userName":"mgr2","enName":"Manager Two","inboxUnreadCount":0,"approveInboxUnreadCount":0}]}"""))
        val home = launch()
        home.awaitScreen(HomeFragment::class.java)
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(4)!!.select()
        val profile = home.awaitScreen(ProfileFragment::class.java)
        waitUntil("the managers' rows") { profile.rows(R.id.rvInbox).size == 2 }
        // The count is inboxUnreadCount plus approveInboxUnreadCount: 2 + 1 = 3 for the first
        // manager.
        assertEquals(listOf("Manager One Inbox", "3"), profile.rows(R.id.rvInbox)[0].texts())
        profile.rows(R.id.rvInbox)[1].findViewById<View>(R.id.rlOtherInbox).performClick()
        val inboxes = home.awaitScreen(MyInboxFragment::class.java)
        assertEquals(listOf("My inbox", "Manager One", "Manager Two"),
            inboxes.requireView().findViewById<TabLayout>(R.id.tlInbox).let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } })
        // The trailing space keeps the match to the procedure name exactly.
        waitUntil("the manager's inbox call") { requests.contains("procedure=getInboxItems ") }
        // Row 1 was clicked, so the call names the second manager's userName.
        assertEquals("mgr2", sent("getInboxItems").getString("assistantUserName"))
        inboxes.requireView().findViewById<TabLayout>(R.id.tlInbox).getTabAt(0)!!.select()
        // The own inbox tab asks with an empty assistantUserName.
        waitUntil("the own inbox call") { sent("getInboxItems").getString("assistantUserName") == "" }
    }

    /**
     * Decline on the consent page ends the signing activity with RESULT_CANCELED; home then shows
     * the document_signing_failed toast and never asks signDocument.
     */
    @Test
    fun decliningOnTheUaePassPageEndsTheSigningWithTheFailureMessage() {
        val (home, signing) = openUaePassSigning()
        signing.findViewById<WebView>(R.id.wvPage).follow("Decline")
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signing).resultCode)
        returnResult(signing, home)
        assertEquals(app.getString(R.string.document_signing_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(requests.contains("procedure=signDocument"))
    }
}
