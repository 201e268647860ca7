/*
 * Drives the Aawin smuggling report through the real screens: the home screen, Government, the
 * Customs Department row, then the Aawin entry. A guest is sent to LoginActivity instead of the
 * form. A signed-in user fills the form while the submit button's enabled state follows the
 * required fields. A wrong mobile prefix is caught only on click, and the test then reads back the
 * fields sent to addSmugglingReport.
 */
package ae.nornetix.ega.mrak.services.government.cusdept

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The customs smuggling report (Aawin) from the app's start: Home, government, Customs Department,
 * Aawin, against the adapter stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CustomsJobsTest : JobTest() {

    /**
     * Lays the list out 1080 px wide so its rows get view holders, then returns the first row
     * whose texts contain the label. If no row has the label, first() throws.
     */
    private fun RecyclerView.row(text: String): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        // Laying out at the measured height, capped at 4000 px, keeps the rows attached so that
        // findViewHolderForAdapterPosition doesn't return null for them.
        layout(0, 0, 1080, measuredHeight)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }.first { it.texts().contains(text) }
    }

    private fun openCustoms(): HomeActivity {
        val home = launch()
        home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llGovernment).performClick()
        home.awaitScreen(GovernmentFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvDepts)
            .row("Customs Department").performClick()
        return home
    }

    @Test
    fun aGuestIsSentToSignInBeforeReporting() {
        val home = openCustoms()
        home.awaitScreen(CusDeptFragment::class.java).requireView().findViewById<View>(R.id.tvAawin).performClick()
        // nextStartedActivity takes the started intent off the queue, and its target must be the
        // sign-in screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        assertFalse(home.screen() is AawinFragment)
    }

    @Test
    fun aSignedInUserSendsAnUrgentReportWithContactDetails() {
        // The signed-in profile supplies the userId and screenName that end up in the sent report.
        signIn("""{"userId":"U-42","screenName":"Sara Ali","isUAEPassSignedIn":true,"loginMethod":"UAEPass"}""")
        answer("CustomService", "addSmugglingReport", """{"isSuccessful":true,"result":{"jsonSource":{"msg":"Report RPT-2001 received"}}}""")
        val home = openCustoms()
        home.awaitScreen(CusDeptFragment::class.java).requireView().findViewById<View>(R.id.tvAawin).performClick()
        val form = home.awaitScreen(AawinFragment::class.java).requireView()
        val submit = form.findViewById<SubmitButton>(R.id.btnSubmit)

        form.findViewById<View>(R.id.clReportType).performClick()
        home.awaitScreen(SelectionFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvSelections).row("Urgent").performClick()
        // Waits for the chosen type to appear on the form before typing into the other fields.
        form.awaitText("Urgent")
        form.findViewById<CustomEditText>(R.id.tvSubjectBody).setText("Goods at the port")
        form.findViewById<CustomEditText>(R.id.tvCommentDetails).setText("Unmarked boxes in a truck")
        // With contact off, a type, a subject and comments are enough to enable submit.
        assertTrue(submit.isEnabled)
        form.findViewById<SwitchMaterial>(R.id.btnContactOption).isChecked = true
        assertFalse("with contact on, the mobile and e-mail are required", submit.isEnabled)
        // A mobile starting 04 still lets the click through. The 05 prefix is checked on click,
        // which shows the message and sends no addSmugglingReport request.
        form.findViewById<CustomEditText>(R.id.tvMobileBody).setText("0401234567")
        form.findViewById<CustomEditText>(R.id.tvEmailBody).setText("sara@example.com")
        submit.performClick()
        form.awaitText("Enter a mobile number starting with 05")
        assertFalse(requests.contains("addSmugglingReport"))

        form.findViewById<CustomEditText>(R.id.tvMobileBody).setText("0501234567")
        submit.performClick()
        home.awaitScreen(AawinSuccessFragment::class.java).requireView().awaitText("Report RPT-2001 received")
        val report = sent("addSmugglingReport", encrypted = true)
        // The row labelled Urgent is sent as urgent and the switch as 1, while the user fields
        // come from the signed-in profile.
        assertEquals("urgent/Goods at the port/Unmarked boxes in a truck/1/0501234567/sara@example.com/U-42/Sara Ali",
            listOf("reportType", "subject", "comments", "contactCustoms", "mobileNumber", "userEmail", "userId", "userName").joinToString("/") { report.optString(it) })
    }
}
