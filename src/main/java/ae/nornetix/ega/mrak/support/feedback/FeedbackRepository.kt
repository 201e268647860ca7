/*
 * Passes an already prepared request string to MobileFirstAPIController and returns the LiveData
 * it gives back, unchanged.
 */
package ae.nornetix.ega.mrak.support.feedback

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.feedback.FeedbackResponse

import androidx.lifecycle.LiveData

open class FeedbackRepository(private val apiController: MobileFirstAPIController) {

    fun callPostFeedbackAPI(data: String): LiveData<FeedbackResponse?> {
        return apiController.callPostFeedbackAPI(data)
    }


}
