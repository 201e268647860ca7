/*
 * Wraps one encrypted SharedPreferences file behind typed save and get calls for strings, ints and
 * booleans. Koin must already be started when the object is first touched, because its
 * initializers resolve the Context, build the master key and open the file then. Writes use apply,
 * so they are queued to disk without blocking the caller.
 */
package ae.nornetix.ega.mrak.helpers

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import org.koin.core.KoinComponent

object SecuredPreference : KoinComponent {
    private const val PrefName = "ae.nornetix.ega.mrak.secured_key_prefs_mrak"
    val TAG = SecuredPreference::class.java.simpleName
    /**
     * Lazy, but masterKey below reads it while the object initializes, so the Koin lookup still
     * happens on first access.
     */
    private val context: Context by lazy { getKoin().rootScope.get<Context>() }

    private val masterKey =
        MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS).setKeyScheme(
            MasterKey.KeyScheme.AES256_GCM
        ).build()

    /**
     * Key names use deterministic AES256_SIV so the same key always finds the same stored entry;
     * values use AES256_GCM.
     */
    private val sharedPref: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        PrefName,
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * Removes all keys
     */
    fun clearPreference() {
        sharedPref.edit().clear().apply()
    }

    fun saveString(key: String, value: String?) {
        sharedPref.edit().run {
            putString(key, value)
            apply()
        }
    }

    fun getString(pRef: String, defaultValue: String?): String? {
        return sharedPref.getString(pRef, defaultValue)
    }


    fun saveInt(key: String, value: Int) {
        sharedPref.edit().run {
            putInt(key, value)
            apply()
        }
    }

    fun getInt(pRef: String, defaultValue: Int): Int {
        return sharedPref.getInt(pRef, defaultValue)
    }

    fun saveBoolean(key: String, value: Boolean) {
        sharedPref.edit().run {
            putBoolean(key, value)
            apply()
        }
    }

    fun isBoolean(pRef: String, defaultValue: Boolean): Boolean {
        return sharedPref.getBoolean(pRef, defaultValue)
    }

}
