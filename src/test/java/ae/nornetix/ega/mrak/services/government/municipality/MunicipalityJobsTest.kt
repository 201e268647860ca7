/*
 * Drives the municipality case inquiry from the home screen through Government and the
 * Municipality row to the search form. It then checks the empty-field rule and the not-found
 * message for an unsuccessful getCaseInfo reply. Finally it checks the details screen for a
 * successful reply.
 */
package ae.nornetix.ega.mrak.services.government.municipality

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The municipality's case inquiry from the app's start: Home, government, Municipality, case inquiry.
 */
@RunWith(RobolectricTestRunner::class)
class MunicipalityJobsTest : JobTest() {

    @Test
    fun caseInquiryShowsTheCaseOrTheNotFoundMessage() {
        val home = launch()
        home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llGovernment).performClick()
        val grid = home.awaitScreen(GovernmentFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDepts)
        // Measuring and laying out the grid by hand gives its rows view holders that can be
        // searched by label.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        grid.layout(0, 0, 1080, 4000)
        (0 until grid.adapter!!.itemCount).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.texts().contains("Municipality") }.performClick()
        home.awaitScreen(MunicipalityFragment::class.java).requireView().findViewById<View>(R.id.tvCaseInquiry).performClick()
        val form = home.awaitScreen(MunicipalityCaseInquiryFragment::class.java).requireView()
        val field = form.findViewById<CustomEditText>(R.id.etCaseIDMunicipality)
        val button = form.findViewById<SubmitButton>(R.id.btnSearchMunicipality)

        // Typing and then clearing fires the text change, so the button state reflects an empty
        // field rather than the form's starting state.
        field.setText("x")
        field.setText("")
        assertFalse("an empty case ID can't be searched", button.isEnabled)
        // isSuccessful false with no result makes the search show the no-case message.
        answer("RAKMService", "getCaseInfo", """{"isSuccessful":false}""")
        field.setText("1000123")
        button.performClick()
        form.awaitText("No case found")

        answer("RAKMService", "getCaseInfo", """{"isSuccessful":true,"result":{"case_id":"1000123",
            "case_title":"Building violation","case_type_descr":"Inspection","stat_ordno_descr":"Closed",
            "create_time":"20200315","change_time":"00000000"}}""")
        // The field is set again before the second search, and the button must be enabled for that
        // case ID.
        field.setText("1000123")
        assertTrue(button.isEnabled)
        button.performClick()
        val details = home.awaitScreen(MunicipalityCaseInquiryDetailsFragment::class.java).requireView()
        // create_time in yyyyMMdd form is shown as dd/MM/yyyy, and change_time gets no row in the
        // details list.
        assertEquals(listOf("Case details", "Case ID", "1000123", "Case title", "Building violation", "Case type", "Inspection",
            "Created on", "15/03/2020", "Status", "Closed"), details.texts())
        // The typed case ID is sent in the request as a JSON case_id field.
        assertTrue(requests.contains("\"case_id\":\"1000123\""))
    }
}
