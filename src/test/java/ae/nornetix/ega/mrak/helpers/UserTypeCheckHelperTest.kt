/*
 * Calls UserTypeCheckHelper.canUserAccessService on a bare AppCompatActivity and checks both the
 * returned boolean and the dialog it leaves in the activity's fragment manager; it also checks the
 * wallet availability rule. user() sets the provider flag directly on a User rather than going
 * through loginMethod and save(). Koin is stopped after each test.
 */
package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.signin.User
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin
import org.junit.After

/**
 * The sign-in gates in front of the government services: who may open a service, and which
 * dialog tells the others why not.
 */
@RunWith(RobolectricTestRunner::class)
class UserTypeCheckHelperTest {

    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }

    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        // A fresh activity is built for each test, so a dialog left by one test can't be found by
        // the next.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun user(loginMethod: String, userType: String? = null, bpNumber: String? = null) = User().apply {
        when (loginMethod) {
            "UAEPass" -> isUAEPassSignedIn = true
            "RAKAE" -> isRAKAESignedIn = true
            "GUEST" -> isGuestSignedIn = true
        }
        this.userType = userType
        this.bpNumber = bpNumber
    }

    private fun shownDialogTag(): String? {
        // Showing a dialog leaves a pending fragment transaction, and idling the main looper runs
        // it before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle()
        // This is the tag of the first fragment added, or null when none was added.
        return activity.supportFragmentManager.fragments.firstOrNull()?.tag
    }

    /**
     * Without a department argument, the literal Economic Department is passed, and the same text
     * is expected inside the refusal message.
     */
    private fun check(user: User, department: String = "Economic Department") =
        UserTypeCheckHelper.canUserAccessService(activity, user, department, "Some service")

    @Test
    fun publicServiceDepartment_blocksOnlyUaePassSop1() {
        val department = activity.getString(R.string.public_service_department)

        assertFalse(check(user("UAEPass", "SOP1"), department))
        // SOP1 gets its own dialog, not the generic alert.
        assertEquals(SOP1DialogFragment.TAG, shownDialogTag())

        // No BP number is asked for in this department.
        assertTrue(check(user("UAEPass", "SOP2"), department))
        assertTrue(check(user("RAKAE"), department))
    }

    @Test
    fun rakaeUser_needsBpNumber() {
        assertFalse(check(user("RAKAE", bpNumber = "")))
        // A missing BP number is reported in the generic AlertDialogFragment.
        assertEquals(AlertDialogFragment.TAG, shownDialogTag())

        assertTrue(check(user("RAKAE", bpNumber = "1000123")))
    }

    @Test
    fun uaePassUser_sop1IsRefused_sop2AndSop3NeedBpNumber() {
        assertFalse(check(user("UAEPass", "SOP1", "1000123")))
        assertEquals(SOP1DialogFragment.TAG, shownDialogTag())

        // SOP2 with a null BP number and SOP3 with an empty one are both refused.
        assertFalse(check(user("UAEPass", "SOP2", null)))
        assertFalse(check(user("UAEPass", "SOP3", "")))
        assertTrue(check(user("UAEPass", "SOP3", "1000123")))
    }

    @Test
    fun guestOrUnknownType_isLetThrough_withoutDialog() {
        assertTrue(check(user("GUEST")))
        // SOP9 is not a known type, and it passes just as a guest does.
        assertTrue(check(user("UAEPass", "SOP9")))
        // Null means neither call added any fragment.
        assertNull(shownDialogTag())
    }

    @Test
    fun refusalDialog_showsTheDepartmentInItsMessage() {
        check(user("RAKAE", bpNumber = null), "Economic Department")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) as AlertDialogFragment
        val message = dialog.requireView().findViewById<android.widget.TextView>(R.id.tvAlertMessage).text.toString()
        // The message is the sop3_service_access string with the department name put into its
        // format placeholder.
        assertEquals(String.format(activity.getString(R.string.sop3_service_access), "Economic Department"), message)
    }

    @Test
    fun rakBankWallet_onlyForVerifiedUaePassUsers() {
        // Only a UAEPass user of type SOP2 or SOP3 gets the wallet; an SOP1 user, a RAKAE user and
        // a null user do not.
        assertTrue(UserTypeCheckHelper.RAKBAnkWalletAvailableForUser(user("UAEPass", "SOP2")))
        assertTrue(UserTypeCheckHelper.RAKBAnkWalletAvailableForUser(user("UAEPass", "SOP3")))
        assertFalse(UserTypeCheckHelper.RAKBAnkWalletAvailableForUser(user("UAEPass", "SOP1")))
        assertFalse(UserTypeCheckHelper.RAKBAnkWalletAvailableForUser(user("RAKAE", "SOP2")))
        assertFalse(UserTypeCheckHelper.RAKBAnkWalletAvailableForUser(null))
    }
}
