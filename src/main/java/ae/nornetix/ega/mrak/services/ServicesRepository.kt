/*
 * Gives the view layer one place to ask for service lists, business-and-employment items and
 * information-security content. Each method passes its arguments unchanged to the API controller
 * given at construction and returns that controller's LiveData, whose value may be null.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.busandemp.html.ItemResponse
import ae.nornetix.ega.mrak.network.responses.iscontent.InformationSecurityResponse
import ae.nornetix.ega.mrak.network.responses.services.ServicesResponse

import androidx.lifecycle.LiveData

class ServicesRepository(private var apiController: MobileFirstAPIController) {

    /**
     * modelClass sets T for the returned ServicesResponse and is handed on as is.
     */
    fun <T> getServicesData(
        serviceName: String, servicetype: String, modelClass: Class<T>
    ): LiveData<ServicesResponse<T>?> {
        return apiController.callGetServicesData(serviceName, servicetype, modelClass)
    }

    fun getBusinessAndEmployment(name: String): LiveData<ItemResponse?> {
        return apiController.callBusinessAndEmploymentApi(name)
    }

    fun getISContent(): LiveData<InformationSecurityResponse?> {
        return apiController.callGetISContent()
    }
}
