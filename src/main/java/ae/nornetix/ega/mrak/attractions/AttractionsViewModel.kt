/*
 * Forwards attraction list requests by type and location directly to the repository and returns
 * its LiveData unchanged.
 */
package ae.nornetix.ega.mrak.attractions

import ae.nornetix.ega.mrak.network.responses.attractions.AttractionsResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class AttractionsViewModel (private val repository: AttractionsRepository) : ViewModel() {

    fun getAttractionsList(type: String?, location: String?): LiveData<AttractionsResponse?> {
        return repository.getAttractionsList(type, location)
    }
}
