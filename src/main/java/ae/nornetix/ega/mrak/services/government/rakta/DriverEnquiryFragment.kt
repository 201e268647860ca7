/*
 * Runs a driver enquiry form: the user types an ID and a mobile number, and each edit re-validates
 * both fields through DriverEnquiryViewModel to enable or disable the submit button. Submitting
 * sends the enquiry and observes the returned LiveData. RaktaResponseSimplifier then sends each
 * response to one of three handlers: open the driver detail screen, show the inline error, or show
 * an alert dialog. onCreate sets the service object on the view model, the toolbar title and
 * favorites calls read it, and onDestroy clears it.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.RaktaResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.EmiratesIdEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.rakta.Driver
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

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Used as the key by both newInstance and onCreate, so the two must stay the same.
 */
private const val ARG_OBJECT_SERVICE: String = "arg_object_service"

/**
 * The fragment is its own TextWatcher, so both input fields share one listener and an edit in
 * either field re-reads both.
 */
class DriverEnquiryFragment : BaseFragment(), TextWatcher {

    private val driverEnquiryViewModel by viewModel<DriverEnquiryViewModel>()
    /**
     * Shared with the activity, unlike the fragment-scoped enquiry view model above.
     */
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to a new ServiceObject when no argument was passed, so service is non-null
        // from here until onDestroy.
        driverEnquiryViewModel.service = arguments?.getParcelable(ARG_OBJECT_SERVICE) ?: ServiceObject()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The form layout is attached inside the base class's contentContainer, and the base view,
        // not the form, is returned as the root.
        inflater.inflate(R.layout.fragment_driver_enquiry, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lookups use safe calls, so a field missing from the layout is skipped rather than
        // throwing.
        requireView().findViewById<CustomEditText>(R.id.etPhone)?.addTextChangedListener(this)
        requireView().findViewById<EmiratesIdEditText>(R.id.etEmiratesId)?.addTextChangedListener(this)

        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.apply {
            text = getString(R.string.search)
            setOnClickListener {
                // The keyboard is hidden before the request starts so it does not cover the
                // loading state or the result.
                KeyBoardUtil.hideKeyboard(requireContext(), it)
                callDriverEnquiry()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the detail screen restores the title and hides
        // the activity's tab layout again.
        toolbarProcess(driverEnquiryViewModel.service?.name ?: "")
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onDestroy() {
        driverEnquiryViewModel.service = null
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val favoriteMenuItem = menu.findItem(R.id.action_favorites)

        // The favorite toggle is offered only to a signed-in user who is neither a guest nor
        // TARRISH-signed-in.
        if (user == null || user?.isGuestSignedIn() == true || user?.isTARRISHSignedIn() == true) {
            favoriteMenuItem.isVisible = false
        } else {
            favoriteMenuItem.isVisible = true

            // A missing user id or product id is sent as an empty string.
            FavoriteHelper.isFavorite(this, favoritesViewModel, user?.userId ?: "", driverEnquiryViewModel.service?.product_id ?: "", favoriteMenuItem)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_favorites) {
            FavoriteHelper.callToggleFavoriteApi(
                this,
                favoritesViewModel,
                user?.userId ?: "",
                driverEnquiryViewModel.service?.product_id ?: "",
                item
            )
            // Returning true marks the favorite click as handled, so the base class never sees it.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Any edit hides the error that dataError shows.
        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.GONE
    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Both fields are read again whatever field changed, so the view model always holds the
        // current trimmed pair.
        driverEnquiryViewModel.emiratesId = requireView().findViewById<EmiratesIdEditText>(R.id.etEmiratesId)?.text.toString().trim()
        driverEnquiryViewModel.mobileNo = requireView().findViewById<CustomEditText>(R.id.etPhone)?.text.toString().trim()

        // The button is enabled only while validate passes, so the enquiry can only be sent with
        // input that passes validation.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.isEnabled = driverEnquiryViewModel.validate()
    }
    override fun afterTextChanged(s: Editable?) {
    }

    private fun callDriverEnquiry() {
       // Loading is hidden again on every emission of the LiveData below.
       requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed, and
        // each click adds a new observation.
        driverEnquiryViewModel.callDriverEnquiry().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
            // The simplifier dispatches the response to the callbacks below on construction
            object : RaktaResponseSimplifier<Driver>(it) {
                override fun data(data: Driver) {
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        CompanyDriverDetailFragment.newInstance(getString(R.string.drivers_enquiry), data),
                        true,
                        tag = CompanyDriverDetailFragment.TAG
                    )
                }

                // The response code and error text are not used; only the fixed error view in the
                // layout is shown.
                override fun dataError(responseCode: Int, error: String) {
                    requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.VISIBLE
                }

                override fun apiError(error: String) {
                    // The server or network message is shown as it is, in a dialog whose dismiss
                    // callback does nothing.
                    DialogUtil.showAlertDialog(requireContext(), error) {}
                }
            }
        })
    }

    companion object {

        val TAG: String = DriverEnquiryFragment::class.java.simpleName


        fun newInstance(service: ServiceObject) =
            DriverEnquiryFragment().apply {
                arguments = bundleOf(ARG_OBJECT_SERVICE to service)
            }
    }

}
