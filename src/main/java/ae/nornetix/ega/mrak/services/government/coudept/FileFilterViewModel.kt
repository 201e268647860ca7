/*
 * Holds the chosen filter name and the option list shared across screens.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import androidx.lifecycle.ViewModel

class FileFilterViewModel : ViewModel() {
    var selectedFilter: String = ""
    var filters = arrayListOf<String>()
}
