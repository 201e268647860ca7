/*
 * Shows a summary of a no-case record request and submits it when the user presses the button.
 * newInstance packs the department, the payment request and the summary object into arguments;
 * onCreate reads them back into fields that setAllData uses to fill the screen and getRequest uses
 * to build the outgoing CourtsCaseRequest. createRequest encrypts that request, sends it through
 * the view model and watches the response. When the response carries both a PRODUCT_ID and an ID,
 * both are written into the payment request's payData and the success screen replaces this one;
 * otherwise somethingWentWrong is called.
 */
package ae.nornetix.ega.mrak.services.government.coudept.recordrequest

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.CourtsCaseRequest
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CreateRequestNoCaseResponse
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.SuccessRequestFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_no_case_request_summary.*
import kotlinx.android.synthetic.main.fragment_no_case_request_summary.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class NoCaseRequestSummaryFragment : BaseFragment() {

    companion object {
        val TAG = NoCaseRequestSummaryFragment::class.java.simpleName
        private const val KEY_OBJECT_REQUEST_SUMMARY = "key_object_request_summary"
        private const val KEY_DEPARTMENT = "key_department"
        private const val KEY_OBJECT_PPD_RS_PYMT_REQUEST = "key_object_ppd_rs_pymt_request"
        /**
         * The three keys used here must match the ones fetchBundle reads, or the fields stay null
         * after creation.
         */
        fun newInstance(
            department: String?,
            ppdRSPymtRequest: PPDRSPymtRequest?,
            noCaseRequestSummaryObject: NoCaseRequestSummaryObject?
        ): NoCaseRequestSummaryFragment {
            return NoCaseRequestSummaryFragment().apply {
                arguments = bundleOf(
                    KEY_DEPARTMENT to department,
                    KEY_OBJECT_PPD_RS_PYMT_REQUEST to ppdRSPymtRequest,
                    KEY_OBJECT_REQUEST_SUMMARY to noCaseRequestSummaryObject
                )
            }
        }
    }

    /**
     * Provided by Koin and scoped to this fragment; createRequest returns a LiveData that is
     * observed once per button press.
     */
    private val requestSummaryViewModel: NoCaseRequestSummaryViewModel by viewModel()
    private var department: String? = null
    private var ppdRSPymtRequest: PPDRSPymtRequest? = null
    private var noCaseRequestSummaryObject: NoCaseRequestSummaryObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so the fields are filled before onActivityCreated calls
        // setAllData.
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the outer view; this screen's layout is attached into
        // contentContainer (attachToRoot true), so the base root is returned rather than the
        // inflated layout.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_no_case_request_summary,
            contentContainer, true
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The submit button is enabled as soon as the view exists, because the summary needs no
        // further input.
        requireView().findViewById<SubmitButton>(R.id.btnRequestSummaryNoCase)
            ?.enableButton(
                true
            )
        requireView().findViewById<SubmitButton>(R.id.btnRequestSummaryNoCase)?.setOnClickListener {
            createRequest()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setAllData calls requireView, so it has to run after the view is created; this callback
        // comes after onViewCreated.
        setAllData()


    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.request_summary)
        // Hides the activity's tab strip each time this screen resumes, since another screen may
        // have shown it again.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    /**
     * When arguments are missing, every field stays null; the later null-safe reads then fall back
     * to empty strings or leave rows visible.
     */
    private fun fetchBundle(bundle: Bundle?) {
        department = bundle?.getString(KEY_DEPARTMENT)
        ppdRSPymtRequest = bundle?.getParcelable(KEY_OBJECT_PPD_RS_PYMT_REQUEST)
        noCaseRequestSummaryObject = bundle?.getParcelable(KEY_OBJECT_REQUEST_SUMMARY)
    }

    private fun createRequest() {
        // The button shows its loading state until the observer below hides it when a response
        // arrives.
        requireView().findViewById<SubmitButton>(R.id.btnRequestSummaryNoCase)?.showLoading()
        val encryptedRequest = ApiRequestCreator.createEncryptedRequest(getRequest())
        // If encryption returns null, no request is sent.
        encryptedRequest?.let {
            requestSummaryViewModel.createRequest(it)
                .observe(
                    viewLifecycleOwner,
                    Observer { createRequestNoCaseResponse: CreateRequestNoCaseResponse? ->
                        requireView().findViewById<SubmitButton>(R.id.btnRequestSummaryNoCase).hideLoading()
                        // Both identifiers are needed. PRODUCT_ID becomes the payment product code
                        // and ID becomes the request id, so the success screen gets an updated
                        // payment request. If either is missing, the error path runs instead of
                        // navigating.
                        createRequestNoCaseResponse?.result?.responseString?.data?.PRODUCT_ID?.let {
                            ppdRSPymtRequest?.payData?.prodCode = it
                            createRequestNoCaseResponse?.result?.responseString?.data?.ID?.let {
                                ppdRSPymtRequest?.payData?.requestId = it
                                // The success screen replaces this one. The boolean passed here is
                                // handed to FragmentUtil together with the success fragment's tag.
                                FragmentUtil.replaceFragment(
                                    activity as AppCompatActivity,
                                    SuccessRequestFragment.newInstance(
                                        department,
                                        ppdRSPymtRequest
                                    ), true,
                                    tag = SuccessRequestFragment.TAG
                                )

                            } ?: somethingWentWrong()
                        } ?: run {
                            somethingWentWrong()
                        }
                    })
        }
    }


    /**
     * Session values (uuid, token, session) come from the summary object built on an earlier
     * screen. Each nullable source falls back to an empty string, so the request is always built
     * even when arguments are absent. The department, source, product and file values are fixed
     * here.
     */
    private fun getRequest(): CourtsCaseRequest {
        return CourtsCaseRequest(
            unoToken = noCaseRequestSummaryObject?.uuid ?: "",
            xcsrfToken = noCaseRequestSummaryObject?.token ?: "",
            xcsrfCookie = noCaseRequestSummaryObject?.session ?: "",
            deptId = "CIV",
            src = "createCCRequest",
            username = getUser()?.screenName ?: "",
            fileName = "1574930557209.jpg",
            fileData = noCaseRequestSummaryObject?.fileData ?: "",
            fileType = "image/jpeg",
            docType = noCaseRequestSummaryObject?.relationId ?: "",
            langChar = "E",
            prodId = "RES46",
            deptDesc = "CIV",
            userId = noCaseRequestSummaryObject?.userId ?: "",
            amount = noCaseRequestSummaryObject?.fees?.substring(0, 2) ?: "",
            reason = noCaseRequestSummaryObject?.deliveryId ?: "",
            requestTextComments = noCaseRequestSummaryObject?.comment ?: "",
            reasonTextComments = noCaseRequestSummaryObject?.address ?: "",
            lang = LanguageUtil.getLanguage()?.toUpperCase(Locale.getDefault())!!

        )

    }

    /**
     * Each row is shown only when its value differs from the empty string. A null summary object
     * gives null, which also counts as not empty, so in that case the rows stay visible and their
     * text is set to null.
     */
    private fun setAllData() {
        if (noCaseRequestSummaryObject?.relation != "") {
            // The service type row uses a fixed string, but whether it is shown depends on
            // relation, the same field that controls the document type row below.
            requireView().tvServiceTypeNoCase.text = getResources().getString(R.string.no_case_record)
        } else {
            requireView().llServiceTypeNoCase.visibility = View.GONE
        }
        // getUser is read once for the check and again for the text, so both reads see the same
        // user only if the user does not change in between.
        if (getUser()?.firstName != ""){
            requireView().tvApplicantNameNoCase.text = getUser()?.firstName
        }else{
            requireView().llApplicantNameNoCase.visibility = View.GONE
        }
        if (noCaseRequestSummaryObject?.delivery != ""){
            requireView().tvReasonOfPosting.text = noCaseRequestSummaryObject?.delivery
        }else{
            requireView().llReasonOfPosting.visibility = View.GONE
        }
        if (noCaseRequestSummaryObject?.relation != ""){
            requireView().tvDocType.text = noCaseRequestSummaryObject?.relation
        }else{
            requireView().llDocType.visibility = View.GONE
        }
        if (noCaseRequestSummaryObject?.comment != ""){
            requireView().tvCommentNoCase.text = noCaseRequestSummaryObject?.comment
        }else{
            requireView().llCommentNoCase.visibility = View.GONE
        }
        if (noCaseRequestSummaryObject?.address != ""){
            requireView().tvDeliverToAddress.text = noCaseRequestSummaryObject?.address
        }else{
            requireView().llDeliverToAddress.visibility = View.GONE
        }
        // Text direction is set by the app language rather than by the text itself, so English is
        // left to right and every other language is right to left. Hidden rows still get their
        // direction set.
        if (LanguageUtil.isEnglish()) {
            tvDeliverToAddress.textDirection = View.TEXT_DIRECTION_LTR
            tvCommentNoCase.textDirection = View.TEXT_DIRECTION_LTR
            tvDocType.textDirection = View.TEXT_DIRECTION_LTR
            tvReasonOfPosting.textDirection = View.TEXT_DIRECTION_LTR
            tvApplicantNameNoCase.textDirection = View.TEXT_DIRECTION_LTR
            tvServiceTypeNoCase.textDirection = View.TEXT_DIRECTION_LTR
        } else {
            tvDeliverToAddress.textDirection = View.TEXT_DIRECTION_RTL
            tvCommentNoCase.textDirection = View.TEXT_DIRECTION_RTL
            tvDocType.textDirection = View.TEXT_DIRECTION_RTL
            tvReasonOfPosting.textDirection = View.TEXT_DIRECTION_RTL
            tvApplicantNameNoCase.textDirection = View.TEXT_DIRECTION_RTL
            tvServiceTypeNoCase.textDirection = View.TEXT_DIRECTION_RTL
        }
    }
}
