/*
 * Tests the payment screen on its own, with a WebView shadow that records each postUrl call
 * instead of loading it. Before each test, Koin is started only if none is running, the recorded
 * posts and the stored payment flag are cleared, and a user with an e-mail is set. Teardown clears
 * the user and stops Koin. The activity is built from an intent that carries a title and a
 * PaymentDetail serialized to JSON.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.responses.signin.User
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** Robolectric's WebView loads nothing; this one keeps what the screen posts. */
@Implements(WebView::class)
class PostRecordingWebView : ShadowWebView() {
    /**
     * Replaces WebView.postUrl. The body bytes are decoded as UTF-8 and kept together with the
     * URL.
     */
    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        posts.add(url to String(postData))
    }

    companion object {
        /**
         * This list is shared by every shadow instance and every test, so setUp must clear it
         * before each test.
         */
        val posts = mutableListOf<Pair<String, String>>()
    }
}

/**
 * The payment screen's gate and its close button: without the user's e-mail it shows the error
 * view and posts nothing; closing asks first and then records no payment (the post to the gateway
 * stand-in and its unpaid/paid answers run in PaymentJobsTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostRecordingWebView::class])
class PaymentHandlerActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A second startKoin throws, so Koin is started only when no global context exists.
        // tearDown stops it after every test.
        if (GlobalContext.getOrNull() == null) startKoin { androidContext(context) }
        PostRecordingWebView.posts.clear()
        // Reset so that a paid state left by an earlier test cannot leak in.
        LocalStore.setPaymentDone(false)
        LocalStore.user = User().apply { email = "person@example.ae"; userId = "77" }
    }

    @After
    fun tearDown() {
        LocalStore.user = null
        stopKoin()
    }

    private fun paymentIntent(): Intent {
        val detail = PaymentDetail().apply {
            amount = 200.0
            source = "EDIRHAM"
            serviceId = "1075"
            refId = "REF-2026-0001"
            email = "person@example.ae"
        }
        return Intent(context, PaymentHandlerActivity::class.java)
            .putExtra(PaymentHandlerActivity.KEY_TITLE, "RAKPay")
            .putExtra(PaymentHandlerActivity.KEY_PAYMENT_DETAIL, Gson().toJson(detail))
    }

    @Test
    fun userWithoutEmailGetsTheErrorViewAndNothingIsPosted() {
        // An empty e-mail overrides the user from setUp; this is the case that must block the
        // post.
        LocalStore.user = User().apply { email = ""; userId = "77" }
        val activity = Robolectric.buildActivity(PaymentHandlerActivity::class.java, paymentIntent()).setup().get()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vSomethingWrong).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.wvPayment).visibility)
        assertTrue(PostRecordingWebView.posts.isEmpty())
    }

    @Test
    fun closingThePaymentPageAsksFirstAndThenRecordsNoPayment() {
        // The flag starts as true so the test can see the close path set it back to false.
        LocalStore.setPaymentDone(true)
        val activity = Robolectric.buildActivity(PaymentHandlerActivity::class.java, paymentIntent()).setup().get()
        // A single recorded post shows that the page sent its payment request once while the
        // activity was being created.
        assertEquals(1, PostRecordingWebView.posts.size)

        activity.onBackPressed()
        // The dialog arrives through the fragment manager, so the main looper must run before the
        // dialog can be found.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) as DialogFragment
        // Back alone does not finish the screen; it only shows the confirmation dialog.
        assertFalse(activity.isFinishing)
        dialog.requireView().findViewById<View>(R.id.btnAlertConfirm).performClick()

        // Confirming the dialog finishes the activity and leaves the payment flag false.
        assertTrue(activity.isFinishing)
        assertFalse(LocalStore.isPaymentDone())
    }
}
