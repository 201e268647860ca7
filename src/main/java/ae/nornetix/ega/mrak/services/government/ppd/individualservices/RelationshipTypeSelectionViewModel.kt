/*
 * Holds the most recently picked relationship type as LiveData, which a selection fragment and its
 * opener can share.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.network.responses.ppd.RelationshipType
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RelationshipTypeSelectionViewModel(private val context: Context): ViewModel() {
    var relationshipType: MutableLiveData<RelationshipType> = MutableLiveData()
}
