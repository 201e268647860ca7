/*
 * Checks how the controller's calls report failure. The older calls post null when an answer is
 * refused, empty or missing. callApiNew wraps each outcome in ApiSuccessResponse or
 * ApiErrorResponse. Each case registers canned JSON per adapter and procedure with answer, then
 * blocks on awaitValue for the posted value. The unreachable case comes last because it repoints
 * the client at a closed local port through a system property.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.network.responses.appconfig.AppConfigurationResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

/**
 * The controllers' error paths: a refused, missing, empty or unreachable answer, through the app's
 * client and the adapter stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MobileFirstAPIControllerTest : JobTest() {

    @Test
    fun refusedOrMissingAnswerPostsNull() {
        // Because isSuccessful is false, the configuration call posts null even though other flags
        // are present.
        answer("AppInitiatorService", "getAppConfigurations", """{"isSuccessful":false,"showtarrish":true}""")
        assertNull(MobileFirstAPIController.callGetAppConfigurationsApi("[{}]").awaitValue())

        // an empty 2xx answer: no flag to read, null is posted
        answer("GeneralService", "GetAboutEGAContent", "")
        assertNull(MobileFirstAPIController.callAboutEGAApi().awaitValue())

        // no file for the procedure: the server answers 404 and the failure listener posts null
        assertNull(MobileFirstAPIController.callGetAboutGallery().awaitValue())
        // The recorded request shows that the call really went out before the 404 came back.
        assertTrue(requests.contains("adapter=GeneralService procedure=GetAboutGallery"))
    }

    @Test
    fun callApiNewWrapsTheAnswerOrTheError() {
        answer("AppInitiatorService", "getAppConfigurations", """{"isSuccessful":true,"showlivechat":true}""")
        answer("CourtsNewService", "getRequestForm", "")

        val success = MobileFirstAPIController
            .callApiNew<AppConfigurationResponse>("[{}]", "AppInitiatorService", "getAppConfigurations").awaitValue()
        // The key showlivechat surfaces as showLiveChat, so a true value here shows the body was
        // parsed.
        assertTrue((success as ApiSuccessResponse).body.showLiveChat)

        val empty = MobileFirstAPIController
            .callApiNew<AppConfigurationResponse>("[{}]", "CourtsNewService", "getRequestForm").awaitValue()
        // An empty body gives the fixed message Unknown error. The check relies on
        // ApiErrorResponse comparing equal by its message.
        assertEquals(ApiErrorResponse<AppConfigurationResponse>("Unknown error"), empty)

        val missing = MobileFirstAPIController
            .callApiNew<AppConfigurationResponse>("CourtsNewService", "getFollowUpStatus").awaitValue()
        assertTrue((missing as ApiErrorResponse).errorMessage.startsWith("No answer for CourtsNewService/getFollowUpStatus"))

        // Binding port 0 picks a free port. Closing the socket at once leaves nothing listening
        // there, so the connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("wlclient.serverUrl", "http://127.0.0.1:$closedPort/mfp/api")
        val unreachable = MobileFirstAPIController
            .callApiNew<AppConfigurationResponse>("[{}]", "AppInitiatorService", "getAppConfigurations").awaitValue()
        assertTrue((unreachable as ApiErrorResponse).errorMessage.contains("ConnectException"))
    }
}
