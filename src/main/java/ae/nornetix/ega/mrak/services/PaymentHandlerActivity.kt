/*
 * Shows a payment page in a WebView. The intent's payment detail and the stored user's email are
 * encrypted, URL-encoded and posted as a form body to the gateway URL from resources. The WebView
 * client watches each navigation for a completion or cancellation marker. That outcome, or leaving
 * through the data-loss dialog, ends in sendResponse, which records the flag in LocalStore and
 * finishes. A missing intent or input, or a failed encryption, shows the error view instead.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.AESEncryption
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.utils.DialogUtil

import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageButton

import java.net.URLEncoder

class PaymentHandlerActivity : BaseActivity() {
    companion object {
        val TAG = PaymentHandlerActivity::class.java.simpleName
        const val PAYMENT_GATEWAY_PAGE_URL = "file:///android_asset/payment-gateway-original.html"
        /**
         * Matched as a substring of any URL the WebView is about to load, not as a whole URL;
         * PAYMENT_CANCELLED is matched the same way.
         */
        const val PAYMENT_SUCCESSFUL = "mrak-payment-completed.html"
        const val PAYMENT_CANCELLED = "mrak-payment-cancelled"
        const val KEY_TITLE = "key_title"
        const val KEY_PAYMENT_DETAIL = "key_payment_detail"
    }

    private var paymentDetailStr: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_handler)

        findViewById<AppCompatImageButton>(R.id.ibClose)?.setOnClickListener {
            // Leaving is confirmed first: only the dialog's close action records an unpaid result
            // and finishes, while cancel keeps the page open.
            DialogUtil.showDataLossDialog(this, onCancel = {}, onClose = { sendResponse(false) })
        }

        if (intent == null) {
            showErrorView()
            return
        }
        findViewById<CustomTextView>(R.id.tvTitle)?.apply {
            text = intent.getStringExtra(KEY_TITLE) ?: ""
        }

        paymentDetailStr = intent.getStringExtra(KEY_PAYMENT_DETAIL)
        // Null means an input was missing or encryption failed, and both cases fall through to the
        // error view below.
        val params = prepareParams()
        params?.let { pd ->
            runOnUiThread {
                findViewById<WebView>(R.id.wvPayment)?.visibility = View.VISIBLE
                findViewById<WebView>(R.id.wvPayment)?.settings?.javaScriptEnabled = true
                findViewById<WebView>(R.id.wvPayment)?.settings?.domStorageEnabled = true
                findViewById<WebView>(R.id.wvPayment)?.postUrl(
                    getString(R.string.payment_gateway_url),
                    pd.toByteArray()
                )
                findViewById<WebView>(R.id.wvPayment)?.webViewClient = MyWebViewClient()
            }
        } ?: showErrorView()
    }

    private fun showErrorView() {
        findViewById<View>(R.id.vSomethingWrong)?.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        findViewById<WebView>(R.id.wvPayment)?.visibility = View.GONE
    }

    private fun prepareParams(): String? {
        // Step 1: Encrypt the payment detail and the user's email
        val userDetailStr = LocalStore.user?.email
        // Both values are required, so an empty detail or email returns null rather than posting a
        // partial form.
        if (paymentDetailStr.isNullOrEmpty() || userDetailStr.isNullOrEmpty()) return null
        val encryptedPaymentDetail = AESEncryption.encrypt(
            paymentDetailStr!!
        )
        val encryptedEmail = AESEncryption.encrypt(
            userDetailStr!!
        )
        // Either encryption can yield null, which aborts. Otherwise the body has three form
        // fields: encparams, email and specs, the last carrying AESEncryption.encryptedSecretKey.
        // Each value is URL-encoded so reserved characters in the encrypted text survive form
        // decoding.
        if (encryptedPaymentDetail == null || encryptedEmail == null) return null

        // Step 2: URL-encode the encrypted parameters into the POST body
        return "encparams=" + URLEncoder.encode(encryptedPaymentDetail, "UTF-8") + "&email=" + URLEncoder.encode(
            encryptedEmail,
            "UTF-8"
        ) + "&specs=" + URLEncoder.encode(AESEncryption.encryptedSecretKey, "UTF-8")
    }

    override fun onBackPressed() {
        DialogUtil.showDataLossDialog(this, onCancel = {}, onClose = { sendResponse(false) })
    }

    inner class MyWebViewClient() : WebViewClient() {
        /**
         * Returning true stops the marker URL from loading and finishes the activity; other URLs
         * return false and load normally. Success is tested first, so a URL holding both markers
         * counts as completed.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            var overrideFlag = false
            url?.let {
                if (url.contains(PAYMENT_SUCCESSFUL)) {
                    overrideFlag = true
                    sendResponse(true)
                } else if (url.contains(PAYMENT_CANCELLED)) {
                    overrideFlag = true
                    sendResponse(false)
                }
            }
            return overrideFlag
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Any SSL error cancels the load, so the page never proceeds over that connection.
            handler?.cancel()
        }
    }

    /**
     * Single exit for every outcome: it stores the flag in LocalStore for other code to read, and
     * no activity result is set here.
     */
    fun sendResponse(isPaymentDone: Boolean = false) {
        LocalStore.setPaymentDone(isPaymentDone)
        finish()
    }
}
