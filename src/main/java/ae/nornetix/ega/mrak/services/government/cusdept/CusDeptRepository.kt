/*
 * Passes the data string straight to the API controller's callAddSmugglingReportAPI and returns
 * its LiveData, with no mapping or caching.
 */
package ae.nornetix.ega.mrak.services.government.cusdept

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.cusdept.CustomsServiceResponse
import androidx.lifecycle.LiveData

class CusDeptRepository(private val apiController: MobileFirstAPIController) {
    fun getCustomsServices(data: String): LiveData<CustomsServiceResponse?> =
        apiController.callAddSmugglingReportAPI(data)
}
