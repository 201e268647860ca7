/*
 * Feeds CTResponseSimplifier a Resource and records which of its three callbacks fired, in the
 * string that outcome returns. Generic replies are parsed by Gson from JSON into a CourtsResponse
 * of a string list; custom replies pass a Resource of any type. The tests change the default
 * locale to pick the language of the error message, so tearDown restores the device locale and
 * also stops Koin.
 */
package ae.nornetix.ega.mrak.common

import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.Status
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.CourtsCustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale
import org.koin.core.context.stopKoin

/**
 * How the courts screens read a court service reply: data, a server-side refusal, or a failed call.
 */
@RunWith(RobolectricTestRunner::class)
class CTResponseSimplifierTest {

    private val deviceLocale: Locale = Locale.getDefault()

    @After
    fun tearDown() {
        stopKoin()
        Locale.setDefault(deviceLocale)
    }

    /**
     * A null json gives a success Resource that carries no data, which is used for the -1 data
     * error case.
     */
    private fun reply(json: String?): Resource<CourtsResponse<List<String>>?> = Resource.success(
        json?.let { Gson().fromJson<CourtsResponse<List<String>>>(it, object : TypeToken<CourtsResponse<List<String>>>() {}.type) }
    )

    /** What the screen is told: "data:…", "dataError:code:message" or "apiError:message". */
    private fun <T> outcome(generic: Resource<CourtsResponse<T>?>? = null, custom: Resource<T>? = null): String {
        var told = "nothing"
        // The callbacks fire during construction: the object is never stored, and told is read
        // right after it is created.
        object : CTResponseSimplifier<T>(generic, custom) {
            override fun data(data: T) {
                told = "data:$data"
            }

            override fun apiError(error: String) {
                told = "apiError:$error"
            }

            override fun dataError(responseCode: Int, error: String?) {
                told = "dataError:$responseCode:$error"
            }
        }
        return told
    }

    @Test
    fun successfulReplyWithResults_givesTheResults() {
        assertEquals("data:[A-1, A-2]", outcome(reply("""{"isSuccessful":true,"statusCode":200,"results":["A-1","A-2"]}""")))
    }

    @Test
    fun refusedOrIncompleteReplies_areDataErrors_inTheAppLanguage() {
        Locale.setDefault(Locale.ENGLISH)
        val refused = """{"isSuccessful":false,"statusCode":200,"errorMsgEn":"No case","errorMsgAr":"لا توجد قضية"}"""
        assertEquals("dataError:200:No case", outcome(reply(refused)))
        Locale.setDefault(Locale("ar"))
        assertEquals("dataError:200:لا توجد قضية", outcome(reply(refused)))
        // Back to English, so the later checks get the English message.
        Locale.setDefault(Locale.ENGLISH)

        // The flag alone is not enough: the status code must be 200 too.
        assertEquals("dataError:500:Busy", outcome(reply("""{"isSuccessful":true,"statusCode":500,"errorMsgEn":"Busy","results":["A-1"]}""")))
        // A missing flag counts as a refusal, and a 200 without results is an error as well.
        assertEquals("dataError:200:Data error", outcome(reply("""{"statusCode":200,"results":["A-1"]}""")))
        assertEquals("dataError:200:Data error", outcome(reply("""{"isSuccessful":true,"statusCode":200}""")))
        // A success Resource with no payload is reported with code -1 and the same fallback text.
        assertEquals("dataError:-1:Data error", outcome(reply(null)))
    }

    @Test
    fun failedCall_isAnApiError_andAnUnansweredOneIsRejected() {
        assertEquals("apiError:timeout", outcome<List<String>>(Resource.error("timeout")))
        // An error Resource with a null message reports an empty message rather than null.
        assertEquals("apiError:", outcome<List<String>>(Resource(Status.ERROR, null, null)))

        // A LOADING Resource is neither outcome, so the simplifier throws IllegalStateException
        // instead of calling back.
        val thrown = runCatching { outcome<List<String>>(Resource(Status.LOADING, null, null)) }.exceptionOrNull()
        assertEquals(IllegalStateException::class.java, thrown?.javaClass)
    }

    @Test
    fun customReply_isPassedWhole_whenItCarriesTheCourtsFlags() {
        val ok = Gson().fromJson("""{"isSuccessful":true,"statusCode":200}""", CourtsCustomResponse::class.java)
        var received: Any? = null
        // Only customResource is passed, by name, so the generic resource keeps its default.
        object : CTResponseSimplifier<CourtsCustomResponse>(customResource = Resource.success(ok)) {
            override fun data(data: CourtsCustomResponse) {
                received = data
            }

            override fun apiError(error: String) {}
            override fun dataError(responseCode: Int, error: String?) {}
        }
        // The custom payload is handed over whole, equal to the parsed reply, not unpacked into
        // results.
        assertEquals(ok, received)

        val refused = Gson().fromJson("""{"isSuccessful":false,"statusCode":401,"errorMsgEn":"Signed out"}""", CourtsCustomResponse::class.java)
        Locale.setDefault(Locale.ENGLISH)
        // A refused custom reply reports its own status code, and under the English locale its
        // English message.
        assertEquals("dataError:401:Signed out", outcome(custom = Resource.success(refused)))
        // Any other payload type cannot be judged and is reported as a data error.
        assertEquals("dataError:-1:Data error", outcome(custom = Resource.success("plain text")))
    }
}
