/*
 * Keeps its fields on a single object: the preferences are opened lazily from the Koin root
 * Context, so Koin must be started before the first read or write. The user is read from the
 * preferences once and then served from memory. setUser updates memory and preferences together.
 * Boolean and integer flags are read from the preferences on every call. Writes use apply(), which
 * updates the in-memory preferences at once and saves to disk in the background.
 */
package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.network.responses.signin.User
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import org.koin.core.KoinComponent

/**
 * The session store: the signed-in user and the app-wide flags, kept in shared preferences (the
 * user as JSON). Callers use both the property and the get/set form of each member, so both exist.
 * The PDF to be signed and the document's last-updated label live in memory only.
 */
object LocalStore : KoinComponent {
    private const val PREF_NAME = "ae.nornetix.ega.mrak.local_store"
    private const val KEY_USER = "user"
    private const val KEY_PAYMENT_DONE = "payment_done"
    private const val KEY_UAEPASS_USER_SIGNED_IN = "uaepass_user_signed_in"
    private const val KEY_SHOW_LIVE_CHAT = "show_live_chat"
    private const val KEY_SHOW_TARRISH = "show_tarrish"
    private const val KEY_LANGUAGE_CHANGED = "language_changed"
    private const val KEY_CUSTOMER_ID = "customer_id"

    private val context: Context by lazy { getKoin().rootScope.get<Context>() }
    private val prefs: SharedPreferences by lazy { context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) }

    /**
     * Loaded once from the preferences; callers change the returned instance in place, so the
     * same object is handed out until setUser replaces it.
     */
    private var cachedUser: User? = null
    /**
     * This flag tells "not read yet" apart from "read and absent", so a missing user does not
     * cause the preferences to be read again on every call.
     */
    private var userLoaded = false

    @JvmStatic
    fun getUser(): User? {
        if (!userLoaded) {
            // Uses a missing key or a stored null as no user.
            cachedUser = prefs.getString(KEY_USER, null)?.let { Gson().fromJson(it, User::class.java) }
            userLoaded = true
        }
        return cachedUser
    }

    @JvmStatic
    fun setUser(user: User?) {
        cachedUser = user
        userLoaded = true
        // A null user writes a null string, which SharedPreferences treats as removing the key.
        prefs.edit().putString(KEY_USER, user?.let { Gson().toJson(it) }).apply()
    }

    var user: User?
        @JvmName("user") get() = getUser()
        @JvmName("user") set(value) = setUser(value)

    @JvmStatic
    fun isPaymentDone(): Boolean = prefs.getBoolean(KEY_PAYMENT_DONE, false)

    @JvmStatic
    fun setPaymentDone(paymentDone: Boolean) = prefs.edit().putBoolean(KEY_PAYMENT_DONE, paymentDone).apply()

    var isPaymentDone: Boolean
        @JvmName("paymentDone") get() = isPaymentDone()
        @JvmName("paymentDone") set(value) = setPaymentDone(value)

    /**
     * Held in memory only, so it returns to "" when the process restarts; the same holds for pdf.
     */
    private var lastUpdated = ""

    @JvmStatic
    fun getDocLastUpdated(): String = lastUpdated

    @JvmStatic
    fun setDocLastUpdated(docLastUpdated: String) {
        lastUpdated = docLastUpdated
    }

    var docLastUpdated: String
        @JvmName("docLastUpdated") get() = getDocLastUpdated()
        @JvmName("docLastUpdated") set(value) = setDocLastUpdated(value)

    private var pdf = ""

    @JvmStatic
    fun getPdfToBeSigned(): String = pdf

    @JvmStatic
    fun setPdfToBeSigned(pdfToBeSigned: String) {
        pdf = pdfToBeSigned
    }

    var pdfToBeSigned: String
        @JvmName("pdfToBeSigned") get() = getPdfToBeSigned()
        @JvmName("pdfToBeSigned") set(value) = setPdfToBeSigned(value)

    @JvmStatic
    fun setUAEPASSUserSignedIn(signedIn: Boolean) = prefs.edit().putBoolean(KEY_UAEPASS_USER_SIGNED_IN, signedIn).apply()

    var isUAEPASSUserSignedIn: Boolean
        get() = prefs.getBoolean(KEY_UAEPASS_USER_SIGNED_IN, false)
        @JvmName("uaePassUserSignedIn") set(value) = setUAEPASSUserSignedIn(value)

    @JvmStatic
    fun setShowLiveChat(show: Boolean) = prefs.edit().putBoolean(KEY_SHOW_LIVE_CHAT, show).apply()

    /**
     * Read-only here; the value is changed through setShowLiveChat, and showTarrish works the same
     * way.
     */
    val showLiveChat: Boolean
        get() = prefs.getBoolean(KEY_SHOW_LIVE_CHAT, false)

    @JvmStatic
    fun setShowTarrish(show: Boolean) = prefs.edit().putBoolean(KEY_SHOW_TARRISH, show).apply()

    val showTarrish: Boolean
        get() = prefs.getBoolean(KEY_SHOW_TARRISH, false)

    @JvmStatic
    fun isLanguageChanged(): Boolean = prefs.getBoolean(KEY_LANGUAGE_CHANGED, false)

    @JvmStatic
    fun setLanguageChanged(changed: Boolean) = prefs.edit().putBoolean(KEY_LANGUAGE_CHANGED, changed).apply()

    /**
     * The digital-queuing customer id; 0 until one is stored.
     */
    @JvmStatic
    fun getCustomerId(): Int = prefs.getInt(KEY_CUSTOMER_ID, 0)

    @JvmStatic
    fun setCustomerId(customerId: Int) = prefs.edit().putInt(KEY_CUSTOMER_ID, customerId).apply()
}
