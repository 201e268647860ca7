/*
 * Holds, as LiveData, the application type the selection fragment sets when a row is picked, for
 * any screen that observes it.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.network.responses.ppd.ApplicationType
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ApplicationTypeSelectionViewModel(private val context: Context) : ViewModel() {

    var applicationType = MutableLiveData<ApplicationType>()

}
