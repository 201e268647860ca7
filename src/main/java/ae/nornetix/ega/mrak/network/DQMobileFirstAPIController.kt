/*
 * Wraps the DigitalQueuing back-end operations (customer lookup, tickets, branches, sections,
 * services, time slots, and reserving, confirming, cancelling and postponing appointments, plus
 * ticket history) as calls that return a fresh LiveData at once and fill it later. In each method,
 * getPath builds the address from "DigitalQueuing" and an operation name. Most methods hand-build
 * a JSON array string and pass it through getHashMap as the parameters of a POST
 * WLResourceRequest; the branch list is requested with no parameters. The listener parses the
 * reply text with Gson into the matching response type and posts it only when it is non-null and
 * reports isSuccessful; any other outcome posts null. No state is shared between calls, so they
 * can be made in any order, and each call sends its own request.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.digitalqueuing.BranchResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.CancelAppointmentResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.ConfirmAppointmentResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.CustomerResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.PostponeAppointmentResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.ReserveAppointmentResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.SectionResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.ServiceResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.TicketResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.TimeSlotResponse
import ae.nornetix.ega.mrak.network.responses.history.TicketHistoryResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResourceRequest
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

import java.net.URI
import java.net.URISyntaxException

/**
 * A singleton object, so methods keep nothing beyond their locals; the base-class helpers getPath
 * and getHashMap supply the URL and the parameter map.
 */
object DQMobileFirstAPIController: MobileFirstApiBaseController()
{
    /**
     * Sends the caller's customer JSON and returns a LiveData that stays empty until the reply
     * arrives, then receives either the successful CustomerResponse or null.
     */
    fun callGetCustomerApi(customerRequest: String): LiveData<CustomerResponse> {
        // A new holder per call, so observers see only this request's outcome, and at most one
        // value is posted on any path.
        val serverPoolAPIResponse = MutableLiveData<CustomerResponse>()
        val url = getPath("DigitalQueuing", "getCustomer")

        try {
            // If the built URL is not a valid URI, this constructor throws URISyntaxException, no
            // request is sent and the holder is returned with no value ever posted.
            val uri = URI(url)
            // The caller passes one JSON value and it is wrapped in an array, so {"x":1} becomes
            // [{"x":1}]; the other methods build the same one-element array shape themselves.
            var customerRequestStr = "[" + customerRequest + "]"
            // Every request in this object is a POST, including plain lookups such as
            // getAllBranches.
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            // send returns right away; the listener runs later when the client gets a reply or
            // fails, which is why the result is pushed through the holder rather than returned.
            request.send(getHashMap(customerRequestStr), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val customerResponseStr = wlResponse?.responseText
                    // A null wlResponse gives null text; fromJsonOrNull yields a nullable object,
                    // and a null result is handled below like a failure.
                    val customerResponse: CustomerResponse? = Gson().fromJsonOrNull(customerResponseStr, CustomerResponse::class.java)

                    // postValue returns Unit, which is non-null, so the elvis branch runs only
                    // when parsing produced null, never after the let block has already posted. A
                    // reply with isSuccessful false is collapsed to null, so observers cannot tell
                    // it apart from a failed request.
                    customerResponse?.let {
                        if (it.isSuccessful)
                            serverPoolAPIResponse.postValue(customerResponse)
                        else
                            serverPoolAPIResponse.postValue(null)
                    } ?: serverPoolAPIResponse.postValue(null)
                }

                // Failures also post null; the details in WLFailResponse are dropped.
                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    serverPoolAPIResponse.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            // Only URI parsing is guarded here; in that case observers of the returned LiveData
            // never get a callback at all, not even null.
            e.printStackTrace()
        }

        // Returned before the reply arrives; postValue may be called from any thread and delivers
        // on the main thread, and observers attached before or after the post still see the latest
        // value.
        return serverPoolAPIResponse
    }

    /**
     * Requests the current ticket of the given customer, with the same null-on-failure contract as
     * callGetCustomerApi.
     */
    fun callGetMyTicketApi(customerId: Int): LiveData<TicketResponse> {
        val ticketResponse = MutableLiveData<TicketResponse>()
        val url = getPath("DigitalQueuing", "getMyTicket")

        try {
            val uri = URI(url)
            // The Int id is written as a JSON string: id 42 gives [{ "customer_id":"42"}].
            val customerRequestStr = "[{ \"customer_id\":\"" + customerId + "\"}]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(customerRequestStr), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val ticketResponseStr = wlResponse?.responseText
                    val ticketResponseFromJson: TicketResponse? = Gson().fromJsonOrNull(ticketResponseStr, TicketResponse::class.java)

                    ticketResponseFromJson?.let {
                        if (it.isSuccessful)
                            ticketResponse.postValue(ticketResponseFromJson)
                        else
                            ticketResponse.postValue(null)
                    } ?: ticketResponse.postValue(null)
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    ticketResponse.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

        return ticketResponse
    }

    /**
     * Fetches the branch list; the only call here that sends no parameters.
     */
    fun callGetAllBranchesApi(): LiveData<BranchResponse> {
        val branchResponse = MutableLiveData<BranchResponse>()
        val url = getPath("DigitalQueuing", "getAllBranches")

        try {
            val uri = URI(url)
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            // The listener-only overload of send is used, so no getHashMap parameters are built.
            request.send(object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val branchResponseStr = wlResponse?.responseText
                    // Gson is created fresh in each callback and nothing parsed is cached, so
                    // calling again always fetches again.
                    val allBranchResponse: BranchResponse? = Gson().fromJsonOrNull(branchResponseStr, BranchResponse::class.java)

                    allBranchResponse?.let {
                        if (it.isSuccessful)
                            branchResponse.postValue(it)
                        else
                            branchResponse.postValue(null)
                    } ?: branchResponse.postValue(null)
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    branchResponse.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

        return branchResponse
    }

    /**
     * Lists the sections of a branch. branchId is inserted between quotes exactly as given, so it
     * must not contain a quote or backslash if the body is to stay valid JSON.
     */
    fun callGetSectionsApi(branchId: String): LiveData<SectionResponse> {
        val sectionResponse = MutableLiveData<SectionResponse>()
        val url = getPath("DigitalQueuing", "getSections")

        try {
            val uri = URI(url)
            val customerRequestStr = "[{ \"branch_id\":\"" + branchId + "\"}]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(customerRequestStr), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val sectionResponseStr = wlResponse?.responseText
                    val sections: SectionResponse? = Gson().fromJsonOrNull(sectionResponseStr, SectionResponse::class.java)

                    sections?.let {
                        if (it.isSuccessful)
                            sectionResponse.postValue(sections)
                        else
                            sectionResponse.postValue(null)
                    } ?: sectionResponse.postValue(null)
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    sectionResponse.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

        return sectionResponse
    }

    /**
     * Lists the services of a section, with isManager passed through to the server.
     */
    fun callGetServicesApi(sectionId: String,isManager: Boolean): LiveData<ServiceResponse> {
        val serviceResponse = MutableLiveData<ServiceResponse>()
        val url = getPath("DigitalQueuing", "getServices")

        try {
            val uri = URI(url)
            // isManager goes in unquoted as a JSON boolean, unlike the quoted ids: sectionId "7"
            // and true give [{"section_id":"7", "is_manager":true}].
            val customerRequestStr =
                "[{\"section_id\":\"" + sectionId + "\", \"is_manager\":" + isManager+ "}]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(customerRequestStr), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val serviceResponseStr = wlResponse?.responseText
                    val services: ServiceResponse? =
                        Gson().fromJsonOrNull(serviceResponseStr, ServiceResponse::class.java)

                    services?.let {
                        if (it.isSuccessful)
                            serviceResponse.postValue(services)
                        else
                            serviceResponse.postValue(null)
                    } ?: serviceResponse.postValue(null)
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    serviceResponse.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

        return serviceResponse
    }

    /**
     * Asks for time slots for one service at one branch; time is sent as a string in whatever
     * format the caller supplies.
     */
    fun callGetTimeSlotsApi(branchId: String, serviceId: String, time: String): LiveData<TimeSlotResponse> {
        val timeSlots = MutableLiveData<TimeSlotResponse>()
        val url = getPath("DigitalQueuing", "getTimeSlots")

        try {
            val uri = URI(url)
            // For example, branch "3", service "12" and time "10:00" give
            // [{"branch_id":"3","service_id":"12","time":"10:00"}].
            val customerRequestStr = "[{\"branch_id\":\"" + branchId + "\",\"service_id\":\"" + serviceId + "\",\"time\":\"" + time+ "\"}]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(customerRequestStr), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val timeSlotResponseStr = wlResponse?.responseText
                    val times: TimeSlotResponse? = Gson().fromJsonOrNull(timeSlotResponseStr, TimeSlotResponse::class.java)

                    times?.let {
                        if (it.isSuccessful)
                            timeSlots.postValue(times)
                        else
                            timeSlots.postValue(null)
                    } ?: timeSlots.postValue(null)
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    timeSlots.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

        return timeSlots
    }

    /**
     * Reserves an appointment from a request body that the caller builds completely.
     */
    fun callReserveAppointmentApi(reserveAppointmentRequestStr: String): LiveData<ReserveAppointmentResponse> {
        val reserveAppointment = MutableLiveData<ReserveAppointmentResponse>()
        val url = getPath("DigitalQueuing", "reserveAppointment")

        try {
            val uri = URI(url)
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            // Unlike callGetCustomerApi, the string is not wrapped in brackets here, so the caller
            // must pass the full JSON array.
            request.send(getHashMap(reserveAppointmentRequestStr), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val reserveResponseStr = wlResponse?.responseText
                    val reserveFromJson: ReserveAppointmentResponse? = Gson().fromJsonOrNull(reserveResponseStr, ReserveAppointmentResponse::class.java)

                    reserveFromJson?.let {
                        if (it.isSuccessful)
                            reserveAppointment.postValue(it)
                        else
                            reserveAppointment.postValue(null)
                    } ?: reserveAppointment.postValue(null)
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    reserveAppointment.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

        return reserveAppointment
    }

    /**
     * Confirms an appointment by id; callCancelAppointmentApi builds exactly the same one-field
     * body and differs only in operation name and response type.
     */
    fun callConfirmTicketApi(appointmentId: String): LiveData<ConfirmAppointmentResponse> {
        val confirmation = MutableLiveData<ConfirmAppointmentResponse>()
        val url = getPath("DigitalQueuing", "confirmTicket")

        try {
            val uri = URI(url)
            // Appointment id "A1" gives [{"appointment_id":"A1"}].
            val confirmTicketRequestStr = "[{\"appointment_id\":\"" + appointmentId + "\"}]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(confirmTicketRequestStr), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val confirmTicketResponseStr = wlResponse?.responseText
                    val confirmTicketResponse: ConfirmAppointmentResponse? = Gson().fromJsonOrNull(confirmTicketResponseStr, ConfirmAppointmentResponse::class.java)

                    confirmTicketResponse?.let {
                        if (it.isSuccessful)
                            confirmation.postValue(it)
                        else
                            confirmation.postValue(null)
                    } ?: confirmation.postValue(null)
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    confirmation.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

        return confirmation
    }

    /**
     * Cancels an appointment by id; the holder gets the parsed CancelAppointmentResponse only when
     * it reports success, otherwise null.
     */
    fun callCancelAppointmentApi(appointmentId: String): LiveData<CancelAppointmentResponse> {
        val cancellation = MutableLiveData<CancelAppointmentResponse>()
        val url = getPath("DigitalQueuing", "cancelAppointment")

        try {
            val uri = URI(url)
            val cancelAppointmentRequestStr = "[{\"appointment_id\":\"" + appointmentId + "\"}]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(cancelAppointmentRequestStr), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val cancelAppointmentResponseStr = wlResponse?.responseText
                    val cancelAppointmentResponse: CancelAppointmentResponse? = Gson().fromJsonOrNull(cancelAppointmentResponseStr, CancelAppointmentResponse::class.java)

                    cancelAppointmentResponse?.let {
                        if (it.isSuccessful)
                            cancellation.postValue(it)
                        else
                            cancellation.postValue(null)
                    } ?: cancellation.postValue(null)
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    cancellation.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return cancellation
    }

    /**
     * Moves an appointment to a new time for a customer.
     */
    fun callPostponeAppointmentApi(appointmentId: String, time: String, customerId: Int): LiveData<PostponeAppointmentResponse> {
        val postpone = MutableLiveData<PostponeAppointmentResponse>()
        val url = getPath("DigitalQueuing", "postponeAppointment")

        try {
            val uri = URI(url)
            // Here the customer id key is customerId, whereas getMyTicket and getMyHistory use
            // customer_id. All three values are quoted: id "A1", time "11:30" and customer 42 give
            // [{"appointment_id":"A1","time":"11:30","customerId":"42"}].
            val postponeAppointmentRequestStr = "[{\"appointment_id\":\"" + appointmentId + "\",\"time\":\"" + time + "\",\"customerId\":\"" + customerId + "\"}]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(postponeAppointmentRequestStr), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val postponeAppointmentResponseStr = wlResponse?.responseText
                    val postponeAppointmentResponse: PostponeAppointmentResponse? = Gson().fromJsonOrNull(postponeAppointmentResponseStr, PostponeAppointmentResponse::class.java)

                    postponeAppointmentResponse?.let {
                        if (it.isSuccessful)
                            postpone.postValue(it)
                        else
                            postpone.postValue(null)
                    } ?: postpone.postValue(null)
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    postpone.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return postpone
    }

    /**
     * Fetches the past tickets of a customer, using the same body shape as callGetMyTicketApi.
     */
    fun callGetMyHistoryApi(customerId: Int): LiveData<TicketHistoryResponse> {
        val ticketHistory = MutableLiveData<TicketHistoryResponse>()
        val url = getPath("DigitalQueuing", "getMyHistory")

        try {
            val uri = URI(url)
            // The Int id is quoted as a string, as in callGetMyTicketApi, so 42 becomes "42".
            val getHistoryRequestStr = "[{\"customer_id\":\"" + customerId + "\"}]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(getHistoryRequestStr), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val ticketHistoryStr = wlResponse?.responseText
                    val pastTicket: TicketHistoryResponse? = Gson().fromJsonOrNull(ticketHistoryStr, TicketHistoryResponse::class.java)

                    pastTicket?.let {
                        if (it.isSuccessful)
                            ticketHistory.postValue(it)
                        else
                            ticketHistory.postValue(null)
                    } ?: ticketHistory.postValue(null)
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    ticketHistory.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        // As in every method here, this holder gets one posted value per request, or none if the
        // URI could not be built.
        return ticketHistory
    }

}
