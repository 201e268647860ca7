/*
 * Passes PSD requests straight to MobileFirstAPIController. Each method forwards its string
 * argument unchanged and returns the controller's LiveData, whose value may be null. The
 * repository keeps no results or state of its own, so every call delegates again. The class is
 * open, so it can be subclassed.
 */
package ae.nornetix.ega.mrak.services.government.psd

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.psd.MyCaseResponse
import ae.nornetix.ega.mrak.network.responses.psd.PSDAddress
import ae.nornetix.ega.mrak.network.responses.psd.PSDPostIndividualServicesResponse
import ae.nornetix.ega.mrak.network.responses.psd.SubServiceResponse
import ae.nornetix.ega.mrak.network.responses.psd.UserAddressResponse
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.PSDAreaListResponse
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.PSDListResponse

import androidx.lifecycle.LiveData

open class PSDRepository(
    private val apiController: MobileFirstAPIController
) {

    fun callGetPSDSubServicesByServiceIdApi(requestBody: String): LiveData<SubServiceResponse?> = apiController.callGetPSDSubServicesByServiceIdApi(requestBody)

    fun callInsertTransactionReqApi(data: String): LiveData<PSDPostIndividualServicesResponse?> = apiController.callInsertTransactionReqApi(data)

    /**
     * Both transaction calls return a MyCaseResponse, but they reach different controller methods.
     */
    fun getUserTransactions(data: String): LiveData<MyCaseResponse?> = apiController.callGetUserTransactionsAPI(data)

    fun callGetUserTransactionsHistoryApi(data: String): LiveData<MyCaseResponse?> = apiController.callGetUserTransactionsHistoryApi(data)

    /**
     * This is the only call here that takes no request body.
     */
    fun getListPsdAPI(): LiveData<PSDListResponse?> = apiController.getListPsdAPI()

    fun callPostUserAddress(requestBody: String): LiveData<UserAddressResponse?> = apiController.postUserAddress(requestBody)

    fun callGetUserAddress(requestBody: String): LiveData<PSDAddress?> = apiController.getUserAddress(requestBody)

    fun getPSDAreaList(requestBody: String): LiveData<PSDAreaListResponse?> = apiController.getPSDAreaList(requestBody)

}
