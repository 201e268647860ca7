package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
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
 * The courts repositories against the adapter stand-in server: the adapter and procedure each call
 * reaches, the body it sends, and how the answer becomes a Resource.
 */
@RunWith(RobolectricTestRunner::class)
class CourtsRepositoryTest {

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
    fun myRequestsGoToCourtsNewServiceWithTheBodyAsParams() {
        answer(
            "CourtsNewService", "getMyRequests",
            """{"isSuccessful":true,"statusCode":200,"Followup":{"results":[{"RequestID":"R-1","CaseNo":"12","CaseYear":"2021","CaseTypeDescription":"Civil"},{"RequestID":"R-2"}]}}"""
        )
        val resource: Resource<*>? =
            CourtsRepository(CTMobileFirstAPIController).callGetMyRequests("[\"body\"]").awaitValue()

        assertEquals(Status.SUCCESS, resource?.status)
        val log = serverLog.toString("UTF-8")
        assertTrue(log, log.contains("adapter=CourtsNewService procedure=getMyRequests params=[\"body\"]"))
    }

    @Test
    fun aMissingAnswerBecomesAnErrorResource() {
        val resource = CourtsRepository(CTMobileFirstAPIController).callGetFileTypeApi("[]").awaitValue()

        assertEquals(Status.ERROR, resource?.status)
        assertTrue(serverLog.toString("UTF-8").contains("adapter=CourtsCommunityService procedure=getFileTypeList"))
    }

    @Test
    fun pendingRequestsComeFromTheJudgeServiceAsAList() {
        answer(
            "CourtsJudgeService", "getPendingRequests",
            """{"isSuccessful":true,"statusCode":200,"results":[{"RequestID":"100","CaseNo":"0042","CaseYear":"2020","CaseTypeDescription":"Civil"},{"RequestID":"101"}]}"""
        )
        val resource = PendingRequestsRepository().callGetPendingRequests("[]").awaitValue()

        val list = resource?.data?.results
        assertEquals(listOf("100", "101"), list?.map { it.requestID })
        assertEquals("42 / 2020 - Civil", list?.get(0)?.getFile())
    }

    @Test
    fun tasksOfARequestSendTheBodyToGetTasksListByRequest() {
        answer("CourtsJudgeService", "getTasksListByRequest", """{"isSuccessful":true,"statusCode":200,"results":[]}""")

        val resource = CTTaskRepository(CTMobileFirstAPIController).callGetTasksListByRequestApi("[\"task\"]").awaitValue()

        assertEquals(Status.SUCCESS, resource?.status)
        assertTrue(serverLog.toString("UTF-8").contains("procedure=getTasksListByRequest params=[\"task\"]"))
    }
}
