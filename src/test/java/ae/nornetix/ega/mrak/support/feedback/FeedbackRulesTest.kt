/*
 * Checks FeedbackViewModel.validate directly, with no screen. A rating and a ten-digit mobile
 * starting with 05 are both required, and only the UNHAPPY rating also needs a non-empty comment.
 */
package ae.nornetix.ega.mrak.support.feedback

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin
import org.junit.After

/** The feedback form's submit rule. */
@RunWith(RobolectricTestRunner::class)
class FeedbackRulesTest {

    /**
     * Stopping Koin's global context after each test leaves none running into the next.
     */
    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }

    private val viewModel = FeedbackViewModel(FeedbackRepository(MobileFirstAPIController))

    @Test
    fun aRatingAndAMobileStartingWithZeroFiveAreRequired() {
        viewModel.mobileNo = "0501234567"
        // The rating starts unset, so a valid mobile alone is not enough.
        assertFalse("no rating", viewModel.validate())
        viewModel.rating = FeedbackHelper.HAPPY
        assertTrue(viewModel.validate())
        // It rejects a number starting 04, nine digits, and the 971 international form of a valid
        // number.
        for (wrong in listOf("0401234567", "050123456", "971501234567")) {
            viewModel.mobileNo = wrong
            assertFalse(wrong, viewModel.validate())
        }
    }

    @Test
    fun anUnhappyRatingAlsoNeedsAComment() {
        viewModel.rating = FeedbackHelper.UNHAPPY
        viewModel.mobileNo = "0501234567"
        viewModel.comments = ""
        assertFalse(viewModel.validate())
        viewModel.comments = "The app was slow"
        assertTrue(viewModel.validate())
        // NEUTRAL, like HAPPY, passes with an empty comment.
        viewModel.rating = FeedbackHelper.NEUTRAL
        viewModel.comments = ""
        assertTrue(viewModel.validate())
    }
}
