/*
 * Holds the picked partner type as LiveData; scoped to the activity through sharedViewModel, it
 * outlives the selection fragment.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.network.responses.ppd.PartnerType
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PartnerTypeSelectionViewModel(private val context: Context) : ViewModel() {

    var partnerType: MutableLiveData<PartnerType> = MutableLiveData()
}
