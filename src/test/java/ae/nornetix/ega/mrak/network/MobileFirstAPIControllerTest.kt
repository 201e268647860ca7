package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.appconfig.AppConfigurationResponse
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdapterServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.ServerSocket

/**
 * Adapter calls through the app's controllers, answered by the adapter stand-in server from the
 * JSON files of a test folder.
 */
@RunWith(RobolectricTestRunner::class)
class MobileFirstAPIControllerTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val serverLog = ByteArrayOutputStream()
    private lateinit var server: AdapterServer

    @Before
    fun setUp() {
        server = AdapterServer(folder.root.toPath(), 0, PrintStream(serverLog, true, "UTF-8"))
        server.start()
        System.setProperty("wlclient.serverUrl", "http://127.0.0.1:${server.port}/mfp/api")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("wlclient.serverUrl")
        print(serverLog.toString("UTF-8"))
        stopKoin()
    }

    private fun answer(adapter: String, procedure: String, json: String) {
        File(folder.root, adapter).mkdirs()
        File(folder.root, "$adapter/$procedure.json").writeText(json)
    }

    /** Runs the main looper until the LiveData gets a value (null included) and returns it. */
    private fun <T> LiveData<T>.awaitValue(): T? {
        var received = false
        var value: T? = null
        val observer = Observer<T> {
            received = true
            value = it
        }
        observeForever(observer)
        val deadline = System.currentTimeMillis() + 10_000
        while (!received && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        removeObserver(observer)
        assertTrue("no value arrived", received)
        return value
    }

    @Test
    fun appConfigurationCallReachesTheServerAndDeliversItsJson() {
        answer(
            "AppInitiatorService", "getAppConfigurations",
            """{"isSuccessful":true,"showtarrish":true,"showlivechat":false,"changeNeedAndroid":true,
               "appaccess":{"upgradeType":"FORCELESS"}}"""
        )

        val response = MobileFirstAPIController
            .callGetAppConfigurationsApi("""[{"platfrom":"android","appVersion":"8.7"}]""")
            .awaitValue()!!

        assertTrue(response.showTarrish)
        assertFalse(response.showLiveChat)
        assertTrue(response.changeNeedAndroid)
        assertTrue(
            serverLog.toString("UTF-8").contains(
                """POST adapter=AppInitiatorService procedure=getAppConfigurations params=[{"platfrom":"android","appVersion":"8.7"}]"""
            )
        )
    }

    @Test
    fun refusedOrMissingAnswerPostsNull() {
        answer("AppInitiatorService", "getAppConfigurations", """{"isSuccessful":false,"showtarrish":true}""")
        assertNull(MobileFirstAPIController.callGetAppConfigurationsApi("[{}]").awaitValue())

        // no file for the procedure: the server answers 404 and the failure listener posts null
        assertNull(MobileFirstAPIController.callGetAboutGallery().awaitValue())
        assertTrue(serverLog.toString("UTF-8").contains("adapter=GeneralService procedure=GetAboutGallery"))
    }

    @Test
    fun callApiNewWrapsTheAnswerOrTheError() {
        answer("AppInitiatorService", "getAppConfigurations", """{"isSuccessful":true,"showlivechat":true}""")
        answer("CourtsNewService", "getRequestForm", "")

        val success = MobileFirstAPIController
            .callApiNew<AppConfigurationResponse>("[{}]", "AppInitiatorService", "getAppConfigurations").awaitValue()
        assertTrue((success as ApiSuccessResponse).body.showLiveChat)

        val empty = MobileFirstAPIController
            .callApiNew<AppConfigurationResponse>("[{}]", "CourtsNewService", "getRequestForm").awaitValue()
        assertEquals(ApiErrorResponse<AppConfigurationResponse>("Unknown error"), empty)

        val missing = MobileFirstAPIController
            .callApiNew<AppConfigurationResponse>("CourtsNewService", "getFollowUpStatus").awaitValue()
        assertTrue((missing as ApiErrorResponse).errorMessage.startsWith("No answer for CourtsNewService/getFollowUpStatus"))

        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("wlclient.serverUrl", "http://127.0.0.1:$closedPort/mfp/api")
        val unreachable = MobileFirstAPIController
            .callApiNew<AppConfigurationResponse>("[{}]", "AppInitiatorService", "getAppConfigurations").awaitValue()
        assertTrue((unreachable as ApiErrorResponse).errorMessage.contains("ConnectException"))
    }
}
