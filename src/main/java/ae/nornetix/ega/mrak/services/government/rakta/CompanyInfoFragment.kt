/*
 * Shows one company's details from a CompanyEnquiryDetail passed through the arguments, one
 * labelled row per field. onCreate reads the detail, and onActivityCreated fills the rows once the
 * view exists. A row whose value is null or empty is hidden, and the others get their text. If the
 * detail itself is null, no row is touched and the layout defaults remain. The toolbar is hidden
 * on every resume.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.rakta.CompanyEnquiryDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

private const val ARG_COMPANY_ENQUIRY_DETAIL = "arg_company_enquiry_detail"

class CompanyInfoFragment : BaseFragment() {

    /**
     * Stays null when there are no arguments or the key is missing, in which case updateUI does
     * nothing.
     */
    private var companyEnquiryDetail: CompanyEnquiryDetail? = null

    companion object {

        val TAG: String = CompanyInfoFragment::class.java.simpleName

        fun newInstance(companyEnquiryDetail: CompanyEnquiryDetail?): CompanyInfoFragment {
            return CompanyInfoFragment().apply {
                arguments = bundleOf(ARG_COMPANY_ENQUIRY_DETAIL to companyEnquiryDetail)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            companyEnquiryDetail = it.getParcelable(ARG_COMPANY_ENQUIRY_DETAIL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Passing true attaches the screen layout to contentContainer, and the base view is
        // returned as the root.
        inflater.inflate(R.layout.fragment_company_info, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        hideToolbar()
    }

    private fun updateUI() {
        companyEnquiryDetail?.let {

            // Both company names come from the first vehicle only. getOrNull(0) gives null for a
            // null or empty vehicle list, so isNullOrEmpty is true and the row is hidden. For
            // example, an empty vehicles list hides both name rows.
            if (it.vehicles?.getOrNull(0)?.companyNameAR.isNullOrEmpty())
                requireView().findViewById<ConstraintLayout>(R.id.clCompanyNameAR)?.setVisibility(View.GONE)
            else
                requireView().findViewById<CustomTextView>(R.id.tvCompanyNameAR)?.text =
                    it.vehicles?.getOrNull(0)?.companyNameAR

            if (it.vehicles?.getOrNull(0)?.companyNameEN.isNullOrEmpty())
                requireView().findViewById<ConstraintLayout>(R.id.clCompanyNameEN)?.setVisibility(View.GONE)
            else
                requireView().findViewById<CustomTextView>(R.id.tvCompanyNameEN)?.text =
                    it.vehicles?.getOrNull(0)?.companyNameEN

            // The licence number, emirate and mobile number checks below follow the same rule: a
            // null or "" value hides the whole row, label included, rather than showing a blank
            // value.
            if (it.companyLicenseNumber.isNullOrEmpty())
                requireView().findViewById<ConstraintLayout>(R.id.clCompanyLicenseNo)?.setVisibility(View.GONE)
            else
                requireView().findViewById<CustomTextView>(R.id.tvCompanyLicenseNo)?.text =
                    it.companyLicenseNumber

            if (it.emirate.isNullOrEmpty())
                requireView().findViewById<ConstraintLayout>(R.id.clEmirate)?.setVisibility(View.GONE)
            else
                requireView().findViewById<CustomTextView>(R.id.tvEmirate)?.text =
                    it.emirate

            if (it.mobileNumber.isNullOrEmpty())
                requireView().findViewById<ConstraintLayout>(R.id.clMobileNo)?.setVisibility(View.GONE)
            else
                requireView().findViewById<CustomTextView>(R.id.tvMobileNo)?.text =
                    it.mobileNumber

        }
    }
}
