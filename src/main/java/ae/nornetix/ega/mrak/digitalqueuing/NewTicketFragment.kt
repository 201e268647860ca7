/*
 * Runs the screen for booking a digital queue ticket, where the user picks a branch, then a
 * section, then a service (or types a subject for a manager section), then a time slot, and then
 * books. Branches load when the activity is created. Each row click opens a SelectionFragment with
 * a prepared list, and the pick returns through the activity-shared SelectionViewModel, where the
 * selection field says which row the result belongs to. Each pick clears every later choice and
 * asks NewTicketViewModel for the next list. enableButton turns booking on only when every visible
 * field is filled, and booking sends the request as a JSON array string.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.DQSelection
import ae.nornetix.ega.mrak.extensions.gone
import ae.nornetix.ega.mrak.extensions.visible
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.request.digitalqueuing.ReserveAppointmentRequest
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.Branch
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.Section
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.Service
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.TimeSlot
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_new_ticket.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implementing TextWatcher lets the subject field call enableButton on every edit, so the button
 * reacts to typing as well as to picks.
 */
class NewTicketFragment : BaseFragment(), TextWatcher {
    /**
     * Each *List holds the server objects from the last response, and the matching *Temp list
     * holds the SelectionItem copies handed to the picker; the reset methods clear both together
     * so the two stay in step.
     */
    private val branchList: ArrayList<Branch> = ArrayList()
    private val branchListTemp: ArrayList<SelectionItem> = ArrayList()
    private val sectionList: ArrayList<Section> = ArrayList()
    private val sectionListTemp: ArrayList<SelectionItem> = ArrayList()
    private val serviceList: ArrayList<Service> = ArrayList()
    private val serviceListTemp: ArrayList<SelectionItem> = ArrayList()
    private val timeSlotList: ArrayList<TimeSlot> = ArrayList()
    /**
     * Set only by a time-slot click and cleared by resetTimeSlot; while it is null, enableButton
     * keeps booking disabled.
     */
    private var selectedTimeSlot: TimeSlot? = null
    private lateinit var timeSlotAdapter: TimeSlotAdapter

    /**
     * Koin's sharedViewModel scopes both view models to the host activity, which is how the
     * SelectionFragment opened on the same activity passes its pick back here through
     * selectionViewModel.
     */
    private val newTicketViewModel: NewTicketViewModel by sharedViewModel()
    private val selectionViewModel: SelectionViewModel by sharedViewModel()

    /**
     * Set just before a picker opens and compared by every selectedItem observer, so a result is
     * handled only by the observer for the row that opened the picker.
     */
    private lateinit var selection: DQSelection

    /**
     * An empty string means "not chosen"; isBranchSelected and isSectionSelected test exactly
     * this.
     */
    private var branchId: String = ""
    private var sectionId: String = ""
    private var serviceId: String = ""
    /**
     * Copied from the picked section's forManager flag; it switches the service row for the
     * subject field, is passed to the services call, auto-picks the first service, and decides
     * whether a subject is sent.
     */
    private var isSectionForManager: Boolean = false

    /**
     * Written by prepareReserveAppointmentRequest and read by callReserveAppointmentApi, so it
     * must be rebuilt before every booking call.
     */
    private var reserveAppointmentRequestStr: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The base layout is inflated first and this screen's layout is attached into its
        // contentContainer, so the returned view is the base view wrapping this content.
        inflater.inflate(R.layout.fragment_new_ticket, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        clDepartment?.setOnClickListener {
            FragmentUtil.addFragment(
                activity as AppCompatActivity,
                DepartmentSelectionFragment(),
                true,
                tag = DepartmentSelectionFragment.TAG
            )
        }

        etSubject.addTextChangedListener(this)

        // Preparing must come first, because the API call sends whatever
        // reserveAppointmentRequestStr holds at that moment.
        btnBookTicket?.setOnClickListener {
            prepareReserveAppointmentRequest()
            callReserveAppointmentApi()
        }
    }

    /**
     * The adapter is set up before any time-slot response can arrive, the three pickers get their
     * listeners, and only then are branches fetched.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.new_ticket)

        tvCurrentDate?.text = DateAndTimeUtil.getTodayDateInGregorian(DateAndTimeUtil.NEW_TICKET_CURRENT_DATE_FORMAT)

        adapterProcess()
        branchSelectionProcess()
        sectionSelectionProcess()
        serviceSelectionProcess()
        callGetAllBranchesApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.new_ticket)
        // Done in onResume so the activity's tab bar is hidden again whenever the user comes back
        // from a picker fragment.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.gone()
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.backIcon(activity = activity as AppCompatActivity, resId = R.drawable.ic_close)
    }

    private fun adapterProcess() {
        rvTimeSlot?.layoutManager = GridLayoutManager(getMContext(), 2)
        // Half of _16dp is used both as list padding and as every item's offset on all sides, so
        // two neighbours end up a full _16dp apart and the outer edge gets the same; if _16dp
        // resolves to 32 px, spacing is 16 and every gap is 32.
        val spacing = getResources().getDimensionPixelSize(R.dimen._16dp) / 2
        rvTimeSlot?.setPadding(spacing, spacing, spacing, spacing)
        // Without clipping at the padding, items scroll through the padded border instead of being
        // cut off at it.
        rvTimeSlot?.clipToPadding = false
        rvTimeSlot?.setClipChildren(false)
        rvTimeSlot?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(spacing, spacing, spacing, spacing)
            }
        })

        // The adapter is built on timeSlotList; callGetTimeSlotsApi later refills that same list
        // and calls notifyDataSetChanged, and a click stores the slot and re-checks the button.
        timeSlotAdapter = TimeSlotAdapter(
            context = getMContext(),
            timeSlotList = timeSlotList,
            onItemClicked = {
                selectedTimeSlot = it
                enableButton()
            }
        )
        rvTimeSlot?.adapter = timeSlotAdapter
    }

    /*--------------------------------- Branch --------------------------------*/
    private fun branchSelectionProcess() {
        clBranch?.setOnClickListener {
            // The keyboard is hidden first because the subject field may still have focus when the
            // row is tapped.
            KeyBoardUtil.hideKeyboard(mContext = getMContext(), view = clBranch)
            selection = DQSelection.BRANCH
            FragmentUtil.addFragment(
                activity = activity as HomeActivity,
                fragment = SelectionFragment.newInstance(
                    title = R.string.branch,
                    titleHint = R.string.branch,
                    showSearchIcon = false,
                    showListServiceType = branchListTemp
                ),
                addToBackStack = true,
                tag = SelectionFragment.TAG
            )
            // The observer is registered after the picker is added and once per click; it acts
            // only for non-null items while selection is BRANCH.
            branchObservationProcess()
        }
    }

    private fun branchObservationProcess() {
        selectionViewModel.selectedItem.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null && selection == DQSelection.BRANCH) {
                selectionViewModel.selectedItem.removeObservers(this)
                // Clearing the LiveData value stops the last pick from being delivered again to an
                // observer registered later, because the null check skips it.
                selectionViewModel.selectedItem.value = null
                tvbranch?.text = it.name
                branchId = it.id
                // A new branch makes every later choice invalid, so section, service and slot are
                // cleared before enableButton runs; with the section text empty, that disables
                // booking.
                resetSection()
                resetService()
                resetTimeSlot()
                enableButton()
                callGetSectionsApi()
            }
        })
    }

    /**
     * Clearing both lists matters because the section response is appended with addAll, so old
     * entries would otherwise mix with the new branch's sections.
     */
    private fun resetSection() {
        tvSection?.text = ""
        sectionId = ""
        sectionList.clear()
        sectionListTemp.clear()
    }

    private fun resetService() {
        tvService?.text = ""
        serviceId = ""
        serviceList.clear()
        serviceListTemp.clear()
    }

    /**
     * Hiding the slot area together with clearing the selection means a stale slot can neither be
     * seen nor sent.
     */
    private fun resetTimeSlot() {
        llTimeSlots?.gone()
        timeSlotList.clear()
        selectedTimeSlot = null
    }
    /*--------------------------------- Branch - End --------------------------------*/

    /*--------------------------------- Section --------------------------------*/
    private fun sectionSelectionProcess() {
        clSection?.setOnClickListener {
            // Sections depend on the branch, so without one the user gets a toast instead of an
            // empty picker.
            if (isBranchSelected()) {
                KeyBoardUtil.hideKeyboard(mContext = getMContext(), view = clSection)
                selection = DQSelection.SECTION
                FragmentUtil.addFragment(
                    activity = activity as HomeActivity,
                    fragment = SelectionFragment.newInstance(
                        title = R.string.section,
                        titleHint = R.string.section,
                        showSearchIcon = false,
                        showListServiceType = sectionListTemp
                    ),
                    addToBackStack = true,
                    tag = SelectionFragment.TAG
                )
                sectionObservationProcess()
            } else {
                Toast.makeText(
                    getMContext(),
                    getString(R.string.select_branch_first),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun isBranchSelected(): Boolean {
        return branchId.isNotEmpty()
    }

    private fun sectionObservationProcess() {
        selectionViewModel.selectedItem.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null && selection == DQSelection.SECTION) {
                selectionViewModel.selectedItem.removeObservers(this)
                selectionViewModel.selectedItem.value = null
                tvSection?.text = it.name
                sectionId = it.id
                // The visibility set here drives enableButton: the service row is required only
                // while visible, and the subject only while its row is visible.
                if (it.forManager) {
                    isSectionForManager = true
                    clService.gone()
                    clSubject.visible()
                } else {
                    isSectionForManager = false
                    clSubject.gone()
                    clService.visible()
                }
                resetService()
                resetTimeSlot()
                enableButton()
                // The section is sent with the manager flag, and a manager response also triggers
                // the slot fetch on its own.
                callGetServicesApi()
            }
        })
    }
    /*--------------------------------- Section - End --------------------------------*/

    /*--------------------------------- Service --------------------------------*/
    private fun serviceSelectionProcess() {
        clService?.setOnClickListener {
            if(isSectionSelected()) {
                KeyBoardUtil.hideKeyboard(mContext = getMContext(), view = clService)
                selection = DQSelection.SERVICE
                FragmentUtil.addFragment(
                    activity = activity as HomeActivity,
                    fragment = SelectionFragment.newInstance(
                        title = R.string.service,
                        titleHint = R.string.service,
                        showSearchIcon = false,
                        showListServiceType = serviceListTemp
                    ),
                    addToBackStack = true,
                    tag = SelectionFragment.TAG
                )
                serviceObservationProcess()
            } else {
                Toast.makeText(getMContext(), getString(R.string.select_section_first), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun isSectionSelected(): Boolean {
        return sectionId.isNotEmpty()
    }

    private fun serviceObservationProcess() {
        selectionViewModel.selectedItem.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null && selection == DQSelection.SERVICE) {
                selectionViewModel.selectedItem.removeObservers(this)
                selectionViewModel.selectedItem.value = null
                tvService?.text = it.name
                serviceId = it.id
                // Slots belong to one branch and service pair, so the old slots are dropped before
                // the new ones are fetched.
                resetTimeSlot()
                enableButton()
                callGetTimeSlotsApi()
            }
        })
    }
    /*--------------------------------- Service - End --------------------------------*/

    /*--------------------------------- Get All Branches --------------------------------*/
    private fun callGetAllBranchesApi() {
        // The book button shows the loading state for each fetch and hides it when the response
        // arrives.
        btnBookTicket?.showLoading()
        newTicketViewModel.callGetAllBranchesApi().observe(viewLifecycleOwner, Observer { it ->
            btnBookTicket?.hideLoading()
            loadingLayout?.gone()
            // A null response or a null branch list shows the error layout and hides the form; an
            // empty list shows the form with an empty picker.
            if (it?.branchList != null) {
                clContent?.visible()
                branchList.addAll(it.branchList)
                branchListTempProcess()
            } else {
                llSomethingWentWrong?.visible()
                clContent?.gone()
            }
        })
    }

    /**
     * Turns each branch into a picker item with its publicId, or "-1" when missing, and the name
     * for the current language; the English check runs second, so it would win if both checks were
     * true, and with neither true the name keeps SelectionItem's default.
     */
    private fun branchListTempProcess() {
        if (branchList.isNotEmpty()) {
            for (branch: Branch? in branchList) {
                val branchItem = SelectionItem()
                branchItem.id = branch?.publicId ?: "-1"

                if (LanguageUtil.isArabic()) {
                    branchItem.name = branch?.branchNameAr ?: ""
                }
                if (LanguageUtil.isEnglish()) {
                    branchItem.name = branch?.branchNameEn ?: ""
                }

                branchListTemp.add(branchItem)
            }
        }
    }
    /*--------------------------------- Get All Branches - End --------------------------------*/

    /*--------------------------------- Get Sections --------------------------------*/
    private fun callGetSectionsApi() {
        btnBookTicket?.showLoading()
        newTicketViewModel.callGetSectionsApi(branchId).observe(viewLifecycleOwner,
            Observer { it ->
                btnBookTicket?.hideLoading()
                if (it?.sectionList != null) {
                    sectionList.addAll(it.sectionList)
                    sectionListTempProcess()
                } else {
                    llSomethingWentWrong?.visible()
                    clContent?.gone()
                }
            })
    }

    private fun sectionListTempProcess() {
        if (sectionList.isNotEmpty()) {
            for (section: Section? in sectionList) {
                val sectionItem = SelectionItem()
                // The numeric section id is stored as text for the picker;
                // prepareReserveAppointmentRequest turns it back into an Int, so "-1" for a
                // missing id parses as -1.
                sectionItem.id = section?.sectionId?.toString() ?: "-1"

                if (LanguageUtil.isArabic()) {
                    sectionItem.name = section?.sectionNameAr ?: ""
                }
                if (LanguageUtil.isEnglish()) {
                    sectionItem.name = section?.sectionNameEn ?: ""
                }
                // A missing formanager value counts as an ordinary section, so the service row is
                // shown for it.
                sectionItem.forManager = section?.formanager ?: false

                sectionListTemp.add(sectionItem)
            }
        }
    }
    /*--------------------------------- Get Sections - End --------------------------------*/

    /*--------------------------------- Get Services --------------------------------*/
    private fun callGetServicesApi() {
        btnBookTicket?.showLoading()
        newTicketViewModel.callGetServicesApi(sectionId, isSectionForManager).observe(viewLifecycleOwner,
            Observer { it ->
                btnBookTicket?.hideLoading()
                if (it?.serviceList != null) {
                    serviceList.addAll(it.serviceList)
                    // When the response list is empty nothing more happens: serviceId stays empty,
                    // no slots load, and booking stays disabled.
                    if (serviceList.isNotEmpty()) {
                        serviceListTempProcess()
                        // In a manager section the service row is hidden, so the first returned
                        // service is taken on the user's behalf and slots are fetched at once;
                        // otherwise serviceId stays empty until the user picks.
                        if (isSectionForManager) {
                            serviceId = it.serviceList.get(0).serviceid ?: ""
                            callGetTimeSlotsApi()
                        } else {
                            serviceId = ""
                        }
                    }
                } else {
                    llSomethingWentWrong?.visible()
                    clContent?.gone()
                }
            })
    }

    private fun serviceListTempProcess() {
        if (serviceList.isNotEmpty()) {
            for (service: Service? in serviceList) {
                val serviceItem = SelectionItem()
                serviceItem.id = service?.serviceid ?: "-1"

                if (LanguageUtil.isArabic()) {
                    serviceItem.name = service?.serviceNameAr ?: ""
                }
                if (LanguageUtil.isEnglish()) {
                    serviceItem.name = service?.serviceNameEn ?: ""
                }

                serviceListTemp.add(serviceItem)
            }
        }
    }
    /*--------------------------------- Get Services - End --------------------------------*/

    /*--------------------------------- Get Time Slots --------------------------------*/
    private fun callGetTimeSlotsApi() {
        btnBookTicket?.showLoading()
        newTicketViewModel.callGetTimeSlotsApi(branchId, serviceId).observe(viewLifecycleOwner,
            Observer { it ->
                btnBookTicket?.hideLoading()
                // A null list means failure and shows the error layout; an empty list shows a
                // no-slots dialog while the slot area stays hidden from the earlier reset.
                if (it?.timeSlotList != null) {
                    if (it.timeSlotList.isNotEmpty()) {
                        llTimeSlots?.visible()
                        // The list is cleared here as well as in resetTimeSlot, so a response
                        // never adds to slots already shown.
                        timeSlotList.clear()
                        timeSlotList.addAll(it.timeSlotList)
                        timeSlotAdapter.notifyDataSetChanged()
                    } else {
                        DialogUtil.showNoTimeSlotAvailableDialog(context = getMContext())
                    }
                } else {
                    llSomethingWentWrong?.visible()
                    clContent?.gone()
                }
            })
    }
    /*--------------------------------- Get Time Slots - End --------------------------------*/

    private fun enableButton() {
        // Checks run in selection order and stop at the first gap; a missing branch returns
        // without touching the button, while each later gap disables it. For example, a manager
        // section with a slot picked and a subject of "  " trims to empty and disables booking.
        val department: String = tvbranch?.text.toString()
        if (department.trim().isEmpty()) {
            return
        }
        val category: String = tvSection?.text.toString()
        if (category.trim().isEmpty()) {
            btnBookTicket?.enableButton(false)
            return
        }

        // The service is required only while its row is visible, so manager sections skip this
        // check.
        if (clService.isVisible) {
            val subCategory: String = tvService?.text.toString()
            if (subCategory.trim().isEmpty()) {
                btnBookTicket?.enableButton(false)
                return
            }
        }

        if (selectedTimeSlot == null) {
            btnBookTicket?.enableButton(false)
            return
        }

        if (clSubject.isVisible) {
            val subject = etSubject.text.toString()
            if (subject.trim().isEmpty()) {
                btnBookTicket?.enableButton(false)
                return
            }
        }

        btnBookTicket?.enableButton(true)
    }

    /*--------------------------------- Reserve Appointment --------------------------------*/
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Re-checking on each keystroke lets the button turn on as soon as the subject has non-blank
     * text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableButton()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    /**
     * Builds the request from the current picks. toInt needs sectionId to be a whole number, which
     * holds for ids made by sectionListTempProcess.
     */
    private fun prepareReserveAppointmentRequest() {
        val reserveAppointmentRequest = ReserveAppointmentRequest()

        reserveAppointmentRequest.branchPublicId = branchId
        reserveAppointmentRequest.customerId = LocalStore.getCustomerId()
        reserveAppointmentRequest.sectionId = sectionId.toInt()
        reserveAppointmentRequest.servicePublicId = serviceId

        // The first entry of the chosen slot's timeSlot list is sent as the time; if there is
        // none, the request keeps its default time.
        if (selectedTimeSlot != null && selectedTimeSlot?.timeSlot != null && selectedTimeSlot?.timeSlot?.get(0) != null) {
            reserveAppointmentRequest.time = selectedTimeSlot?.timeSlot?.get(0)!!
        }
        // For a manager section the text typed into etSubject is sent as the subject; otherwise
        // the subject is sent empty.
        reserveAppointmentRequest.subject = if (isSectionForManager) etSubject.text.toString() else ""

        val gson = Gson()
        // Gson serialises the single request, and the square brackets make the body a one-element
        // JSON array.
        reserveAppointmentRequestStr = "[${gson.toJson(reserveAppointmentRequest)}]"
    }

    private fun callReserveAppointmentApi() {
        btnBookTicket?.showLoading()
        newTicketViewModel.callReserveAppointmentApi(reserveAppointmentRequestStr).observe(viewLifecycleOwner, Observer { it ->
            btnBookTicket?.hideLoading()
            if (it != null) {
                // Responses with this status code open the already-booked dialog, with the message
                // in the current language; any other non-null response opens
                // TicketAppointedFragment in place of this screen.
                if (it.statusCode == 101010) {
                    // Ticket Already Booked
                    showTicketAlreadyBookedDialog(if (LanguageUtil.isArabic()) it.errorMessageAr ?: "" else it.errorMessage ?: "")
                } else {
                    // Ticket Appointed
                    FragmentUtil.replaceFragment(
                        activity = activity as AppCompatActivity,
                        fragment = TicketAppointedFragment(),
                        addToBackStack = true,
                        tag = TicketAppointedFragment.TAG
                    )
                }
            } else {
                // A null response falls back to the base fragment's generic error handling.
                somethingWentWrong()
            }
        })
    }

    /*--------------------------------- Alert Dialog - Ticket Already Booked  --------------------------------*/
    private fun showTicketAlreadyBookedDialog(msg: String) {
        // The cancel label is an empty string and the OK label comes from resources; the title
        // uses the acknowledge_head string.
        val alertDialogFragment = AlertDialogFragment.newInstance(
            title = getString(R.string.acknowledge_head),
            message = msg,
            cancel = "",
            positiveButtonText = getString(R.string.ok)
        )
        // The dialog is shown on the activity's fragment manager and the listener is attached
        // right after; confirming only dismisses it, which keeps the form filled so the user can
        // change the selection.
        alertDialogFragment.show(this@NewTicketFragment.activity?.supportFragmentManager!!, AlertDialogFragment.TAG)
        alertDialogFragment.setOnAlertDialogListener(object: AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                alertDialogFragment.dismiss()
            }

            override fun onCancelClick() {

            }
        })
    }
    /*--------------------------------- Alert Dialog - Ticket Already Booked - End --------------------------------*/
    /*--------------------------------- Reserve Appointment - End --------------------------------*/

    companion object {
        /**
         * The simple class name serves as the tag for adding or finding this fragment.
         */
        val TAG: String = NewTicketFragment::class.java.simpleName
    }
}
