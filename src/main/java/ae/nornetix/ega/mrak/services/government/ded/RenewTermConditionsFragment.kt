/*
 * Shows the renewal terms for one licence and lets the user continue to RenewLicenseFragment only
 * after they have loaded. onCreate reads the licence id and name that newInstance put in the
 * arguments. onViewCreated disables Agree, shows the loader and observes the view model's terms
 * request. Non-empty terms are joined in the current app language and enable Agree; anything else
 * shows an error text. Agree opens RenewLicenseFragment with the same id and name, and onResume
 * sets the toolbar title and hides the activity's tab layout.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * First step of a licence renewal: shows the renewal terms of the licence; agreeing opens
 * RenewLicenseFragment.
 */
class RenewTermConditionsFragment : BaseFragment() {

    /**
     * Obtained through Koin's viewModel(), so it is scoped to this fragment.
     */
    private val myLicenseViewModel: MyLicenseViewModel by viewModel()
    /**
     * Never null after onCreate; a missing argument leaves it empty, and an empty id is what the
     * terms request then receives.
     */
    private var licenseId: String = ""
    private var licenseName: String = ""

    companion object {
        val TAG: String = RenewTermConditionsFragment::class.java.simpleName
        private const val KEY_LICENSE_ID = "key_license_id"
        private const val KEY_LICENSE_NAME = "key_license_name"

        /**
         * Both values may be null; bundleOf stores the null, and onCreate turns it into an empty
         * string.
         */
        fun newInstance(licenseId: String?, licenseName: String?) = RenewTermConditionsFragment().apply {
            arguments = bundleOf(
                KEY_LICENSE_ID to licenseId,
                KEY_LICENSE_NAME to licenseName
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so both values are ready before onViewCreated starts the terms request.
        licenseId = arguments?.getString(KEY_LICENSE_ID).orEmpty()
        licenseName = arguments?.getString(KEY_LICENSE_NAME).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val superView = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates into the base fragment's content container and returns the base view, which now
        // holds this layout.
        inflater.inflate(R.layout.fragment_renew_terms_conditions, getContentContainer(), true)
        return superView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Agree stays disabled until non-empty terms have arrived, so the user cannot continue
        // past terms they have not seen.
        requireView().findViewById<SubmitButton>(R.id.btnAgree)?.enableButton(false)
        requireView().findViewById<ProgressBar>(R.id.pbLoaderTC)?.visibility = View.VISIBLE
        // The observer is bound to viewLifecycleOwner and stops with the view; a null LiveData
        // means no observer is attached.
        myLicenseViewModel.callLicenseRenewTCByLicenseId(licenseId)?.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.pbLoaderTC)?.visibility = View.GONE
            val terms = it?.responseContent
            // Each item gives its Arabic or English text, with null text becoming an empty string;
            // items "A" and "B" become "A", a blank line, then "B".
            if (!terms.isNullOrEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvTermsConditions)?.text =
                    terms.joinToString("\n\n") { item -> (if (LanguageUtil.isArabic()) item.textAr else item.textEn) ?: "" }
                requireView().findViewById<SubmitButton>(R.id.btnAgree)?.enableButton(true)
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvErrorMsgTC)?.apply {
                    // Falls back to the generic message when the response is null or carries no
                    // error message.
                    text = it?.errorMessage ?: getString(R.string.something_went_wrong)
                    visibility = View.VISIBLE
                }
            }
        })
        // Passes on the same id and name that this screen was opened with.
        requireView().findViewById<SubmitButton>(R.id.btnAgree)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                RenewLicenseFragment.newInstance(licenseId, licenseName),
                true,
                null,
                RenewLicenseFragment.TAG
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume so the title and the hidden tabs are applied again when the user comes
        // back to this screen.
        toolbarProcess(R.string.terms_conditions)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }
}
