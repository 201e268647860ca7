/*
 * Forwards the type and location filters, possibly null, unchanged to the API controller and
 * returns its LiveData of the attractions response.
 */
package ae.nornetix.ega.mrak.attractions

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.attractions.AttractionsResponse

import androidx.lifecycle.LiveData

open class AttractionsRepository constructor(
    private val apiController: MobileFirstAPIController
) {
    fun getAttractionsList(type:String?,location : String?):LiveData<AttractionsResponse?>{
        return apiController.callGetAttractionsList(type,location)
    }
}
