/*
 * onResume starts a chain each time the screen shows: look up the customer, then load that
 * customer's tickets. Every action that changes an appointment reruns the chain to show the new
 * state. Each result comes back as LiveData observed with the view lifecycle owner, and the
 * outcome picks one of three panels: loading, content or error. The postpone flow shares
 * postponedTicket and selectedTimeSlot between the ticket click, the time slot grid and the
 * postpone button. Driving times are matched back to tickets by the list index sent as the request
 * id.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.LocationManagerV5
import ae.nornetix.ega.mrak.network.request.digitalqueuing.CustomerRequest
import ae.nornetix.ega.mrak.network.responses.common.GoogleDistanceMatrixResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.CustomerResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.Ticket
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.TicketResponse
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.TimeSlot
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.TimeSlotResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Entry screen of digital queuing: finds the queue customer of the signed-in user, stores its id
 * for booking, and lists the user's tickets and appointments. With none it moves on to
 * NoTicketFragment. An appointment can be confirmed, cancelled, postponed to another time slot, or
 * navigated to; with the location enabled each one shows the driving time to its branch.
 */
class DigitalQueuingFragment : BaseFragment() {

    companion object {
        val TAG: String = DigitalQueuingFragment::class.java.simpleName
    }

    private val digitalQueuingViewModel: DigitalQueuingViewModel by viewModel()
    private val postponeAppointmentViewModel: PostponeAppointmentViewModel by viewModel()

    /**
     * Backing list of ticketAdapter. Its indices double as the request ids of the distance calls.
     */
    private val ticketsList = ArrayList<Ticket>()
    private lateinit var ticketAdapter: TicketAdapter
    private val timeSlotList = ArrayList<TimeSlot>()
    private lateinit var timeSlotAdapter: TimeSlotAdapter
    /**
     * Set by a Postpone tap on a ticket and read when the postpone button is pressed.
     * selectedTimeSlot is cleared at the same moment, so a slot picked for an earlier ticket is
     * not sent for a new one.
     */
    private var postponedTicket: Ticket? = null
    private var selectedTimeSlot: TimeSlot? = null
    private var locationManagerV5: LocationManagerV5? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_digital_queuing, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created once per view; the permission and activity results below are forwarded to it.
        locationManagerV5 = LocationManagerV5(activity, 0)

        ticketAdapter = TicketAdapter(mContext, ticketsList) { clickedView, ticket ->
            onTicketClicked(clickedView, ticket)
        }
        requireView().findViewById<RecyclerView>(R.id.rvTickets)?.adapter = ticketAdapter

        // A null selection disables the postpone button, and callPostponeAppointmentApi also
        // returns early without a slot.
        timeSlotAdapter = TimeSlotAdapter(context = mContext, timeSlotList = timeSlotList, onItemClicked = {
            selectedTimeSlot = it
            requireView().findViewById<SubmitButton>(R.id.btnPostponeAppointment)?.enableButton(it != null)
        })
        requireView().findViewById<RecyclerView>(R.id.rvPostponeTimeSlots)?.apply {
            // Time slots are laid out three per row.
            layoutManager = GridLayoutManager(mContext, 3)
            adapter = timeSlotAdapter
        }
        requireView().findViewById<SubmitButton>(R.id.btnPostponeAppointment)?.setOnClickListener {
            callPostponeAppointmentApi()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.digital_queuing)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
        // Runs on every resume, so coming back to this screen reloads the customer and the tickets
        // from the server.
        callGetCustomerApi()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        locationManagerV5?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        locationManagerV5?.onActivityResult(requestCode, resultCode, data)
    }

    private fun callGetCustomerApi() {
        showLoadingView()
        val customerRequest = CustomerRequest()
        // Only the name field for the current language is filled: Arabic sets customerNameArabic,
        // English sets customerName.
        customerRequest.username = getUser()?.screenName
        if (LanguageUtil.isArabic()) {
            customerRequest.customerNameArabic = getUser()?.firstName + ' ' + getUser()?.lastName
        }
        if (LanguageUtil.isEnglish()) {
            customerRequest.customerName = getUser()?.firstName + ' ' + getUser()?.lastName
        }
        customerRequest.email = getUser()?.email
        customerRequest.mobile = getUser()?.mobile
        // The request reaches the view model as a JSON string that Gson builds from
        // CustomerRequest.
        digitalQueuingViewModel.callGetCustomerApi(Gson().toJson(customerRequest))
            .observe(viewLifecycleOwner, Observer<CustomerResponse?> { response ->
                if (response != null) {
                    // NewTicketFragment books with this id
                    LocalStore.setCustomerId(response.customerId)
                    // Tickets are fetched only once the customer id is known, since the ticket
                    // call takes it.
                    callGetMyTicketApi(response.customerId)
                } else {
                    somethingWentWrong()
                }
            })
    }

    private fun callGetMyTicketApi(customerId: Int) {
        digitalQueuingViewModel.callGetMyTicketApi(customerId)
            .observe(viewLifecycleOwner, Observer<TicketResponse?> { response ->
                val tickets = response?.array
                // A null response or null array counts as an error. An empty array means nothing
                // is booked, and this screen gives way to NoTicketFragment.
                if (tickets == null) {
                    somethingWentWrong()
                } else if (tickets.isEmpty()) {
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity, NoTicketFragment(), true,
                        tag = NoTicketFragment.TAG
                    )
                } else {
                    showContentView()
                    // Cleared and refilled in place, because ticketAdapter holds this same list
                    // object.
                    ticketsList.clear()
                    ticketsList.addAll(tickets)
                    ticketAdapter.notifyDataSetChanged()
                }
            })
    }

    private fun onTicketClicked(clickedView: View, ticket: Ticket) {
        // The adapter passes the clicked child view and its id picks the action; a click on any
        // other view does nothing.
        when (clickedView.id) {
            R.id.btnConfirm -> callConfirmTicketApi(ticket)
            R.id.btnClose -> callCancelAppointmentApi(ticket)
            R.id.btnPostpone -> callGetTimeSlotsApi(ticket)
            R.id.llNavigate -> navigateToBranch(ticket)
            R.id.llEnableLocation -> locationProcess()
        }
    }

    private fun callConfirmTicketApi(ticket: Ticket) {
        showLoadingView()
        // A missing appointment id is sent as an empty string. On success the whole chain reruns,
        // from the customer lookup down.
        digitalQueuingViewModel.callConfirmTicketApi(ticket.appointmentId ?: "")
            .observe(viewLifecycleOwner, Observer { response ->
                if (response != null) callGetCustomerApi() else somethingWentWrong()
            })
    }

    private fun callCancelAppointmentApi(ticket: Ticket) {
        showLoadingView()
        digitalQueuingViewModel.callCancelAppointmentApi(ticket.appointmentId ?: "")
            .observe(viewLifecycleOwner, Observer { response ->
                if (response != null) callGetCustomerApi() else somethingWentWrong()
            })
    }

    private fun callGetTimeSlotsApi(ticket: Ticket) {
        postponedTicket = ticket
        selectedTimeSlot = null
        // The button stays disabled until a slot is picked in the new grid.
        requireView().findViewById<SubmitButton>(R.id.btnPostponeAppointment)?.enableButton(false)
        postponeAppointmentViewModel.callGetTimeSlotsApi(ticket.branchid ?: "", ticket.serviceId ?: "", "")
            ?.observe(viewLifecycleOwner, Observer<TimeSlotResponse?> { response ->
                val timeSlots = response?.timeSlotList
                if (timeSlots != null) {
                    timeSlotList.clear()
                    timeSlotList.addAll(timeSlots)
                    timeSlotAdapter.notifyDataSetChanged()
                    // The postpone panel opens only once slots have arrived. On a null list the
                    // error panel replaces the content instead.
                    requireView().findViewById<LinearLayoutCompat>(R.id.llPostpone)?.visibility = View.VISIBLE
                } else {
                    somethingWentWrong()
                }
            })
    }

    private fun callPostponeAppointmentApi() {
        // Both must be set, postponedTicket by a Postpone tap and selectedTimeSlot by a slot
        // click; otherwise the tap does nothing.
        val ticket = postponedTicket ?: return
        val timeSlot = selectedTimeSlot ?: return
        requireView().findViewById<SubmitButton>(R.id.btnPostponeAppointment)?.showLoading()
        // Sends the first entry of the slot's timeSlot list, with the customer id that
        // callGetCustomerApi stored in LocalStore.
        postponeAppointmentViewModel.callPostponeAppointmentApi(
            ticket.appointmentId ?: "", timeSlot.timeSlot?.get(0) ?: "", LocalStore.getCustomerId()
        )?.observe(viewLifecycleOwner, Observer { response ->
            requireView().findViewById<SubmitButton>(R.id.btnPostponeAppointment)?.hideLoading()
            // Progress is hidden on either outcome; on success the panel closes and the list
            // reloads.
            if (response != null) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llPostpone)?.visibility = View.GONE
                callGetCustomerApi()
            } else {
                somethingWentWrong()
            }
        })
    }

    private fun navigateToBranch(ticket: Ticket) {
        val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=${ticket.latitude},${ticket.longitude}"))
        // Restricting the intent to the maps app makes resolveActivity return null when that app
        // is missing, and then nothing happens.
        mapIntent.setPackage("com.google.android.apps.maps")
        if (mapIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(mapIntent)
        }
    }

    private fun locationProcess() {
        locationManagerV5?.location(object : LocationManagerV5.OnLocationManagerListener {
            override fun onLocationDetected(location: Location?) {
                // A null location is dropped without any message.
                if (location != null) callGoogleDistanceMatrixApi(location)
            }

            override fun onShowPermissionRationale() {
            }

            override fun onSomethingWentWrong() {
                this@DigitalQueuingFragment.somethingWentWrong()
            }

            override fun onLocationSettingsDenied() {
            }

            override fun onPermissionsDenied() {
            }
        })
    }

    private fun callGoogleDistanceMatrixApi(location: Location) {
        // Sends one request per unconfirmed ticket, tagged with its index. For example, with
        // tickets [confirmed, unconfirmed, unconfirmed], requests go out with indices 1 and 2. A
        // reply with requestId 2 writes its duration into ticketsList[2] and redraws only that
        // row.
        ticketsList.forEachIndexed { index, ticket ->
            if (!ticket.ticketConfirmed) {
                digitalQueuingViewModel.callGoogleDistanceMatrixApi(
                    index, "${location.latitude},${location.longitude}", "${ticket.latitude},${ticket.longitude}"
                ).observe(viewLifecycleOwner, Observer<GoogleDistanceMatrixResponse?> { response ->
                    val duration = response?.rows?.firstOrNull()?.elements?.firstOrNull()?.duration?.text
                    // Only the first element of the first row is read. The size check skips a
                    // reply whose index no longer exists, for example after the list was reloaded
                    // shorter.
                    if (response != null && duration != null && response.requestId < ticketsList.size) {
                        ticketsList[response.requestId].duration = duration
                        ticketAdapter.notifyItemChanged(response.requestId)
                    }
                })
            }
        }
    }

    /**
     * After this function and the two below, exactly one of the three panels is visible: loading,
     * content or error.
     */
    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    private fun showContentView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    /**
     * Replaces the base class's message with the error panel in place of the content. The location
     * listener's onSomethingWentWrong reaches this same panel.
     */
    override fun somethingWentWrong() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
    }
}
