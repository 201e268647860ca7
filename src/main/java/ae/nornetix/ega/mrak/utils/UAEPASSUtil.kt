/*
 * Logs the user out of UAE PASS by loading its logout page, with an app redirect URI, in a new
 * WebView built from the given context.
 */
package ae.nornetix.ega.mrak.utils

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

object UAEPASSUtil {
    /**
     * This function use to logout user from UAE PASS
     */
    fun logoutProcess(context : Context){
        var webview = WebView(context)
        webview.loadUrl("https://id.uaepass.ae/idshub/logout?redirect_uri=mrak://uaepass.logout")
        webview.webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning false lets the WebView load each requested URL itself rather than
                // handing it to the app.
                return false
            }
        }
    }
}
