/*
 * Exposes the repository's location lookup to the UI unchanged, returning the LiveData the
 * repository gives for that type.
 */
package ae.nornetix.ega.mrak.rakfinder

import ae.nornetix.ega.mrak.network.responses.rakfinder.RakFinderResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class RakFinderViewModel(private val rakFinderRepository: RakFinderRepository): ViewModel() {

    fun getLocations(typeLocation: String): LiveData<RakFinderResponse?> = rakFinderRepository.getLocations(typeLocation)
}
