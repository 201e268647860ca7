package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The courts repositories' error path: a procedure the server has no answer for becomes an error
 * Resource (the job tests in CourtsJobsTest take the answered paths).
 */
@RunWith(RobolectricTestRunner::class)
class CourtsRepositoryTest : JobTest() {

    @Test
    fun aMissingAnswerBecomesAnErrorResource() {
        // "[]" is the empty parameter list. No answer is set up for getFileTypeList, so the
        // repository must turn the failure into an ERROR resource rather than a null value.
        val resource = CourtsRepository(CTMobileFirstAPIController).callGetFileTypeApi("[]").awaitValue()
        assertEquals(Status.ERROR, resource?.status)
        // The log shows the call reached this adapter and procedure, so the error comes from the
        // unanswered call, not from the call being skipped.
        assertTrue(requests.contains("adapter=CourtsCommunityService procedure=getFileTypeList"))

        // The task repository follows the same rule for an unanswered call.
        assertEquals(Status.ERROR, CTTaskRepository(CTMobileFirstAPIController).callGetTasksListByRequestApi("[]").awaitValue()?.status)
    }
}
