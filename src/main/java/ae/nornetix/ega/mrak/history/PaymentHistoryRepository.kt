/*
 * Passes each history call straight from the view model to MobileFirstAPIController and returns
 * the controller's LiveData unchanged. No caching or transformation happens here.
 */
package ae.nornetix.ega.mrak.history

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.history.HistoryResponse
import ae.nornetix.ega.mrak.network.responses.history.TransactionDetailsResponse
import ae.nornetix.ega.mrak.network.responses.history.mail.MailResponse

import androidx.lifecycle.LiveData

/**
 * Bridge between the API controller and the view model.
 */
open class PaymentHistoryRepository(private val apiController: MobileFirstAPIController) {

    fun getHistoryPaymentData(apiRequest: String): LiveData<HistoryResponse?> {
        return apiController.callHistoryPaymentApi(apiRequest)
    }

    /**
     * The language, reference id and service id go to the controller in that same order.
     */
    fun getTransactionDetailsData(
        appLanguage: String, refId: String, serviceId: String
    ): LiveData<TransactionDetailsResponse?> {
        return apiController.callTransactionDetailsApi(appLanguage, refId, serviceId)
    }

    fun postSendEmailApi(
        requestBody: String
    ): LiveData<MailResponse?> {
        return apiController.callSendEmailApi(requestBody)
    }
}
