/*
 * Gives the new-ticket screens a ViewModel that forwards each booking call to NewTicketRepository
 * and returns its LiveData as is. It keeps no results itself. The time-slot lookup is the only
 * place it shapes a request: it fixes the time argument to an empty string.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.network.responses.digitalqueuing.BranchResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.ReserveAppointmentResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.SectionResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.ServiceResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.TimeSlotResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class NewTicketViewModel(
        private val repository: NewTicketRepository) : ViewModel() {

    fun callGetAllBranchesApi(): LiveData<BranchResponse> {
        return repository.callGetAllBranchesApi()
    }

    fun callGetSectionsApi(branchId: String): LiveData<SectionResponse> {
        return repository.callGetSectionsApi(branchId)
    }

    fun callGetServicesApi(branchId: String, isManager: Boolean): LiveData<ServiceResponse> {
        return repository.callGetServicesApi(branchId, isManager)
    }

    /**
     * Always sends an empty time string, so callers of this method narrow slots only by branch and
     * service.
     */
    fun callGetTimeSlotsApi(branchId: String, serviceId: String): LiveData<TimeSlotResponse> {
        return repository.callGetTimeSlotsApi(branchId, serviceId, "")
    }

    fun callReserveAppointmentApi(reserveAppointmentRequestStr: String):
            LiveData<ReserveAppointmentResponse> {
        // The serialised request is handed over unchanged; the response arrives through the
        // returned LiveData.
        return repository.callReserveAppointmentApi(reserveAppointmentRequestStr)
    }
}
