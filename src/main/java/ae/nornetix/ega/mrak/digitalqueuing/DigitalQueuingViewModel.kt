/*
 * Exposes the digital-queuing calls to the UI layer as a ViewModel, forwarding each one to
 * DigitalQueuingRepository and returning its LiveData untouched. The class holds no reference to
 * what it returns, so callers must keep and observe the LiveData from each call. Because it
 * extends ViewModel, the instance and its repository can outlive configuration changes of the
 * screen that owns it.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.network.responses.common.GoogleDistanceMatrixResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.CancelAppointmentResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.ConfirmAppointmentResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.CustomerResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.TicketResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class DigitalQueuingViewModel(
        private val repository: DigitalQueuingRepository) : ViewModel() {

    fun callGetCustomerApi(customerRequest: String): LiveData<CustomerResponse> {
        return repository.callGetCustomerApi(customerRequest)
    }

    fun callGetMyTicketApi(customerId: Int): LiveData<TicketResponse> {
        return repository.callGetMyTicketApi(customerId)
    }

    /**
     * The appointment id is passed through as given; cancel and confirm both identify the
     * appointment only by this string.
     */
    fun callCancelAppointmentApi(appointmentId: String): LiveData<CancelAppointmentResponse> {
        return repository.callCancelAppointmentApi(appointmentId)
    }

    fun callConfirmTicketApi(appointmentId: String): LiveData<ConfirmAppointmentResponse> {
        return repository.callConfirmTicketApi(appointmentId)
    }

    /**
     * No language argument is taken here; the repository supplies it when forwarding to
     * ApiController.
     */
    fun callGoogleDistanceMatrixApi(requestId: Int, origin: String,
                                    destination: String): LiveData<GoogleDistanceMatrixResponse> {
        return repository.callGoogleDistanceMatrixApi(requestId, origin, destination)
    }

}
