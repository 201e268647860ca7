package ae.nornetix.ega.mrak.helpers

import android.content.Context
import android.content.SharedPreferences

/**
 * Plain key-value settings (version code, department intro flags), the unencrypted sibling of
 * SecuredPreference.
 */
object Preference {
    private const val PrefName = "ae.nornetix.ega.mrak.prefs_mrak"

    private fun sharedPref(context: Context): SharedPreferences =
        context.getSharedPreferences(PrefName, Context.MODE_PRIVATE)

    fun getString(context: Context, pRef: String, defaultValue: String?): String? {
        return sharedPref(context).getString(pRef, defaultValue)
    }

    fun saveInt(context: Context, key: String, value: Int) {
        sharedPref(context).edit().run {
            putInt(key, value)
            apply()
        }
    }

    fun getInt(context: Context, pRef: String, defaultValue: Int): Int {
        return sharedPref(context).getInt(pRef, defaultValue)
    }

    fun saveBoolean(context: Context, key: String, value: Boolean) {
        sharedPref(context).edit().run {
            putBoolean(key, value)
            apply()
        }
    }

    fun isBoolean(context: Context, pRef: String, defaultValue: Boolean): Boolean {
        return sharedPref(context).getBoolean(pRef, defaultValue)
    }
}
