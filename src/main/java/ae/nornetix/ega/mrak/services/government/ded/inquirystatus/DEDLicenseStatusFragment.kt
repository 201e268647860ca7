/*
 * Searches business-licence status by English name, Arabic name or licence ID. The fragment
 * watches all three fields itself: every edit hides the last error and enables Search while at
 * least one field has non-blank text. Search puts the button into its loading state and sends all
 * three texts, empty ones included, through the view model. A non-empty result opens
 * DEDLicenseStatusDetailsFragment with the whole response; anything else shows the error message.
 */
package ae.nornetix.ega.mrak.services.government.ded.inquirystatus

import ae.nornetix.ega.mrak.BaseFragment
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
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Business-licence status search by English name, Arabic name or licence ID; the matches open in
 * DEDLicenseStatusDetailsFragment.
 */
class DEDLicenseStatusFragment : BaseFragment(), TextWatcher {

    /**
     * Obtained through Koin's viewModel(), so it is scoped to this fragment.
     */
    private val dedLicenseStatusViewModel: DEDLicenseStatusViewModel by viewModel()

    companion object {
        @JvmField
        val TAG: String = DEDLicenseStatusFragment::class.java.simpleName
        const val OBJECT = "object"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_ded_license_status, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One watcher serves all three fields; onTextChanged ignores which field changed and reads
        // all three again.
        requireView().findViewById<CustomEditText>(R.id.etNameEn).addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.etNameAr).addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.etLicenseId).addTextChangedListener(this)
        // Search starts disabled because all three fields start empty.
        requireView().findViewById<SubmitButton>(R.id.btnSearchLicenseStatus).enableButton(false)
        requireView().findViewById<SubmitButton>(R.id.btnSearchLicenseStatus).setOnClickListener {
            getLicenseStatus()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.license_status)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Any edit hides the last "not found" message so it does not stay beside new input.
        requireView().findViewById<CustomTextView>(R.id.tvErrorMsgLicenseStatus).visibility = View.GONE
        // Any one of the three fields is enough to search.
        requireView().findViewById<SubmitButton>(R.id.btnSearchLicenseStatus).enableButton(
            text(R.id.etNameEn).isNotBlank() || text(R.id.etNameAr).isNotBlank() || text(R.id.etLicenseId).isNotBlank()
        )
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Reads the field's current text through requireView, so it may only be called while the view
     * exists.
     */
    private fun text(id: Int) = requireView().findViewById<CustomEditText>(id).text.toString()

    private fun getLicenseStatus() {
        requireView().findViewById<SubmitButton>(R.id.btnSearchLicenseStatus).showLoading()
        // Blank fields are sent as they are; for example, a licence ID "123" alone sends "", ""
        // and "123". The non-blank check only decides whether the button is enabled.
        dedLicenseStatusViewModel.getDEDLicenseStatus(text(R.id.etNameEn), text(R.id.etNameAr), text(R.id.etLicenseId))
            ?.observe(viewLifecycleOwner, Observer {
                // The button leaves its loading state before the outcome is handled, whichever
                // branch runs.
                requireView().findViewById<SubmitButton>(R.id.btnSearchLicenseStatus).hideLoading()
                // A null response and an empty result list both lead to the error message.
                if (!it?.result.isNullOrEmpty()) {
                    // The whole response, not just the result list, goes to the details screen.
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        DEDLicenseStatusDetailsFragment.newInstance(it),
                        true,
                        null,
                        DEDLicenseStatusDetailsFragment.TAG
                    )
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvErrorMsgLicenseStatus).visibility = View.VISIBLE
                }
            })
    }
}
