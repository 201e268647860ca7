/*
 * Thin data layer for postponing an appointment: both calls pass their arguments straight to the
 * injected API controller and hand back its nullable LiveData unchanged, without caching or
 * transforming it.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.network.DQMobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.PostponeAppointmentResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.TimeSlotResponse
import androidx.lifecycle.LiveData

class PostponeAppointmentRepository(private val apiController: DQMobileFirstAPIController) {

    fun callGetTimeSlotsApi(branchId: String, serviceId: String, time: String): LiveData<TimeSlotResponse>? {
        return apiController.callGetTimeSlotsApi(branchId, serviceId, time)
    }

    /**
     * The same time string used to look up slots can be sent here as the new appointment time.
     */
    fun callPostponeAppointmentApi(
        appointmentId: String,
        time: String,
        customerId: Int
    ): LiveData<PostponeAppointmentResponse>? {
        return apiController.callPostponeAppointmentApi(appointmentId, time, customerId)
    }
}
