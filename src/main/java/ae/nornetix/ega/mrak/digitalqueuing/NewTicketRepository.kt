/*
 * Forwards the new-ticket booking steps to DQMobileFirstAPIController and hands back its LiveData.
 * The steps are listing branches, fetching sections and services for a branch, fetching time slots
 * for a branch and service, and reserving an appointment. No state is kept, so which branch and
 * service ids are chained from one call to the next is up to the caller.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.network.DQMobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.BranchResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.ReserveAppointmentResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.SectionResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.ServiceResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.TimeSlotResponse
import androidx.lifecycle.LiveData

open class NewTicketRepository(private val apiController: DQMobileFirstAPIController) {

    fun callGetAllBranchesApi(): LiveData<BranchResponse> {
        return apiController.callGetAllBranchesApi()
    }

    fun callGetSectionsApi(branchId: String): LiveData<SectionResponse> {
        return apiController.callGetSectionsApi(branchId)
    }

    /**
     * isManager is passed through unchanged; any effect it has on the returned services is decided
     * by the controller.
     */
    fun callGetServicesApi(branchId: String, isManager: Boolean): LiveData<ServiceResponse> {
        return apiController.callGetServicesApi(branchId, isManager)
    }

    /**
     * time is forwarded as given; NewTicketViewModel passes an empty string here.
     */
    fun callGetTimeSlotsApi(branchId: String, serviceId: String, time: String):
            LiveData<TimeSlotResponse> {
        return apiController.callGetTimeSlotsApi(branchId, serviceId, time)
    }

    /**
     * The request arrives already serialised as a string; this class neither builds nor checks it.
     */
    fun callReserveAppointmentApi(reserveAppointmentRequestStr: String):
            LiveData<ReserveAppointmentResponse> {
        return apiController.callReserveAppointmentApi(reserveAppointmentRequestStr)
    }
}
