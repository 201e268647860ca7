/*
 * Drives the authorisation in a WebView. startUAEPASSSigningProcess stores the listener and
 * progress bar, enables JavaScript, installs the client and loads the page address built with a
 * fresh random state. The redirect is caught either by the WebView client or by
 * receiveIntentFromIntentFilter when it arrives as an intent. Both paths hand it to
 * handleRedirect, which reports success only when a code is present and the returned state equals
 * the generated one. The start call must come first, because the listener and state are empty
 * until then.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import java.security.SecureRandom

/**
 * Runs the UAE PASS authorisation that precedes document signing in a WebView. The page address
 * and the redirect come from settings (R.string.uaepass_signing_url, uaepass_signing_redirect_uri);
 * the redirect carries either a code (success) or an error (failure).
 */
class UAEPassSigningHelper(val activity: AppCompatActivity) {

    private var onUAEPassSigningListener: OnUAEPassSigningListener? = null
    private var loader: ProgressBar? = null
    /**
     * Empty until getSigningUrl runs, and an empty state always makes handleRedirect report
     * failure. Each start replaces it, so only the latest page's redirect can succeed.
     */
    private var signingState = ""

    interface OnUAEPassSigningListener {
        fun onSigningSuccess(authCode: String?)
        fun onSigningFail(error: String?, errorDescription: String?)
    }

    fun startUAEPASSSigningProcess(
        webView: WebView,
        progressBar: ProgressBar,
        language: String,
        onUAEPassSigningListener: OnUAEPassSigningListener
    ) {
        this.onUAEPassSigningListener = onUAEPassSigningListener
        loader = progressBar
        progressBar.visibility = View.VISIBLE
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = SigningWebViewClient()
        webView.loadUrl(getSigningUrl(language))
    }

    private fun getSigningUrl(lang: String): String {
        // 16 random bytes encode to 22 URL-safe characters, with no padding or line break.
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        signingState = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        // appendQueryParameter encodes each value and adds it after any parameters the configured
        // address already has.
        return Uri.parse(activity.getString(R.string.uaepass_signing_url)).buildUpon()
            .appendQueryParameter("redirect_uri", activity.getString(R.string.uaepass_signing_redirect_uri))
            .appendQueryParameter("state", signingState)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("ui_locales", lang)
            .build().toString()
    }

    /**
     * The redirect reaching the activity through its intent filter ends the flow.
     */
    fun receiveIntentFromIntentFilter(intent: Intent?) {
        val data = intent?.data
        // An intent without data, or with data not matching the redirect scheme and host, reports
        // failure with no error details.
        if (data != null && isRedirect(data)) {
            handleRedirect(data)
        } else {
            onUAEPassSigningListener?.onSigningFail(null, null)
        }
    }

    private fun isRedirect(uri: Uri): Boolean {
        val redirect = Uri.parse(activity.getString(R.string.uaepass_signing_redirect_uri))
        // Only scheme and host are compared, not path or query, so any path on that host counts as
        // the redirect.
        return uri.scheme == redirect.scheme && uri.host == redirect.host
    }

    private fun handleRedirect(uri: Uri) {
        val code = uri.getQueryParameter("code")
        // Example: code=abc with a state equal to signingState succeeds. code=abc with a different
        // or missing state fails and passes on the page's error and error_description, either of
        // which may be null.
        if (!code.isNullOrEmpty() && signingState.isNotEmpty() && uri.getQueryParameter("state") == signingState) {
            onUAEPassSigningListener?.onSigningSuccess(code)
        } else {
            onUAEPassSigningListener?.onSigningFail(
                uri.getQueryParameter("error"), uri.getQueryParameter("error_description")
            )
        }
    }

    private inner class SigningWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            if (isRedirect(uri)) {
                handleRedirect(uri)
                // Returning true stops the WebView from loading the redirect address itself.
                return true
            }
            // Any other link loads normally inside the WebView.
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // loader stays null until the start call, and then these updates do nothing.
            loader?.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            loader?.visibility = View.GONE
        }
    }
}
