/*
 * Routes digital-queuing requests to two network controllers. Customer, ticket, cancel and confirm
 * calls go to DQMobileFirstAPIController, and the distance lookup goes to ApiController. Each
 * method returns the controller's LiveData unchanged, so callers must observe it to get the
 * response. No state is kept here beyond the two injected controllers, and the class is open so it
 * can be subclassed.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.network.ApiController
import ae.nornetix.ega.mrak.network.DQMobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.common.GoogleDistanceMatrixResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.CancelAppointmentResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.ConfirmAppointmentResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.CustomerResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.TicketResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil
import androidx.lifecycle.LiveData

open class DigitalQueuingRepository(
        private val mobileFirstAPIController: DQMobileFirstAPIController,
        private val apiController: ApiController) {

    /**
     * customerRequest is forwarded as a ready-made string; building its content is left to the
     * caller.
     */
    fun callGetCustomerApi(customerRequest: String): LiveData<CustomerResponse> {
        return mobileFirstAPIController.callGetCustomerApi(customerRequest)
    }

    /**
     * Unlike the appointment calls, which take string ids, the customer is identified here by an
     * Int.
     */
    fun callGetMyTicketApi(customerId: Int): LiveData<TicketResponse> {
        return mobileFirstAPIController.callGetMyTicketApi(customerId)
    }

    fun callCancelAppointmentApi(appointmentId: String): LiveData<CancelAppointmentResponse> {
        return mobileFirstAPIController.callCancelAppointmentApi(appointmentId)
    }

    fun callConfirmTicketApi(appointmentId: String): LiveData<ConfirmAppointmentResponse> {
        return mobileFirstAPIController.callConfirmTicketApi(appointmentId)
    }

    /**
     * This is the only method that adds an argument of its own. LanguageUtil.getLanguage() is read
     * at each call, so the language sent follows the current setting, not the one in effect when
     * the repository was built.
     */
    fun callGoogleDistanceMatrixApi(requestId: Int, origin: String,
                                    destination: String): LiveData<GoogleDistanceMatrixResponse> {
        return apiController.callGoogleDistanceMatrixApi(requestId, origin,
                                                         destination, LanguageUtil.getLanguage())
    }
}
