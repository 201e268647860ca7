/*
 * Runs a company enquiry form: the user picks an emirate from a list fetched over the network,
 * types a licence number and a mobile number, and submits a search whose result opens a detail
 * screen. Form values live in CompanyEnquiryViewModel, which validates them and makes both network
 * calls, while the fragment observes the returned LiveData through RaktaResponseSimplifier
 * overrides. The emirate list is shown by a SelectionFragmentNew added on top, and the chosen item
 * comes back through the activity-scoped SelectionViewModelNew. A favourites menu item is offered
 * only to signed-in users who are not guests.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.RaktaResponseSimplifier
import ae.nornetix.ega.mrak.common.SelectionFragmentNew
import ae.nornetix.ega.mrak.common.SelectionViewModelNew
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.rakta.CompanyEnquiryDetail
import ae.nornetix.ega.mrak.network.responses.rakta.Emirate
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
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * newInstance and onCreate use the same string literal instead of this constant, so a change to
 * the key must be made in all three places.
 */
private const val ARG_OBJECT_SERVICE = "arg_object_service"

class CompanyEnquiryFragment : BaseFragment(), TextWatcher {

    companion object {
        val TAG: String = CompanyEnquiryFragment::class.java.simpleName

        /**
         * The service travels in the arguments bundle, so it is still there when the fragment is
         * recreated; onCreate reads it back with getParcelable.
         */
        fun newInstance(service: ServiceObject) : CompanyEnquiryFragment {
            return CompanyEnquiryFragment().apply {
                arguments = bundleOf("arg_object_service" to service)
            }
        }
    }

    private val companyEnquiryViewModel: CompanyEnquiryViewModel by viewModel()

    /**
     * Scoped to the host activity, so this fragment and the selection screen it opens share one
     * instance, and the selected emirate is handed over through it.
     */
    private val selectionViewModelNew: SelectionViewModelNew by sharedViewModel(from = {
        this.activity as ViewModelStoreOwner
    })

    private val favoritesViewModel: FavoritesViewModel by sharedViewModel(from = {
        this.activity as ViewModelStoreOwner
    })

    /**
     * Filled once by callGetEmiratesListApi and passed to the selection screen; when it is already
     * filled as the view is recreated, the fetch is skipped.
     */
    var emiratesList = ArrayList<Emirate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty ServiceObject when no argument was supplied, so later reads of
        // name and product_id fall back to "" instead of failing.
        companyEnquiryViewModel.service = arguments?.getParcelable<ServiceObject>("arg_object_service") ?: ServiceObject()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The form is inflated into the base class's contentContainer, and the view built by
        // BaseFragment is what gets returned.
        inflater.inflate(R.layout.fragment_company_enquiry, contentContainer,true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores the label of an emirate chosen earlier, for example when the view is rebuilt
        // after returning from the detail screen.
        requireView().findViewById<CustomTextView>(R.id.tvEmirates)?.text = companyEnquiryViewModel.emirateText

        // Both fields share this fragment as their listener, so an edit in either one copies both
        // values into the view model and re-validates the form.
        requireView().findViewById<CustomEditText>(R.id.etLicenseNo)?.addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.etMobileNo)?.addTextChangedListener(this)

        requireView().findViewById<ConstraintLayout>(R.id.clEmirates)?.setOnClickListener {
            emirateSelectionProcess()
        }

        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.apply {
            text = getString(R.string.search)
            setOnClickListener {
                KeyBoardUtil.hideKeyboard(requireContext(), it)
                callCompanyEnquiryApi()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The list is only fetched while empty; otherwise the form is shown straight away with the
        // emirates already held.
        if (emiratesList.isEmpty()) {
            callGetEmiratesListApi()
        } else {
            showContentView()
        }

        // Registered on every view creation because the observer removes itself after the first
        // selection it receives.
        emiratesObservationProcess()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val item = menu.findItem(R.id.action_favorites)

        // Hidden when there is no user, or when the user is a guest or has isTARRISHSignedIn set;
        // otherwise FavoriteHelper sets the item's state for this service, using "" for a missing
        // id.
        if (user == null || user?.isGuestSignedIn == true || user?.isTARRISHSignedIn == true) {
            item.isVisible = false
        } else {
            item.isVisible = true
            FavoriteHelper.isFavorite(this@CompanyEnquiryFragment, favoritesViewModel, user?.userId ?: "", companyEnquiryViewModel.service?.product_id ?: "", item)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                FavoriteHelper.callToggleFavoriteApi(this@CompanyEnquiryFragment, favoritesViewModel, user?.userId ?: "", companyEnquiryViewModel.service?.product_id ?: "", item)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Any edit hides the inline error that dataError shows after a failed search.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = INVISIBLE
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Both fields are read in full because the callback does not say which one changed; input
        // such as "  123 " is stored as "123".
        companyEnquiryViewModel.licenseNo = requireView().findViewById<CustomEditText>(R.id.etLicenseNo).text.toString().trim()
        companyEnquiryViewModel.mobileNo = requireView().findViewById<CustomEditText>(R.id.etMobileNo).text.toString().trim()
    }

    override fun afterTextChanged(s: Editable?) {
        // Enables the button only when the view model's validate accepts the current licence,
        // mobile and emirate values.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(companyEnquiryViewModel.validate())
    }

    override fun onResume() {
        super.onResume()

        toolbarProcess(companyEnquiryViewModel.service?.name ?: "")

        // Hides the activity's tab bar while this screen is visible.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = GONE
    }

    override fun onDestroy() {
        // Cleared on destroy; onCreate sets it again from the arguments when the fragment is next
        // created.
        companyEnquiryViewModel.service = null

        super.onDestroy()
    }

    private fun callGetEmiratesListApi() {
        showLoadingView()

        // Observed with viewLifecycleOwner, so emissions stop reaching these callbacks once the
        // view is destroyed.
        companyEnquiryViewModel.callGetEmiratesListApi().observe(viewLifecycleOwner) { resource ->

            object  : RaktaResponseSimplifier<List<Emirate>>(resource) {
                override fun data(data: List<Emirate>) {
                    showContentView()
                    // Appends to the list; this path only runs while the list is empty, so entries
                    // are not doubled.
                    emiratesList.addAll(data)
                }

                override fun dataError(responseCode: Int, error: String) {
                    showErrorView()
                }

                // An API failure shows the error view and also a dialog with the message, while a
                // data error shows only the error view.
                override fun apiError(error: String) {
                    showErrorView()
                    DialogUtil.showAlertDialog(requireContext(), error)
                }
            }
        }
    }

    /**
     * The loading, error and content views are mutually exclusive: each of these three helpers
     * makes one visible and hides the other two.
     */
    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = GONE
    }

    fun showContentView() {
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = GONE
    }

    fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = GONE
    }

    /**
     * Clears focus and hides the keyboard and the inline error before the selection screen is
     * added over this one.
     */
    private fun emirateSelectionProcess() {
        requireView().findViewById<CustomEditText>(R.id.etLicenseNo)?.clearFocus()
        requireView().findViewById<CustomEditText>(R.id.etMobileNo)?.clearFocus()
        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = INVISIBLE
        KeyBoardUtil.hideKeyboard(requireContext(), requireView().findViewById(R.id.clEmirates))
        // The selection screen is added on the back stack rather than replacing this fragment, and
        // it receives the emirate list loaded earlier.
        FragmentUtil.addFragment(activity as HomeActivity, SelectionFragmentNew.newInstance(R.string.select_emirate, R.string.select_emirate, showSearchIcon = true, list = emiratesList), true, tag = SelectionFragmentNew.TAG)
    }

    private fun emiratesObservationProcess() {
        selectionViewModelNew.selectedItem.observe(viewLifecycleOwner) { item ->
            item?.let {
                selectionViewModelNew.selectedItem.removeObservers(this@CompanyEnquiryFragment)
                // Resetting the shared value to null stops a stale selection from being delivered
                // again to a later observer; the null emission itself is skipped by the let.
                selectionViewModelNew.selectedItem.value = null

                if (item is Emirate) {
                    requireView().findViewById<CustomTextView>(R.id.tvEmirates)?.text = item.name
                    companyEnquiryViewModel.emirateText = item.name ?: ""
                    // The emirate's name is stored both as the displayed text and as the value
                    // sent with the search.
                    companyEnquiryViewModel.emirateValue = item.name ?: ""
                    requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.isEnabled = companyEnquiryViewModel.validate()
                }
            }
        }
    }

    private fun callCompanyEnquiryApi() {
        // The button shows its loading state until the first emission arrives, at which point it
        // is cleared before the result is handled.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()

        companyEnquiryViewModel.callCompanyEnquiryApi().observe(viewLifecycleOwner) { resource ->
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()

            object  : RaktaResponseSimplifier<CompanyEnquiryDetail>(resource) {
                override fun data(data: CompanyEnquiryDetail) {
                    // A successful search replaces this screen with the detail screen on the back
                    // stack, passing along the returned detail.
                    FragmentUtil.replaceFragment(context as AppCompatActivity, CompanyEnquiryDetailFragment.newInstance(data), true, tag = CompanyEnquiryDetailFragment.TAG)
                }

                override fun dataError(responseCode: Int, error: String) {
                    // A data error shows the inline error text, which the next edit or the next
                    // tap on the emirate row hides again.
                    requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = VISIBLE
                }

                override fun apiError(error: String) {
                    // A request failure is reported in a dialog, and the form keeps what the user
                    // entered.
                    DialogUtil.showAlertDialog(requireContext(), error)
                }
            }
        }
    }
}
