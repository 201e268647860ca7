/*
 * Shows a read-only summary of a case request passed in through fragment arguments, then submits
 * that request and moves on to the success screen. Arguments are read in onCreate, so fields are
 * filled before setAllData runs in onActivityCreated. Pressing the button builds a PPDCaseRequest,
 * encrypts it and sends it through the view model. A successful response writes the returned
 * product code and request id into the shared PPDRSPymtRequest, which then goes on to
 * SuccessRequestFragment.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.PPDCaseRequest
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

import java.util.Locale

import kotlinx.android.synthetic.main.fragment_request_summary.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class RequestSummaryFragment : BaseFragment() {
    /**
     * Koin supplies this view model, scoped to this fragment instance.
     */
    private val requestSummaryViewModel: RequestSummaryViewModel by viewModel()

    private var department: String? = null
    /**
     * Payment data forwarded to the success screen, with prodCode and requestId filled in from the
     * create response.
     */
    private var ppdRSPymtRequest: PPDRSPymtRequest? = null
    private var requestSummaryObject: RequestSummaryObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The summary layout is inflated into the base fragment's contentContainer and attached
        // there, and the base view is returned.
        inflater.inflate(ae.nornetix.ega.mrak.R.layout.fragment_request_summary, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnRequestSummary?.enableButton(true)
        btnRequestSummary?.setOnClickListener {
            createRequest()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setAllData()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(ae.nornetix.ega.mrak.R.string.request_summary)
        // Hides the activity's tab strip while this screen is shown; nothing in this fragment
        // makes it visible again.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    /**
     * Keys must match those written in newInstance; a null bundle leaves all three fields null.
     */
    private fun fetchBundle(bundle: Bundle?) {
        bundle?.apply {
            department = getString(KEY_DEPARTMENT)
            ppdRSPymtRequest = getParcelable(KEY_OBJECT_PPD_RS_PYMT_REQUEST)
            requestSummaryObject = getParcelable(KEY_OBJECT_REQUEST_SUMMARY)
        }
    }

    /**
     * Each row is hidden only when its value is exactly the empty string; a null value is not
     * equal to "", so the row stays visible with null text.
     */
    private fun setAllData() {
        if (requestSummaryObject?.caseDetails?.data?.DESCRIPTION != "") {
            tvServiceTypeName.text = requestSummaryObject?.caseDetails?.data?.DESCRIPTION
        } else {
            llServiceType.visibility = View.GONE
        }

        if (requestSummaryObject?.caseDetails?.data?.PAYER_NAME != "") {
            tvApplicantName.text = requestSummaryObject?.caseDetails?.data?.PAYER_NAME
        } else {
            llApplicantName.visibility = View.GONE
        }

        if (requestSummaryObject?.caseDetails?.data?.CATEGORY_TXT != "") {
            tvCaseCategory.text = requestSummaryObject?.caseDetails?.data?.CATEGORY_TXT
        } else {
            llCaseCategory.visibility = View.GONE
        }

        if (requestSummaryObject?.caseDetails?.data?.KBETR != "") {
            // The fee has the currency label appended, so a KBETR of "150.00" shows as "150.00"
            // followed by a space and the aed string.
            tvCaseFees.text = "${requestSummaryObject?.caseDetails?.data?.KBETR} ${getString(ae.nornetix.ega.mrak.R.string.aed)}"
        } else {
            llFees.visibility = View.GONE
        }

        if (requestSummaryObject?.relationship != "") {
            tvRelationShip.text = requestSummaryObject?.relationship
        } else {
            llRelationShip.visibility = View.GONE
        }

        if (requestSummaryObject?.comment != "") {
            tvComment.text = requestSummaryObject?.comment
        } else {
            llComment.visibility = View.GONE
        }

        if (requestSummaryObject?.delivery != "") {
            tvDeliveryMode.text = requestSummaryObject?.delivery
        } else {
            llDelivery.visibility = View.GONE
        }

        // Unlike the rows above, relation hides its row for both null and empty values.
        if (requestSummaryObject?.relation.isNullOrEmpty()) {
            llRelation?.visibility = View.GONE
        } else {
            tvRelation?.text = requestSummaryObject?.relation
        }
    }

    private fun createRequest() {
        // The button shows loading until a response arrives; the observer below hides it.
        btnRequestSummary?.showLoading()
        // The encrypted body is only sent when encryption returns non-null; observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        ApiRequestCreator.createEncryptedRequest(getRequest())?.let { body ->
            requestSummaryViewModel.createRequest(body).observe(viewLifecycleOwner, { createRequestResponse: CreateRequestResponse? ->
                btnRequestSummary.hideLoading()
                // A missing PRODUCT_ID shows the error and returns without navigating.
                createRequestResponse?.result?.responseString?.data?.PRODUCT_ID?.let { productId ->
                    ppdRSPymtRequest?.payData?.prodCode = productId
                } ?: run {
                    somethingWentWrong()
                    return@observe
                }

                // Runs only after prodCode is set, so if ID is missing, payData keeps the new
                // prodCode but no requestId.
                createRequestResponse?.result?.responseString?.data?.ID?.let { id ->
                    ppdRSPymtRequest?.payData?.requestId = id
                } ?: run {
                    somethingWentWrong()
                    return@observe
                }
                // Forwards the department and the updated payment request to the success screen.
                FragmentUtil.replaceFragment((activity as AppCompatActivity), SuccessRequestFragment.newInstance(department, ppdRSPymtRequest), true, tag = SuccessRequestFragment.TAG)
            })
        }
    }

    /**
     * Every null value becomes an empty string, so the request always has all thirteen arguments;
     * the order must match the PPDCaseRequest constructor.
     */
    private fun getRequest(): PPDCaseRequest {
        return PPDCaseRequest(
                requestSummaryObject?.uuid ?: "",
                requestSummaryObject?.token ?: "",
                requestSummaryObject?.session ?: "",
                requestSummaryObject?.caseDetails?.data?.CASE_YEAR ?: "",
                requestSummaryObject?.caseDetails?.data?.CASE_NUMBER ?: "",
                requestSummaryObject?.caseDetails?.data?.CASE_TYPE ?: "",
                requestSummaryObject?.caseDetails?.data?.PRODUCT_ID ?: "",
                requestSummaryObject?.comment ?: "",
                requestSummaryObject?.caseDetails?.data?.BP_APPLICANT ?: "",
                requestSummaryObject?.relationId ?: "",
                requestSummaryObject?.deliveryId ?: "",
                requestSummaryObject?.relation ?: "",
                LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
        )
    }

    companion object {
        /**
         * Tag for use with fragment transactions, taken from the class's simple name.
         */
        val TAG: String = RequestSummaryFragment::class.java.simpleName

        private const val KEY_DEPARTMENT = "key_department"
        private const val KEY_OBJECT_PPD_RS_PYMT_REQUEST = "key_object_ppd_rs_pymt_request"
        private const val KEY_OBJECT_REQUEST_SUMMARY = "key_request_summary"

        /**
         * The request objects travel as Parcelable bundle entries, which fetchBundle reads back
         * under the same keys.
         */
        fun newInstance(department: String?, ppdRSPymtRequest: PPDRSPymtRequest?, requestSummaryObject: RequestSummaryObject?): RequestSummaryFragment {
            return RequestSummaryFragment().apply {
                arguments = bundleOf(KEY_DEPARTMENT to department,
                        KEY_OBJECT_PPD_RS_PYMT_REQUEST to ppdRSPymtRequest,
                        KEY_OBJECT_REQUEST_SUMMARY to requestSummaryObject
                )
            }
        }
    }
}
