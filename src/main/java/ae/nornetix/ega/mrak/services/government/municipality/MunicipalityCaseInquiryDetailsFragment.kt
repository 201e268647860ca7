/*
 * Shows the details of one municipality case inquiry result that is passed in through the fragment
 * arguments. newInstance stores the result in a Bundle under
 * MunicipalityCaseInquiryFragment.OBJECT, onCreate reads it back into caseInquiryResponse, and
 * onViewCreated copies its fields into the inflated layout. Each field has a text view inside its
 * own row, and a blank field hides the row instead of showing empty text. Because setAllData uses
 * requireView, it can run only after onCreateView has returned a view.
 */
package ae.nornetix.ega.mrak.services.government.municipality

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.municipality.CaseInquiryResult
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf

class MunicipalityCaseInquiryDetailsFragment : BaseFragment() {


    companion object {
        val TAG: String = MunicipalityCaseInquiryDetailsFragment::class.java.simpleName

        /**
         * The request may be null. In that case setAllData skips every field, and each row keeps
         * its layout defaults.
         */
        fun newInstance(request: CaseInquiryResult?): MunicipalityCaseInquiryDetailsFragment {
            val fragment = MunicipalityCaseInquiryDetailsFragment()
            val bundle = bundleOf(
                MunicipalityCaseInquiryFragment.OBJECT to request
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set once in onCreate from the arguments and read only by setAllData. It stays null when no
     * parcelable was stored under the key.
     */
    private var caseInquiryResponse: CaseInquiryResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val baseView = super.onCreateView(inflater, container, savedInstanceState)
        // The details layout is attached to the base fragment's content container. The returned
        // view is therefore the base view that holds it, not the inflated layout itself.
        inflater.inflate(
            R.layout.fragment_municipality_case_inquiry_details,
            getContentContainer(),
            true
        )
        return baseView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here rather than in onCreateView so that requireView returns the view built
        // above.
        setAllData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Passes the case details title to the base fragment's toolbar setup.
        toolbarProcess(
            R.string.case_details
        )

    }

    private fun fetchBundle(bundle: Bundle?) {
        // Reads with the same key that newInstance wrote, so the two must stay in step. A missing
        // bundle or key leaves the field null.
        this.caseInquiryResponse = bundle?.getParcelable(MunicipalityCaseInquiryFragment.OBJECT)
    }

    private fun setAllData() {

        caseInquiryResponse?.let {

            // Every field follows the same rule: non-empty text is shown, while null or empty text
            // hides the whole row. For example, a case_id of "" makes llCaseID GONE. This method
            // never makes a hidden row visible again.
            if (!it.case_id.isNullOrEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvCaseID).text = it.case_id
            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.llCaseID).visibility =
                    View.GONE
            }

            if (!it.case_type_descr.isNullOrEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvCaseType).text = it.case_type_descr
            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.llCaseType).visibility =
                    View.GONE
            }

            if (!it.case_title.isNullOrEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvCaseTitle).text = it.case_title
            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.llCaseTitle).visibility =
                    View.GONE
            }
            if (!it.stat_ordno_descr.isNullOrEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvStatus).text =
                    it.stat_ordno_descr
            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.llStatus).visibility =
                    View.GONE
            }

            // "00000000" stands for a date that was never set
            if (!it.create_time.isNullOrEmpty() && it.create_time != "00000000") {
                requireView().findViewById<CustomTextView>(R.id.tvCreatedOn).text =
                    DateAndTimeUtil.getTimeAsDate(
                        it.create_time.toString(),
                        DateAndTimeUtil.OLD_CI_FORMAT,
                        DateAndTimeUtil.NEW_CI_FORMAT
                    )

            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.llCreatedOn).visibility =
                    View.GONE
            }

            // Same check as the creation time: null, empty or the unset value hides llChangedOn.
            // Otherwise the value is converted from OLD_CI_FORMAT to NEW_CI_FORMAT before it is
            // displayed.
            if (!it.change_time.isNullOrEmpty() && it.change_time != "00000000") {
                requireView().findViewById<CustomTextView>(R.id.tvChangedOn).text =
                    DateAndTimeUtil.getTimeAsDate(
                        it.change_time,
                        DateAndTimeUtil.OLD_CI_FORMAT,
                        DateAndTimeUtil.NEW_CI_FORMAT
                    )
            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.llChangedOn).visibility =
                    View.GONE
            }

        }


    }


}
