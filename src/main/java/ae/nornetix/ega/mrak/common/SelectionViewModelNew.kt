/*
 * Holds the last item picked in SelectionFragmentNew, for observers sharing this instance.
 */
package ae.nornetix.ega.mrak.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SelectionViewModelNew : ViewModel() {
  var selectedItem = MutableLiveData<Selectable>()
}
