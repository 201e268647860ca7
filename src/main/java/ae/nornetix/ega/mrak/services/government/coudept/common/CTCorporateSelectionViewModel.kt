/*
 * Holds the currently chosen corporate result as observable LiveData, so observers can react
 * whenever a selection is set.
 */
package ae.nornetix.ega.mrak.services.government.coudept.common

import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemCorporate
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CTCorporateSelectionViewModel(private val content: Context) : ViewModel() {
    var selectedCorporate: MutableLiveData<ResultsItemCorporate> = MutableLiveData()

}
