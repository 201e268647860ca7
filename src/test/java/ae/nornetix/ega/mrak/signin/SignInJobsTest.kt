package ae.nornetix.ega.mrak.signin

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.signin.guestlogin.GuestLoginViewModel
import ae.nornetix.ega.mrak.signin.guestlogin.OTPVerificationViewModel
import ae.nornetix.ega.mrak.signin.guestlogin.ValidateUserOtpRepository
import ae.nornetix.ega.mrak.signin.raklogin.SignInRepository
import ae.nornetix.ega.mrak.signin.raklogin.SignInViewModel
import android.os.Looper
import android.view.View
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AdapterServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.time.Duration

/**
 * Jobs J6 (RAK account) and J8 (guest with mobile and OTP) through LoginActivity and its fragments,
 * against the adapter stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val serverLog = ByteArrayOutputStream()
    private lateinit var server: AdapterServer

    @Before
    fun setUp() {
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(RuntimeEnvironment.getApplication())
                modules(module {
                    viewModel { SignInViewModel(get(), SignInRepository(MobileFirstAPIController)) }
                    viewModel { GuestLoginViewModel(SignInRepository(MobileFirstAPIController)) }
                    viewModel { OTPVerificationViewModel(ValidateUserOtpRepository(MobileFirstAPIController)) }
                })
            }
        }
        LocalStore.setUser(null)
        server = AdapterServer(folder.root.toPath(), 0, PrintStream(serverLog, true, "UTF-8"))
        server.start()
        System.setProperty("wlclient.serverUrl", "http://127.0.0.1:${server.port}/mfp/api")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("wlclient.serverUrl")
        print(serverLog.toString("UTF-8"))
        stopKoin()
    }

    private fun answer(adapter: String, procedure: String, json: String) {
        File(folder.root, adapter).mkdirs()
        File(folder.root, "$adapter/$procedure.json").writeText(json)
    }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(what, condition())
    }

    @Test
    fun rakAccountSignInSavesTheUserAndClosesTheLogin() {
        answer(
            "User_Login_Service", "submitAuthentication",
            """{"isSuccessful":true,"screenName":"ahmed","firstName":"Ahmed","userId":"u1","loginMethod":"RAKAE"}"""
        )
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.rlRAKAE)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.etUserName)!!.setText("ahmed")
        activity.findViewById<EditText>(R.id.etPassword)!!.setText("secret1")
        assertTrue(activity.findViewById<View>(R.id.btnSignIn)!!.isEnabled)
        activity.findViewById<View>(R.id.btnSignIn)!!.performClick()

        waitUntil("login closed") { activity.isFinishing }
        assertEquals("ahmed", LocalStore.getUser()?.screenName)
        assertTrue(LocalStore.getUser()!!.isRAKAESignedIn)
        waitUntil("credentials sent") { serverLog.toString("UTF-8").contains("\"userName\":\"ahmed\"") }
    }

    @Test
    fun aRejectedSignInShowsTheErrorAndKeepsTheScreen() {
        answer("User_Login_Service", "submitAuthentication", """{"isSuccessful":false}""")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.rlRAKAE)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.etUserName)!!.setText("ahmed")
        activity.findViewById<EditText>(R.id.etPassword)!!.setText("wrong")
        activity.findViewById<View>(R.id.btnSignIn)!!.performClick()

        waitUntil("error shown") { activity.findViewById<View>(R.id.tvError)!!.visibility == View.VISIBLE }
        assertFalse(activity.isFinishing)
        assertEquals(null, LocalStore.getUser())
    }

    @Test
    fun guestSignsInWithMobileAndCode() {
        answer("User_Login_Service", "validateUserMobileNo", """{"isSuccessful":true}""")
        answer(
            "User_Login_Service", "validateUserOTP",
            """{"isSuccessful":true,"screenName":"guest","userUuid":"g-1"}"""
        )
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.btnGuestLogin)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.etMobileNumber)!!.setText("501234567")
        assertTrue(activity.findViewById<View>(R.id.btnNext)!!.isEnabled)
        activity.findViewById<View>(R.id.btnNext)!!.performClick()

        waitUntil("verification screen") { activity.findViewById<View>(R.id.etPin) != null }
        activity.findViewById<EditText>(R.id.etPin)!!.setText("1234")
        // the pin view reports the code when its last digit's animation ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.btnVerify)!!.performClick()

        waitUntil("login closed") { activity.isFinishing }
        assertTrue(LocalStore.getUser()!!.isGuestSignedIn)
        assertEquals("g-1", LocalStore.getUser()?.userUuid)
        waitUntil("code sent") { serverLog.toString("UTF-8").contains("validateUserOTP") }
        val log = serverLog.toString("UTF-8")
        assertTrue(log, log.contains("\"mobileNo\":\"971501234567\"") && log.contains("\"otp\":\"1234\""))
    }
}
