package ae.nornetix.ega.mrak.tarrish

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

/**
 * @description Helper class for signing document
 */
class SignDocumentHelper(val activity: AppCompatActivity) {
    companion object {
        val TAG = SignDocumentHelper::class.java.simpleName!!
        const val STATUS_FINISHED = "finished"
        const val STATUS_CANCELLED = "canceled"
        const val STATUS_FAILED = "failed"
    }

    /**
     * Listener references
     */
    private var onSignDocumentListener: OnSignDocumentListener? = null

    /**
     * Loader reference
     */
    private var loader: ProgressBar? = null

    /**
     * Method is using to start signing process
     * @param webView with type WebView
     * @param progressBar with type ProgressBar
     * @param url with type String
     * @param onSignDocumentListener with type OnSignDocumentListener
     */
    fun startSignDocumentProcess(webView: WebView, progressBar: ProgressBar?, url: String, onSignDocumentListener: OnSignDocumentListener) {
        // Save references
        this.onSignDocumentListener = onSignDocumentListener
        // Only the latest progress bar is kept; the client shows and hides it per page.
        this.loader = progressBar

        // Show loader
        progressBar?.visibility = View.VISIBLE

        // Configure webview
        webView.settings.javaScriptEnabled = true
        // The client is set after loadUrl; on a new WebView, redirects begun before this line are
        // not seen by the status check.
        webView.loadUrl(url)
        webView.webViewClient = MyWebViewClient()
    }

    /**
     * @description Interface used as a listener for SignDocument callback
     */
    interface OnSignDocumentListener {
        fun onSignSuccess()
        fun onSignFail()
    }

    /**
     * @description WebViewClient used for handling the document signing page
     */
    private inner class MyWebViewClient : WebViewClient() {
        /**
         * Any URL with a status query parameter is consumed here and never loaded, even when the
         * value is unknown.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            println(uri)

            // Only URLs carrying a status query parameter are handled here
            val uaepassSigningUri = Uri.parse(url)
            // URLs without status are left to the WebView to load normally.
            if (uaepassSigningUri == null || !uaepassSigningUri.queryParameterNames.contains("status")) {
                return false
            }

            // Notify the listener based on the status
            val status = uaepassSigningUri.getQueryParameter("status")
            // An unrecognized status value calls neither callback, so the flow waits for a later
            // redirect or a back press.
            when (status) {
                STATUS_FINISHED -> {
                    onSignDocumentListener?.onSignSuccess()
                }
                // Cancelled and failed are both reported as a failure; the listener cannot tell
                // them apart.
                STATUS_CANCELLED -> {
                    onSignDocumentListener?.onSignFail()
                }
                STATUS_FAILED -> {
                    onSignDocumentListener?.onSignFail()
                }
            }

            // Return true to stop further loading of the URL
            return true
        }

        /**
         * The loader is shown for each page, including redirects.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Show loader
            loader?.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // Hide loader
            loader?.visibility = View.GONE
        }
    }
}
