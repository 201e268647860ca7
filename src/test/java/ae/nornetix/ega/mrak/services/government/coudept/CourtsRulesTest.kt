/*
 * Checks the pure rules behind the courts screens. It covers how CTResponseSimplifier routes a
 * Resource of CourtsResponse to its data, apiError or dataError callback, and how CaseDetailResult
 * picks its request number, year and type from case or file fields. It also covers how
 * PendingRequestDetails formats its file and which inputs CTServiceRequestViewModel needs before
 * isDataValid() passes.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CaseDetailResult
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequestDetails
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.coudept.FileType
import ae.nornetix.ega.mrak.network.responses.coudept.RequestType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rules the courts screens rest on: how a courts answer is sorted into data or error, and how
 * case numbers and labels are built from the server's fields.
 */
@RunWith(RobolectricTestRunner::class)
class CourtsRulesTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Records which callback fired as a string. The result is read right after construction, so
     * the base class dispatches while it is being built. result is lateinit because a property
     * initializer would run after that dispatch and overwrite the value.
     */
    private class Outcome<T>(resource: Resource<CourtsResponse<T>?>) : CTResponseSimplifier<T>(genericResource = resource) {
        lateinit var result: String
        override fun data(data: T) { result = "data:$data" }
        override fun apiError(error: String) { result = "api:$error" }
        override fun dataError(responseCode: Int, error: String?) { result = "dataError:$responseCode" }
    }

    /**
     * The anonymous TypeToken keeps the generic argument, so Gson builds a CourtsResponse<String>
     * with results read as a String.
     */
    private fun courts(json: String): CourtsResponse<String> =
        Gson().fromJson(json, object : TypeToken<CourtsResponse<String>>() {}.type)

    @Test
    fun aCourtsAnswerIsDataOnlyWhenSuccessfulWith200AndResults() {
        // Only this first answer counts as data. A false isSuccessful, a status other than 200, or
        // missing results each go to dataError with the status code. A null body reports -1, and
        // an error Resource goes to apiError with its message.
        assertEquals("data:ok",
            Outcome(Resource.success(courts("""{"isSuccessful":true,"statusCode":200,"results":"ok"}"""))).result)
        assertEquals("dataError:104",
            Outcome(Resource.success(courts("""{"isSuccessful":false,"statusCode":104,"results":"ok"}"""))).result)
        assertEquals("dataError:500",
            Outcome(Resource.success(courts("""{"isSuccessful":true,"statusCode":500,"results":"ok"}"""))).result)
        assertEquals("dataError:200",
            Outcome(Resource.success(courts("""{"isSuccessful":true,"statusCode":200}"""))).result)
        assertEquals("dataError:-1", Outcome<String>(Resource.success(null)).result)
        assertEquals("api:timeout", Outcome<String>(Resource.error("timeout")).result)
    }

    @Test
    fun requestNumbersFallBackFromCaseToFileFields() {
        // An empty caseNo makes the number, year and type come from the file fields instead.
        val community = CaseDetailResult(caseNo = "", fileNo = "88", fileYear = "2019", fileTypeDescription = "Family")
        assertEquals("88", community.getRequestNo())
        assertEquals("2019", community.getRequestYear())
        assertEquals("Family", community.getRequestTypeDecription())
        // A non-empty caseNo takes precedence over fileNo.
        val judicial = CaseDetailResult(caseNo = "12", fileNo = "88")
        assertEquals("12", judicial.getRequestNo())
    }

    @Test
    fun pendingRequestDetailsFileDropsLeadingZeros() {
        val details = PendingRequestDetails().apply {
            caseNo = "000"
            caseYear = "2021"
            caseTypeDescription = "Labour"
            requestID = "7"
        }
        // Case number 000 shrinks to a single 0 inside the number / year - type format.
        assertEquals("0 / 2021 - Labour", details.getFile())
        assertEquals("7", details.requestID)
    }

    @Test
    fun aCommunityRequestNeedsFileTypeNumberFourDigitYearAndRequestType() {
        // Starts from a form missing only the request type, then changes one input per check.
        val form = CTServiceRequestViewModel(RuntimeEnvironment.getApplication(), CourtsRepository(CTMobileFirstAPIController))
        form.selectedFileType.value = Gson().fromJson("""{"FileType":"F1"}""", FileType::class.java)
        form.fileNoValue = "88"
        form.fileYearValue = "2019"
        assertFalse("no request type", form.isDataValid())
        form.selectedRequestType.value = Gson().fromJson("""{"ServiceType":"V1"}""", RequestType::class.java)
        assertTrue(form.isDataValid())
        // The year must have four digits, so 201 fails.
        form.fileYearValue = "201"
        assertFalse("a 3-digit year", form.isDataValid())
        form.fileYearValue = "2019"
        form.fileNoValue = ""
        assertFalse("no file number", form.isDataValid())
    }
}
