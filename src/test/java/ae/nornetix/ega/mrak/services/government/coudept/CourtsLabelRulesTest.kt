/*
 * Checks how the courts response models, filled by Gson from the server's capitalised JSON keys,
 * build their display labels. caseDateAndType joins the case number, year and type.
 * PendingRequest.getFile() formats the case file and strips the leading zeros from its number.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.IndividualFollowupRequest
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequest
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * How the follow-up and judge lists label a request from the server's case and file fields.
 */
@RunWith(RobolectricTestRunner::class)
class CourtsLabelRulesTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun followUpLabelsJoinOnlyTheNonEmptyParts() {
        val judicial = Gson().fromJson(
            """{"CaseNo":"12","CaseYear":"2020","CaseTypeDescription":"Civil","RequestID":"R-1"}""",
            IndividualFollowupRequest::class.java
        )
        // With all three parts present, they are joined with ", " in the order number, year, type.
        assertEquals("12, 2020, Civil", judicial.caseDateAndType)
        assertEquals("R-1", judicial.requestID)
        val noYear = Gson().fromJson("""{"CaseNo":"12","CaseTypeDescription":"Civil"}""", IndividualFollowupRequest::class.java)
        // A missing year is dropped together with its separator, so no empty slot is left between
        // number and type.
        assertEquals("12, Civil", noYear.caseDateAndType)
        val noNumber = Gson().fromJson("""{"CaseYear":"2020"}""", IndividualFollowupRequest::class.java)
        assertEquals(", 2020", noNumber.caseDateAndType)
    }

    @Test
    fun pendingRequestFileDropsLeadingZerosButKeepsASingleZero() {
        val request = Gson().fromJson(
            """{"RequestID":"100","CaseNo":"0042","CaseYear":"2020","CaseTypeDescription":"Civil"}""",
            PendingRequest::class.java
        )
        // The file reads as number / year - type, with leading zeros stripped from the number:
        // 0042 becomes 42.
        assertEquals("42 / 2020 - Civil", request.getFile())
        assertEquals("100", request.requestID)
        val zero = Gson().fromJson("""{"CaseNo":"000"}""", PendingRequest::class.java)
        // An all-zero number keeps a single 0, and with no year or type the " / " and " - "
        // separators are left out as well.
        assertEquals("0", zero.getFile())
        // With no fields at all, the file label is an empty string.
        assertEquals("", Gson().fromJson("{}", PendingRequest::class.java).getFile())
    }
}
