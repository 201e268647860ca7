/*
 * Checks each sign-in path end to end under Robolectric. A test first sets the service replies
 * with answer. It opens the login screen from the profile tab through openLogin and drives the
 * fields with type and click. It waits for the asynchronous result with waitUntil, then checks the
 * user saved in LocalStore and the text captured in requests. For UAE PASS, uaePassSignIn runs a
 * UaePassStandIn server on the port of the configured uaepass_url and does the WebView's part by
 * hand: it fetches the authorize URL and hands the redirect to the WebView client. returnTo then
 * replays the login screen coming back to the front.
 */
package ae.nornetix.ega.mrak.signin

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.SOP1DialogFragment
import ae.nornetix.ega.mrak.signin.uaepass.UAEPASSActivity
import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.tabs.TabLayout
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.uaepass.UaePassStandIn

/**
 * Signing in with a RAK account, UAE PASS, as a guest with mobile and OTP, and as an employee, each from
 * the profile tab's sign-in links through LoginActivity, against the adapter stand-in (and the UAE PASS
 * sign-in stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest : JobTest() {

    /** Launches the app, opens the profile tab and taps [link] (tvSignIn or tvRegister): the login screen. */
    private fun openLogin(link: Int): Activity {
        val home = launch()
        // getTabAt(4) is the fifth tab, and the !! throws if the layout has fewer tabs. idle()
        // lets the tab switch settle before the link is looked up among home's views.
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(4)!!.select()
        idle()
        home.findViewById<View>(link).performClick()
        return next(home)
    }

    /**
     * Unlike click, type does not idle the looper, so a check made right after it sees only the
     * state the text change produced straight away.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Idling after the click lets the work the click posts run before the caller looks at the
     * screen.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** The host returning to [activity] (as when a screen it started closes): pause, then resume. */
    private fun returnTo(activity: Activity) {
        // Instrumentation.callActivityOnResume calls only onResume, so the pause and resume are
        // replayed here in lifecycle order.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnResume(activity) }
        // onPostResume is protected on Activity, so it is reached by reflection. Without this
        // call, any work the screen does there would not run.
        Activity::class.java.getDeclaredMethod("onPostResume").apply { isAccessible = true }.invoke(activity)
        idle()
    }

    @Test
    fun rakAccountSignInSavesTheUserAndClosesTheLogin() {
        // The reply's loginMethod RAKAE is what the later isRAKAESignedIn check expects to see
        // reflected in the saved user.
        answer(
            "User_Login_Service", "submitAuthentication",
            """{"isSuccessful":true,"screenName":"ahmed","firstName":"Ahmed","userId":"u1","loginMethod":"RAKAE"}"""
        )
        val login = openLogin(R.id.tvSignIn)
        login.click(R.id.rlRAKAE)
        login.type(R.id.etUserName, "ahmed")
        login.type(R.id.etPassword, "secret1")
        login.click(R.id.btnSignIn)

        // The sign-in completes only after the reply is handled, so the test polls for the login
        // activity finishing instead of checking at once.
        waitUntil("login closed") { login.isFinishing }
        assertEquals("ahmed", LocalStore.getUser()?.screenName)
        assertTrue(LocalStore.getUser()!!.isRAKAESignedIn)
        // requests doubles as the failure message. The user name must appear as a JSON field,
        // while the password text "secret1" must not appear anywhere in what was sent.
        assertTrue(requests, requests.contains("\"userName\":\"ahmed\"") && !requests.contains("secret1"))
    }

    @Test
    fun aShortOrRejectedRakSignInKeepsTheScreen() {
        answer("User_Login_Service", "submitAuthentication", """{"isSuccessful":false}""")
        val login = openLogin(R.id.tvSignIn)
        login.click(R.id.rlRAKAE)
        login.type(R.id.etUserName, "ah")
        // "ah" is two characters, below the three-character minimum checked in SignInRulesTest, so
        // the button stays disabled even with a password typed.
        login.type(R.id.etPassword, "wrong")
        assertFalse(login.findViewById<View>(R.id.btnSignIn).isEnabled)
        // With "ahmed" and "wrong" both long enough, the button enables and the request goes out,
        // but the reply's isSuccessful false must show tvError, keep the screen open and store no
        // user.
        login.type(R.id.etUserName, "ahmed")
        login.click(R.id.btnSignIn)

        waitUntil("error shown") { login.findViewById<View>(R.id.tvError).visibility == View.VISIBLE }
        assertFalse(login.isFinishing)
        assertNull(LocalStore.getUser())
    }

    /** Runs UAE PASS from the login screen; the WebView's part (following the redirect) is done here. */
    private fun uaePassSignIn(profile: String, editRedirect: (String) -> String = { it }): Pair<Activity, UAEPASSActivity> {
        val log = ByteArrayOutputStream()
        // The server takes its port from R.string.uaepass_url so the app's authorize request
        // reaches it. Its log goes to an auto-flushing PrintStream over an in-memory buffer, which
        // is printed once the sign-in ends.
        val standIn = UaePassStandIn(profile, URI(app.getString(R.string.uaepass_url)).port, PrintStream(log, true))
        standIn.start()
        try {
            val login = openLogin(R.id.tvSignIn)
            login.click(R.id.rlUAEPASS)
            val uaePass = next(login) as UAEPASSActivity
            val webView = uaePass.findViewById<WebView>(R.id.wvPage)
            val authorize = shadowOf(webView).lastLoadedUrl
            // The page loaded first must be the configured base URL followed by idshub/authorize?,
            // and the message shows the URL that was actually loaded.
            assertTrue(authorize, authorize.startsWith(app.getString(R.string.uaepass_url) + "idshub/authorize?"))
            // The WebView would follow the sign-in page to its redirect and offer it to its client.
            val connection = URL(authorize).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            val redirect = connection.getHeaderField("Location")
            assertTrue(redirect, redirect.startsWith("mrak://uaepass.login/?code="))
            // A true result means the client claims the URL itself instead of letting the WebView
            // load it; that handling is what starts the code exchange.
            assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, editRedirect(redirect)))
            // The run ends in one of two ways: the activity finishes, on success or refusal, or it
            // shows a fragment, such as the unverified-user dialog.
            waitUntil("the sign-in to end") { uaePass.isFinishing || uaePass.supportFragmentManager.fragments.isNotEmpty() }
            println(log.toString())
            return login to uaePass
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave the port in
            // use for the next test.
            standIn.stop()
        }
    }

    @Test
    fun uaePassSignInExchangesTheCodeAndSavesTheUser() {
        answer(
            "UAEPassService", "sendUserDataAndGetId",
            """{"isSuccessful":true,"firstName":"Mariam","userId":"u7","userType":"SOP3","loginMethod":"UAEPass"}"""
        )
        // userType SOP3 in both the profile and the reply takes the path where the UAE PASS screen
        // finishes without a dialog.
        val (login, uaePass) = uaePassSignIn("""{"sub":"784-1990","fullnameEN":"Mariam Ali","userType":"SOP3"}""")

        assertTrue(uaePass.isFinishing)
        assertTrue(LocalStore.getUser()!!.isUAEPassSignedIn)
        assertEquals("u7", LocalStore.getUser()?.userId)
        assertTrue(requests, requests.contains("sendUserDataAndGetId"))
        // The login screen is checked only after returnTo has replayed its pause and resume.
        returnTo(login)
        assertTrue(login.isFinishing)
    }

    @Test
    fun uaePassRefusesAForeignStateAndKeepsAnUnverifiedUserOnTheDialog() {
        // The regex replaces the state value up to the next & or the end, so the redirect carries
        // a state the app did not issue. No reply is set for sendUserDataAndGetId before this run.
        val (_, refused) = uaePassSignIn("{}") { it.replace(Regex("state=[^&]*"), "state=forged") }
        assertTrue(refused.isFinishing)
        assertEquals(app.getString(R.string.login_error), ShadowToast.getTextOfLatestToast())
        assertNull(LocalStore.getUser())
        assertFalse(requests.contains("sendUserDataAndGetId"))

        // A second sign-in runs in the same test with a fresh server. The SOP1 reply has no
        // userId, and it still leads to a saved user.
        answer(
            "UAEPassService", "sendUserDataAndGetId",
            """{"isSuccessful":true,"firstName":"Omar","userType":"SOP1","loginMethod":"UAEPass"}"""
        )
        val (login, unverified) = uaePassSignIn("""{"sub":"784-1991","userType":"SOP1"}""")
        // For an SOP1 user the UAE PASS screen stays open behind SOP1DialogFragment, yet the user
        // is already stored as signed in with UAE PASS.
        waitUntil("the unverified dialog") { unverified.supportFragmentManager.findFragmentByTag(SOP1DialogFragment.TAG) != null }
        assertFalse(unverified.isFinishing)
        assertTrue(LocalStore.getUser()!!.isUAEPassSignedIn)
        returnTo(login)
        assertTrue(login.isFinishing)
    }

    @Test
    fun guestSignsInWithMobileAndCode() {
        answer("User_Login_Service", "validateUserMobileNo", """{"isSuccessful":true}""")
        answer("User_Login_Service", "validateUserOTP", """{"isSuccessful":true,"screenName":"guest","userUuid":"g-1"}""")
        val login = openLogin(R.id.tvRegister)
        login.click(R.id.btnGuestLogin)
        // "401234567" does not start with 5, so Next stays disabled.
        login.type(R.id.etMobileNumber, "401234567")
        assertFalse(login.findViewById<View>(R.id.btnNext).isEnabled)
        login.type(R.id.etMobileNumber, "501234567")
        login.click(R.id.btnNext)

        // The verification step appears inside the same activity, so the test waits for etPin to
        // exist in login's views.
        waitUntil("verification screen") { login.findViewById<View>(R.id.etPin) != null }
        login.type(R.id.etPin, "1234")
        // the pin view reports the code when its last digit's animation ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        login.click(R.id.btnVerify)

        waitUntil("login closed") { login.isFinishing }
        assertTrue(LocalStore.getUser()!!.isGuestSignedIn)
        assertEquals("g-1", LocalStore.getUser()?.userUuid)
        // The request carries the nine typed digits with 971 in front: "501234567" is sent as
        // "971501234567", and the code goes as "1234".
        assertTrue(requests, requests.contains("\"mobileNo\":\"971501234567\"") && requests.contains("\"otp\":\"1234\""))
    }

    @Test
    fun employeeSignsInWhenTheServerOffersTarrish() {
        // getAppConfigurations is answered with showtarrish true, which is the flag the test waits
        // for in LocalStore.
        answer("AppInitiatorService", "getAppConfigurations", """{"isSuccessful":true,"showtarrish":true}""")
        answer(
            "TarrishService", "loginUser",
            """{"isSuccessful":true,"firstName":"Salem","loginMethod":"EMPLOYEE","tarrishObject":{"userName":"salem","inboxUnreadCount":3}}"""
        )
        val home = launch()
        // openLogin is not used here, because the flag must be set before the login screen opens,
        // or clBtnTarrish may not be shown.
        waitUntil("the Tarrish flag") { LocalStore.showTarrish }
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(4)!!.select()
        idle()
        home.findViewById<View>(R.id.tvSignIn).performClick()
        val login = next(home)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.clBtnTarrish).visibility)
        login.click(R.id.clBtnTarrish)
        login.type(R.id.etUserName, "salem")
        login.type(R.id.etPassword, "pass123")
        login.click(R.id.btnSignIn)

        waitUntil("login closed") { login.isFinishing }
        val user = LocalStore.getUser()!!
        assertTrue(user.isTARRISHSignedIn)
        assertEquals("salem", user.userName)
        // The employee request must name the user and carry deviceType Android, while the password
        // text "pass123" must not appear in what was sent.
        assertTrue(requests, requests.contains("\"userName\":\"salem\"") && requests.contains("\"deviceType\":\"Android\"") && !requests.contains("pass123"))
    }
}
