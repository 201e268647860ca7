package ae.nornetix.ega.mrak.helpers

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * Remembers the push notification the app was opened from. The opening intent carries the push's
 * JSON payload in the extra "payload"; the profile and task screens route to the task while
 * isFromPushNotification is set and clear it once handled.
 */
object PushNotificationManager {
    const val EXTRA_PAYLOAD = "payload"

    var isFromPushNotification = false
    var pushNotification: PushNotification? = null

    /**
     * A new launch starts with no pending push.
     */
    fun initialize(context: Context) {
        isFromPushNotification = false
        pushNotification = null
    }

    fun parseNotificationProcess(intent: Intent?) {
        val payload = intent?.getStringExtra(EXTRA_PAYLOAD) ?: return
        try {
            Gson().fromJson(payload, PushNotification::class.java)?.let {
                pushNotification = it
                isFromPushNotification = true
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * An intent that reaches the home screen directly (the app was already running) is read here.
     */
    fun routingProcessIfRequired(intent: Intent?) {
        if (intent?.hasExtra(EXTRA_PAYLOAD) == true) {
            parseNotificationProcess(intent)
        }
    }
}
