package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.responses.signin.User
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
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
import standin.gateway.PaymentGatewayStandIn
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLDecoder
import java.net.URL

/** Robolectric's WebView loads nothing; this one keeps what the screen posts. */
@Implements(WebView::class)
class PostRecordingWebView : ShadowWebView() {
    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        posts.add(url to String(postData))
    }

    companion object {
        val posts = mutableListOf<Pair<String, String>>()
    }
}

/**
 * The payment screen posts the encrypted payment detail to the gateway page named by the
 * payment_gateway_url setting; the page the gateway stand-in answers with decides what the screen
 * records.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostRecordingWebView::class])
class PaymentHandlerActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val gatewayUrl get() = context.getString(R.string.payment_gateway_url)
    private lateinit var gateway: HttpServer

    @Before
    fun setUp() {
        if (GlobalContext.getOrNull() == null) startKoin { androidContext(context) }
        gateway = PaymentGatewayStandIn.start(URI(gatewayUrl).port)
        PostRecordingWebView.posts.clear()
        LocalStore.setPaymentDone(false)
        LocalStore.user = User().apply { email = "person@example.ae"; userId = "77" }
    }

    @After
    fun tearDown() {
        PaymentGatewayStandIn.setPaid(false)
        gateway.stop(0)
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

    /** Posts the screen's body to the gateway as the WebView would and returns the page it leads to. */
    private fun gatewayAnswer(body: String): String {
        val connection = URL(gatewayUrl).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(body.toByteArray()) }
        val page = connection.inputStream.bufferedReader().readText()
        val next = Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        return URI(gatewayUrl).resolve(next).toString()
    }

    private fun payThroughGateway(): Boolean {
        val controller = Robolectric.buildActivity(PaymentHandlerActivity::class.java, paymentIntent()).setup()
        val activity = controller.get()
        val webView = activity.findViewById<WebView>(R.id.wvPayment)
        assertEquals(View.VISIBLE, webView.visibility)
        val (url, body) = PostRecordingWebView.posts.single()
        assertEquals(gatewayUrl, url)
        val form = body.split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        assertTrue(form.getValue("encparams").isNotEmpty() && form.getValue("email").isNotEmpty())

        val next = gatewayAnswer(body)
        assertEquals(form, PaymentGatewayStandIn.lastForm())
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, next))
        assertTrue(activity.isFinishing)
        return LocalStore.isPaymentDone()
    }

    @Test
    fun gatewayAnswersUnpaidSoThePaymentIsNotRecordedUnlessTheTestSetsPaid() {
        assertFalse(payThroughGateway())

        PaymentGatewayStandIn.setPaid(true)
        PostRecordingWebView.posts.clear()
        assertTrue(payThroughGateway())
    }

    @Test
    fun userWithoutEmailGetsTheErrorViewAndNothingIsPosted() {
        LocalStore.user = User().apply { email = ""; userId = "77" }
        val activity = Robolectric.buildActivity(PaymentHandlerActivity::class.java, paymentIntent()).setup().get()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vSomethingWrong).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.wvPayment).visibility)
        assertTrue(PostRecordingWebView.posts.isEmpty())
    }
}
