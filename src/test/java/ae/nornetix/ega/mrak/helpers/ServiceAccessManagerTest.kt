/*
 * Checks the access decision that ServiceAccessManager reaches for a department from the user
 * stored in LocalStore. decide() creates an anonymous subclass whose two callbacks record the
 * outcome, and reads that outcome right after construction, so the decision is expected to be made
 * during the constructor. signIn() stores a User through save(), and the last test checks how
 * save() sets the provider flags from loginMethod.
 */
package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.signin.DEDObject
import ae.nornetix.ega.mrak.network.responses.signin.User
import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The access decision the department screens take from the stored session (LocalStore.user).
 */
@RunWith(RobolectricTestRunner::class)
class ServiceAccessManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Koin is started only when no global context exists yet, so a context the application
        // already started is reused.
        if (GlobalContext.getOrNull() == null) {
            startKoin { androidContext(app) }
        }
    }

    @After
    fun tearDown() {
        // Clearing the stored user keeps one test's session out of the next.
        LocalStore.user = null
        stopKoin()
    }

    /** "granted", or the reason of the refusal. */
    private fun decide(department: String = ""): String {
        // The outcome stays "no answer" if neither callback runs during construction.
        var outcome = "no answer"
        object : ServiceAccessManager(department) {
            override fun canAccess() {
                outcome = "granted"
            }

            override fun cannotAccess(accessDeniedReason: AccessDeniedReason) {
                outcome = accessDeniedReason.name
            }
        }
        return outcome
    }

    private fun signIn(loginMethod: String, userType: String? = null, bpNumber: String? = null, customerId: String? = null) {
        User().apply {
            this.loginMethod = loginMethod
            this.userType = userType
            this.bpNumber = bpNumber
            // A null customerId leaves dedObject null, while an empty one still creates a
            // DEDObject; both are refused for the economic department.
            dedObject = customerId?.let { id -> DEDObject().apply { this.customerId = id } }
        }.save()
    }

    @Test
    fun noSessionOrGuestOrEmployee_isNotSignedIn() {
        LocalStore.user = null
        assertEquals("NOT_SIGNED_IN", decide())

        LocalStore.setUser(User().apply { isGuestSignedIn = true })
        assertEquals("NOT_SIGNED_IN", decide())

        signIn("EMPLOYEE")
        // EMPLOYEE is treated the same as having no session.
        assertEquals("NOT_SIGNED_IN", decide())
    }

    @Test
    fun payment_needsOnlyASignedInUser() {
        signIn("RAKAE", bpNumber = null)
        // Payment is granted even without a BP number.
        assertEquals("granted", decide(app.getString(R.string.dept_payment)))
    }

    @Test
    fun economicDepartment_needsTheDedCustomerId() {
        val department = app.getString(R.string.economic_department)
        signIn("UAEPass", "SOP3", "1000123")
        assertEquals("DED_NOT_REGISTERED", decide(department))

        signIn("UAEPass", "SOP3", "1000123", customerId = "")
        assertEquals("DED_NOT_REGISTERED", decide(department))

        signIn("UAEPass", "SOP1", null, customerId = "C-77")
        assertEquals("granted", decide(department))
    }

    @Test
    fun publicServiceDepartment_refusesOnlyUaePassSop1() {
        val department = app.getString(R.string.public_service_department)
        signIn("UAEPass", "SOP1")
        // SOP1 is refused with the SOP1 reason, while SOP2 passes without a BP number.
        assertEquals("SOP1", decide(department))

        signIn("UAEPass", "SOP2", bpNumber = null)
        assertEquals("granted", decide(department))
    }

    @Test
    fun otherDepartments_checkSopLevelAndBpNumber() {
        signIn("RAKAE", bpNumber = "")
        // An empty department name falls under the general rule: RAKAE users need a non-empty BP
        // number, and UAEPass users must not be SOP1 and then need a BP number too.
        assertEquals("EMPTY_BP_NUMBER", decide())
        signIn("RAKAE", bpNumber = "1000123")
        assertEquals("granted", decide())

        signIn("UAEPass", "SOP1", "1000123")
        assertEquals("SOP1", decide())
        signIn("UAEPass", "SOP2", null)
        assertEquals("EMPTY_BP_NUMBER", decide())
        signIn("UAEPass", "SOP3", "1000123")
        assertEquals("granted", decide())
    }

    @Test
    fun save_keepsExactlyOneProviderFlag_andDropsGuest() {
        LocalStore.setUser(User().apply { isGuestSignedIn = true; isRAKAESignedIn = true })
        signIn("UAEPass", "SOP2", "1000123")
        val stored = LocalStore.getUser()!!
        // The order is UAEPass, RAKAE, TARRISH, guest. save() raised the UAEPass flag and cleared
        // the RAKAE and guest flags set before.
        assertEquals(listOf(true, false, false, false),
            listOf(stored.isUAEPassSignedIn, stored.isRAKAESignedIn, stored.isTARRISHSignedIn, stored.isGuestSignedIn))

        // An unknown login method leaves the provider flags as they were.
        stored.loginMethod = "OTHER"
        stored.save()
        assertEquals(true, LocalStore.user?.isUAEPassSignedIn)
    }
}
