/*
 * Drives the courts department's services under Robolectric from the app's start. Each test queues
 * replies with answer, signs in as a judge or a citizen where the service needs it, and walks
 * Home, government, Courts, a section and then a service. Tests check the rows and texts shown and
 * the recorded requests, including what is sent on decisions, tasks, requests and payments. The
 * rows and click helpers lay a RecyclerView out at a fixed size and poll until the wanted row is
 * bound. Replies must be queued before the step that calls them, and a second answer for a
 * procedure is expected to take effect for the later calls.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionFragmentNew
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.services.PaymentHandlerActivity
import ae.nornetix.ega.mrak.services.PostRecordingWebView
import ae.nornetix.ega.mrak.services.common.UAEPASSSignConfirmationFragment
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.CTReqPymtDetailFragment
import ae.nornetix.ega.mrak.services.government.coudept.caseinquiry.CourtsCaseDetailsFragment
import ae.nornetix.ega.mrak.services.government.coudept.caseinquiry.CourtsCaseInquiryFragment
import ae.nornetix.ega.mrak.services.government.coudept.inquiryservices.PowerOfAttorneyDetailsFragment
import ae.nornetix.ega.mrak.services.government.coudept.inquiryservices.PowerOfAttorneyFragment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.FileTypeSelectionFragment
import ae.nornetix.ega.mrak.services.government.coudept.recordrequest.NoCaseRecordRequestFragment
import ae.nornetix.ega.mrak.services.government.coudept.recordrequest.NoCaseRequestSummaryFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.SuccessRequestFragment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.NewRequestFragment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.ServiceNameFragment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.ServiceNameSuccFragment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.ServiceSelectionFragment
import ae.nornetix.ega.mrak.tarrish.SignDocumentActivity
import android.hardware.biometrics.BiometricManager
import android.Manifest
import android.app.Activity
import android.util.Base64
import android.view.View
import android.webkit.WebView
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowToast
import standin.gateway.PaymentGatewayStandIn
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

/**
 * The courts department's jobs from the app's start: Home, government, Courts, then the service's
 * screens, against the adapter stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CourtsJobsTest : JobTest() {

    /**
     * Measures at 1080 wide and at most 6000 high, then lays out the full 6000 so that positions
     * within that height get bound views. Positions with no view holder are skipped, and a missing
     * adapter gives an empty list. That way the call can be polled inside waitUntil while the data
     * is still loading, without throwing.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 6000)
        if (adapter == null) return emptyList()
        return (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * Waits until a row has a text equal to the given text (not merely containing it), clicks the
     * first such row, and idles. Idling lets the navigation or dialog the click starts be
     * committed before the caller reads the next screen.
     */
    private fun RecyclerView.click(text: String) {
        waitUntil("a row \"$text\"") { rows().any { row -> row.texts().any { it == text } } }
        rows().first { row -> row.texts().any { it == text } }.performClick()
        idle()
    }

    /** Home, government, Courts, the section, the service. */
    private fun openCourtsService(home: HomeActivity, section: String, service: String) {
        // After the government tile and the Courts row, the section row and then the service row
        // are both looked up in rvCourts. The service row is therefore expected to appear in that
        // same list once the section is tapped, and click waits until it does.
        home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llGovernment).performClick()
        home.awaitScreen(GovernmentFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDepts).click("Courts")
        val list = home.awaitScreen(CourtsFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvCourts)
        list.click(section)
        list.click(service)
    }

    @Test
    fun caseInquiryShowsTheCaseSessionsOrTheNotFoundMessage() {
        // Two case types. Picking "Labour" must send its code L2.
        answer("CourtsService", "getCaseGroupTypes", """{"isSuccessful":true,"Data":[
            {"case_type":"C1","description":"Civil"},{"case_type":"L2","description":"Labour"}]}""")
        val home = launch()
        openCourtsService(home, "Inquiries", "Courts case inquiry")
        val form = home.awaitScreen(CourtsCaseInquiryFragment::class.java).requireView()
        val number = form.findViewById<EditText>(R.id.etCaseNumCourts)
        val year = form.findViewById<EditText>(R.id.etCaseYearCourts)
        val search = form.findViewById<SubmitButton>(R.id.btnSubmit)

        // Waits for the case types to be requested before opening the picker, so the picker has
        // them to list.
        waitUntil("the case types") { requests.contains("getCaseGroupTypes") }
        form.findViewById<View>(R.id.llCaseTypeCourts).performClick()
        val picker = home.awaitScreen(SelectionFragment::class.java).requireView()
        picker.findViewById<RecyclerView>(R.id.rvSelections).click("Labour")
        // Waits for the form to be back after the pick, before typing into it.
        home.awaitScreen(CourtsCaseInquiryFragment::class.java)
        number.setText("15")
        year.setText("20")
        assertFalse("a 2-digit year can't be searched", search.isEnabled)

        // A reply with no d object is expected to show the not-found message on the form itself.
        answer("CourtsService", "getCaseDetail", """{"isSuccessful":true}""")
        year.setText("2021")
        assertTrue(search.isEnabled)
        search.performClick()
        form.awaitText("No case found")
        // The request carries the picked type's code, the number and the year, in this exact
        // spacing.
        assertTrue(requests, requests.contains("\"case_type\":\"L2\", \"case_no\":\"15\", \"case_year\":\"2021\""))

        // Dates arrive as yyyyMMdd. For example, ReferenceDate 20210105 is expected as 05/01/2021,
        // and the session date 20210315 as 15/03/2021.
        answer("CourtsService", "getCaseDetail", """{"isSuccessful":true,"d":{"StatTxt":"Under review","CaseLevel":"First instance",
            "ReferenceDate":"20210105","EnqBasictoHearingCivil":{"results":[
            {"SessionDate":"20210210","CivClerkName":"Clerk One","ActLocation":"Hall 3"},
            {"SessionDate":"20210315","CivClerkName":"Clerk Two","ActLocation":"Hall 4"}]}}}""")
        search.performClick()
        val details = home.awaitScreen(CourtsCaseDetailsFragment::class.java).requireView()
        val texts = details.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Under review", "First instance", "05/01/2021")))
        // Each hearing in the results array becomes one row of rvSessions.
        val sessions = details.findViewById<RecyclerView>(R.id.rvSessions).rows().map { it.texts() }
        assertEquals(2, sessions.size)
        assertTrue(sessions.toString(), sessions[1].containsAll(listOf("15/03/2021", "Clerk Two", "Hall 4")))
    }

    @Test
    fun powerOfAttorneyInquiryShowsTheAttestationOrTheNotFoundMessage() {
        val home = launch()
        openCourtsService(home, "Inquiries", "Power of attorney inquiry")
        val form = home.awaitScreen(PowerOfAttorneyFragment::class.java).requireView()
        val serial = form.findViewById<CustomEditText>(R.id.etAttNumCourts)
        val year = form.findViewById<CustomEditText>(R.id.etYear)
        val search = form.findViewById<SubmitButton>(R.id.btnSearchServiceInquiry)

        serial.setText("4711")
        // Clears the year after the serial has been typed, so the disabled state comes from a
        // change to an empty year.
        year.setText("")
        assertFalse("an empty year can't be searched", search.isEnabled)
        // emptySearch true is the reply the screen is expected to show as "No record found".
        answer("NotaryService", "searchNotary", """{"isSuccessful":true,"Envelope":{"Body":{"searchNotaryResponse":{"return":{"emptySearch":true}}}}}""")
        year.setText("2019")
        search.performClick()
        form.awaitText("No record found")
        // The serial is sent as the string docSerial.
        assertTrue(requests, requests.contains("\"docSerial\":\"4711\""))

        answer("NotaryService", "searchNotary", """{"isSuccessful":true,"Envelope":{"Body":{"searchNotaryResponse":{"return":{
            "serial":"4711","year":"2019","attestationDate":"2019-06-02T10:00:00","subject":"Sale of a car",
            "docType_arName":"General power","documentStatus_enName":"Valid","expiryDate":"2024-06-01T00:00:00"}}}}}""")
        search.performClick()
        val details = home.awaitScreen(PowerOfAttorneyDetailsFragment::class.java).requireView()
        // The year and serial are joined as year/serial, giving 2019/4711. The ISO timestamps are
        // expected as dd/MM/yyyy, so the attestation and expiry dates lose their times.
        assertTrue(details.texts().toString(), details.texts().containsAll(listOf("2019/4711", "02/06/2019", "General power", "Sale of a car", "Valid", "01/06/2024")))
    }

    /**
     * A signed-in judge: user type SOP3, with the UAE PASS sign-in flag set.
     */
    private val judge = """{"userId":"u-7","bpNumber":"1000777","bpName":"Judge Seven","userType":"SOP3",
        "emiratesID":"784-1980-1234567-1","isUAEPassSignedIn":true}"""

    /** A judge signed in with UAE PASS whose courts authorisation code is JUD. */
    private fun judgeOpens(service: String): HomeActivity {
        // The sign-in and the authorisation reply are both set up before launch, so they are in
        // place before any Courts screen asks for them. The service is then opened from the Judges
        // section.
        signIn(judge)
        answer("CourtsNewService", "getAuthorizationCode", """{"isSuccessful":true,"statusCode":200,"results":[{"AuthCode":"JUD","AuthCodeName":"Judge"}]}""")
        val home = launch()
        openCourtsService(home, "Judges", service)
        return home
    }

    /**
     * Request 100 is shared by the judge tests. Its case number "0042" is expected as 42, its two
     * tasks give the count "2", and ApprovalText is expected to prefill the decision text when the
     * request is accepted.
     */
    private val pendingDetails = """{"isSuccessful":true,"statusCode":200,"results":{"RequestID":"100","RequestStatus":"7",
        "CaseNo":"0042","CaseYear":"2020","CaseType":"C1","CaseTypeDescription":"Civil","RequestDesc":"Postpone the session",
        "ServiceTypeDescription":"Postponement","ApplicantName":"Sara Ali","FeeType":"1","ApprovalText":"Approved as asked",
        "RejectionText":"Rejected","TaskListSet":{"results":[{"TaskID":"T1"},{"TaskID":"T2"}]}}}"""

    @Test
    fun judgeReviewsPendingRequestsTheirDetailsAndTheCaseFile() {
        // Two pending requests. The first one's case is "0042" of 2020, submitted on 20210315.
        answer("CourtsJudgeService", "getPendingRequests", """{"isSuccessful":true,"statusCode":200,"results":[
            {"RequestID":"100","CaseNo":"0042","CaseYear":"2020","CaseTypeDescription":"Civil","ServiceTypeDescription":"Postponement","SubmissionDate":"20210315"},
            {"RequestID":"101","CaseNo":"7","CaseYear":"2021","CaseTypeDescription":"Labour","ServiceTypeDescription":"Copy of a judgement","SubmissionDate":"20210401"}]}""")
        answer("CourtsJudgeService", "getPendingRequestDetails", pendingDetails)
        val home = judgeOpens("Pending requests")
        val list = home.awaitScreen(PendingRequestsFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvPendingRequest)
        waitUntil("the pending requests") { list.rows().size == 2 }
        // The first row's texts in order: the submission date as dd/MM/yyyy, the service, and the
        // case as "number / year - type" with the leading zeros dropped.
        assertEquals(listOf("15/03/2021", "Postponement", "42 / 2020 - Civil"), list.rows()[0].texts())
        assertTrue(list.rows()[1].texts().containsAll(listOf("Copy of a judgement", "7 / 2021 - Labour")))

        list.rows()[0].performClick()
        val details = home.awaitScreen(PendingRequestDetailsFragment::class.java).requireView()
        details.awaitText("Postpone the session")
        // "2" is the number of entries in TaskListSet.
        assertTrue(details.texts().toString(), details.texts().containsAll(listOf("100", "42 / 2020 - Civil", "2", "Sara Ali", "Postponement")))
        assertTrue(requests.contains("procedure=getPendingRequestDetails"))

        answer("CourtsJudgeService", "getCaseDecisions", """{"isSuccessful":true,"statusCode":200,"results":[
            {"RequestID":"90","ServiceTypeDescription":"Expert report","DecisionMaker":"Judge Five","ApplicantName":"Sara Ali","ApplicantTypeDesc":"Plaintiff","DecisionDate":"20200101"},
            {"RequestID":"91","ServiceTypeDescription":"Copy","DecisionMaker":"Judge Six","ApplicantName":"Omar","ApplicantTypeDesc":"Defendant","DecisionDate":"20200202"}]}""")
        // Opening the case file loads the case decisions. These are shown in a
        // FileDecisionsFragment nested in the file screen.
        details.findViewById<View>(R.id.clFile).performClick()
        val file = home.awaitScreen(PendingRequestFileFragment::class.java)
        // Polls through the child fragment manager, because the decisions list lives in a child
        // fragment that may not exist or have a view yet. Each step of the chain tolerates null.
        waitUntil("the case decisions") {
            file.childFragmentManager.fragments.filterIsInstance<FileDecisionsFragment>().firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.rvFileDecision)?.rows()?.size == 2
        }
        val decisions = file.requireView().findViewById<RecyclerView>(R.id.rvFileDecision).rows().map { it.texts() }
        // The second decision row is expected to show the service, the request id, the decision
        // maker, and the applicant's name and type joined by " - ".
        assertTrue(decisions.toString(), decisions[1].containsAll(listOf("Copy", "91", "Judge Six", "Omar - Defendant")))

        // Runs the screen's filter menu item. performIdentifierAction returns true only if the
        // item was handled.
        assertTrue(shadowOf(home).optionsMenu.performIdentifierAction(R.id.attractions_filter, 0))
        val filter = home.awaitScreen(FileFilterFragment::class.java)
        // Pressing Done before any choice is expected to keep the filter open, which the next
        // check confirms.
        touch(filter.requireView().findViewById(R.id.btnDone), 1f to 1f, 1f to 1f) // before a choice: the filter stays
        assertTrue(filter.isResumed)
        // Choosing "Copy" and then Done should leave only the decision with that service type,
        // request 91.
        filter.requireView().findViewById<RecyclerView>(R.id.rvParent).click("Copy")
        touch(filter.requireView().findViewById(R.id.btnDone), 1f to 1f, 1f to 1f)
        waitUntil("only the copies") {
            // Looks the file screen up again on each poll. The nullable findViewById lets the
            // condition stay false, rather than throw, while the list is absent.
            home.awaitScreen(PendingRequestFileFragment::class.java).requireView().findViewById<RecyclerView?>(R.id.rvFileDecision)
                ?.rows()?.map { it.texts() }?.let { it.size == 1 && it[0].contains("91") } == true
        }
    }

    /**
     * Clicks a row, by its exact text, in whichever SelectionFragmentNew is on screen. The new
     * task form uses it for all four of its pickers.
     */
    private fun HomeActivity.pick(text: String) {
        awaitScreen(SelectionFragmentNew::class.java).requireView().findViewById<RecyclerView>(R.id.rvSelections).click(text)
    }

    @Test
    fun judgeSeesARequestsTasksAndAssignsANewTask() {
        // A single pending request, found later by its service name.
        answer("CourtsJudgeService", "getPendingRequests", """{"isSuccessful":true,"statusCode":200,"results":[{"RequestID":"100","ServiceTypeDescription":"Postponement"}]}""")
        answer("CourtsJudgeService", "getPendingRequestDetails", pendingDetails)
        answer("CourtsJudgeService", "getTasksListByRequest", """{"isSuccessful":true,"statusCode":200,"results":[
            {"TaskID":"T1","TaskTypeDescription":"Summon a witness","TaskStatus":"1","TaskStatusDescription":"Open","AssigningDate":"20210320"},
            {"TaskID":"T2","TaskTypeDescription":"Expert report","TaskStatus":"2","TaskStatusDescription":"Done","AssigningDate":"20210322"}]}""")
        // TT1 carries a TaskText that is expected to prefill the task text when "Summon a witness"
        // is picked. There are two sections to choose from.
        answer("CourtsJudgeService", "getTaskTypeAndSectionList", """{"isSuccessful":true,"statusCode":200,"results":{
            "TaskTypes":[{"TaskType":"TT1","TaskTypeDescription":"Summon a witness","TaskText":"Summon the witness named"},{"TaskType":"TT2","TaskTypeDescription":"Expert report"}],
            "TaskSections":[{"Department":"D1","DepartmentDescription":"Execution"},{"Department":"D2","DepartmentDescription":"Archive"}]}}""")
        // The teams reply is expected only after a section is picked. The people reply is expected
        // after a team is picked.
        answer("CourtsJudgeService", "getTaskTeamListBySection", """{"isSuccessful":true,"statusCode":200,"results":[{"Team":"TM1","TeamDescription":"Team North"},{"Team":"TM2","TeamDescription":"Team South"}]}""")
        answer("CourtsJudgeService", "getTaskAssignedToListByTeam", """{"isSuccessful":true,"statusCode":200,"results":[{"AssignToID":"E9","AssignToName":"Huda Saleh"},{"AssignToID":"E8","AssignToName":"Ali Omar"}]}""")
        answer("CourtsJudgeService", "createTask", """{"isSuccessful":true,"statusCode":200,"results":{"TaskID":"T3"}}""")
        val home = judgeOpens("Pending requests")
        val list = home.awaitScreen(PendingRequestsFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvPendingRequest)
        list.click("Postponement")
        val details = home.awaitScreen(PendingRequestDetailsFragment::class.java).requireView()
        details.awaitText("Postpone the session")
        // Opens the request's task list.
        details.findViewById<View>(R.id.clTasks).performClick()

        val tasks = home.awaitScreen(CTTaskFragment::class.java).requireView()
        val rows = tasks.findViewById<RecyclerView>(R.id.rvTask)
        waitUntil("the tasks") { rows.rows().size == 2 }
        assertEquals(listOf("22/03/2021", "Expert report", "T2", "Done"), rows.rows()[1].texts())
        // The task list's submit button opens the form for a new task.
        tasks.findViewById<SubmitButton>(R.id.btnSubmit).performClick()

        val newTask = home.awaitScreen(NewTaskFragment::class.java)
        val form = newTask.requireView()
        val submit = form.findViewById<SubmitButton>(R.id.btnSubmit)
        // Each picker gets its list as it stands when it opens: wait for the answer's rows, not just the request.
        waitUntil("the task types") { newTask.taskTypeList.size == 2 && newTask.sectionList.size == 2 }
        // Opening the team picker before a section is chosen is expected to show a toast and no
        // picker.
        form.findViewById<View>(R.id.clTeam).performClick()
        assertEquals("Please select section first", ShadowToast.getTextOfLatestToast())
        form.findViewById<View>(R.id.clTaskType).performClick()
        home.pick("Summon a witness")
        // Picking the type copies its TaskText into the text field.
        assertEquals("Summon the witness named", form.findViewById<EditText>(R.id.etTaskText).text.toString())
        form.findViewById<View>(R.id.clSection).performClick()
        home.pick("Execution")
        // Picking a section loads its teams. The test waits for both rows before opening the team
        // picker, because the picker shows the list as it stands when it opens.
        waitUntil("the teams") { newTask.teamList.size == 2 }
        form.findViewById<View>(R.id.clTeam).performClick()
        home.pick("Team South")
        // Picking a team loads the people it can assign to. Submit stays disabled until one of
        // them is picked.
        waitUntil("the people") { newTask.assignedToList.size == 2 }
        assertFalse(submit.isEnabled)
        form.findViewById<View>(R.id.clAssignedTo).performClick()
        home.pick("Huda Saleh")
        // Waits for the form to be back before reading the texts the four picks left on it.
        home.awaitScreen(NewTaskFragment::class.java)
        assertTrue(form.texts().toString(), form.texts().containsAll(listOf("Summon a witness", "Execution", "Team South", "Huda Saleh")))
        assertTrue(submit.isEnabled)
        submit.performClick()
        // A successful createTask reply leads to the confirmation screen.
        home.awaitScreen(NewTaskConfirmationFragment::class.java)
        assertTrue(requests.contains("procedure=createTask"))
    }

    @Test
    fun judgeFollowsUpTheTasksAssignedAndOpensATasksRequest() {
        // Two assigned tasks. Their case numbers and dates are shown through the same formats as
        // the pending requests.
        answer("CourtsJudgeService", "getTaskList", """{"isSuccessful":true,"statusCode":200,"results":[
            {"TaskID":"T1","TaskTypeDescription":"Summon a witness","CaseNo":"0042","CaseYear":"2020","CaseTypeDescription":"Civil","TaskStatusTxt":"Open","TeamDescription":"Team North","AssigningDate":"20210320"},
            {"TaskID":"T2","TaskTypeDescription":"Expert report","CaseNo":"9","CaseYear":"2021","CaseTypeDescription":"Labour","TaskStatusTxt":"Done","TeamDescription":"Team South","AssigningDate":"20210322"}]}""")
        answer("CourtsJudgeService", "getTaskDetails", """{"isSuccessful":true,"statusCode":200,"results":{"TaskID":"T2","RequestID":"100",
            "TaskTypeDescription":"Expert report","TaskText":"Report on the damage","TaskStatusText":"Done","TaskResult":"Report filed",
            "CaseNo":"9","CaseYear":"2021","CaseTypeDescription":"Labour","CreatedByName":"Judge Seven","TeamDescription":"Team South","AssignToName":"Huda Saleh"}}""")
        answer("CourtsJudgeService", "getPendingRequestDetails", pendingDetails)
        val home = judgeOpens("Tasks follow-up")
        val list = home.awaitScreen(TaskFollowUpFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvFollowUp)
        waitUntil("the tasks") { list.rows().size == 2 }
        // The second row's texts in order: the date as dd/MM/yyyy, the type, the case as "number /
        // year - type", the status and the team.
        assertEquals(listOf("22/03/2021", "Expert report", "9 / 2021 - Labour", "Done", "Team South"), list.rows()[1].texts())

        list.rows()[1].performClick()
        val task = home.awaitScreen(TaskFollowUpDetailFragment::class.java).requireView()
        task.awaitText("Report on the damage")
        assertTrue(task.texts().toString(), task.texts().containsAll(listOf("Report filed", "T2", "9 / 2021 - Labour", "Judge Seven", "Huda Saleh")))
        // The task's RequestID, 100, opens that request's details. pendingDetails answers it.
        task.findViewById<View>(R.id.tvViewRequest).performClick()
        home.awaitScreen(PendingRequestDetailsFragment::class.java).requireView().awaitText("Postpone the session")
    }

    /** The judge opens the pending request and accepts it: the decision screen. */
    private fun judgeAcceptsThePendingRequest(): Pair<HomeActivity, View> {
        // The replies for the list, the details and the decision are all queued first, so each
        // test that uses this path only adds what it needs after.
        answer("CourtsJudgeService", "getPendingRequests", """{"isSuccessful":true,"statusCode":200,"results":[{"RequestID":"100","ServiceTypeDescription":"Postponement"}]}""")
        answer("CourtsJudgeService", "getPendingRequestDetails", pendingDetails)
        answer("CourtsJudgeService", "submitDecision", """{"isSuccessful":true,"statusCode":200,"results":{}}""")
        val home = judgeOpens("Pending requests")
        home.awaitScreen(PendingRequestsFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvPendingRequest).click("Postponement")
        val details = home.awaitScreen(PendingRequestDetailsFragment::class.java).requireView()
        details.awaitText("Postpone the session")
        // The submit button opens AcceptRejectDecisionDialog. It is found by its tag after idle,
        // once the dialog has been added.
        details.findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        idle()
        val dialog = home.supportFragmentManager.findFragmentByTag(AcceptRejectDecisionDialog.TAG) as AcceptRejectDecisionDialog
        dialog.requireView().findViewById<View>(R.id.llAccept).performClick()
        // Accepting leads to MakeDecisionFragment. The activity and that screen's view are
        // returned for the caller to go on with.
        return home to home.awaitScreen(MakeDecisionFragment::class.java).requireView()
    }

    @Test
    fun judgeAcceptsAPendingRequestAndSignsLater() {
        val (home, decision) = judgeAcceptsThePendingRequest()
        val text = decision.findViewById<EditText>(R.id.etDecisionText)
        // The decision text starts from the request's ApprovalText.
        assertEquals("Approved as asked", text.text.toString())
        text.setText("Approved for 12 May")
        // Signing later submits the decision at once, with the edited text.
        decision.findViewById<View>(R.id.gsbSignLater).performClick()
        home.awaitScreen(SignLaterConfirmationFragment::class.java)
        assertTrue(requests, requests.contains("procedure=submitDecision"))
        assertTrue(requests, requests.contains("\"decisionText\":\"Approved for 12 May\""))
        // An acceptance is sent as decision A, and signing later as signature type L, for request
        // 100.
        assertTrue(requests, requests.contains("\"decision\":\"A\"") && requests.contains("\"signatureType\":\"L\"") && requests.contains("\"requestId\":\"100\""))
    }


    @Test
    fun theDecisionScreenKeepsThePendingRequestWhenItIsRestored() {
        val (home, _) = judgeAcceptsThePendingRequest()
        // The restored screen must still hold the request, which shows in the prefilled approval
        // text.
        val decision = home.restored(home.awaitScreen(MakeDecisionFragment::class.java)).requireView()
        assertEquals("Approved as asked", decision.findViewById<EditText>(R.id.etDecisionText).text.toString())
    }

    @Test
    fun theSigningChoiceIsBackAfterTheScreenTurns() {
        val (home, decision) = judgeAcceptsThePendingRequest()
        // The sign button opens SignDecisionDialog. After recreate, a dialog of that type must be
        // back with a view.
        decision.findViewById<View>(R.id.sbSign).performClick()
        idle()
        assertTrue(recreate(home).supportFragmentManager.fragments.any { it is SignDecisionDialog && it.view != null })
    }

    @Test
    fun judgeSignsTheAcceptedDecisionLetterWithUaePass() {
        val profile = """{"idn":"784-1980-1234567-1","fullnameAR":"Judge Seven UAE PASS","userType":"SOP3"}"""
        // Starts the UaePassStandIn server on the port of the uaepass_url resource, so the app's
        // calls to that URL reach it. It is stopped in finally.
        val uaePass = standin.uaepass.UaePassStandIn(profile, URI(app.getString(R.string.uaepass_url)).port, System.out).apply { start() }
        try {
            // NO_WRAP keeps the Base64 on one line, so it can be embedded in the JSON replies and
            // found whole in the request log.
            val letter = Base64.encodeToString("%PDF-1.4 decision letter".toByteArray(), Base64.NO_WRAP)
            val signed = Base64.encodeToString("%PDF-1.4 signed decision".toByteArray(), Base64.NO_WRAP)
            val taskUrl = app.getString(R.string.uaepass_url) + "sign?task=T-9"
            // BpName from this reply is expected as judgeName in the request for the letter.
            answer("SAPMService", "getUserBPInfo", """{"isSuccessful":true,"d":{"BP":"1000777","BpName":"Judge Seven AR"}}""")
            answer("PDFGenerator/data", "generateCourtDocument", """{"isSuccessful":true,"docuuid":"D-1","pdfDocument":"$letter"}""")
            answer("TarrishSignatureService", "signDocument", """{"isSuccessful":true,"taskURL":"$taskUrl","taskId":"T-9","accessToken":"AT-1","processId":"P-1"}""")
            answer("TarrishSignatureService", "getSignedDocument", """{"isSuccessful":true,"taskId":"T-9","documentAsBase64":"$signed"}""")
            val (home, decision) = judgeAcceptsThePendingRequest()
            // the Arabic copy the letter is made from has an empty decision text: the typed one must be sent
            answer("CourtsJudgeService", "getPendingRequestDetails", pendingDetails.replace("\"results\":{", "\"results\":{\"DecisionText\":\"\","))
            decision.findViewById<EditText>(R.id.etDecisionText).setText("Approved for 12 May")
            // Grants the storage permissions up front, so the digital signing path has them.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            decision.findViewById<View>(R.id.sbSign).performClick()
            idle()
            (home.supportFragmentManager.findFragmentByTag(SignDecisionDialog.TAG) as SignDecisionDialog).requireView().findViewById<View>(R.id.llDigital).performClick()
            // Choosing the digital option starts SignDocumentActivity. By then the BP info has
            // been requested.
            val signing = next(home) as SignDocumentActivity
            assertTrue(requests, requests.contains("procedure=getUserBPInfo"))
            val consent = signing.findViewById<WebView>(R.id.wvPage)
            // The consent page is loaded from uaepass_signing_url with a query string.
            assertTrue(shadowOf(consent).lastLoadedUrl.startsWith(app.getString(R.string.uaepass_signing_url) + "?"))
            consent.follow("Approve")
            // Hands the signing activity's result back to Home, which goes on to the confirmation
            // web view.
            returnResult(signing, home)

            val confirm = home.awaitScreen(UAEPASSSignConfirmationFragment::class.java).requireView().findViewById<WebView>(R.id.wvPage)
            // The letter is requested with signType D, the judge name from the BP info, and the
            // name from the UAE PASS profile.
            assertTrue(requests, requests.contains("\"signType\":\"D\"") && requests.contains("\"judgeName\":\"Judge Seven AR\"")
                && requests.contains("\"userUAEPassName\":\"Judge Seven UAE PASS\""))
            // The generated letter is sent for signing as page 1 at 0,0, exactly as Base64-encoded
            // in the PDF reply.
            assertTrue(requests, requests.contains("procedure=signDocument params=[{\"pageNumber\":\"1\",\"x\":\"0\",\"y\":\"0\",\"documentAsBase64\":\"$letter\"}]"))
            // The confirmation page must be the taskURL returned by signDocument.
            assertEquals(taskUrl, shadowOf(confirm).lastLoadedUrl)
            confirm.follow("Sign")
            // Signing is expected to lead to the confirmation screen showing the done text.
            home.awaitScreen(DecisionConfirmationFragment::class.java).requireView().awaitText(app.getString(R.string.done))
            // The signed document is fetched with the taskId and accessToken that the signDocument
            // reply returned.
            assertTrue(requests, requests.contains("\"taskId\":\"T-9\",\"accessToken\":\"AT-1\""))
            // The decision is submitted with signature type D and the signed document's Base64.
            assertTrue(requests, requests.contains("\"requestId\":\"100\"") && requests.contains("\"signatureType\":\"D\"")
                && requests.contains("\"decision\":\"A\"") && requests.contains("\"signedDocument\":\"$signed\""))
            // The text typed on the decision screen must reach submitDecision, even though the
            // details reply now carries an empty DecisionText.
            assertEquals("Approved for 12 May", sent("submitDecision").getString("decisionText"))
        } finally {
            // Stopping in finally frees the port, even when an assertion fails.
            uaePass.stop()
        }
    }

    /** A citizen signed in with UAE PASS whose courts authorisation code is [code]. */
    private fun citizenOpens(code: String, section: String, service: String): HomeActivity {
        // A citizen signed in with UAE PASS, with no Emirates ID in the session.
        signIn("""{"userId":"u-3","bpNumber":"1000333","bpName":"Sara Ali","userType":"SOP3","isUAEPassSignedIn":true}""")
        // Only AuthCode is given. The caller's code, such as PART, decides which section's
        // services the citizen uses.
        answer("CourtsNewService", "getAuthorizationCode", """{"isSuccessful":true,"statusCode":200,"results":[{"AuthCode":"$code"}]}""")
        val home = launch()
        openCourtsService(home, section, service)
        return home
    }

    @Test
    fun citizenFollowsUpMyRequestsByStateAndOpensOne() {
        // Followup holds two requests for the first tab. Rejected holds one request for the second
        // tab.
        answer("CourtsNewService", "getMyRequests", """{"isSuccessful":true,"statusCode":200,
            "Followup":{"results":[{"RequestID":"R-1","CaseNo":"0012","CaseYear":"2020","CaseTypeDescription":"Civil","ServiceTypeDescription":"Copy of a judgement","RequestStatus":"1"},
                                   {"RequestID":"R-2","CaseNo":"13","CaseYear":"2021","CaseTypeDescription":"Labour","ServiceTypeDescription":"Postponement","RequestStatus":"7"}]},
            "Rejected":{"results":[{"RequestID":"R-9","ServiceTypeDescription":"Expert report","RequestStatus":"3"}]}}""")
        answer("CourtsNewService", "getRequestDetails", """{"isSuccessful":true,"statusCode":200,"results":[{"RequestID":"R-2","RequestStatus":"7",
            "CaseNo":"0013","CaseYear":"2021","CaseTypeDescription":"Labour","ServiceTypeDescription":"Postponement","RequestDesc":"Move the session",
            "ServiceFee":"150","FeeType":"2","ApplicantName":"Sara Ali"}]}""")
        val home = citizenOpens("PART", "Individuals", "Individual follow-up requests")
        val screen = home.awaitScreen(CasesRequestsFragment::class.java).requireView()
        val list = screen.findViewById<RecyclerView>(R.id.rvCaseRequest)
        waitUntil("my requests") { list.rows().size == 2 }
        // The case is shown as "number, year, type", and status 7 is expected as "Waiting for
        // decision".
        assertTrue(list.rows()[1].texts().toString(), list.rows()[1].texts().containsAll(listOf("13, 2021, Labour", "Postponement", "R-2", "Waiting for decision")))
        // The second tab lists the Rejected group, where status 3 is expected as "Rejected".
        screen.findViewById<TabLayout>(R.id.tlCaseRequest).getTabAt(1)!!.select()
        waitUntil("the rejected requests") { list.rows().size == 1 }
        assertTrue(list.rows()[0].texts().containsAll(listOf("Expert report", "R-9", "Rejected")))
        screen.findViewById<TabLayout>(R.id.tlCaseRequest).getTabAt(0)!!.select()
        waitUntil("my requests again") { list.rows().size == 2 }

        // "All" has no id. Tapping it must not stop the next status from being chosen.
        answer("CourtsNewService", "getFollowUpStatus", """{"isSuccessful":true,"statusCode":200,"d":[{"nameEn":"All"},{"id":"7","nameEn":"Waiting for decision"}]}""")
        assertTrue(shadowOf(home).optionsMenu.performIdentifierAction(R.id.attractions_filter, 0))
        val filter = home.awaitScreen(CaseRequestFilterFragment::class.java).requireView()
        val statuses = filter.findViewById<RecyclerView>(R.id.rvCasesFilter)
        statuses.click("All") // a status with no id
        statuses.click("Waiting for decision")
        // Applying the filter must keep only the status 7 request, R-2.
        filter.findViewById<View>(R.id.btnSubmit).performClick()
        val filtered = home.awaitScreen(CasesRequestsFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvCaseRequest)
        waitUntil("only R-2") { filtered.rows().map { it.texts() }.let { it.size == 1 && it[0].contains("R-2") } }
        filtered.rows()[0].performClick()
        val details = home.awaitScreen(CaseRequestDetailsFragment::class.java).requireView()
        details.awaitText("Move the session")
        // With FeeType 2 the ServiceFee of 150 is expected as "150.00 AED", and the case number
        // "0013" as 13.
        assertTrue(details.texts().toString(), details.texts().containsAll(listOf("R-2", "13 / 2021 - Labour", "Postponement", "Sara Ali", "150.00 AED")))
        assertTrue(requests.contains("procedure=getRequestDetails"))
    }

    @Test
    fun citizenSubmitsANewJudicialRequestOnAFile() {
        // Labour, code L2, is one of the citizen's own cases. There are no other cases.
        answer("CourtsNewService", "getRelatedCase", """{"isSuccessful":true,"statusCode":200,
            "MyCases":{"results":[{"CaseType":"C1","CaseTypeDescription":"Civil"},{"CaseType":"L2","CaseTypeDescription":"Labour"}]},"OtherCases":{"results":[]}}""")
        answer("CourtsNewService", "getRelatedService", """{"isSuccessful":true,"statusCode":200,"results":[
            {"ServiceType":"S1","ServiceTypeDescription":"Copy of a judgement","CategoryTypeDescription":"Copies"},
            {"ServiceType":"S2","ServiceTypeDescription":"Postponement","CategoryTypeDescription":"Sessions"}]}""")
        val home = citizenOpens("PART", "Individuals", "Individual new request")
        val form = home.awaitScreen(NewRequestFragment::class.java).requireView()
        val start = form.findViewById<SubmitButton>(R.id.btnSubmit)
        form.findViewById<View>(R.id.clFileType).performClick()
        home.awaitScreen(FileTypeSelectionFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvMyCases).click("Labour")
        home.awaitScreen(NewRequestFragment::class.java)
        form.findViewById<EditText>(R.id.etFileNo).setText("15")
        form.findViewById<EditText>(R.id.etFileYear).setText("2021")
        // The file type, number and year are set, but no service has been chosen yet, so start
        // stays disabled.
        assertFalse("no service chosen yet", start.isEnabled)
        form.findViewById<View>(R.id.clRequest).performClick()
        home.awaitScreen(ServiceSelectionFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvParent).click("Postponement")
        home.awaitScreen(NewRequestFragment::class.java)
        assertTrue(form.texts().toString(), form.texts().containsAll(listOf("Labour", "Postponement")))
        assertTrue(start.isEnabled)

        // A failed createRequest is expected to show errorMsgEn on the form and stay there.
        answer("CourtsNewService", "createRequest", """{"isSuccessful":false,"statusCode":104,"errorMsgEn":"The file is not yours","errorMsgAr":"x"}""")
        start.performClick()
        form.awaitText("The file is not yours")

        // FeeType 1 is expected as "Free" on the request screen, together with the applicant's
        // name and type.
        answer("CourtsNewService", "createRequest", """{"isSuccessful":true,"statusCode":200,"RequestID":"R-5","FeeType":"1",
            "ApplicantName":"Sara Ali","ApplicantTypeDesc":"Plaintiff"}""")
        answer("CourtsNewService", "submitRequest", """{"isSuccessful":true,"statusCode":200,"RequestID":"R-5","FeeType":"1"}""")
        start.performClick()
        val request = home.awaitScreen(ServiceNameFragment::class.java).requireView()
        assertTrue(request.texts().toString(), request.texts().containsAll(listOf("15, 2021, Labour", "Postponement", "Free", "Sara Ali", "Plaintiff")))
        val submit = request.findViewById<SubmitButton>(R.id.btnSubmit)
        // A single space counts as blank and keeps submit disabled.
        request.findViewById<EditText>(R.id.etRequestText).setText(" ")
        assertFalse("a blank request text can't be sent", submit.isEnabled)
        request.findViewById<EditText>(R.id.etRequestText).setText("Please move the session to May")
        submit.performClick()
        // After submitRequest, the success screen shows the RequestID.
        home.awaitScreen(ServiceNameSuccFragment::class.java).requireView().awaitText("R-5")
        assertTrue(requests.contains("procedure=createRequest") && requests.contains("procedure=submitRequest"))
    }

    /**
     * Opens the request screen of the community form and returns it with a request text typed.
     * communityAnswers must have been called before the service was opened.
     */
    private fun communityRequestUpToTheRequestScreen(home: HomeActivity): View {
        val form = home.awaitScreen(CommunityRequestFragment::class.java).requireView()
        form.findViewById<View>(R.id.clRequest).performClick()
        // Opening the request types before a file type is chosen is expected to toast
        // please_select_file_type.
        assertEquals("a request type needs a file type first", app.getString(R.string.please_select_file_type), ShadowToast.getTextOfLatestToast())
        form.findViewById<View>(R.id.clFileType).performClick()
        home.awaitScreen(CommunityFileTypeSelectionFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvFileType).click("Family")
        home.awaitScreen(CommunityRequestFragment::class.java)
        form.findViewById<EditText>(R.id.etFileNo).setText("88")
        form.findViewById<EditText>(R.id.etFileYear).setText("2019")
        form.findViewById<View>(R.id.clRequest).performClick()
        home.awaitScreen(CommunityServiceSelectionFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvParent).click("Visit schedule")
        home.awaitScreen(CommunityRequestFragment::class.java)
        val start = form.findViewById<SubmitButton>(R.id.btnSubmit)
        assertTrue(form.texts().toString(), start.isEnabled)
        start.performClick()
        val request = home.awaitScreen(CommunityServiceNameFragment::class.java).requireView()
        request.findViewById<EditText>(R.id.etRequestText).setText("Weekend visits, please")
        return request
    }

    /**
     * The fee text is spliced into the details object as raw key-value pairs. Callers pass pairs
     * without braces, such as a FeeType on its own or the fee, service type and name.
     */
    private fun communityAnswers(fee: String) {
        answer("CourtsCommunityService", "getFileTypeList", """{"isSuccessful":true,"statusCode":200,"results":[{"FileType":"F1","FileTypeDescription":"Family"},{"FileType":"F2","FileTypeDescription":"Custody"}]}""")
        answer("CourtsCommunityService", "getRequestTypeList", """{"isSuccessful":true,"statusCode":200,"results":[{"ServiceType":"V1","ServiceTypeDescription":"Visit schedule"},{"ServiceType":"V2","ServiceTypeDescription":"Alimony"}]}""")
        answer("CourtsCommunityService", "validateAndGetRequestDetails", """{"isSuccessful":true,"statusCode":200,"results":[{"RequestID":"C-7","FileNo":"88","FileYear":"2019",$fee,"ApplicantName":"Sara Ali"}]}""")
    }

    @Test
    fun citizenSubmitsANewCommunityRequest() {
        // FeeType 1 makes the request free, so submitting goes straight to confirmation with no
        // payment screen.
        communityAnswers(""""FeeType":"1"""")
        answer("CourtsCommunityService", "submitRequest", """{"isSuccessful":true,"statusCode":200,"RequestID":"C-7","FeeType":"1"}""")
        val home = citizenOpens("PART", "Individuals", "Community new request")
        val request = communityRequestUpToTheRequestScreen(home)
        // The file is shown as "number, year, type" and the fee as "Free".
        assertTrue(request.texts().toString(), request.texts().containsAll(listOf("88, 2019, Family", "Visit schedule", "Free", "Sara Ali")))
        request.findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        home.awaitScreen(CommunityServiceConfirmationFragment::class.java).requireView().awaitText("C-7")
        // The request log names the adapter, which tells this submitRequest apart from the
        // individual one.
        assertTrue(requests.contains("adapter=CourtsCommunityService procedure=submitRequest"))
    }

    /** Sign decisions: the pending decisions, all selected, then "electronic signature". */
    private fun judgeAsksToSignAllPendingDecisions(signatureStatus: String): HomeActivity {
        // a device without biometric hardware
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        // Status 9 with decision A is expected as "Accepted", and status 10 with decision R as
        // "Rejected".
        answer("CourtsJudgeService", "getPendingDecisions", """{"isSuccessful":true,"statusCode":200,"results":[
            {"RequestID":"100","CaseNo":"0042","CaseYear":"2020","CaseTypeDescription":"Civil","ServiceTypeDescription":"Postponement","SubmissionDate":"20210315","RequestStatus":"9","RequestDecision":"A"},
            {"RequestID":"101","CaseNo":"7","CaseYear":"2021","CaseTypeDescription":"Labour","ServiceTypeDescription":"Copy","SubmissionDate":"20210401","RequestStatus":"10","RequestDecision":"R"}]}""")
        // The caller's signature status decides where submitting the selection leads.
        answer("CourtsJudgeService", "getESignatureStatus", signatureStatus)
        val home = judgeOpens("Sign decisions")
        val screen = home.awaitScreen(SignMultipleDecisionsFragment::class.java).requireView()
        val list = screen.findViewById<RecyclerView>(R.id.rvPendingRequests)
        waitUntil("the pending decisions") { list.rows().size == 2 }
        // The first row's texts in order: the date, the service, the case with its leading zeros
        // dropped, and the decision.
        assertEquals(listOf("15/03/2021", "Postponement", "42 / 2020 - Civil", "Accepted"), list.rows()[0].texts())
        assertTrue(list.rows()[1].texts().containsAll(listOf("Copy", "7 / 2021 - Labour", "Rejected")))
        val submit = screen.findViewById<SubmitButton>(R.id.btnSubmit)
        assertFalse("nothing selected yet", submit.isEnabled)
        // Select all marks both rows, which the count text and the enabled submit confirm.
        screen.findViewById<View>(R.id.tvSelectAll).performClick()
        screen.awaitText("2 Selected")
        assertTrue(submit.isEnabled)
        submit.performClick()
        return home
    }

    @Test
    fun judgeSelectsAllPendingDecisionsForElectronicSigning() {
        // A judge whose signature is verified goes on to SignaturePasswordFragment, which reads
        // SecuredPreference (AndroidKeyStore, which Robolectric lacks); an unverified one first
        // verifies by OTP.
        val home = judgeAsksToSignAllPendingDecisions("""{"isSuccessful":true,"statusCode":200,"results":{"IsVerifiedUser":false}}""")
        // An unverified signature status leads to the OTP verification screen.
        home.awaitScreen(CTVerificationFragment::class.java)
        assertTrue(requests.contains("procedure=getESignatureStatus"))
    }

    @Test
    fun signDecisionsShowsTheErrorViewWhenTheListReplyIsNotJson() {
        // A reply that isn't JSON must end in the error view, not a stuck loading view.
        answer("CourtsJudgeService", "getPendingDecisions", "<html>502 Bad Gateway</html>")
        val home = judgeOpens("Sign decisions")
        val screen = home.awaitScreen(SignMultipleDecisionsFragment::class.java).requireView()
        // The error view is shown and the loading layout is hidden.
        waitUntil("the error view") { screen.findViewById<View>(R.id.llSomethingWentWrong).isShown }
        assertFalse(screen.findViewById<View>(R.id.loadingLayout).isShown)
    }

    @Test
    fun judgeSetsUpTheSignaturePasswordWithAnOtp() {
        answer("CourtsJudgeService", "sendESignatureOTP", """{"isSuccessful":true,"statusCode":200,"results":{"OTPSent":true}}""")
        // The first verification reply is false. It is expected to show the invalid code message,
        // with the user still on the screen.
        answer("CourtsJudgeService", "verifyESignatureOTP", """{"isSuccessful":true,"statusCode":200,"results":{"OTPVerified":false}}""")
        answer("CourtsJudgeService", "setESignaturePassword", """{"isSuccessful":true,"statusCode":200,"results":{"MessageValidation":true}}""")
        val home = judgeAsksToSignAllPendingDecisions("""{"isSuccessful":true,"statusCode":200,"results":{"IsVerifiedUser":false}}""")
        val verification = home.awaitScreen(CTVerificationFragment::class.java).requireView()
        // The OTP is sent when the verification screen opens.
        waitUntil("the OTP to be sent") { requests.contains("procedure=sendESignatureOTP") }
        val pin = verification.findViewById<EditText>(R.id.etPin)
        // A full PIN is typed with no button press. A complete entry is what triggers
        // verification.
        pin.setText("1111")
        verification.awaitText("Invalid verification code")

        answer("CourtsJudgeService", "verifyESignatureOTP", """{"isSuccessful":true,"statusCode":200,"results":{"OTPVerified":true}}""")
        // Clears the field before typing the new PIN, so the field reports a fresh full entry.
        pin.setText("")
        pin.setText("4321")
        val create = home.awaitScreen(CreateSignaturePasswordFragment::class.java).requireView()
        create.findViewById<EditText>(R.id.etPassword).setText("2468")
        idle() // the PIN field reports a full entry when its typing animation ends
        create.findViewById<SubmitButton>(R.id.sbContinue).performClick()
        val confirm = home.awaitScreen(ConfirmSignaturePasswordFragment::class.java).requireView()
        val set = confirm.findViewById<SubmitButton>(R.id.sbSetPassword)
        // A confirmation that differs from the password keeps the set button disabled.
        confirm.findViewById<EditText>(R.id.etConfirmPassword).setText("2469")
        idle()
        assertFalse("different passwords can't be set", set.isEnabled)
        // Clears the field first, so the matching PIN is a new full entry.
        confirm.findViewById<EditText>(R.id.etConfirmPassword).setText("")
        confirm.findViewById<EditText>(R.id.etConfirmPassword).setText("2468")
        idle()
        assertTrue(set.isEnabled)
        set.performClick()
        // After setESignaturePassword succeeds, the signature screen is shown.
        home.awaitScreen(SignatureFragment::class.java)
        assertTrue(requests.contains("procedure=setESignaturePassword"))
    }

    @Test
    fun citizenRequestsACourtRecordWithoutACase() {
        // The reply's ID and PRODUCT_ID are nested under result.responseString.d.
        answer("SAPMService", "createCCRequest", """{"isSuccessful":true,"result":{"statusCode":200,"responseString":{"d":{"ID":"9001","PRODUCT_ID":"RES46"}}}}""")
        val home = citizenOpens("PART", "Individuals", "No-case record request")
        val form = home.awaitScreen(NoCaseRecordRequestFragment::class.java).requireView()
        val next = form.findViewById<SubmitButton>(R.id.btnNext)
        form.findViewById<EditText>(R.id.etDocType).setText("Birth record")
        form.findViewById<EditText>(R.id.etReasonOfPosting).setText("Courier")
        // An empty address keeps next disabled, even with the document type and reason filled.
        form.findViewById<EditText>(R.id.etAddress).setText("")
        assertFalse("an empty address can't go on", next.isEnabled)
        form.findViewById<EditText>(R.id.etAddress).setText("Villa 4, Al Nakheel")
        form.findViewById<EditText>(R.id.etComment).setText("Two copies")
        assertTrue(next.isEnabled)
        val images = form.findViewById<RecyclerView>(R.id.rvImages)
        repeat(2) { // each time from the add tile, the last
            // Measures and lays out so the last holder, the add tile, is bound before its image is
            // tapped.
            images.measure(0, 0); images.layout(0, 0, 1080, 400)
            pickPhoto(home, images.findViewHolderForAdapterPosition(images.adapter!!.itemCount - 1)!!.itemView.findViewById(R.id.cvImage), R.id.btnPhoto)
        }
        // Two items after two picks: the message expects one photo next to the add tile.
        assertEquals("the request carries one photo: the second takes the first's place", 2, images.adapter!!.itemCount)
        next.performClick()

        val summary = home.awaitScreen(NoCaseRequestSummaryFragment::class.java).requireView()
        // The summary repeats the service name and each field typed on the form.
        assertTrue(summary.texts().toString(), summary.texts().containsAll(listOf("No-case record request", "Courier", "Birth record", "Two copies", "Villa 4, Al Nakheel")))
        summary.findViewById<SubmitButton>(R.id.btnRequestSummaryNoCase).performClick()
        home.awaitScreen(SuccessRequestFragment::class.java)
        // sent with encrypted = true reads the encrypted createCCRequest body. Its fileData must
        // carry the photo.
        assertTrue("the picked photo goes with the request", sent("createCCRequest", encrypted = true).getString("fileData").isNotEmpty())
    }

    @Test
    @Config(shadows = [PostRecordingWebView::class])
    fun citizenPaysTheFeeOfACommunityRequest() {
        // FeeType 2 with a ServiceFee of 150 makes the request payable. The service type and name
        // feed the payment screen.
        communityAnswers(""""FeeType":"2","ServiceFee":"150","ServiceType":"V1","ServiceNameEN":"Visit schedule"""")
        answer("CourtsCommunityService", "submitRequest", """{"isSuccessful":true,"statusCode":200,"RequestID":"C-7","FeeType":"2",
            "BillingRefID":"B-77","ServiceFee":"150","ServiceType":"V1","ServiceNameEN":"Visit schedule"}""")
        // The e-service code details give the payment screen its merchant data and the code ES-9.
        answer("ESCode_DataService", "getEServiceCodeDetails", """{"isSuccessful":true,"result":{"serviceID":"77","merchantID":"M1","terminalID":"T1","serviceUUID":"K1","eserviceCode":"ES-9"}}""")
        val home = citizenOpens("PART", "Individuals", "Community new request")
        val request = communityRequestUpToTheRequestScreen(home)
        // The request screen shows the fee as "150 AED". The payment screen shows it as "150.00
        // AED".
        assertTrue(request.texts().toString(), request.texts().contains("150 AED"))
        request.findViewById<SubmitButton>(R.id.btnSubmit).performClick()

        val payment = home.awaitScreen(CTReqPymtDetailFragment::class.java)
        val screen = payment.requireView()
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Visit schedule", "C-7", "150.00 AED")))
        // Waits until the code reply has been applied, then idles so nothing is still pending
        // before payment starts.
        waitUntil("the e-service code") { payment.eServiceCode == "ES-9" }
        idle()
        answer("PaymentService", "saveServiceRequestPaymentDetails", """{"isSuccessful":true,"statusCode":200,"referenceId":"REF-1"}""")
        val proceed = screen.findViewById<SubmitButton>(R.id.btnProceed)
        // Proceeding with no method chosen must save nothing and start no activity.
        touch(proceed, 1f to 1f, 1f to 1f) // before a method is chosen: nothing is saved or opened
        assertFalse(requests.contains("procedure=saveServiceRequestPaymentDetails"))
        assertEquals(null, shadowOf(home).peekNextStartedActivity())
        screen.findViewById<View>(R.id.clEDirham).performClick()
        LocalStore.user!!.email = "sara@example.ae" // the payment page sends the user's e-mail
        // Empties the recorded posts, so single() sees only the payment page's post.
        PostRecordingWebView.posts.clear()
        touch(proceed, 1f to 1f, 1f to 1f)
        // The payment screen is expected to start PaymentHandlerActivity, titled RAKPay.
        val handler = next(home) as PaymentHandlerActivity
        assertEquals("RAKPay", handler.intent.getStringExtra(PaymentHandlerActivity.KEY_TITLE))
        val detail = handler.intent.getStringExtra(PaymentHandlerActivity.KEY_PAYMENT_DETAIL).orEmpty()
        // The detail carries REF-1, from the save reply, the fee, and EDIRHAM as the source.
        assertTrue(detail, detail.contains("REF-1") && detail.contains("150") && detail.contains("\"source\":\"EDIRHAM\""))
        assertTrue(requests.contains("procedure=saveServiceRequestPaymentDetails"))

        // The screen's post goes to the gateway stand-in, whose page leads to the unpaid outcome.
        val (url, body) = PostRecordingWebView.posts.single()
        // The handler posts to the payment_gateway_url resource.
        assertEquals(app.getString(R.string.payment_gateway_url), url)
        // Starts PaymentGatewayStandIn on a free port. The recorded post is replayed to it at the
        // same path on the loopback address.
        val gateway = PaymentGatewayStandIn.start(0)
        val standIn = URL("http://127.0.0.1:${gateway.address.port}${URI(url).path}")
        val page = (standIn.openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            outputStream.use { it.write(body.toByteArray()) }
            inputStream.bufferedReader().readText()
        }
        // The server is stopped as soon as its page has been read.
        gateway.stop(0)
        val webView = handler.findViewById<WebView>(R.id.wvPayment)
        // Takes the first href in the returned page, resolves it against the URL the page came
        // from, and passes it to the web view's client. The handler is then expected to finish.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, standIn.toURI().resolve(Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]).toString())
        assertTrue(handler.isFinishing)
        // Home resumes as the payment screen closes: unpaid, so no receipt is asked for.
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, home, "performPause")
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, home, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, true), ClassParameter.from(String::class.java, "payment closed"))
        idle()
        // An unpaid outcome must not ask for payment details, and the fee screen must stay on top.
        assertFalse(requests.contains("getPaymentServiceDetails"))
        assertTrue(home.screen() is CTReqPymtDetailFragment)
    }

    @Test
    fun theFeeScreenKeepsTheRequestWhenItIsRestored() {
        // The same fee setup as the payment test, but no payment replies are queued, since the
        // test stops at the fee screen.
        communityAnswers(""""FeeType":"2","ServiceFee":"150","ServiceType":"V1","ServiceNameEN":"Visit schedule"""")
        answer("CourtsCommunityService", "submitRequest", """{"isSuccessful":true,"statusCode":200,"RequestID":"C-7","FeeType":"2",
            "BillingRefID":"B-77","ServiceFee":"150","ServiceType":"V1","ServiceNameEN":"Visit schedule"}""")
        val home = citizenOpens("PART", "Individuals", "Community new request")
        communityRequestUpToTheRequestScreen(home).findViewById<SubmitButton>(R.id.btnSubmit).performClick()
        // After the restore, the fee screen must still show the service, the request id and the
        // formatted fee.
        val payment = home.restored(home.awaitScreen(CTReqPymtDetailFragment::class.java)).requireView()
        assertTrue(payment.texts().toString(), payment.texts().containsAll(listOf("Visit schedule", "C-7", "150.00 AED")))
    }

    @Test
    fun citizenUpdatesARequestTheAuditorSentBack() {
        // R-4 has status 4. R-5 is there so that the click picks a row by its exact id.
        answer("CourtsNewService", "getMyRequests", """{"isSuccessful":true,"statusCode":200,
            "Followup":{"results":[{"RequestID":"R-4","CaseNo":"12","CaseYear":"2020","CaseTypeDescription":"Civil","ServiceTypeDescription":"Copy of a judgement","RequestStatus":"4"},
                                   {"RequestID":"R-5","ServiceTypeDescription":"Postponement","RequestStatus":"1"}]}}""")
        // Empty results are expected to show the something_went_wrong toast, with the details
        // screen still open.
        answer("CourtsNewService", "getRequestDetails", """{"isSuccessful":true,"statusCode":200,"results":[]}""")
        answer("CourtsNewService", "submitRequest", """{"isSuccessful":true,"statusCode":200,"RequestID":"R-4"}""")
        val home = citizenOpens("PART", "Individuals", "Individual follow-up requests")
        home.awaitScreen(CasesRequestsFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvCaseRequest).click("R-4")
        home.awaitScreen(CaseRequestDetailsFragment::class.java)
        waitUntil("the error") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.something_went_wrong) }

        // Status 4 with auditor notes is what the update option is expected to appear for.
        answer("CourtsNewService", "getRequestDetails", """{"isSuccessful":true,"statusCode":200,"results":[{"RequestID":"R-4","RequestStatus":"4",
            "CaseNo":"12","CaseYear":"2020","CaseTypeDescription":"Civil","CaseType":"C1","ServiceType":"S1","ServiceTypeDescription":"Copy of a judgement",
            "RequestDesc":"Two copies","AuditorName":"Mona","AuditorNotes":"Attach the power of attorney"}]}""")
        // Going back and opening R-4 again fetches the details with the new reply.
        home.onBackPressed()
        home.awaitScreen(CasesRequestsFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvCaseRequest).click("R-4")
        val details = home.awaitScreen(CaseRequestDetailsFragment::class.java).requireView()
        details.awaitText("Attach the power of attorney")
        val update = details.findViewById<View>(R.id.clUpdateRequest)
        assertTrue(update.isShown)
        update.performClick()

        val form = home.awaitScreen(UpdateRequestFragment::class.java).requireView()
        assertTrue(form.texts().toString(), form.texts().contains("Attach the power of attorney"))
        val submit = form.findViewById<SubmitButton>(R.id.btnSubmit)
        // The update can't be sent with an empty note.
        assertFalse("an empty note can't be sent", submit.isEnabled)
        form.findViewById<EditText>(R.id.etAuditorNote).setText("Attached it now")
        assertTrue(submit.isEnabled)
        submit.performClick()
        // After submitRequest is sent, the details screen is expected to be back.
        waitUntil("the update to be sent") { requests.contains("procedure=submitRequest") }
        home.awaitScreen(CaseRequestDetailsFragment::class.java)
    }

    @Test
    fun citizenFollowsUpCommunityRequestsAndOpensOne() {
        // Two community requests. The second has status 2.
        answer("CourtsCommunityService", "getUserRelatedCases", """{"isSuccessful":true,"statusCode":200,
            "Followup":{"results":[{"RequestID":"C-1","FileNo":"88","FileYear":"2019","FileTypeDescription":"Family","ServiceTypeDescription":"Visit schedule","RequestStatus":"1"},
                                   {"RequestID":"C-2","FileNo":"90","FileYear":"2020","FileTypeDescription":"Custody","ServiceTypeDescription":"Alimony","RequestStatus":"2"}]}}""")
        answer("CourtsCommunityService", "getUserRelatedCaseDetails", """{"isSuccessful":true,"statusCode":200,"results":[{"RequestID":"C-2","RequestStatus":"2",
            "FileNo":"90","FileYear":"2020","FileTypeDescription":"Custody","ServiceTypeDescription":"Alimony","RequestDesc":"Monthly alimony","ApplicantName":"Sara Ali"}]}""")
        val home = citizenOpens("PART", "Individuals", "Community follow-up requests")
        val list = home.awaitScreen(CasesRequestsFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvCaseRequest)
        waitUntil("my community requests") { list.rows().size == 2 }
        // The file is shown as "number, year, type", and status 2 is expected as "Sent For
        // checking".
        assertTrue(list.rows()[1].texts().toString(), list.rows()[1].texts().containsAll(listOf("90, 2020, Custody", "Alimony", "C-2", "Sent For checking")))
        list.rows()[1].performClick()
        val details = home.awaitScreen(CaseRequestDetailsFragment::class.java).requireView()
        details.awaitText("Monthly alimony")
        // In the details, the file is shown as "number / year - type".
        assertTrue(details.texts().toString(), details.texts().containsAll(listOf("C-2", "90 / 2020 - Custody", "Alimony", "Sara Ali")))
        // The details come from the community adapter's procedure, which the log names.
        assertTrue(requests.contains("adapter=CourtsCommunityService procedure=getUserRelatedCaseDetails"))
    }
}
