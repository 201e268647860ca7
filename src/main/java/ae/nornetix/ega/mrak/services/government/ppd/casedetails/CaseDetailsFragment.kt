/*
 * Shows one court case's details on a screen built into the base fragment's content area. The case
 * arrives through the arguments bundle made by newInstance, is read into caseDetailsData in
 * onCreate, and after the layout is inflated in onCreateView, setAllData copies its first entry
 * into the text rows. onActivityCreated then sets the toolbar title. Because of this order, the
 * field is filled before any view is written.
 */
package ae.nornetix.ega.mrak.services.government.ppd.casedetails

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetails
import ae.nornetix.ega.mrak.services.government.ppd.caseinquiry.CaseInquiryFragment
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf

class CaseDetailsFragment : BaseFragment() {

    companion object {
        val TAG: String = CaseDetailsFragment::class.java.simpleName

        /**
         * The request is stored under CaseInquiryFragment.OBJECT, the same key fetchBundle reads
         * back. A null request leaves caseDetailsData null, so no row is filled or hidden.
         */
        fun newInstance(request: CaseDetails?) = CaseDetailsFragment().apply {
            arguments = bundleOf(CaseInquiryFragment.OBJECT to request)
        }
    }

    /**
     * Set once in onCreate and read only by setAllData. While it is null, every row keeps its
     * layout default.
     */
    private var caseDetailsData: CaseDetails? = null

    /**
     * *********** Fragment life cycle ***********
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onViewCreated, because setAllData reads the field this call fills.
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached inside the base fragment's content container, and the base view
        // is returned. The return value of inflate is ignored because attaching already placed the
        // layout.
        inflater.inflate(R.layout.fragment_case_details, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view property is only non-null after onCreateView returns. Calling setAllData any
        // earlier would make every safe call skip silently.
        setAllData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.case_inquiry)
    }

    /**
     * *********** Function ***********
     */
    private fun fetchBundle(arguments: Bundle?) {
        arguments?.let {
            // A bundle without this key yields null, which has the same effect as no arguments.
            caseDetailsData = it.getParcelable(CaseInquiryFragment.OBJECT)
        }
    }

    // Shows each field of the first case entry, hiding its row when the value is empty or a zero date
    private fun setAllData(){
        caseDetailsData?.let {
            // A null or empty data list gives a null firstCase. In that case nothing is filled or
            // hidden.
            val firstCase = it.data?.getOrNull(0)
            if (firstCase != null) {
                if (firstCase.caseTypeTxt != "") view?.findViewById<CustomTextView>(R.id.tvClassification)
                    ?.text =
                    firstCase.caseTypeTxt
                else view?.findViewById<LinearLayoutCompat>(R.id.llClassification)?.visibility =
                    View.GONE

                if (firstCase.statTxt != "") view?.findViewById<CustomTextView>(R.id.tvStatus)?.text =
                    firstCase.statTxt
                else view?.findViewById<LinearLayoutCompat>(R.id.llStatus)?.visibility = View.GONE

                // Both the empty string and "00000000" hide the row. Any other value is
                // reformatted from OLD_CI_FORMAT to NEW_CI_FORMAT, so a value in another format
                // depends on how getTimeAsDate handles it.
                if (firstCase.nextSessionDate != "" && firstCase.nextSessionDate != "00000000") view?.findViewById<CustomTextView>(
                    R.id.tvPostponeDate
                )?.text =
                    DateAndTimeUtil.getTimeAsDate(
                        firstCase.nextSessionDate,
                        DateAndTimeUtil.OLD_CI_FORMAT,
                        DateAndTimeUtil.NEW_CI_FORMAT
                    )
                else view?.findViewById<LinearLayoutCompat>(R.id.llPostponeDate)?.visibility = View.GONE

                if (firstCase.judgementDate != "" && firstCase.judgementDate != "00000000") view?.findViewById<CustomTextView>(
                    R.id.tvDecisionDate
                )?.text =
                    DateAndTimeUtil.getTimeAsDate(
                        firstCase.judgementDate,
                        DateAndTimeUtil.OLD_CI_FORMAT,
                        DateAndTimeUtil.NEW_CI_FORMAT
                    )
                else view?.findViewById<LinearLayoutCompat>(R.id.llDecisionDate)?.visibility = View.GONE

                // Text fields are checked only against the empty string, so a value made of spaces
                // still shows its row.
                if (firstCase.decisionType != "") view?.findViewById<CustomTextView>(R.id.tvDecisionType)?.text =
                    firstCase.decisionType
                else view?.findViewById<LinearLayoutCompat>(R.id.llDecisionType)?.visibility = View.GONE

                if (firstCase.receivedDate != "" && firstCase.receivedDate != "00000000") view?.findViewById<CustomTextView>(
                    R.id.tvReceivedDate
                )?.text = DateAndTimeUtil.getTimeAsDate(
                    firstCase.receivedDate,
                    DateAndTimeUtil.OLD_CI_FORMAT,
                    DateAndTimeUtil.NEW_CI_FORMAT
                )
                else view?.findViewById<LinearLayoutCompat>(R.id.llReceivedDate)?.visibility = View.GONE

                if (firstCase.processor != "") view?.findViewById<CustomTextView>(R.id.tvPublicProspector)?.text =
                    firstCase.processor
                else view?.findViewById<LinearLayoutCompat>(R.id.llPublicProspector)?.visibility =
                    View.GONE

            }
        }
    }


}
