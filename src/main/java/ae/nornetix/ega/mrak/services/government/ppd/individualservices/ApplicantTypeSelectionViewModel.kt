/*
 * Holds the chosen applicant type as LiveData, so fragments sharing this ViewModel can pass the
 * selection between them.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.network.responses.ppd.ApplicantType
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ApplicantTypeSelectionViewModel(private val context: Context) : ViewModel() {

    var applicantType: MutableLiveData<ApplicantType> = MutableLiveData()

}
