package ae.nornetix.ega.mrak.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object UniqueIdentifierHelper {

    /**
     * The device's ANDROID_ID; "" when the system has none.
     */
    @SuppressLint("HardwareIds")
    fun getUniqueAndroidID(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
