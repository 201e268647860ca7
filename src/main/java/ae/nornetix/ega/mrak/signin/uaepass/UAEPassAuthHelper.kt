package ae.nornetix.ega.mrak.signin.uaepass

import ae.nornetix.ega.mrak.BuildConfig
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.BuildType
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.security.SecureRandom

class UAEPassAuthHelper(val activity: AppCompatActivity) {

    /**
     * These lateinit fields are assigned only in startUAEPassAuthProcess, so any earlier call to
     * receiveIntentFromIntentFilter or a client callback throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onUAEPassAuthListener: OnUAEPassAuthListener
    private lateinit var webView: WebView
    private lateinit var loader: ProgressBar
    /**
     * Stays empty until getUpdateUAEPASSUrl copies the successurl parameter from the app hand-off
     * link.
     */
    private var successURL = ""
    /**
     * Holds the state sent in the latest authorize URL and is cleared after a successful match, so
     * a replayed redirect with the same state fails.
     */
    private var authState = ""

    fun startUAEPassAuthProcess(
        webView: WebView,
        progressBar: ProgressBar,
        language: String,
        onUAEPassAuthListener: OnUAEPassAuthListener,
    ) {
        this.onUAEPassAuthListener = onUAEPassAuthListener
        this.loader = progressBar
        this.loader.visibility = View.VISIBLE
        this.webView = webView
        this.webView.settings.javaScriptEnabled = true
        this.webView.loadUrl(getAuthenticationUrl(language))
        this.webView.webViewClient = MyWebViewClient()
    }

    private fun getAuthenticationUrl(lang: String): String {
        val isInstalled =
            isUAEPassAppInstalled("ae.uaepass.mainapp", activity.packageManager)
        // The on-device flow is requested only when the UAE PASS app package is present; otherwise
        // a low-level web login policy is used.
        val acrValue = if (isInstalled) {
            "urn:digitalid:authentication:flow:mobileondevice"
        } else {
            "urn:safelayer:tws:policies:authentication:level:low"
        }

        authState = generateState()

        return activity.getString(R.string.uaepass_url) + "idshub/authorize?redirect_uri=mrak://uaepass.login/" +
                "&client_id=YOUR_CLIENT_ID" +
                "&state=${authState}" +
                "&response_type=code" +
                "&scope=urn:uae:digitalid:profile:general" +
                "&acr_values=${acrValue}" +
                "&ui_locales=${lang}"
    }

    /**
     * Sixteen random bytes, which is 128 bits, encode to 22 URL-safe characters with no padding or
     * line breaks, so the value can go into the query string as it is.
     */
    private fun generateState(): String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    /**
     * With flags set to 0, getPackageInfo throws NameNotFoundException when the package is absent,
     * and that exception is the only signal used here.
     */
    private fun isUAEPassAppInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Only a return whose scheme is mrak resumes the flow; a null intent or any other scheme is
     * reported as failure.
     */
    fun receiveIntentFromIntentFilter(intent: Intent?) {
        if (intent?.data?.scheme == "mrak") {
            webView.loadUrl(successURL)
        } else {
            onUAEPassAuthListener.onAuthFail()
        }
    }

    /**
     * Returns null when the link has no scheme. In non-release builds the scheme is rewritten, for
     * example "uaepass" to "uaepassstg".
     */
    private fun getUpdateUAEPASSUrl(url: String): String? {
        val uaePassUri = Uri.parse(url)
        val uaePassUrl = uaePassUri.scheme ?: return null
        val updatedScheme = if (BuildConfig.BUILD_TYPE != BuildType.RELEASE.value) {
            uaePassUrl.replace("uaepass", "uaepassstg")
        } else {
            uaePassUrl
        }
        val uaePassBuilder = Uri.Builder().apply {
            scheme(updatedScheme)
            authority(uaePassUri.authority)
            path(uaePassUri.path)
            // Both return URLs point to the app's own redirect, so the UAE PASS app always comes
            // back through the intent filter, whatever the result.
            appendQueryParameter(
                "successurl",
                "mrak://uaepass.login/"
            )
            appendQueryParameter(
                "failureurl",
                "mrak://uaepass.login/"
            )
            // The incoming successurl is saved for later and dropped, along with failureurl, so
            // each appears only once in the rebuilt link; every other parameter is copied
            // unchanged.
            uaePassUri.queryParameterNames.forEach {
                if (it == "successurl") successURL = uaePassUri.getQueryParameter(it) ?: ""
                if (it != "successurl" && it != "failureurl") {
                    appendQueryParameter(it, uaePassUri.getQueryParameter(it))
                }
            }
        }
        return uaePassBuilder.build().toString()
    }

    companion object {
        val TAG: String = UAEPassAuthHelper::class.java.simpleName
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            when {
                uri.scheme == "uaepass" -> {
                    // If the app is missing, its store page is opened and this activity is
                    // finished, which ends the sign-in attempt.
                    if (!isUAEPassAppInstalled("ae.uaepass.mainapp", activity.packageManager)) {
                        if (!activity.isDestroyed) {
                            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ae.uaepass.mainapp&hl=en")))
                            activity.finish()
                        }
                    } else {
                        if (!activity.isDestroyed) {
                            getUpdateUAEPASSUrl(url)?.let {
                                try {
                                    Log.d(TAG, "shouldOverrideUrlLoading: $it")
                                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                                } catch (ae: Exception) {
                                    Toast.makeText(activity, ae.toString(), Toast.LENGTH_LONG).show()
                                }
                            } ?: onUAEPassAuthListener.onAuthFail()
                        }
                    }
                }

                uri.scheme == "mrak" && uri.host == "uaepass.login" -> {
                    val uriParams = uri.queryParameterNames
                    if (uriParams?.contains("error") == true) {
                        onUAEPassAuthListener.onAuthFail(uri.getQueryParameter("error"))
                    } else {
                        val returnedState = uri.getQueryParameter("state")
                        // An empty authState never matches, so a second redirect after a success
                        // is rejected.
                        val stateMatches = authState.isNotEmpty() && returnedState == authState
                        if (uriParams?.contains("code") == true && stateMatches) { // success UAE PASS sign in
                            authState = ""
                            onUAEPassAuthListener.onAuthSuccess(uri.getQueryParameter("code"))
                        } else { // error
                            onUAEPassAuthListener.onAuthFail()
                        }
                    }
                }

                // The retry and cancelled-on-app pages both end the flow as a failure and are not
                // loaded.
                uri.toString().contains("authenticationendpoint/retry.do") -> {
                    onUAEPassAuthListener.onAuthFail()
                }

                uri.toString().contains("error=cancelledOnApp") -> {
                    onUAEPassAuthListener.onAuthFail()
                }

                else -> {
                    // Returning false lets the WebView load any URL that is not handled above;
                    // every handled case falls through to return true.
                    return false
                }
            }
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            loader.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            loader.visibility = View.GONE
        }
    }

    /**
     * Both methods have default arguments, so callers may report success or failure without an
     * auth code or error details.
     */
    interface OnUAEPassAuthListener {
        fun onAuthSuccess(authCode: String? = "")
        fun onAuthFail(error: String? = "", errorDescription: String? = "")
    }
}
