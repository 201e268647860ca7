/*
 * ViewModel for the postpone-appointment screen that forwards time-slot and postpone requests to
 * the repository and returns its nullable LiveData as is. The screen observes the result; each
 * call starts a new request, and nothing is stored in the ViewModel between calls.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.network.responses.digitalqueuing.PostponeAppointmentResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.TimeSlotResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class PostponeAppointmentViewModel(private val repository: PostponeAppointmentRepository) : ViewModel() {

    fun callGetTimeSlotsApi(branchId: String, serviceId: String, time: String): LiveData<TimeSlotResponse>? =
        repository.callGetTimeSlotsApi(branchId, serviceId, time)

    fun callPostponeAppointmentApi(
        appointmentId: String,
        time: String,
        customerId: Int
    ): LiveData<PostponeAppointmentResponse>? =
        repository.callPostponeAppointmentApi(appointmentId, time, customerId)

}
