package ae.nornetix.ega.mrak

import ae.nornetix.ega.mrak.helpers.AESEncryption
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.Preference
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.search.SearchFragment
import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.provider.MediaStore
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.ReflectionHelpers
import standin.AdapterServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.URI
import java.net.URL
import java.time.Duration
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * Base of the job tests: the adapter stand-in answers from the JSON files a test writes (or from a
 * folder the system property `mrak.adapters` names), and the app starts as its host starts it, from
 * the manifest's launcher activity (SplashActivity) to HomeActivity.
 */
abstract class JobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val serverLog = ByteArrayOutputStream()
    private lateinit var server: AdapterServer

    protected val app get() = RuntimeEnvironment.getApplication()

    /** What the stand-in has printed so far: each request's adapter, procedure and parameters. */
    protected val requests: String get() = serverLog.toString("UTF-8")

    @Before
    fun startStandIn() {
        // Retrofit picks its platform once, by the VM's name: on the device (Dalvik) it answers on the main thread
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        retrofit2.Retrofit.Builder()
        System.setProperty("java.vm.name", vm)
        val root = System.getProperty("mrak.adapters")?.let { File(it) } ?: folder.root
        server = AdapterServer(root.toPath(), 0, PrintStream(serverLog, true, "UTF-8"))
        server.start()
        System.setProperty("wlclient.serverUrl", "http://127.0.0.1:${server.port}/mfp/api")
    }

    @After
    fun stopStandIn() {
        server.stop()
        System.clearProperty("wlclient.serverUrl")
        print(requests)
        // LocalStore keeps the first app's preferences: leave the next test the user and live chat flag of a new install
        LocalStore.setUser(null)
        LocalStore.setShowLiveChat(false)
        stopKoin()
    }

    /**
     * The parameter object the app sent last to [procedure], decrypted with the app's session key when it
     * went encrypted; with [encrypted], it must have gone encrypted.
     */
    protected fun sent(procedure: String, encrypted: Boolean = false): JSONObject {
        val line = requests.lines().last { it.contains("procedure=$procedure params=") }
        val param = JSONArray(line.substringAfter("params=")).getJSONObject(0)
        if (!encrypted && !param.has("encparams")) return param
        @Suppress("UNCHECKED_CAST")
        val key = (AESEncryption::class.java.getDeclaredField("secretKey\$delegate")
            .apply { isAccessible = true }.get(null) as Lazy<SecretKey>).value
        val bytes = Base64.decode(param.getString("encparams"), Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes.copyOfRange(0, 16)))
        return JSONObject(String(cipher.doFinal(bytes.copyOfRange(16, bytes.size)), Charsets.UTF_8))
    }

    /** The stand-in's answer to one procedure: `<folder>/<adapter>/<procedure>.json`. */
    protected fun answer(adapter: String, procedure: String, json: String) {
        File(folder.root, adapter).mkdirs()
        File(folder.root, "$adapter/$procedure.json").writeText(json)
    }

    /** A signed-in user, as the sign-in screens store it, from the user's JSON fields. */
    protected fun signIn(userJson: String): User =
        Gson().fromJson(userJson, User::class.java).also { LocalStore.setUser(it) }

    /**
     * Starts the launcher activity and follows the screens it opens until HomeActivity shows.
     * [firstRun] leaves the saved version code unset, so that the what's-new screen comes first.
     */
    protected fun launch(firstRun: Boolean = false): HomeActivity {
        if (!firstRun) Preference.saveInt(app, SplashActivity.VERSION_CODE, 62)
        ShadowBuild.setTags("release-keys")
        var intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = start(intent)
        while (activity !is HomeActivity) {
            val previous = activity
            waitUntil("the next screen after ${previous.javaClass.simpleName}") {
                shadowOf(previous).peekNextStartedActivity() != null || previous.isFinishing
            }
            intent = shadowOf(previous).nextStartedActivity
                ?: throw AssertionError("${previous.javaClass.simpleName} closed without opening a screen")
            activity = start(intent)
        }
        idle()
        return activity
    }

    /** Builds the activity an intent names, as the host does, and brings it to the front. */
    protected fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    /** The host's part when the device turns: [activity] is destroyed and built anew from its saved state; gives the new one. */
    protected fun <T : Activity> recreate(activity: T): T {
        val controller = ReflectionHelpers.getField<ActivityController<T>>(shadowOf(activity), "controller")
        controller.recreate()
        idle()
        return controller.get()
    }

    /** [screen] as the host re-creates it from saved state (its arguments come back through a Parcel), shown in its place. */
    protected fun <T : Fragment> HomeActivity.restored(screen: T): T {
        val parcel = Parcel.obtain()
        screen.requireArguments().writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val again = screen.javaClass.getDeclaredConstructor().newInstance()
        again.arguments = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = screen.javaClass.classLoader }
        parcel.recycle()
        supportFragmentManager.beginTransaction().replace(R.id.container_fragment, again).commitNow()
        idle()
        return again
    }

    /** Gives the gallery's pick the photo saved at [path], through the MediaStore DATA column. */
    class PhotoProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(path)) }
        override fun getType(uri: Uri): String = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        companion object { var path = "" }
    }

    /** Picks a photo from the gallery: the picker can't be driven, so its result is handed back as it comes. */
    protected fun pickPhoto(home: HomeActivity, picker: View, sheetButton: Int) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        picker.performClick()
        val photo = File(folder.root, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        PhotoProvider.path = photo.absolutePath
        Robolectric.setupContentProvider(PhotoProvider::class.java, "photos.test")
        idle()
        val sheet = home.supportFragmentManager.findFragmentByTag("ListBottomSheets")!!
        sheet.requireView().findViewById<View>(sheetButton).performClick()
        idle()
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://photos.test/images/1")))
        idle()
    }

    /** The activity the given one started last, built and shown (e.g. a screen opened by a click). */
    protected fun next(from: Activity): Activity {
        waitUntil("a screen started by ${from.javaClass.simpleName}") { shadowOf(from).peekNextStartedActivity() != null }
        return start(shadowOf(from).nextStartedActivity)
    }

    /** The host's part when [screen], started by [caller] for a result, closes: [caller] gets the result [screen] set. */
    protected fun returnResult(screen: Activity, caller: Activity) {
        waitUntil("${screen.javaClass.simpleName} to close") { screen.isFinishing }
        shadowOf(caller).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    /** The WebView's part: reads the page it last loaded and offers its link named [text] to the app's client. */
    protected fun WebView.follow(text: String) {
        val page = shadowOf(this).lastLoadedUrl
        val href = Regex("href=\"([^\"]+)\">$text<").find(URL(page).readText())!!.groupValues[1].replace("&amp;", "&")
        assertTrue(href, shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, URI(page).resolve(href).toString()))
        idle()
    }

    /** A finger down on [view] at the first point, along the others, up at the last. */
    protected fun touch(view: View, vararg points: Pair<Float, Float>) {
        points.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.lastIndex) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        idle()
    }

    /** Runs the main looper's due work (and 1 s of its clock, for animations and posted delays). */
    protected fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] holds: background calls answer it through posted work. */
    protected fun waitUntil(what: String, seconds: Int = 10, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        if (done()) return
        do {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            idle()
            Thread.sleep(20)
        } while (!done())
        // what was awaited may be the request only: give its answer time to be read and posted
        Thread.sleep(50)
        idle()
    }

    /** The screen in HomeActivity's container (R.id.container_fragment) now. */
    protected fun AppCompatActivity.screen(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.container_fragment)

    /** From the app's start: the home screen's search tile, then [query] in its search box; the results' list. */
    protected fun search(query: String): Pair<HomeActivity, RecyclerView> {
        val home = launch()
        home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.tvSearch).performClick()
        val screen = home.awaitScreen(SearchFragment::class.java)
        home.invalidateOptionsMenu()
        idle()
        val searchView = shadowOf(home).optionsMenu.findItem(R.id.action_search).actionView as SearchView
        searchView.setQuery(query, false)
        idle()
        return home to screen.requireView().findViewById(R.id.rvDepa)
    }

    /** Waits until the container shows a screen of the given class, and gives it. */
    protected fun <T : Fragment> AppCompatActivity.awaitScreen(type: Class<T>): T {
        waitUntil("a ${type.simpleName} screen") {
            supportFragmentManager.executePendingTransactions()
            type.isInstance(screen()) && screen()!!.view != null
        }
        return type.cast(screen())!!
    }

    /** Every shown text under a view, in layout order. */
    protected fun View.texts(): List<String> = when (this) {
        is TextView -> if (isShown && text.isNotEmpty()) listOf(text.toString()) else emptyList()
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Waits until a text containing [part] shows under the view. */
    protected fun View.awaitText(part: String) =
        waitUntil("\"$part\" on screen, showing ${texts()}") { texts().any { it.contains(part) } }

    /** The value a LiveData delivers next. */
    protected fun <T> LiveData<T>.awaitValue(): T? {
        var received = false
        var value: T? = null
        val observer = Observer<T> { received = true; value = it }
        observeForever(observer)
        waitUntil("a value") { received }
        removeObserver(observer)
        return value
    }
}
