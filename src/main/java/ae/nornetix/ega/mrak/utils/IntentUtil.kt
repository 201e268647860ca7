/*
 * Each opener builds a view or dial intent and starts it on the given activity, catching
 * ActivityNotFoundException when no app handles it. openApp and openPlayStore try the app link
 * first and fall back to a web address through startView. If that second attempt also finds no
 * handler, the exception is only printed.
 */
package ae.nornetix.ega.mrak.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

/**
 * The social links take the app link first and the page's path on the network's site second: the
 * app link opens when an app handles it, the site otherwise.
 */
object IntentUtil {

    fun openWebsite(activity: AppCompatActivity, url: String?) {
        // A null or empty address does nothing.
        if (url.isNullOrEmpty()) return
        val link = if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
        startView(activity, link)
    }

    /**
     * path is appended unchanged after the site's base address.
     */
    fun openFacebook(activity: AppCompatActivity, appLink: String, path: String) =
        openApp(activity, appLink, "https://www.facebook.com/$path")

    fun openTwitter(activity: AppCompatActivity, appLink: String, path: String) =
        openApp(activity, appLink, "https://twitter.com/$path")

    fun openInsta(activity: AppCompatActivity, appLink: String, path: String) =
        openApp(activity, appLink, "https://www.instagram.com/$path")

    fun openYouTube(activity: AppCompatActivity, appLink: String, path: String) =
        openApp(activity, appLink, "https://www.youtube.com/$path")

    fun openLinkedIn(activity: AppCompatActivity, url: String) = openWebsite(activity, url)

    fun makeCall(activity: AppCompatActivity, number: String) {
        // ACTION_DIAL only fills in the dialler. The user still places the call, and no call
        // permission is needed.
        startView(activity, "tel:$number", Intent.ACTION_DIAL)
    }

    fun openPlayStore(activity: AppCompatActivity) {
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startView(activity, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    private fun openApp(activity: AppCompatActivity, appLink: String, siteUrl: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appLink)))
        } catch (e: ActivityNotFoundException) {
            startView(activity, siteUrl)
        }
    }

    private fun startView(activity: AppCompatActivity, uri: String, action: String = Intent.ACTION_VIEW) {
        try {
            activity.startActivity(Intent(action, Uri.parse(uri)))
        } catch (e: ActivityNotFoundException) {
            // The failure is only logged, and the user sees no message.
            e.printStackTrace()
        }
    }
}
