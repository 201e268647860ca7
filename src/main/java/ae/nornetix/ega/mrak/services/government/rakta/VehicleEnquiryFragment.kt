/*
 * Lets the user pick an emirate and plate code, type plate, company and chassis numbers, and
 * submit a vehicle enquiry. On first view creation it loads the list of emirates with their plate
 * codes, switching between loading, content and error layouts. Picks go through an activity-scoped
 * SelectionViewModelNew: the fragment records in `selection` which picker it opened, adds
 * SelectionFragmentNew, and one of two observers consumes the shared selectedItem. Each text
 * change copies the three fields into VehicleEnquiryViewModel, whose validate() enables the submit
 * button. A successful enquiry replaces this screen with CompanyVehicleDetailFragment.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.FineEnquirySelection
import ae.nornetix.ega.mrak.common.RaktaResponseSimplifier
import ae.nornetix.ega.mrak.common.SelectionFragmentNew
import ae.nornetix.ega.mrak.common.SelectionViewModelNew
import ae.nornetix.ega.mrak.extensions.showShortToast
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.rakta.Code
import ae.nornetix.ega.mrak.network.responses.rakta.EmirateAndCode
import ae.nornetix.ega.mrak.network.responses.rakta.Vehicle
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import kotlinx.android.synthetic.main.fragment_vehicle_enquiry.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * newInstance and onCreate spell this key as a literal string, so all three must stay equal.
 */
private const val ARG_OBJECT_SERVICE = "arg_object_service"

class VehicleEnquiryFragment : BaseFragment(), TextWatcher {

    /**
     * Holds the service, the chosen emirate and plate code, and the typed numbers; it outlives
     * view recreation, so the labels can be restored from it.
     */
    private val vehicleEnquiryViewModel: VehicleEnquiryViewModel by viewModel()
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * selectedItem.
     */
    private val selectionViewModelNew: SelectionViewModelNew by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    /**
     * Records which picker was opened last. Both observers see every selectedItem value and use
     * this to decide which one handles it. Because it is lateinit, they check isInitialized first.
     */
    private lateinit var selection: FineEnquirySelection
    /**
     * Filled once by the plate-codes API. It belongs to the fragment instance, so it survives the
     * view being destroyed on the back stack.
     */
    var emirateAndCodeList: ArrayList<EmirateAndCode> = ArrayList()
    /**
     * Holds the codes of the currently chosen emirate, which is the list offered by the code
     * picker.
     */
    private var selectedCodeList: ArrayList<Code> = ArrayList()

    companion object {

        val TAG: String = VehicleEnquiryFragment::class.java.simpleName

        fun newInstance(service: ServiceObject): VehicleEnquiryFragment {
            val fragment = VehicleEnquiryFragment()
            val bundle = bundleOf("arg_object_service" to service)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty ServiceObject when no argument was passed.
        val service = arguments?.getParcelable<ServiceObject>("arg_object_service") ?: ServiceObject()
        vehicleEnquiryViewModel.service = service
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Attaches the layout inside the base fragment's content container and returns the base
        // root view, not the inflated layout.
        inflater.inflate(R.layout.fragment_vehicle_enquiry, getContentContainer(), true)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A non-empty list means the data is already loaded, for example after returning from the
        // back stack. In that case the content is shown without a second request, and addAll
        // cannot duplicate entries.
        if (emirateAndCodeList.isEmpty()) {
            callGetPlateCodesAndEmiratesListApi()
        } else {
            showContentView()
        }
        // Both observers are registered on every view creation and are tied to the view lifecycle,
        // so they stop with the view.
        emirateObservationProcess()
        codeObservationProcess()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the chosen emirate and code labels after the view is recreated.
        tvEmirate?.text = vehicleEnquiryViewModel.emirate
        tvPlateCode?.text = vehicleEnquiryViewModel.plateCodeValue
        etPlateNo?.addTextChangedListener(this)
        etCompanyNo?.addTextChangedListener(this)
        etChassisNo?.addTextChangedListener(this)
        clEmirates?.setOnClickListener { emirateSelectionProcess() }
        clPlateCode.setOnClickListener { codeSelectionProcess() }
        btnSubmit?.apply {
            text = getString(R.string.search)
            setOnClickListener {
                KeyBoardUtil.hideKeyboard(requireContext(), it)
                callVehicleEnquiry()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Uses the service name as the toolbar title, or an empty title when there is none. The
        // activity's tab layout is hidden on each resume.
        toolbarProcess(vehicleEnquiryViewModel.service?.name ?: "")
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onDestroy() {
        vehicleEnquiryViewModel.service = null
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val favItem = menu.findItem(R.id.action_favorites)
        // The favourite toggle is shown only to a signed-in user who is neither a guest nor
        // TARRISH-signed-in.
        if ((user != null) && (user?.isGuestSignedIn == false) && (user?.isTARRISHSignedIn == false)) {
            favItem.isVisible = true
            FavoriteHelper.isFavorite(
                fragment = this,
                favoritesViewModel = favoritesViewModel,
                userId = user?.userId ?: "",
                productId = vehicleEnquiryViewModel.service?.product_id ?: "",
                menuItem = favItem
            )
        } else {
            favItem.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                FavoriteHelper.callToggleFavoriteApi(
                    fragment = this,
                    favoritesViewModel = favoritesViewModel,
                    userId = user?.userId ?: "",
                    productId = vehicleEnquiryViewModel.service?.product_id ?: "",
                    item
                )
                // Returning true marks the menu event as consumed.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Any edit hides the inline error left by a failed enquiry.
        tvError?.visibility = View.GONE
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // One watcher serves all three fields, so every change re-reads all of them before
        // validating.
        vehicleEnquiryViewModel.plateNum = etPlateNo?.text.toString().trim()
        vehicleEnquiryViewModel.compNum = etCompanyNo?.text.toString().trim()
        vehicleEnquiryViewModel.chassisNum = etChassisNo?.text.toString().trim()
        btnSubmit?.isEnabled = vehicleEnquiryViewModel.validate()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    // Selection
    private fun emirateSelectionProcess() {
        // Set before the picker opens so that only the emirate observer acts on the returned item.
        selection = FineEnquirySelection.EMIRATE
        etPlateNo?.clearFocus()
        tvError?.visibility = View.INVISIBLE
        KeyBoardUtil.hideKeyboard(requireContext(), clEmirates)
        FragmentUtil.addFragment(
            activity as HomeActivity,
            SelectionFragmentNew.newInstance(R.string.select_emirate, R.string.select_emirate, true, emirateAndCodeList),
            addToBackStack = true,
            tag = SelectionFragmentNew.TAG
        )

    }

    /**
     * LiveData redelivers its last value to new observers. Resetting selectedItem to null consumes
     * the pick, and the null is then skipped by selectable?.let.
     */
    private fun emirateObservationProcess() {
        selectionViewModelNew.selectedItem.observe(viewLifecycleOwner, Observer { selectable ->
            selectable?.let {
                if (::selection.isInitialized && selection == FineEnquirySelection.EMIRATE) {
                    selectionViewModelNew.selectedItem.removeObservers(this)
                    selectionViewModelNew.selectedItem.value = null
                    if (it is EmirateAndCode) {
                        tvEmirate?.text = it.emirateName
                        vehicleEnquiryViewModel.emirate = it.emirateName ?: ""
                        vehicleEnquiryViewModel.emirate = it.emirateName ?: ""
                        // A new emirate invalidates the previously chosen plate code
                        tvPlateCode?.text = ""
                        vehicleEnquiryViewModel.plateCodeValue = ""
                        vehicleEnquiryViewModel.plateCodeValue = ""
                        // Keeps only non-null codes. For example, an emirate with codes [A, null,
                        // B] leaves [A, B] for the code picker.
                        selectedCodeList.clear()
                        selectedCodeList.addAll(it.codes?.filterNotNull() ?: ArrayList())
                        btnSubmit?.isEnabled = vehicleEnquiryViewModel.validate()
                    }
                }
            }
        })
    }

    private fun codeSelectionProcess() {
        // The code list comes from the chosen emirate, so the code picker stays closed until an
        // emirate is set.
        if (vehicleEnquiryViewModel.emirate.isEmpty()) {
            showShortToast(getString(R.string.select_emirate_first))
            return
        }
        selection = FineEnquirySelection.CODE
        etPlateNo?.clearFocus()
        tvError?.visibility = View.INVISIBLE
        KeyBoardUtil.hideKeyboard(requireContext(), clPlateCode)
        FragmentUtil.addFragment(
            activity as HomeActivity,
            SelectionFragmentNew.newInstance(R.string.select_code, R.string.select_code, true, selectedCodeList),
            addToBackStack = true,
            tag = SelectionFragmentNew.TAG
        )
    }

    private fun codeObservationProcess() {
        selectionViewModelNew.selectedItem.observe(viewLifecycleOwner, Observer { selectable ->
            selectable?.let {
                // Acts only when the code picker was the last one opened. The emirate observer
                // sees the same value and ignores it.
                if (::selection.isInitialized && selection == FineEnquirySelection.CODE) {
                    selectionViewModelNew.selectedItem.removeObservers(this)
                    selectionViewModelNew.selectedItem.value = null
                    if (it is Code) {
                        tvPlateCode?.text = it.code
                        vehicleEnquiryViewModel.plateCodeValue = it.code ?: ""
                        vehicleEnquiryViewModel.plateCodeValue = it.code ?: ""
                        btnSubmit?.isEnabled = vehicleEnquiryViewModel.validate()
                    }
                }
            }
        })
    }

    // Api
    private fun callGetPlateCodesAndEmiratesListApi() {
        // Shows the loading layout until the observed response arrives.
        showLoadingView()
        vehicleEnquiryViewModel.callGetPlateCodesAndEmiratesListApi().observe(viewLifecycleOwner, Observer {
            // The anonymous RaktaResponseSimplifier is built only for its callbacks; which one
            // runs is decided from the response passed in.
            object : RaktaResponseSimplifier<List<EmirateAndCode>>(it) {
                override fun data(data: List<EmirateAndCode>) {
                    showContentView()
                    emirateAndCodeList.addAll(data)
                }

                override fun dataError(responseCode: Int, error: String) {
                    // A data error shows the error layout with no dialog. An API error also shows
                    // the message in an alert.
                    showErrorView()
                }

                override fun apiError(error: String) {
                    showErrorView()
                    DialogUtil.showAlertDialog(requireContext(), error)
                }
            }
        })
    }

    private fun callVehicleEnquiry() {
        // The button spinner is shown before the request starts and is hidden on each emission
        // before the response is handled.
        btnSubmit?.showLoading()
        vehicleEnquiryViewModel.callVehicleEnquiry().observe(viewLifecycleOwner, Observer {
            btnSubmit?.hideLoading()
            object : RaktaResponseSimplifier<Vehicle>(it) {
                override fun data(data: Vehicle) {
                    // Added to the back stack, so pressing back returns to this form with its
                    // entries restored from the view model.
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        CompanyVehicleDetailFragment.newInstance(getString(R.string.vehicle_enquiry),data),
                        addToBackStack = true,
                        tag = CompanyVehicleDetailFragment.TAG
                    )
                }

                override fun dataError(responseCode: Int, error: String) {
                    // Shows only the inline error, which the next edit hides again.
                    tvError?.visibility = View.VISIBLE
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(mContext, error) { }
                }
            }
        })
    }

    // States
    private fun showLoadingView() {
        // Each state method makes exactly one of the loading, error and content layouts visible.
        loadingLayout?.visibility = View.VISIBLE
        llSomethingWentWrong?.visibility = View.GONE
        clContent?.visibility = View.GONE
    }

    fun showContentView() {
        clContent?.visibility = View.VISIBLE
        loadingLayout?.visibility = View.GONE
        llSomethingWentWrong?.visibility = View.GONE
    }

    fun showErrorView() {
        llSomethingWentWrong?.visibility = View.VISIBLE
        loadingLayout?.visibility = View.GONE
        clContent?.visibility = View.GONE
    }

}
