/*
 * Holds a selected SelectionItem and a FilterObject as LiveData that screens sharing this instance
 * can observe.
 */
package ae.nornetix.ega.mrak.common

import ae.nornetix.ega.mrak.services.government.ded.FilterObject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SelectionViewModel : ViewModel() {
  var selectedItem = MutableLiveData<SelectionItem>()
  var filterObj = MutableLiveData<FilterObject>()
}
