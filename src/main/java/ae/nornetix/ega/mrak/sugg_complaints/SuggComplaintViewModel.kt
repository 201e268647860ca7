/*
 * Passes complaint or suggestion text straight to the repository and returns its LiveData
 * unchanged; the result may be null, and so may the value it carries.
 */
package ae.nornetix.ega.mrak.sugg_complaints

import ae.nornetix.ega.mrak.network.responses.suggcomplaints.SuggComplaintsResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class SuggComplaintViewModel(private val suggComplaintsRepository: SuggComplaintsRepository) :
    ViewModel() {

    fun callSubmitComplaints(data: String): LiveData<SuggComplaintsResponse?>? {
        return suggComplaintsRepository.callSubmitComplaints(data)
    }

    fun callSubmitSuggestions(
        data: String
    ): LiveData<SuggComplaintsResponse?>? {
        return suggComplaintsRepository.callSubmitSuggestions(data)
    }
}
