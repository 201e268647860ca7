/*
 * Holds the request type picked on the selection screen as LiveData that fragments of one activity
 * share.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.network.responses.ppd.RequestType
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RequestTypeSelectionViewModel(private val context: Context): ViewModel() {

    var requestType = MutableLiveData<RequestType>()
}
