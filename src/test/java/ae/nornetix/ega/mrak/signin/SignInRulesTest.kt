/*
 * Tests the input rules that decide whether the sign-in buttons may be enabled, by calling
 * validate on each view model directly without any screen. The RAK and employee view models get
 * the same table of user and password pairs, while the guest view model gets a set of mobile
 * numbers.
 */
package ae.nornetix.ega.mrak.signin

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.signin.guestlogin.GuestLoginViewModel
import ae.nornetix.ega.mrak.signin.raklogin.SignInRepository
import ae.nornetix.ega.mrak.signin.raklogin.SignInViewModel
import ae.nornetix.ega.mrak.signin.tarrish.TarrishRepository
import ae.nornetix.ega.mrak.signin.tarrish.TarrishViewModel
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin
import org.junit.After

/** The sign-in buttons are enabled only by these view-model checks. */
@RunWith(RobolectricTestRunner::class)
class SignInRulesTest {

    /**
     * Koin keeps one global context. Stopping it after each test leaves none running into the next
     * test.
     */
    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }

    /**
     * JUnit builds a new test instance for each test, so each test gets its own repository over
     * the MobileFirstAPIController object.
     */
    private val signInRepository = SignInRepository(MobileFirstAPIController)

    @Test
    fun rakAndEmployeeSignInNeedThreeCharactersInBothFields() {
        val rak = SignInViewModel(RuntimeEnvironment.getApplication(), signInRepository)
        val employee = TarrishViewModel(
            RuntimeEnvironment.getApplication(), TarrishRepository(TarrishMobileFirstAPIController)
        )
        // "abc"/"xyz" passes at exactly three characters. "ab"/"xyzw" fails on the user name
        // alone, "abcd"/"xy" fails on the password alone, and two empty fields fail as well.
        for ((user, pass, valid) in listOf(
            Triple("abc", "xyz", true), Triple("ab", "xyzw", false),
            Triple("abcd", "xy", false), Triple("", "", false)
        )) {
            rak.username = user; rak.password = pass
            employee.username = user; employee.password = pass
            if (valid) {
                assertTrue("$user/$pass", rak.validate()); assertTrue("$user/$pass", employee.validate())
            } else {
                assertFalse("$user/$pass", rak.validate()); assertFalse("$user/$pass", employee.validate())
            }
        }
    }

    @Test
    fun guestMobileMustBeNineDigitsStartingWithFive() {
        val guest = GuestLoginViewModel(signInRepository)
        guest.mobileNo = "501234567"
        assertTrue(guest.validate())
        // The wrong numbers are eight digits, ten digits, nine digits starting with 4, and an
        // empty string.
        for (wrong in listOf("50123456", "5012345678", "401234567", "")) {
            guest.mobileNo = wrong
            assertFalse(wrong, guest.validate())
        }
    }
}
