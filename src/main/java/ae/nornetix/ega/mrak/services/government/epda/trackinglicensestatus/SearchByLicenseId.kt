/*
 * Lets the user type a license number and look up that license's status. Each edit enables the
 * search button only while the field is non-empty and clears any error styling. A click shows
 * loading on the button and observes the view model's lookup. When a result arrives, loading stops
 * and the screen moves to LicenseStatusFragment, or, on a null result, shows the error text and
 * turns the field red. Every view is looked up through requireView(), so these methods only work
 * while the fragment's view exists.
 */
package ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchByLicenseId : BaseNestedFragment() {


    /**
     * The parent TrackingLicenseFragment passes this as the tag when it shows this fragment as a
     * child.
     */
    companion object {
        val TAG:String = SearchByLicenseId::class.java.simpleName
    }

    /**
     * The Koin viewModel delegate scopes this view model to this fragment.
     */
    private val trackingLicenseViewModel by viewModel<TrackingLicenseViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This fragment adds no menu items of its own; the favourites item comes from the parent
        // TrackingLicenseFragment.
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_search_by_license_id,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The nullable lookup skips adding the listener if the layout has no etLicenseId.
        requireView().findViewById<CustomEditText?>(R.id.etLicenseId)?.let { idLicenseET ->
            idLicenseET.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Every edit re-checks the button and undoes what showDataNotFoundView set.
                // INVISIBLE keeps the error text's space in the layout, so the field does not
                // shift when it hides.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    changeButtonStatus()
                    requireView().findViewById<CustomTextView>(R.id.etErrorMsgLicense)
                        .visibility = View.INVISIBLE
                    requireView().findViewById<CustomEditText>(R.id.etLicenseId)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
                }
            })
        }
        requireView().findViewById<SubmitButton?>(R.id.btnSearchByLicense)?.setOnClickListener {
            callGetTrackLicenceByLicenseApi()
        }
    }


    /**
     * The button is enabled exactly when the field holds at least one character. Typing "A"
     * enables it, and deleting back to an empty field disables it. This runs only on text changes.
     */
    private fun changeButtonStatus() {
        requireView().findViewById<SubmitButton>(R.id.btnSearchByLicense).isEnabled =
            requireView().findViewById<CustomEditText>(R.id.etLicenseId).length() != 0
    }

    private fun callGetTrackLicenceByLicenseApi() {
        requireView().findViewById<SubmitButton?>(R.id.btnSearchByLicense)?.showLoading()
        val licenseNumber =
            requireView().findViewById<CustomEditText>(R.id.etLicenseId).text.toString()
        // The LiveData is observed with viewLifecycleOwner, so delivery stops once this fragment's
        // view is destroyed.
        trackingLicenseViewModel.getLicenseStatusByLicense(licenseNumber)
            .observe(viewLifecycleOwner, Observer {
                requireView().findViewById<SubmitButton?>(R.id.btnSearchByLicense)?.hideLoading()
                // A null emission is taken as "no license found" and goes to the run branch.
                it?.let { response ->
                    val license = getString(R.string.license_status)
                    // The response object is handed straight to LicenseStatusFragment, along with
                    // the localized license_status string.
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        LicenseStatusFragment.newInstance(
                            license,
                            response
                        ),
                        true,
                        "slide_up_down",
                        LicenseStatusFragment.TAG
                    )
                } ?: run {
                    showDataNotFoundView()
                }
            })
    }

    /**
     * Does the opposite of the reset in onTextChanged. The next edit hides the message and
     * restores the normal text colour.
     */
    private fun showDataNotFoundView() {
        requireView().findViewById<CustomTextView?>(R.id.etErrorMsgLicense)?.visibility = View.VISIBLE
        requireView().findViewById<CustomEditText?>(R.id.etLicenseId)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.red_dark))
    }

}
