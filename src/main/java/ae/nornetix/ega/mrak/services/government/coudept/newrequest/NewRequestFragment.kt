/*
 * Collects a new judicial request: an optional company, then file type, file number, file year and
 * service type. It submits them through the activity-scoped CTServiceRequestViewModel. Selections
 * arrive through LiveData on the shared view models, and each one, like each keystroke in the
 * number and year fields, reruns validationProcess to enable or disable Submit. onCreate copies
 * the arguments into the shared view model, onActivityCreated loads the company list when needed,
 * and onDestroy resets that view model. A successful create call hands the collected values and
 * the response to ServiceNameFragment.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.extensions.showShortToast
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemCorporate
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedCase
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedService
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.services.government.coudept.CTServiceRequestViewModel
import ae.nornetix.ega.mrak.services.government.coudept.common.CTCorporateSelectionViewModel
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
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val ARG_IS_FROM_CORPORATE = "arg_is_from_corporate"

class NewRequestFragment : BaseFragment() {

    var authCodeArg: String = ""
    var selectedCorporate: ResultsItemCorporate? = null
    /**
     * Hold the last non-null values from the case and service observers. They are kept when the
     * LiveData later becomes null, and they supply the caseType and serviceName passed to
     * ServiceNameFragment.
     */
    var selectedCase: ResultsItemRelatedCase? = null
    var selectedService: ResultsItemRelatedService? = null
    private val companyList = arrayListOf<ResultsItemCorporate>()
    private var isFromCorporate: Boolean = false
    private val newRequestViewModel by sharedViewModel<NewRequestViewModel>(from = { activity as ViewModelStoreOwner })
    /**
     * Every view model here comes from the activity's ViewModelStore, so state written here, such
     * as serviceRequestDetail, is visible to other fragments that resolve them the same way,
     * ServiceNameFragment included.
     */
    private val serviceRequestViewModel by sharedViewModel<CTServiceRequestViewModel>(from = {
        activity as ViewModelStoreOwner
    })
    private val corporateSelectionViewModel by sharedViewModel<CTCorporateSelectionViewModel>(from = {
        activity as ViewModelStoreOwner
    })

    private var service: ServiceObject? = null
    private val favoritesViewModel by sharedViewModel<FavoritesViewModel>(from = { activity as ViewModelStoreOwner })

    companion object {

        val TAG: String = NewRequestFragment::class.java.simpleName
        // These values equal the argument keys FilterServiceFragment reads: auth_code,
        // corporate_bp and key_file_type.
        const val AUTH_CODE = "auth_code"
        const val CORPORATE_BP = "corporate_bp"
        const val CATEGORY_TYPE = "category_type"
        const val SERVICE_TYPE = "service_type"
        const val KEY_FILE_TYPE = "key_file_type"

        // The service goes in as a Parcelable under arg_object_service and is read back with the
        // same key in onCreate.
        fun newInstance(
            service: ServiceObject?,
            authCode: String,
            fromCorporate: Boolean
        ): NewRequestFragment =
            NewRequestFragment().apply {
                arguments = bundleOf(
                    "arg_object_service" to service,
                    AUTH_CODE to authCode,
                    "arg_is_from_corporate" to fromCorporate
                )
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments are stored on the shared view model, not in fields, so every later read
        // goes through it (favourites product id, company loading, ServiceNameFragment arguments).
        // A missing auth code becomes an empty string and a missing flag becomes false.
        serviceRequestViewModel.service = 
            arguments?.getParcelable(
                "arg_object_service"
            )
        
        serviceRequestViewModel.authCodeValue = 
            arguments?.getString(
                AUTH_CODE
            ) ?: ""
        
        serviceRequestViewModel.isFromCorporate = 
            arguments?.getBoolean(
                "arg_is_from_corporate"
            ) ?: false
        
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached into the base class's content container, and the base view is
        // returned.
        inflater.inflate(R.layout.fragment_new_request, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only corporate users get the company row made visible; for others it keeps the layout's
        // visibility.
        if (serviceRequestViewModel.isFromCorporate) {
            requireView().findViewById<ConstraintLayout>(R.id.clCompany)?.visibility = View.VISIBLE
        }

        /**
         * Corporate
         */
        requireView().findViewById<ConstraintLayout>(R.id.clCompany)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each row tap clears tvError, which removes a server message left by the
                    // error-code 104 branch of callCreateRequestApi.
                    requireView().findViewById<CustomTextView>(R.id.tvError)?.text = ""
                    FragmentUtil.addFragment(
                        activity as AppCompatActivity,
                        CompanyFragment.newInstance(serviceRequestViewModel.companyList),
                        addToBackStack = true,
                        tag = CompanyFragment.TAG
                    )
                }
            })

        /**
         * File type
         */
        requireView().findViewById<ConstraintLayout>(R.id.clFileType)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<CustomTextView>(R.id.tvError)?.text = ""
                    FragmentUtil.addFragment(
                        activity as BaseActivity,
                        FileTypeSelectionFragment.newInstance(),
                        addToBackStack = true,
                        tag = FileTypeSelectionFragment.TAG
                    )
                }
            })

        /**
         * File no and File Year
         */
        requireView().findViewById<CustomEditText>(R.id.etFileNo)?.addTextChangedListener(textWatcher)
        requireView().findViewById<CustomEditText>(R.id.etFileYear)?.addTextChangedListener(textWatcher)

        /**
         * Service type
         */
        requireView().findViewById<ConstraintLayout>(R.id.clRequest)
            ?.setOnClickListener(object : View.OnClickListener {
                // v is the clicked row, which the click listener supplies, so the keyboard is
                // hidden using that view.
                override fun onClick(v: View?) {
                    // Hide the keyboard
                    KeyBoardUtil.hideKeyboard(requireContext(), v!!)

                    requireView().findViewById<CustomTextView>(R.id.tvError)?.text = ""

                    // Corporate users must pick a company before choosing a service. Non-corporate
                    // users skip this check.
                    if (serviceRequestViewModel.isFromCorporate && serviceRequestViewModel.selectedCorporate == null) {
                        showShortToast(getString(R.string.select_corporate_first))
                    } else {
                        FragmentUtil.addFragment(
                            activity as BaseActivity,
                            ServiceSelectionFragment.newInstance(),
                            addToBackStack = true,
                            tag = ServiceSelectionFragment.TAG
                        )
                    }
                }
            })

        /**
         * After new company selection
         **/
        corporateSelectionViewModel.selectedCorporate
            .observe(viewLifecycleOwner, object : Observer<ResultsItemCorporate> {
                // Null values, such as the one written in onDestroy, are ignored, so the shown
                // company is never cleared here.
                override fun onChanged(rirc: ResultsItemCorporate?) {
                    rirc?.let {
                        serviceRequestViewModel.selectedCorporate = rirc

                        requireView().findViewById<CustomTextView>(R.id.tvCompany)?.text =
                            rirc.corporateBPName

                        // Every selection change revalidates, because Submit depends on all fields
                        // together.
                        validationProcess()
                    }
                }
            })

        serviceRequestViewModel.selectedCaseType
            .observe(viewLifecycleOwner, object : Observer<ResultsItemRelatedCase> {
                override fun onChanged(rirc: ResultsItemRelatedCase?) {
                    // A null case clears the file-type text and revalidates, which disables
                    // Submit. selectedCase keeps its previous value.
                    if (rirc != null) {
                        selectedCase = rirc
                        requireView().findViewById<CustomTextView>(R.id.tvFileType)?.text =
                            selectedCase?.caseTypeDescription
                        validationProcess()
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvFileType)?.text =
                            ""
                        validationProcess()
                    }
                }
            })

        serviceRequestViewModel.selectedServiceType
            .observe(viewLifecycleOwner, object : Observer<ResultsItemRelatedService> {
                override fun onChanged(rirc: ResultsItemRelatedService?) {
                    // Same pattern as the case observer: a null service clears tvRequest and
                    // disables Submit through validationProcess.
                    if (rirc != null) {
                        selectedService = rirc
                        requireView().findViewById<CustomTextView>(R.id.tvRequest)?.text =
                            selectedService?.serviceTypeDescription
                        validationProcess()
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvRequest)?.text =
                            ""
                        validationProcess()
                    }
                }
            })

        /**
         * Submit button
         */
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.let {
            // The button's enabled state is driven by validationProcess. The click itself runs no
            // checks before calling the create API.
            it.setText(getString(R.string.start_request))
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    callCreateRequestApi()
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Companies are fetched only for corporate users whose stored list is empty. Everyone else
        // goes straight to showContent, which reselects the first stored company if there is one.
        if (serviceRequestViewModel.isFromCorporate && serviceRequestViewModel.companyList
                .isEmpty()
        ) {
            callCorporateBPList()
        } else {
            showContent()
        }

    }

    override fun onResume() {
        super.onResume()
        // Sets the title and hides the activity's tab bar while this screen shows.
        toolbarProcess(getString(R.string.new_judicial_request))

        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onDestroy() {
        // Clears the shared request state and the corporate selection before super.onDestroy. The
        // null written to selectedCorporate is ignored by this fragment's own observer.
        serviceRequestViewModel.reset()
        corporateSelectionViewModel.selectedCorporate.value = null
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val menuItem = menu.findItem(R.id.action_favorites)
        // The favourites item is hidden when there is no user, when the user is a guest, or when
        // isTARRISHSignedIn() is true.
        if (getUser() == null || getUser()!!.isGuestSignedIn() || getUser()!!.isTARRISHSignedIn()) {
            menuItem.isVisible = false
            return
        }
        // Only users past that check reach the favourite-status lookup, which uses the user id and
        // the service's product_id, each defaulting to an empty string.
        menuItem.isVisible = true


        // Favorites
        FavoriteHelper.isFavorite(
            fragment = this,
            favoritesViewModel = favoritesViewModel,
            userId = getUser()?.userId ?: "",
            productId = serviceRequestViewModel.service?.product_id ?: "",
            menuItem = menuItem
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                // Toggles the favourite with the same ids used for the lookup, and returns true to
                // mark the menu event as handled.
                FavoriteHelper.callToggleFavoriteApi(
                    fragment = this,
                    favoritesViewModel = favoritesViewModel,
                    userId = getUser()?.userId ?: "",
                    productId = serviceRequestViewModel.service?.product_id ?: "",
                    menuItem = item
                )
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun toolbarProcess(title: Int) {
        super.toolbarProcess(title)
        // Replaces the back arrow with a close icon and routes it through closeDialogProcess
        // instead of the base navigation.
        getHomeToolbar().backIcon((activity as AppCompatActivity), R.drawable.ic_close)
        getHomeToolbar().setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                closeDialogProcess()
            }
        })

    }

    private fun closeDialogProcess() {
        // A form with any entered value asks for confirmation first. The dialog's first callback
        // does nothing and the second pops this fragment.
        if (isFormFilled()) {
            DialogUtil.showDataLossDialog(requireContext(), {}) {
                activity?.supportFragmentManager?.popBackStack()
            }
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Returns true at the first field that shows text; the company field counts only for corporate
     * users. Because showContent fills tvCompany with the first company, a corporate form counts
     * as filled as soon as companies are loaded.
     */
    private fun isFormFilled(): Boolean {

        // Corporate
        if (serviceRequestViewModel.isFromCorporate && (requireView().findViewById<CustomTextView>(R.id.tvCompany)?.text?.length ?: 0) > 0) {
            return true
        }

        // File type
        if ((requireView().findViewById<CustomTextView>(R.id.tvFileType)?.text?.length ?: 0) > 0) {
            return true
        }

        // File No
        if ((requireView().findViewById<CustomEditText>(R.id.etFileNo)?.text?.length ?: 0) > 0) {
            return true
        }

        // File Year
        if ((requireView().findViewById<CustomEditText>(R.id.etFileYear)?.text?.length ?: 0) > 0) {
            return true
        }

        // Service type
        if ((requireView().findViewById<CustomTextView>(R.id.tvRequest)?.text?.length ?: 0) > 0) {
            return true
        }

        return false
    }

    private fun callCorporateBPList() {

        // Shows only the loader while the list request runs.
        showLoader()

        serviceRequestViewModel.callCorporateBPList()
            .observe(viewLifecycleOwner, object : Observer<Resource<CourtsResponse<List<ResultsItemCorporate>>>?> {
                override fun onChanged(result: Resource<CourtsResponse<List<ResultsItemCorporate>>>?) {

                    object : CTResponseSimplifier<List<ResultsItemCorporate>>(
                        result
                    ) {
                        override fun data(data: List<ResultsItemCorporate>) {

                            showContent()

                            // Appended to the stored list. This path runs only when that list was
                            // empty, so afterwards it holds just this response.
                            serviceRequestViewModel.companyList.addAll(data)

                            // showContent ran before addAll and so found an empty list. This block
                            // makes the first fresh company the default selection, shows its name
                            // and revalidates.
                            if (serviceRequestViewModel.companyList.isNotEmpty()) {
                                serviceRequestViewModel.companyList[0]?.isSelected = true
                                requireView().findViewById<CustomTextView>(R.id.tvCompany)?.text =
                                    serviceRequestViewModel.companyList[0]?.corporateBPName
                                serviceRequestViewModel.selectedCorporate = 
                                    serviceRequestViewModel.companyList[0]
                                
                                validationProcess()
                            }

                        }

                        /**
                         * Data errors show the error panel in place of the form.
                         */
                        override fun dataError(errorCode: Int, message: String?) {
                            showError()
                        }

                        /**
                         * API errors show the error panel and also an alert with the server
                         * message.
                         */
                        override fun apiError(message: String) {
                            showError()
                            DialogUtil.showAlertDialog(
                                getMContext(),
                                message,
                            ) {

                            }
                        }

                    }
                }
            })

    }


    /**
     * showLoader, showContent and showError each make one of the loader, form and error panels
     * visible and hide the other two.
     */
    private fun showLoader() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
    }

    fun showContent() {
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE

        // Marks the first stored company as selected, shows its name, stores it as
        // selectedCorporate and revalidates. With an empty list nothing is selected.
        if (serviceRequestViewModel.companyList.isNotEmpty()) {
            serviceRequestViewModel.companyList[0]?.isSelected = true
            requireView().findViewById<CustomTextView>(R.id.tvCompany)?.text =
                serviceRequestViewModel.companyList[0]?.corporateBPName
            serviceRequestViewModel.selectedCorporate = 
                serviceRequestViewModel.companyList[0]
            
            validationProcess()
        }
    }

    fun showError() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, disabling Submit; only
     * when all pass is Submit enabled. It reads the views rather than the view model, so it
     * reflects what is displayed.
     */
    fun validationProcess() {

        // Corporate
        if (serviceRequestViewModel.isFromCorporate && requireView().findViewById<CustomTextView>(R.id.tvCompany)?.text.isNullOrEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(false)
            return
        }

        // File Type
        if (requireView().findViewById<CustomTextView>(R.id.tvFileType)?.text.isNullOrEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(false)
            return
        }

        // File No
        if (requireView().findViewById<CustomEditText>(R.id.etFileNo)?.text.toString().isEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(false)
            return
        }

        // File Year
        if (requireView().findViewById<CustomEditText>(R.id.etFileYear)?.text.toString().isEmpty() || requireView().findViewById<CustomEditText>(
                R.id.etFileYear
            )?.text.toString().length < 4
        ) {
            // Reached when the year is empty or shorter than four characters: 123 keeps Submit
            // disabled and 1234 passes. Longer values are not limited here.
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(false)
            return
        }

        // Service
        if (requireView().findViewById<CustomTextView>(R.id.tvRequest)?.text.isNullOrEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(false)
            return
        }

        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(true)

    }

    private fun callCreateRequestApi() {

        // The button shows loading until the first line of every emission calls hideLoading.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()

        serviceRequestViewModel.callCreateRequestApi()
            .observe(viewLifecycleOwner, object : Observer<Resource<CreateServiceResponse>?> {
                override fun onChanged(result: Resource<CreateServiceResponse>?) {
                    requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                    object : CTResponseSimplifier<CreateServiceResponse>(
                        null,
                        result
                    ) {
                        override fun data(data: CreateServiceResponse) {

                            // Stored on the shared view model before any navigation, so the
                            // created request stays available after this screen is replaced.
                            serviceRequestViewModel.serviceRequestDetail = 
                                data
                            

                            // Applicant is not registered as a party of this case
                            if (data.applicantType == "Y0000555") {
                                // Asks for confirmation first. Cancelling stays on this form;
                                // confirming continues exactly as the else branch does.
                                DialogUtil.showConfirmationDialog(
                                    requireContext(),
                                    title = "",
                                    description = getString(R.string.not_registered_as_party),
                                    noButtonText = getString(R.string.cancel),
                                    yesButtonText = getString(R.string.yes),
                                    onCancel = {

                                    }
                                ) {
                                    // Case number and year are read from the fields and trimmed.
                                    // caseType and serviceName come from the last observed
                                    // selections and fall back to empty strings.
                                    FragmentUtil.replaceFragment(
                                        activity as AppCompatActivity,
                                        ServiceNameFragment.newInstance(
                                            authCode = serviceRequestViewModel.authCodeValue,
                                            corporateBP = serviceRequestViewModel.selectedCorporate?.corporateBP ?: "",
                                            caseType = selectedCase?.caseTypeDescription
                                                ?: "",
                                            caseNo = requireView().findViewById<CustomEditText>(R.id.etFileNo).text.toString().trim(),
                                            caseYear = requireView().findViewById<CustomEditText>(R.id.etFileYear).text.toString().trim(),
                                            serviceName = selectedService?.serviceTypeDescription
                                                ?: "",
                                            createServiceResponse = data
                                        ),
                                        addToBackStack = true,
                                        tag = ServiceNameFragment.TAG
                                    )
                                }
                            } else {
                                // Same navigation and arguments as the confirmed branch, without
                                // the dialog.
                                FragmentUtil.replaceFragment(
                                    activity as AppCompatActivity,
                                    ServiceNameFragment.newInstance(
                                        authCode = serviceRequestViewModel.authCodeValue,
                                        corporateBP = serviceRequestViewModel.selectedCorporate?.corporateBP ?: "",
                                        caseType = selectedCase?.caseTypeDescription ?: "",
                                        caseNo = requireView().findViewById<CustomEditText>(R.id.etFileNo).text.toString().trim(),
                                        caseYear = requireView().findViewById<CustomEditText>(R.id.etFileYear).text.toString().trim(),
                                        serviceName = selectedService?.serviceTypeDescription
                                            ?: "",
                                        createServiceResponse = data
                                    ),
                                    addToBackStack = true,
                                    tag = ServiceNameFragment.TAG
                                )
                            }
                        }


                        override fun dataError(errorCode: Int, message: String?) {
                            // Error code 104 keeps the user on the form and shows the server
                            // message in tvError, where the next edit or row tap clears it. Any
                            // other code shows the generic error.
                            if (errorCode == 104) {
                                requireView().findViewById<CustomTextView>(R.id.tvError)?.text =
                                    message
                            } else {
                                somethingWentWrong()
                            }
                        }

                        override fun apiError(message: String) {
                            DialogUtil.showAlertDialog(
                                getMContext(),
                                message,
                            ) {

                            }
                        }

                    }
                }
            })

    }

    /**
     * One watcher serves both the number field and the year field, so any change in either copies
     * both trimmed values into the shared view model.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Clears a server message before each edit.
            requireView().findViewById<CustomTextView>(R.id.tvError)?.text = ""
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            serviceRequestViewModel.caseNoValue = 
                requireView().findViewById<CustomEditText>(R.id.etFileNo)?.text.toString().trim()
            
            serviceRequestViewModel.caseYearValue = 
                requireView().findViewById<CustomEditText>(R.id.etFileYear)?.text.toString().trim()
            
            // Runs after the values are copied, so Submit tracks every keystroke.
            validationProcess()
        }

        override fun afterTextChanged(s: Editable?) {}
    }

}
