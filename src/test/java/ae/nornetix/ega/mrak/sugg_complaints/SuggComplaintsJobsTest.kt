/*
 * Drives the suggestion and complaint forms from the support tab. openSuggComplaints reaches the
 * screen, and awaitChild waits until the wanted form fragment sits in the screen's
 * menuHostFragment container. fill sets the form's four fields, and the tests then check the send
 * button, the error labels and the fields captured by sent for the submitted call. The complaint
 * test signs in first, so the form starts filled from the saved profile.
 */
package ae.nornetix.ega.mrak.sugg_complaints

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.city.CityJobTest
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.support.SupportFragment
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A complaint and a suggestion, from the support tab. */
@RunWith(RobolectricTestRunner::class)
class SuggComplaintsJobsTest : CityJobTest() {

    private fun openSuggComplaints(home: HomeActivity): SuggComplaintFragment {
        // The third tab is the support tab. Each step waits for its screen through awaitScreen
        // before looking up views in it.
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(2)!!.select()
        home.awaitScreen(SupportFragment::class.java).requireView().findViewById<View>(R.id.llSuggComplaints).performClick()
        return home.awaitScreen(SuggComplaintFragment::class.java)
    }

    /**
     * The child manager's pending transactions run on each poll, so a form that has been committed
     * but not yet attached is found. The match is on the exact class, not a subclass, and the !!
     * cannot fail once the loop has seen that class.
     */
    private fun <T : Fragment> SuggComplaintFragment.awaitChild(type: Class<T>): View {
        waitUntil("a ${type.simpleName}") {
            childFragmentManager.executePendingTransactions()
            childFragmentManager.findFragmentById(R.id.menuHostFragment)?.javaClass == type
        }
        return childFragmentManager.findFragmentById(R.id.menuHostFragment)!!.requireView()
    }

    private fun View.fill(name: String, email: String, mobile: String, comment: String) {
        findViewById<EditText>(R.id.etNameComplaints).setText(name)
        findViewById<EditText>(R.id.etEmailComplaints).setText(email)
        findViewById<EditText>(R.id.etMobileComplaints).setText(mobile)
        findViewById<EditText>(R.id.etCommentComplaints).setText(comment)
    }

    @Test
    fun aSuggestionIsTheFirstTabAndIsSent() {
        answer("ReportIssues", "submitSuggesstion", """{"isSuccessful":true}""")
        val home = launch()
        val form = openSuggComplaints(home).awaitChild(SuggestionsFragment::class.java)
        val send = form.findViewById<SubmitButton>(R.id.btnSendComplaints)
        // With an empty comment the send button must stay disabled, even with name, email and
        // mobile filled.
        form.fill("Omar", "omar@mail.example", "0551234567", "")
        assertFalse(send.isEnabled)
        form.findViewById<EditText>(R.id.etCommentComplaints).setText("More parking at the court")
        send.performClick()
        val done = home.awaitScreen(SuggComplaintsSuccessFragment::class.java).requireView()
        // The success screen's texts are the failure message, and one of them must contain the
        // suggestion_submitted string.
        assertTrue(done.texts().toString(), done.texts().any { it.contains(app.getString(R.string.suggestion_submitted)) })
        val sent = sent("submitSuggesstion")
        // The sent fields are read by the keys name, email, mobile and comment and must match the
        // typed values in that order.
        assertEquals(listOf("Omar", "omar@mail.example", "0551234567", "More parking at the court"),
            listOf("name", "email", "mobile", "comment").map { sent[it] })
    }

    @Test
    fun aComplaintIsCheckedThenSent() {
        signIn("""{"screenName":"sara.ali","email":"sara@mail.example","mobile":"971501234567","isRAKAESignedIn":true}""")
        answer("ReportIssues", "submitComplaint", """{"isSuccessful":true}""")
        val home = launch()
        val screen = openSuggComplaints(home)
        // The second tab of tlSugg switches the container to ComplaintsFragment.
        screen.requireView().findViewById<TabLayout>(R.id.tlSugg).getTabAt(1)!!.select()
        val form = screen.awaitChild(ComplaintsFragment::class.java)
        // The profile's mobile "971501234567" is shown as "0501234567": the 971 prefix becomes a
        // leading 0.
        assertTrue(form.texts().containsAll(listOf("sara.ali", "sara@mail.example", "0501234567")))
        // "sara@mail" has no dot ending, so sending must show the email error, leave the phone
        // error hidden and make no submitComplaint call.
        form.fill("sara.ali", "sara@mail", "0501234567", "Long wait")
        form.findViewById<View>(R.id.btnSendComplaints).performClick()
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.tvEmailErrorComplaints).visibility)
        assertEquals(View.GONE, form.findViewById<View>(R.id.tvPhoneErrorComplaints).visibility)
        assertFalse(requests.contains("submitComplaint"))

        form.findViewById<EditText>(R.id.etEmailComplaints).setText("sara@mail.example")
        form.findViewById<View>(R.id.btnSendComplaints).performClick()
        home.awaitScreen(SuggComplaintsSuccessFragment::class.java)
        assertEquals("Long wait", sent("submitComplaint")["comment"])
    }
}
