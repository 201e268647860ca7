/*
 * Passes a location type straight to the API controller and returns the controller's LiveData of
 * the finder response without mapping it.
 */
package ae.nornetix.ega.mrak.rakfinder

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.rakfinder.RakFinderResponse

import androidx.lifecycle.LiveData

class RakFinderRepository(private val mobileFirstAPIController: MobileFirstAPIController) {

    fun getLocations(typeLocation: String): LiveData<RakFinderResponse?> {

        return mobileFirstAPIController.callGetLocationForRakFinder(typeLocation)
    }
}
