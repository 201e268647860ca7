/*
 * Drives the chamber of commerce services under Robolectric through the app's own screens, the way
 * a user would reach them. Each test queues canned replies with answer, walks to a service with
 * openService, fills the form, and then checks two things: the texts shown and the recorded
 * requests. The row helper lays a RecyclerView out off screen so that each position has a bound
 * view before a row is looked up by its exact text. Tests that answer the same procedure twice
 * rely on the later reply being the one used by the next call. Replies a screen needs when it
 * opens are queued before openService.
 */
package ae.nornetix.ega.mrak.services.government.chamber

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
import ae.nornetix.ega.mrak.services.government.chamber.businessdirectory.BusinessDirectoryDetailFragment
import ae.nornetix.ega.mrak.services.government.chamber.businessdirectory.BusinessDirectoryFragment
import ae.nornetix.ega.mrak.services.government.chamber.businessdirectory.BusinessDirectoryListFragment
import ae.nornetix.ega.mrak.services.government.chamber.cooverification.CooVerificationDetailsFragment
import ae.nornetix.ega.mrak.services.government.chamber.cooverification.CooVerificationFragment
import ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry.MembershipInquiryDetailsFragment
import ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry.MembershipInquiryFragment
import ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry.MembershipInquiryListFragment
import ae.nornetix.ega.mrak.services.government.chamber.membershipverification.MembershipVerificationDetailsFragment
import ae.nornetix.ega.mrak.services.government.chamber.membershipverification.MembershipVerificationFragment
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionFragment
import android.app.DatePickerDialog
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The chamber of commerce's services from the app's start: Home, government, RAK Chamber of
 * Commerce, then the service's row (the list routes by position), against the adapter stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ChamberJobsTest : JobTest() {

    /**
     * Measures at 1080 wide and at most 4000 high, then lays out at the measured height so the
     * RecyclerView binds a view holder for every adapter position. If a position stays unbound,
     * for example when the rows would need more than 4000 pixels, the !! throws. A match needs one
     * of the row's texts to equal the given text exactly. When nothing matches, the AssertionError
     * lists each row's texts to show what was on screen.
     */
    private fun RecyclerView.row(text: String): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        val rows = (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
        return rows.firstOrNull { it.texts().contains(text) } ?: throw AssertionError("no row \"$text\" among ${rows.map { it.texts() }}")
    }

    /**
     * Launches the app, then taps the government tile on Home, the chamber row in the departments
     * list and the service row chosen by its label. Each awaitScreen waits for the next fragment
     * before its list is read, so a row is never searched for in a screen that hasn't appeared
     * yet.
     */
    private fun openService(name: String): HomeActivity {
        val home = launch()
        home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llGovernment).performClick()
        home.awaitScreen(GovernmentFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDepts)
            .row("RAK Chamber of Commerce").performClick()
        home.awaitScreen(ChamberListFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvChamberList).row(name).performClick()
        return home
    }

    /**
     * Sets a CustomEditText's text by id. The tests read the submit button's isEnabled right after
     * this call, so the form is expected to re-check its button on every text change.
     */
    private fun View.type(id: Int, text: String) = findViewById<CustomEditText>(id).setText(text)

    @Test
    fun certificateOfOriginVerificationShowsTheCertificateOrNotFound() {
        val home = openService("Certificate of origin verification")
        val form = home.awaitScreen(CooVerificationFragment::class.java).requireView()
        val search = form.findViewById<SubmitButton>(R.id.btnSearchCooVerify)
        // Typing a character and then clearing it makes the disabled state come from a change to
        // empty, not just from how the screen opens.
        form.type(R.id.etCooVerify, "x")
        form.type(R.id.etCooVerify, "")
        assertFalse("an empty code can't be searched", search.isEnabled)
        // The first reply has an empty coo array. The form is expected to show the not-found text
        // and stay where it is.
        answer("RAKChamberService", "cooVerifyById", """{"isSuccessful":true,"result":{"statusCode":200,"coo":[]}}""")
        form.type(R.id.etCooVerify, "445566")
        search.performClick()
        form.awaitText("No results found")

        // A second reply for the same procedure. The code is still typed, so clicking the same
        // button again searches for it.
        answer("RAKChamberService", "cooVerifyById", """{"isSuccessful":true,"result":{"statusCode":200,"coo":[
            {"coo_code":445566,"coo_issue_date":"2021-04-05","company_name_e":"Gulf Ceramics","destination1":"OMAN","destination2":"QATAR"}]}}""")
        search.performClick()
        val detail = home.awaitScreen(CooVerificationDetailsFragment::class.java).requireView()
        // The reply's dashed issue date is expected with slashes, and the upper-case destinations
        // are expected with only their first letter capitalised.
        assertTrue(detail.texts().toString(), detail.texts().containsAll(listOf("445566", "2021/04/05", "Gulf Ceramics", "Oman", "Qatar")))
        // The reply carries the code as a JSON number, but the request must send it as the string
        // under verify_id.
        assertTrue(requests.contains(""""verify_id":"445566""""))
    }

    @Test
    fun membershipVerificationTakesTheCodeAndDateAndShowsTheCompany() {
        answer("RAKChamberService", "verifyMembership", """{"isSuccessful":true,"result":{"statusCode":200,
            "company_profile":[{"company_code":9001,"trade_registration_no":3344,"company_name_e":"Gulf Ceramics",
            "membership_expiry_date":"2025-12-31"}],"activities":[{"name_e":"Tiles trading"},{"name_e":"Ceramics making"}]}}""")
        val home = openService("Membership verification")
        val form = home.awaitScreen(MembershipVerificationFragment::class.java).requireView()
        val search = form.findViewById<SubmitButton>(R.id.btnSearchMemberShipVer)
        form.type(R.id.etMembershipCode, "9001")
        // A membership code on its own keeps search disabled, because the date is also required.
        assertFalse("the date is required", search.isEnabled)
        form.findViewById<View>(R.id.llMembershipDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2020, 2, 5)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        // Lets the picker's callback reach the form before the button state is read.
        idle()
        assertTrue(search.isEnabled)
        search.performClick()

        val detail = home.awaitScreen(MembershipVerificationDetailsFragment::class.java).requireView()
        detail.awaitText("Gulf Ceramics")
        // The company code and trade registration number arrive as JSON numbers and are expected
        // as plain text. Each activity's English name is expected to appear.
        assertTrue(detail.texts().toString(), detail.texts().containsAll(listOf("9001", "3344", "2025/12/31", "Tiles trading", "Ceramics making")))
        assertTrue(requests.contains(""""companyCode":"9001"""") && requests.contains("5-3-2020"))
    }

    @Test
    fun membershipInquiryCalculatesTheFeesOfTheChosenStatusClassAndActivities() {
        // Builds a list reply whose codes are size times ten plus the index. With two names this
        // gives codes "20" and "21" and ids 0 and 1.
        fun list(vararg names: String) = """{"isSuccessful":true,"result":{"statusCode":200,"items":[""" +
            names.mapIndexed { i, n -> """{"name_e":"$n","code":"${names.size * 10 + i}","id":$i}""" }.joinToString(",") + "]}}"
        // Every getListInformations call gets this same two-name reply, so the legal status and
        // membership category pickers offer the same rows.
        answer("RAKChamberService", "getListInformations", list("Sole establishment", "Limited company"))
        answer("RAKChamberService", "getDomains", list("Industry", "Trade"))
        answer("RAKChamberService", "getFeesInformation", """{"isSuccessful":true,"result":{"statusCode":200,"items":[
            {"name_e":"Registration fee","amount":500},{"name_e":"Annual fee","amount":1200}]}}""")
        val home = openService("Membership inquiry")
        val form = home.awaitScreen(MembershipInquiryFragment::class.java).requireView()
        // Waits until getDomains has been requested, then idles so the replies reach the form
        // before any picker is opened.
        waitUntil("the four lists") { requests.contains("getDomains") }
        idle()

        form.findViewById<View>(R.id.llLegalStatus).performClick()
        home.awaitScreen(PPDSelectionFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvSelections).row("Limited company").performClick()
        form.awaitText("Limited company")
        form.findViewById<View>(R.id.llMembershipCat).performClick()
        home.awaitScreen(PPDSelectionFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvSelections).row("Sole establishment").performClick()
        form.awaitText("Sole establishment")
        // Both pickers are set but no business activity has been chosen yet, so calculating the
        // fees stays disabled.
        assertFalse("business activities are required", form.findViewById<SubmitButton>(R.id.btnCalculateFees).isEnabled)

        form.findViewById<View>(R.id.llBusinessActivities).performClick()
        idle()
        // The activities sheet is found by its tag after idle, once the fragment transaction has
        // been committed. requireView throws if the sheet has no view.
        val sheet = home.supportFragmentManager.findFragmentByTag(MembershipInquiryListFragment.TAG)!!.requireView()
        val activities = sheet.findViewById<RecyclerView>(R.id.rvBusinessActivity)
        // Submits the query at once. The sheet is expected to list the matching entries of the
        // same list reply, so "Limited company" is among them.
        sheet.findViewById<SearchView>(R.id.searchView).setQuery("Limited", true)
        waitUntil("the activities found") { activities.adapter!!.itemCount > 0 }
        activities.row("Limited company").performClick()
        // Applying the sheet hands the chosen activity back to the form, which is what enables the
        // fees button.
        sheet.findViewById<SubmitButton>(R.id.btnApplyMembership).performClick()
        idle()
        assertTrue(form.findViewById<SubmitButton>(R.id.btnCalculateFees).isEnabled)
        form.findViewById<SubmitButton>(R.id.btnCalculateFees).performClick()

        val detail = home.awaitScreen(MembershipInquiryDetailsFragment::class.java).requireView()
        detail.awaitText("Annual fee")
        assertTrue(detail.texts().toString(), detail.texts().containsAll(listOf("Registration fee", "500", "1200")))
        // Takes the first recorded request line for getFeesInformation. Each request is logged on
        // its own line.
        val fees = requests.lines().first { it.contains("procedure=getFeesInformation") }
        // These are the codes worked out from list(): legal status "21" from index 1 and
        // classification "20" from index 0.
        assertTrue(fees, fees.contains(""""legal_status_code":"21"""") && fees.contains(""""classification_code":"20""""))
    }

    @Test
    fun closingTheActivitiesSheetKeepsTheActivitiesChosenBefore() {
        answer("RAKChamberService", "getListInformations", """{"isSuccessful":true,"result":{"statusCode":200,"items":[
            {"name_e":"Tiles trading","code":"31","id":1},{"name_e":"Ceramics trading","code":"32","id":2}]}}""")
        answer("RAKChamberService", "getDomains", """{"isSuccessful":true,"result":{"statusCode":200,"items":[]}}""")
        val home = openService("Membership inquiry")
        val form = home.awaitScreen(MembershipInquiryFragment::class.java).requireView()
        waitUntil("the four lists") { requests.contains("getDomains") }
        idle()
        // Opens the sheet, finds the activities, taps the named rows in turn, then applies or closes.
        // [unchosen] is first taken off the strip of chosen activities.
        fun session(vararg taps: String, apply: Boolean, unchosen: String? = null) {
            form.findViewById<View>(R.id.llBusinessActivities).performClick()
            idle()
            val sheet = home.supportFragmentManager.findFragmentByTag(MembershipInquiryListFragment.TAG)!!.requireView()
            val activities = sheet.findViewById<RecyclerView>(R.id.rvBusinessActivity)
            sheet.findViewById<SearchView>(R.id.searchView).setQuery("trading", true)
            // Waits for exactly two rows, meaning both activities matched the query.
            waitUntil("the activities found") { activities.adapter!!.itemCount == 2 }
            // Removes an already chosen activity through its ivSelected icon on the strip of
            // chosen activities, before any row is tapped.
            unchosen?.let { sheet.findViewById<RecyclerView>(R.id.rvSelected).row(it).findViewById<View>(R.id.ivSelected).performClick() }
            taps.forEach { activities.row(it).performClick() }
            // Applying keeps what was done in the session. The close icon is expected to throw it
            // away.
            sheet.findViewById<View>(if (apply) R.id.btnApplyMembership else R.id.ivCloseMembership).performClick()
            idle()
        }
        val chosen = form.findViewById<TextView>(R.id.tvBusinessActivities)
        session("Tiles trading", "Ceramics trading", apply = true)
        // Both activities were applied in the order tapped. They are joined with a comma and no
        // space.
        assertEquals("Tiles trading,Ceramics trading", chosen.text.toString())
        // Tapping an activity that is already chosen and then closing the sheet must leave the
        // form's text unchanged.
        session("Tiles trading", apply = false)
        assertEquals("Tiles trading,Ceramics trading", chosen.text.toString())
        // A double tap followed by a close must also leave the earlier choice as it was.
        session("Ceramics trading", "Ceramics trading", apply = false)
        assertEquals("Tiles trading,Ceramics trading", chosen.text.toString())
        // Removing an activity and tapping it again puts it at the end, which the order checked on
        // the next line shows.
        session("Tiles trading", apply = true, unchosen = "Tiles trading")
        assertEquals("an activity taken off and chosen again stays", "Ceramics trading,Tiles trading", chosen.text.toString())
    }

    @Test
    fun businessDirectorySearchListsTheCompaniesAndOpensAProfile() {
        // Two companies with codes 71 and 72. The list shows their English names.
        answer("RAKChamberService", "businessDirectorySearch", """{"isSuccessful":true,"result":{"statusCode":200,"isSuccessful":true,"items":[
            {"company_code":71,"company_name_e":"Gulf Ceramics","company_name":"Gulf Ceramics AR"},
            {"company_code":72,"company_name_e":"Gulf Tiles","company_name":"Gulf Tiles AR"}]}}""")
        answer("RAKChamberService", "getbdCompProfile", """{"isSuccessful":true,"result":{"statusCode":200,
            "company_profile":[{"company_name_e":"Gulf Tiles","trade_registration_no":"5566","telephone":"072001122","pobox":"1234"}],
            "activities":[{"activity_name_e":"Tiles trading"}]}}""")
        val home = openService("Business directory")
        val form = home.awaitScreen(BusinessDirectoryFragment::class.java).requireView()
        val submit = form.findViewById<SubmitButton>(R.id.btnSubmitBD)
        form.type(R.id.etBDYourName, "Sara Ali")
        form.type(R.id.etBDMobile, "0501234567")
        form.type(R.id.etBDEmail, "sara@example.com")
        // A name, mobile number and e-mail alone don't enable the search. A trade name or number
        // of the company is also needed.
        assertFalse("one of the company's names or numbers is required", submit.isEnabled)
        form.type(R.id.etBDTradeNameEn, "Gulf")
        // An English trade name is enough to enable the search.
        assertTrue(submit.isEnabled)
        submit.performClick()

        val list = home.awaitScreen(BusinessDirectoryListFragment::class.java).requireView()
        list.awaitText("Gulf Tiles")
        list.findViewById<RecyclerView>(R.id.rvBD).row("Gulf Tiles").performClick()
        val profile = home.awaitScreen(BusinessDirectoryDetailFragment::class.java).requireView()
        profile.awaitText("Tiles trading")
        assertTrue(profile.texts().toString(), profile.texts().containsAll(listOf("Gulf Tiles", "5566", "072001122", "1234")))
        // Tapping the second company sends its code, 72, for the profile.
        assertTrue(requests.contains(""""companyCode":"72""""))

        // a profile without activities opens too
        answer("RAKChamberService", "getbdCompProfile", """{"isSuccessful":true,"result":{"statusCode":200,
            "company_profile":[{"company_name_e":"Gulf Ceramics","trade_registration_no":"5511","telephone":"072003344","pobox":"4321"}]}}""")
        // Going back must show the list again, with its rows. The profile reply queued just before
        // now has no activities key.
        home.onBackPressed()
        val back = home.awaitScreen(BusinessDirectoryListFragment::class.java).requireView()
        back.awaitText("Gulf Ceramics")
        back.findViewById<RecyclerView>(R.id.rvBD).row("Gulf Ceramics").performClick()
        // Waiting for the trade registration number shows that the profile rendered even without
        // activities.
        home.awaitScreen(BusinessDirectoryDetailFragment::class.java).requireView().awaitText("5511")
        // The first company's code, 71, is sent for its profile.
        assertTrue(requests.contains(""""companyCode":"71""""))
    }
}
