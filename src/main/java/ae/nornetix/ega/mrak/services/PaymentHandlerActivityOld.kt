/*
 * Shows a payment page in the activity_payment_handler layout. It needs only the intent's payment
 * detail and posts the body from getParamsx to a fixed gateway URL. Its WebView client watches
 * navigations for completion or cancellation markers. The close button finishes at once with no
 * confirmation dialog. Each outcome goes through sendResponse, which writes the flag to LocalStore
 * and finishes.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.LocalStore

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.AppCompatImageButton

class PaymentHandlerActivityOld : BaseActivity() {
    companion object {
        val TAG = PaymentHandlerActivityOld::class.java.simpleName
        const val PAYMENT_GATEWAY_PAGE_URL = "file:///android_asset/payment-gateway-original.html"
        const val PAYMENT_SUCCESSFULL = "mrak-payment-completed.html"
        const val PAYMENT_CANCELLED = "mrak-payment-cancelled"
        const val KEY_TITLE = "key_title"
        const val KEY_PAYMENT_DETAIL = "key_payment_detail"
    }

    private var paymentDetailStr: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_handler)

        findViewById<AppCompatImageButton>(R.id.ibClose)?.setOnClickListener {
            sendResponse(false)
        }

        // Gathers both failure cases, a null intent or a missing payment detail, so the error view
        // is set up in one place below.
        var showError = false
        if (intent != null) {
            findViewById<CustomTextView>(R.id.tvTitle)?.apply {
                text = intent.getStringExtra(KEY_TITLE) ?: ""
            }

            paymentDetailStr = intent.getStringExtra(KEY_PAYMENT_DETAIL)
            // Only null is rejected; an empty string still goes on to the post.
            if (paymentDetailStr != null) {
                val params = getParamsx()

                findViewById<WebView>(R.id.wvPayment)?.settings?.javaScriptEnabled = true
                findViewById<WebView>(R.id.wvPayment)?.postUrl("https://payments.example/adapters/PaymentGateway/data/postdata", params.toByteArray())
                findViewById<WebView>(R.id.wvPayment)?.webViewClient = MyWebViewClient()
            } else {
                showError = true
            }
        } else {
            showError = true
        }
        if(showError) {
            findViewById<View>(R.id.vSomethingWrong)?.visibility = View.VISIBLE
            findViewById<WebView>(R.id.wvPayment)?.visibility = View.GONE
        }
    }

    private fun getParamsx(): String {
        return ""
    }

    private inner class MyWebViewClient() : WebViewClient() {
        /**
         * Markers are matched as substrings, success first. A match returns true to stop the load
         * and finish, while other URLs load normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            println("UAE PASS URL: $url")
            var overrideFlag = false
            url?.let {
                if (url.contains(PAYMENT_SUCCESSFULL)) {
                    overrideFlag = true
                    sendResponse(true)
                } else if (url.contains(PAYMENT_CANCELLED)) {
                    overrideFlag = true
                    sendResponse(false)
                }
            }
            return overrideFlag
        }
    }

    /**
     * Private, so only the close button and the WebView client reach it; it stores the flag, then
     * finishes.
     */
    private fun sendResponse(isPaymentDone: Boolean = false) {
        LocalStore.setPaymentDone(isPaymentDone)
        finish()
    }
}
