/*
 * Forwards submission text for complaints or suggestions to the API controller and returns its
 * nullable LiveData unchanged; the class is open, so it can be subclassed.
 */
package ae.nornetix.ega.mrak.sugg_complaints

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.suggcomplaints.SuggComplaintsResponse
import androidx.lifecycle.LiveData

open class SuggComplaintsRepository(private val apiController: MobileFirstAPIController) {

    fun callSubmitComplaints(data: String): LiveData<SuggComplaintsResponse?>? {
        return apiController.callSubmitComplaint(data)
    }

    fun callSubmitSuggestions(
        data: String
    ): LiveData<SuggComplaintsResponse?>? {
        return apiController.callSubmitSuggestion(data)
    }
}
