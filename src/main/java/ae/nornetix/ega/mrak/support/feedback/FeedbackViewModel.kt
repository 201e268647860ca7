/*
 * Holds the form state that FeedbackFragment writes in, decides whether it may be submitted, and
 * for submission builds a FeedbackRequest from the current fields, encrypts it and sends it
 * through the repository.
 */
package ae.nornetix.ega.mrak.support.feedback

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.FeedbackRequest
import ae.nornetix.ega.mrak.network.responses.feedback.FeedbackResponse
import ae.nornetix.ega.mrak.utils.PhoneNumberUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class FeedbackViewModel(private val repository: FeedbackRepository) : ViewModel() {

    var rating: String = ""
    var mobileNo: String = ""
    var comments: String = ""

    fun validate(): Boolean {
        // An empty rating means that no button has been chosen yet, so validation fails whatever
        // the other fields hold.
        if (rating == "") {
            return false
        } else {
            // An unhappy rating needs a comment
            if (rating == FeedbackHelper.UNHAPPY) {
                if (comments.isEmpty()) {
                    return false
                }
            }
        }
        // Every rating also needs the number to pass both PhoneNumberUtil checks.
        return PhoneNumberUtil.isTenDigitPhone(mobileNo) && PhoneNumberUtil.isPhoneStartWithZeroFive(
            mobileNo
        )
    }

    fun callPostFeedbackAPI(): LiveData<FeedbackResponse?> {
        return repository.callPostFeedbackAPI(prepareRequest())
    }

    private fun prepareRequest(): String {
        val request = FeedbackRequest(
            mobileNo,
            comments,
            rating
        )
        // A null result from ApiRequestCreator becomes an empty string before it reaches the
        // repository.
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }
}
