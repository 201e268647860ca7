package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Status
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * A request's tasks (J14) against the adapter stand-in server: the adapter, procedure and body the
 * call sends, and how its answer and a missing answer become a Resource.
 */
@RunWith(RobolectricTestRunner::class)
class CTTaskRepositoryTest {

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
        stopKoin()
    }

    private fun answer(adapter: String, procedure: String, json: String) {
        File(folder.root, adapter).mkdirs()
        File(folder.root, "$adapter/$procedure.json").writeText(json)
    }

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
    fun tasksOfARequestSendTheBodyToGetTasksListByRequest() {
        answer("CourtsJudgeService", "getTasksListByRequest", """{"isSuccessful":true,"statusCode":200,"results":[]}""")

        val resource = CTTaskRepository(CTMobileFirstAPIController).callGetTasksListByRequestApi("[\"task\"]").awaitValue()

        assertEquals(Status.SUCCESS, resource?.status)
        assertTrue(serverLog.toString("UTF-8").contains("adapter=CourtsJudgeService procedure=getTasksListByRequest params=[\"task\"]"))
    }

    @Test
    fun aMissingAnswerBecomesAnErrorResource() {
        val resource = CTTaskRepository(CTMobileFirstAPIController).callGetTasksListByRequestApi("[]").awaitValue()

        assertEquals(Status.ERROR, resource?.status)
    }
}
