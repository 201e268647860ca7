package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.network.responses.notification.Notification
import ae.nornetix.ega.mrak.network.responses.tarrish.TarrishNotification
import android.content.Context
import com.google.gson.Gson

/**
 * Keeps the last list of notifications the user has seen (with their viewed state), one list for
 * the app's notifications and one for the employee (Tarrish) ones.
 */
object NotificationsHelper {
    private const val PREF_NAME = "ae.nornetix.ega.mrak.notifications"
    private const val KEY_NOTIFICATIONS = "notifications"
    private const val KEY_TARRISH_NOTIFICATIONS = "tarrish_notifications"

    fun saveNotifications(context: Context, notifications: ArrayList<Notification>) {
        save(context, KEY_NOTIFICATIONS, Gson().toJson(notifications))
    }

    @JvmName("saveTarrishNotifications")
    fun saveNotifications(context: Context, notifications: ArrayList<TarrishNotification>) {
        save(context, KEY_TARRISH_NOTIFICATIONS, Gson().toJson(notifications))
    }

    private fun save(context: Context, key: String, json: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, json).apply()
    }
}
