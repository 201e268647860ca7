/*
 * Shows the details of one service request inquiry. newInstance puts a RequestInquiry into the
 * arguments under RequestInquiryFragment.OBJECT, onCreate reads it back into requestInquiry, and
 * onViewCreated fills the labels from it. The layout is inflated into the base fragment's content
 * container. Each field that is empty has its whole row hidden instead of showing a blank label,
 * and the two dates are reformatted before display.
 */
package ae.nornetix.ega.mrak.services.government.ppd.servicerequestinquiry

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ppd.RequestInquiry
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

class RequestInquiryDetails : BaseFragment() {

    /**
     * Set only in onCreate. It stays null when there are no arguments or no value under the key,
     * and then setAllData leaves the layout as inflated.
     */
    private var requestInquiry: RequestInquiry? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fetchBundle(arguments)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment's view is what gets returned. This layout is attached inside
        // getContentContainer() with attachToRoot true, so the result of inflate is not needed.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_request_inquiry_details,
            getContentContainer(), true
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has returned a view, so the view!! calls in setAllData find a
        // view here.
        setAllData()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.request_summary)
    }

    private fun fetchBundle(bundle: Bundle?) {
        val arguments = bundle
        if (arguments != null) {
            // Reads under the same key that newInstance writes, so both must stay in sync.
            requestInquiry = arguments.getParcelable(RequestInquiryFragment.OBJECT)
        }
    }

    private fun setAllData() {
        // A missing request or missing data both return without changing any view.
        if (requestInquiry == null) {
            return
        }
        val data = requestInquiry?.data
        if (data != null) {

            // An empty value hides the ConstraintLayout row, which holds the label, not just the
            // text view. Because of ?., an id that is not in the layout is skipped without error.
            // Every block below follows this pattern.
            if (data.caseNumber != "")
                view!!.findViewById<CustomTextView>(R.id.tvCaseNumber)?.text =
                    data.caseNumber
            else view!!.findViewById<ConstraintLayout>(R.id.llCaseNum)?.visibility =
                View.GONE

            if (data.caseYear != "")
                view!!.findViewById<CustomTextView>(R.id.tvCaseYear)?.text =
                    data.caseYear
            else view!!.findViewById<ConstraintLayout>(R.id.llCaseYear)?.visibility =
                View.GONE

            if (data.caseTypeTxt != "")
                view!!.findViewById<CustomTextView>(R.id.tvCaseType)?.text =
                    data.caseTypeTxt
            else view!!.findViewById<ConstraintLayout>(R.id.llCaseType)?.visibility =
                View.GONE

            if (data.reqDescription != "")
                view!!.findViewById<CustomTextView>(R.id.tvDescription)?.text =
                    data.reqDescription
            else view!!.findViewById<ConstraintLayout>(R.id.llCaseDescription)?.visibility =
                View.GONE

            // "00000000" stands for an unset date
            if (data.reqCreateDate != "" && data.reqCreateDate != "00000000") {
                // Converts the stored date string from OLD_CI_FORMAT to NEW_CI_FORMAT through
                // DateAndTimeUtil.getTimeAsDate before showing it.
                view!!.findViewById<CustomTextView>(R.id.tvCreateDate)?.text =
                    DateAndTimeUtil.getTimeAsDate(
                        data.reqCreateDate,
                        DateAndTimeUtil.OLD_CI_FORMAT,
                        DateAndTimeUtil.NEW_CI_FORMAT
                    )
            } else view!!.findViewById<ConstraintLayout>(R.id.llCreateDate)?.visibility =
                View.GONE

            if (data.reqStatusTxt != "")
                view!!.findViewById<CustomTextView>(R.id.tvStatus)?.text =
                    data.reqStatusTxt
            else view!!.findViewById<ConstraintLayout>(R.id.llStatuss)?.visibility =
                View.GONE

            // Uses the same two checks as the create date, so an empty date and the unset marker
            // both hide the decision date row.
            if (data.reqDecisionDate != "" && data.reqDecisionDate != "00000000")
                view!!.findViewById<CustomTextView>(R.id.tvDecisionDate)?.text =
                    DateAndTimeUtil.getTimeAsDate(
                        data.reqDecisionDate,
                        DateAndTimeUtil.OLD_CI_FORMAT,
                        DateAndTimeUtil.NEW_CI_FORMAT
                    )

            else view!!.findViewById<ConstraintLayout>(R.id.llDecisionDates)?.visibility =
                View.GONE

            if (data.reqSoldToPartyTxt != "")
                view!!.findViewById<CustomTextView>(R.id.tvSoldToParty)?.text =
                    data.reqSoldToPartyTxt
            else view!!.findViewById<ConstraintLayout>(R.id.llParty)?.visibility =
                View.GONE

            // reqProcessor is shown in the prospector row, whose ids do not match the field name.
            if (data.reqProcessor != "")
                view!!.findViewById<CustomTextView>(R.id.tvPublicProspectorReqInquiry)?.text =
                    data.reqProcessor
            else view!!.findViewById<ConstraintLayout>(R.id.llProspector)?.visibility =
                View.GONE
        }
    }

    companion object {
        val TAG: String = RequestInquiryDetails::class.java.simpleName

        /**
         * The request may be null. bundleOf then stores null under the key, and the screen shows
         * no data.
         */
        fun newInstance(request: RequestInquiry?): RequestInquiryDetails {
            return RequestInquiryDetails().apply {
                arguments = bundleOf(
                    RequestInquiryFragment.OBJECT to request
                )
            }
        }
    }


}
