/*
 * Shows the details of one court request. It loads the case from the server, fills label rows from
 * the result, draws a status timeline from the request status and auditor notes, and lists
 * attachments that open as a PDF, as an image or as an alert. The request id arrives in the
 * arguments and, like the loaded CaseDetailResult and the route choice, lives in the
 * activity-scoped CTFollowUpRequestViewModel, which the list screen and the response observers
 * also use. Each onResume refetches through one of two APIs picked by routeFrom; the matching
 * observer stores the first result, then calls showContentView and updateUI, and updateUI ends by
 * calling statusProcess and attachmentsProcess. Buttons lead on to an update-request screen and to
 * payment.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CourtsRouteFrom
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.courts.CTRequestFollowUpDetailRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CaseDetailResult
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.services.common.ViewImageFragment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.CTReqPymtDetailFragment
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.NumberUtil
import ae.nornetix.ega.mrak.utils.removeUnnecessaryZeros

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import java.io.File

// the fragment initialization parameters
private const val ARG_REQUEST_ID = "request_id"
private const val ARG_CORPORATE_BP = "arg_corporate_bp"
private const val ARG_AUTH_CODE = "auth_code"

/**
 * Every view is looked up by id through requireView(), with ?. after each lookup, so an id missing
 * from the inflated layout is skipped. requireView() itself throws when the fragment has no view.
 */
class CaseRequestDetailsFragment : BaseFragment() {
    /**
     * Shared with the activity, so the list fragment's routeFrom choice and this screen's
     * caseDetail and requestIdValue live in one instance. It is internal so the observer classes
     * can write caseDetail into it.
     */
    internal val caseRequestsViewModel: CTFollowUpRequestViewModel by sharedViewModel()
    private var caseDetail: CaseDetailResult? = null

    companion object {
        val TAG: String = CaseRequestDetailsFragment::class.java.simpleName

        /**
         * Builds the fragment with three string arguments; of these, only request_id is read back
         * in this class, in onCreate.
         */
        fun newInstance(
            authCode: String,
            corporateBP: String,
            requestId: String
        ): CaseRequestDetailsFragment {
            return CaseRequestDetailsFragment().apply {
                arguments = bundleOf(
                    "auth_code" to authCode,
                    "arg_corporate_bp" to corporateBP,
                    "request_id" to requestId
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing request_id becomes an empty string, which updateUI treats as no number and so
        // hides the request-number row. Writing it to the shared view model lets prepareRequest
        // and the payment button read it without the arguments.
        val requestId = arguments?.getString("request_id").orEmpty()
        caseRequestsViewModel.requestIdValue = requestId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment builds the root view, and this screen's layout is inflated into its
        // contentContainer with attachToRoot true. The returned view is therefore the base root,
        // not the inflated layout.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_case_request_details, contentContainer, true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // statusProcess hides the update-request row on every refresh and shows it again only for
        // status 4 with auditor notes, so this listener can only be reached in that state.
        requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequest)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                UpdateRequestFragment.newInstance(),
                true, null,
                UpdateRequestFragment.TAG
            )
        }

        // Text and enabled state are fixed here; whether the button appears is decided in updateUI
        // through submitButtonView.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.let {
            it.setText(getString(R.string.continue_payment))
            it.enableButton(true)
            it.setOnClickListener {
                // Built at click time from the cached caseDetail, so it reflects the latest
                // refresh. The same serviceTypeDescription fills both the AR and EN service names,
                // and any value missing from caseDetail is set to null.
                val createServiceResponse = CreateServiceResponse().apply {
                    // user is not declared in this class; a null user leaves loginUser null.
                    loginUser = user?.screenName
                    serviceNameAR = caseRequestsViewModel.caseDetail?.serviceTypeDescription
                    serviceNameEN = caseRequestsViewModel.caseDetail?.serviceTypeDescription
                    requestID = caseRequestsViewModel.requestIdValue
                    serviceFee = caseRequestsViewModel.caseDetail?.serviceFee
                    serviceType = caseRequestsViewModel.caseDetail?.serviceType
                    billingRefID = caseRequestsViewModel.caseDetail?.billingRefID
                }
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    CTReqPymtDetailFragment.newInstance("myCases", createServiceResponse),
                    true, null,
                    CTReqPymtDetailFragment.TAG
                )
            }
        }
    }

    /**
     * Runs on every return to the screen. It sets the toolbar title, hides the activity tab bar
     * (CasesRequestsFragment shows it again in its own onResume) and sets the navigation icon to
     * R.drawable.ic_close. It then draws any cached case and always requests a fresh one.
     */
    override fun onResume() {
        super.onResume()

        // Init toolbar of fragment
        toolbarProcess(R.string.request_details)

        // hide home tab layout
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = GONE

        // change navigation icon
        homeToolbar.navigationIcon =
            ContextCompat.getDrawable(MRAKApplication.applicationContext(), R.drawable.ic_close)

        // A caseDetail already in the view model, for example when coming back from the update or
        // payment screen, is drawn at once, so data is on screen while the refetch below runs.
        if (caseRequestsViewModel.caseDetail != null) {
            showContentView()
            updateUI()
        }
        // CasesRequestsFragment sets routeFrom before it opens this screen. IND_COMMUNITY uses the
        // user-related case details call; IND_JUDICIAL or any other value uses the request details
        // call keyed by the request id.
        when (caseRequestsViewModel.routeFrom) {
            CourtsRouteFrom.IND_JUDICIAL -> {
                callGetRequestDetails()
            }
            CourtsRouteFrom.IND_COMMUNITY -> {
                // No request body is built on this path; the view model call takes no arguments.
                callGetUserRelatedCaseDetailsApi()
            }
            else -> {
                callGetRequestDetails()
            }
        }
    }

    /**
     * Clears the shared case, so a later details screen does not draw this request's data in its
     * onResume cached-case check before its own fetch returns.
     */
    override fun onDestroy() {
        caseRequestsViewModel.caseDetail = null
        super.onDestroy()
    }

    /**
     * Shows the loading overlay, which the observer hides on every response. Observing with
     * viewLifecycleOwner ties the observer to this view, and each onResume registers a new
     * observer on the LiveData that the view model returns for this call.
     */
    private fun callGetRequestDetails() {
        // show loading
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = VISIBLE

        caseRequestsViewModel.callGetRequestDetails(prepareRequest())
            .observe(viewLifecycleOwner, RequestDetailsObserver(this))
    }

    /**
     * Wraps requestIdValue as RequestID in a CTRequestFollowUpDetailRequest and passes it through
     * ApiRequestCreator.createEncryptedRequest. A null result is sent as an empty string; the call
     * still goes ahead.
     */
    private fun prepareRequest(): String {
        val ctRequestFollowUpDetailRequest = CTRequestFollowUpDetailRequest()
        ctRequestFollowUpDetailRequest.RequestID = caseRequestsViewModel.requestIdValue
        return ApiRequestCreator.createEncryptedRequest(ctRequestFollowUpDetailRequest) ?: ""
    }

    /**
     * Follows the same loading and observing pattern as callGetRequestDetails, with
     * UserRelatedCaseDetailsObserver handling the reply.
     */
    private fun callGetUserRelatedCaseDetailsApi() {
        // show loading
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = VISIBLE

        caseRequestsViewModel.callGetUserRelatedCaseDetailsApi()
            .observe(viewLifecycleOwner, UserRelatedCaseDetailsObserver(this))
    }

    /**
     * The response observers call this before updateUI, so the content becomes visible and the
     * overlay goes away in one step. onResume also calls it when a case is cached.
     */
    internal fun showContentView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = VISIBLE
    }

    /**
     * Reads everything from caseRequestsViewModel, so the caller must store caseDetail first. With
     * no caseDetail, only the request-number row is handled.
     */
    internal fun updateUI() {
        // Shown from requestIdValue, the id this screen was opened with, not from the server
        // response.
        if (caseRequestsViewModel.requestIdValue.isEmpty())
            requireView().findViewById<LinearLayoutCompat>(R.id.llRequestNum)?.visibility = GONE
        else
            requireView().findViewById<CustomTextView>(R.id.tvRequestNum)?.text =
                caseRequestsViewModel.requestIdValue

        caseRequestsViewModel.caseDetail?.apply {
            // The rows from here to the email row follow one rule: a null or empty value hides the
            // row container, and otherwise the value text is set.
            if (requestDesc.isNullOrEmpty())
                requireView().findViewById<LinearLayoutCompat>(R.id.llRequestText)?.visibility = GONE
            else
                requireView().findViewById<CustomTextView>(R.id.tvRequestText)?.text =
                    requestDesc

            // serviceFee is a string parsed as a double. For example, 150 shows the amount from
            // NumberUtil.getAmountAfterRound followed by the R.string.aed text, and 0 or a
            // negative value shows the R.string.free text. A null or empty fee hides both the fee
            // row and the submit area.
            if (!serviceFee.isNullOrEmpty()) {
                val amount = serviceFee!!.toDouble()
                if (amount > 0)
                    requireView().findViewById<CustomTextView>(R.id.tvRequestFees)?.text =
                        "${NumberUtil.getAmountAfterRound(amount)} ${getString(R.string.aed)}"
                else
                    requireView().findViewById<CustomTextView>(R.id.tvRequestFees)?.text =
                        getString(R.string.free)
            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.llRequestFees)?.visibility = GONE
                requireView().findViewById<View>(R.id.submitButtonView)?.visibility = GONE
            }

            // The case-number row is hidden only when all three getters return empty. Otherwise
            // the label uses the case fields when caseNo is set and the file fields when it is
            // null, giving text of the form number / year - type, with the number passed through
            // removeUnnecessaryZeros.
            if (getRequestNo().isEmpty() && getRequestYear().isEmpty() && getRequestTypeDecription().isEmpty()
            ) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llCaseNum)?.visibility = GONE
            } else {
                val caseNum: CharSequence = if (caseNo == null) {
                    "${fileNo?.let { it.removeUnnecessaryZeros() }} / ${fileYear} - ${fileTypeDescription}"
                } else {
                    "${caseNo.removeUnnecessaryZeros()} / ${caseYear} - ${caseTypeDescription}"
                }
                requireView().findViewById<CustomTextView>(R.id.tvCaseNum)?.text = caseNum
            }
            if (serviceTypeDescription.isNullOrEmpty())
                requireView().findViewById<LinearLayoutCompat>(R.id.llServiceType)?.visibility = GONE
            else requireView().findViewById<CustomTextView>(R.id.tvServiceType)?.text =
                serviceTypeDescription

            if (applicantName.isNullOrEmpty())
                requireView().findViewById<LinearLayoutCompat>(R.id.llApplicantName)?.visibility = GONE
            else requireView().findViewById<CustomTextView>(R.id.tvApplicantName)?.text =
                applicantName

            if (applicantTypeDesc.isNullOrEmpty())
                requireView().findViewById<LinearLayoutCompat>(R.id.llApplicantType)?.visibility = GONE
            else requireView().findViewById<CustomTextView>(R.id.tvApplicantType)?.text =
                applicantTypeDesc

            if (mobileNumber.isNullOrEmpty())
                requireView().findViewById<LinearLayoutCompat>(R.id.llApplicantNum)?.visibility = GONE
            else requireView().findViewById<CustomTextView>(R.id.tvApplicantNum)?.text =
                mobileNumber

            if (email.isNullOrEmpty())
                requireView().findViewById<LinearLayoutCompat>(R.id.llApplicantEmail)?.visibility = GONE
            else requireView().findViewById<CustomTextView>(R.id.tvApplicantEmail)?.text =
                email

            // Runs after the fee check, so for status 6, or status 1 with feeType 2, the submit
            // area is shown even if an empty fee hid it above. In every other case its visibility
            // stays as the fee check or the layout left it.
            if ((feeType == "2" && requestStatus == "1") || requestStatus == "6")
                requireView().findViewById<View>(R.id.submitButtonView)?.visibility = VISIBLE
            // Both helpers also read the shared caseDetail, so they run inside this block only
            // when a case is present.
            statusProcess()
            attachmentsProcess()
        }
    }

    /**
     * Draws the progress timeline from requestStatus and auditorNotes. It hides the update-request
     * row, marks the submission date, and handles the decision states 9 and 10 and the declined
     * state 3. It then colors the timeline steps through one of two status switches, chosen by
     * whether auditorNotes is empty. Across statuses a step label goes from blue_grey to
     * clear_blue to green as the status advances, and finished steps get the ic_component_2 icon.
     */
    private fun statusProcess() {
        // Hidden first on every pass, so only status 4 with auditor notes, further down, can show
        // it again.
        requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequest)?.visibility = GONE

        // Every read in this block comes from the shared view model's caseDetail; a null case
        // skips the whole block.
        caseRequestsViewModel.caseDetail?.apply {
            // A null or empty submission date, or the string 00000000, leaves the date view
            // untouched, so its layout visibility stands.
            if (!submissionDate.isNullOrEmpty() && submissionDate != "00000000") {
                requireView().findViewById<CustomTextView>(R.id.tvRequestSubmittedDate)
                    ?.visibility = VISIBLE

                requireView().findViewById<CustomTextView>(R.id.tvRequestSubmittedDate)
                    ?.text = getDate(submissionDate!!)
            }

            // Only 9, 10 and 3 are handled here; every other status leaves the decision and
            // declined views as the layout set them.
            when (requestStatus) {
                "9" -> {
                    // Status 9 labels the decision step as accepted. The decision date follows the
                    // same empty and 00000000 checks as the submission date, and the decision text
                    // is trimmed.
                    requireView().findViewById<CustomTextView>(R.id.tvJudgement)?.text =
                        "${getString(R.string.decision)} (${getString(R.string.accepted)})"
                    if (!decisionDate.isNullOrEmpty() && decisionDate != "00000000") {
                        requireView().findViewById<CustomTextView>(R.id.tvJudgementDate)?.visibility = VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvJudgementDate)?.text =
                            getDate(decisionDate!!)
                    }
                    // The decision text block and its selected marker appear only when the text is
                    // non-empty.
                    if (!decisionText.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.clDecisionText)
                            ?.visibility = VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvDecisionText)?.text =
                            decisionText?.trim()
                        requireView().findViewById<AppCompatImageView>(R.id.ivDecisionText)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    }
                    // The decision icon and dashed connector are drawn as complete for both 9 and
                    // 10; the two branches differ only in the accepted or rejected label.
                    requireView().findViewById<AppCompatImageView>(R.id.ivDecision)
                        ?.setImageResource(R.drawable.ic_component_2)
                    requireView().findViewById<View>(R.id.ivDashes)
                        ?.setBackgroundColor(getColor(mContext, R.color.green))
                }
                "10" -> {
                    requireView().findViewById<CustomTextView>(R.id.tvJudgement)?.text =
                        "${getString(R.string.decision)} (${getString(R.string.rejected)})"
                    if (!decisionDate.isNullOrEmpty() && decisionDate != "00000000") {
                        requireView().findViewById<CustomTextView>(R.id.tvJudgementDate)?.visibility = VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvJudgementDate)?.text =
                            getDate(decisionDate!!)
                    }
                    if (!decisionText.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.clDecisionText)
                            ?.visibility = VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvDecisionText)?.text =
                            decisionText?.trim()
                        requireView().findViewById<AppCompatImageView>(R.id.ivDecisionText)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    }
                    requireView().findViewById<AppCompatImageView>(R.id.ivDecision)
                        ?.setImageResource(R.drawable.ic_component_2)
                    requireView().findViewById<View>(R.id.ivDashes)
                        ?.setBackgroundColor(getColor(mContext, R.color.green))
                }
                "3" -> {
                    // Status 3 shows the declined block, and its description line appears only
                    // when rejectionReason is non-empty. The auditor-notes switch below sets the
                    // declined icon but never sets this block's visibility, so it relies on this
                    // line.
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateDeclined)?.visibility = VISIBLE
                    if (!rejectionReason.isNullOrEmpty()) {
                        requireView().findViewById<CustomTextView>(R.id.tvUpdateDeclinedDes)
                            ?.apply {
                                visibility = VISIBLE
                                text = rejectionReason
                            }
                    }
                }
            }

            // With no auditor notes, only the main steps change. For example, status 7 turns the
            // audit label green with the done icon and the judgement label clear_blue, while
            // status 1 marks submission clear_blue and the later two blue_grey. Statuses 4 and 5,
            // and any value not listed, change nothing here.
            if (auditorNotes.isNullOrEmpty()) {
                when (requestStatus) {
                    "1" -> {
                        requireView().findViewById<CustomTextView>(R.id.tvRequestSubmitted)
                            ?.setTextColor(getColor(mContext, R.color.clear_blue))
                        requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                            ?.setTextColor(getColor(mContext, R.color.blue_grey))
                        requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                            ?.setTextColor(getColor(mContext, R.color.blue_grey))
                    }

                    "2", "6", "8" -> {
                        // Statuses 2, 6 and 8 share one state: audit is current and judgement is
                        // pending.
                        requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                            ?.setTextColor(getColor(mContext, R.color.clear_blue))
                        requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                            ?.setTextColor(getColor(mContext, R.color.blue_grey))
                    }

                    "3" -> {
                        // Same step colors as 7, except that judgement stays blue_grey; the
                        // declined block is also shown with its selected background.
                        requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                            ?.setTextColor(getColor(mContext, R.color.green))
                        requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                            ?.setImageResource(R.drawable.ic_component_2)
                        requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                            ?.setTextColor(getColor(mContext, R.color.blue_grey))
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateDeclined)
                            ?.visibility = VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateDeclined)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    }

                    "7" -> {
                        requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                            ?.setTextColor(getColor(mContext, R.color.green))
                        requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                            ?.setImageResource(R.drawable.ic_component_2)
                        requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                            ?.setTextColor(getColor(mContext, R.color.clear_blue))
                    }

                    "9", "10" -> {
                        // Decision states show both audit and judgement as done.
                        requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                            ?.setTextColor(getColor(mContext, R.color.green))
                        requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                            ?.setImageResource(R.drawable.ic_component_2)
                        requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                            ?.setTextColor(getColor(mContext, R.color.green))
                    }
                }
            } else {
                // With auditor notes, the update steps between audit and decision are revealed
                // cumulatively. Status 4 shows the notes and the update-request row, and 5 adds
                // the update-submitted and update-audit steps. Statuses 6 and 8 also mark update
                // audit done and add the under-payment or additional-info step, and 7, 9 and 10
                // also color the main steps as in the branch above. Statuses 1 and 2 change
                // nothing here.
                when (requestStatus) {
                    "4" -> {
                        // Every status in this switch except 3 puts the auditor notes text into
                        // the update-requested block.
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequested)
                            ?.visibility = VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvUpdateRequestedDesc)
                            ?.text = auditorNotes
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequested)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        // The only place that shows the update-request row, whose click listener
                        // from onViewCreated opens UpdateRequestFragment. The row's icon is set
                        // and then hidden, so the row appears without it.
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequest)
                            ?.visibility = VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequest)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequest)
                            ?.visibility = GONE
                    }

                    "3" -> {
                        // Unlike the other branches here, 3 does not show the notes text; it
                        // repeats the no-notes step colors and only adds the declined icon.
                        requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                            ?.setTextColor(getColor(mContext, R.color.green))
                        requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                            ?.setImageResource(R.drawable.ic_component_2)
                        requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                            ?.setTextColor(getColor(mContext, R.color.blue_grey))
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateDeclined)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    }

                    "5" -> {
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequested)
                            ?.visibility = VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvUpdateRequestedDesc)
                            ?.text = auditorNotes
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequested)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        // Status 5 leaves the update-audit label blue_grey without a selected
                        // icon, marking it as the pending step.
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)
                            ?.visibility = VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)
                            ?.visibility = VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvUpdateAudit)
                            ?.setTextColor(getColor(mContext, R.color.blue_grey))
                    }

                    "6" -> {
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequested)
                            ?.visibility = VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvUpdateRequestedDesc)
                            ?.text = auditorNotes
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequested)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)
                            ?.visibility = VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)
                            ?.visibility = VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateAudit)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        requireView().findViewById<ConstraintLayout>(R.id.clUnderPayment)
                            ?.visibility = VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvUnderPayment)
                            ?.setTextColor(getColor(mContext, R.color.blue_grey))
                    }

                    "7" -> {
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequested)
                            ?.visibility = VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvUpdateRequestedDesc)
                            ?.text = auditorNotes
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequested)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)
                            ?.visibility = VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)
                            ?.visibility = VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateAudit)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        // Status 7 also advances the main steps: audit is done and judgement is
                        // current.
                        requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                            ?.setTextColor(getColor(mContext, R.color.green))
                        requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                            ?.setImageResource(R.drawable.ic_component_2)
                        requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                            ?.setTextColor(getColor(mContext, R.color.clear_blue))
                    }

                    "8" -> {
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequested)
                            ?.visibility = VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvUpdateRequestedDesc)
                            ?.text = auditorNotes
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequested)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)
                            ?.visibility = VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)
                            ?.visibility = VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateAudit)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        // Status 8 shows the additional-info step as pending.
                        requireView().findViewById<ConstraintLayout>(R.id.clAddInfo)
                            ?.visibility = VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvAddInfo)
                            ?.setTextColor(getColor(mContext, R.color.blue_grey))
                    }

                    "9", "10" -> {
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequested)
                            ?.visibility = VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvUpdateRequestedDesc)
                            ?.text = auditorNotes
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequested)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)
                            ?.visibility = VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)
                            ?.visibility = VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.ivUpdateAudit)
                            ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                        requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                            ?.setTextColor(getColor(mContext, R.color.green))
                        requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                            ?.setImageResource(R.drawable.ic_component_2)
                        requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                            ?.setTextColor(getColor(mContext, R.color.green))
                    }
                }
            }
        }
        if (caseDetail?.auditorNotes.isNullOrEmpty()) {
            when (caseDetail?.requestStatus) {
                "1" -> {
                    requireView().findViewById<CustomTextView>(R.id.tvRequestSubmitted)
                        ?.setTextColor(getColor(mContext, R.color.clear_blue))
                    requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                        ?.setTextColor(getColor(mContext, R.color.blue_grey))
                    requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                        ?.setTextColor(getColor(mContext, R.color.blue_grey))
                }

                "2", "6", "8" -> {
                    requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                        ?.setTextColor(getColor(mContext, R.color.clear_blue))
                    requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                        ?.setTextColor(getColor(mContext, R.color.blue_grey))
                }

                "3" -> {
                    requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                        ?.setTextColor(getColor(mContext, R.color.green))
                    requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                        ?.setImageResource(R.drawable.ic_component_2)
                    requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                        ?.setTextColor(getColor(mContext, R.color.blue_grey))
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateDeclined)
                        ?.visibility = VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateDeclined)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                }

                "7" -> {
                    requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                        ?.setTextColor(getColor(mContext, R.color.green))
                    requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                        ?.setImageResource(R.drawable.ic_component_2)
                    requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                        ?.setTextColor(getColor(mContext, R.color.clear_blue))
                }

                "9", "10" -> {
                    requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                        ?.setTextColor(getColor(mContext, R.color.green))
                    requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                        ?.setImageResource(R.drawable.ic_component_2)
                    requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                        ?.setTextColor(getColor(mContext, R.color.green))
                }
            }
        } else {
            when (caseDetail?.requestStatus) {
                "4" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequested)?.visibility = VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.tvUpdateRequestedDesc)
                        ?.text = caseDetail?.auditorNotes
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequested)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequest)?.visibility = VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequest)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                }

                "3" -> {
                    requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                        ?.setTextColor(getColor(mContext, R.color.green))
                    requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                        ?.setImageResource(R.drawable.ic_component_2)
                    requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                        ?.setTextColor(getColor(mContext, R.color.blue_grey))
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateDeclined)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                }

                "5" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequested)?.visibility = VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.tvUpdateRequestedDesc)
                        ?.text = caseDetail?.auditorNotes
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequested)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)?.visibility = VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)?.visibility = VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.tvUpdateAudit)
                        ?.setTextColor(getColor(mContext, R.color.blue_grey))
                }

                "6" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequested)?.visibility = VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.tvUpdateRequestedDesc)
                        ?.text = caseDetail?.auditorNotes
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequested)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)?.visibility = VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)?.visibility = VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateAudit)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<ConstraintLayout>(R.id.clUnderPayment)?.visibility = VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.tvUnderPayment)
                        ?.setTextColor(getColor(mContext, R.color.blue_grey))
                }

                "7" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequested)?.visibility = VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.tvUpdateRequestedDesc)
                        ?.text = caseDetail?.auditorNotes
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequested)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)?.visibility = VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)?.visibility = VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateAudit)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                        ?.setTextColor(getColor(mContext, R.color.green))
                    requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                        ?.setImageResource(R.drawable.ic_component_2)
                    requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                        ?.setTextColor(getColor(mContext, R.color.clear_blue))
                }

                "8" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequested)?.visibility = VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.tvUpdateRequestedDesc)
                        ?.text = caseDetail?.auditorNotes
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequested)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)?.visibility = VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)?.visibility = VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateAudit)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<ConstraintLayout>(R.id.clAddInfo)?.visibility = VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.tvAddInfo)
                        ?.setTextColor(getColor(mContext, R.color.blue_grey))
                }

                "9", "10" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequested)?.visibility = VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.tvUpdateRequestedDesc)
                        ?.text = caseDetail?.auditorNotes
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequested)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)?.visibility = VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)?.visibility = VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivUpdateAudit)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                    requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                        ?.setTextColor(getColor(mContext, R.color.green))
                    requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                        ?.setImageResource(R.drawable.ic_component_2)
                    requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                        ?.setTextColor(getColor(mContext, R.color.green))
                }
            }
        }
    }

    /**
     * A date containing a dot is only reformatted by swapping dots for slashes, so a.b.c becomes
     * a/b/c. Any other string is converted by DateAndTimeUtil.getTimeAsDate from OLD_CI_FORMAT to
     * NEW_CI_FORMAT.
     */
    private fun getDate(date: String): String {
        return if (date.contains(".")) date.replace(".", "/") else DateAndTimeUtil.getTimeAsDate(
            date,
            DateAndTimeUtil.OLD_CI_FORMAT,
            DateAndTimeUtil.NEW_CI_FORMAT
        )
    }

    /**
     * A null attachment set or list leaves both the heading and the list as laid out; only an
     * empty list hides them.
     */
    private fun attachmentsProcess() {
        caseRequestsViewModel.caseDetail?.attachmentSet?.attachmentList?.also { attachmentList ->
            if (attachmentList.isEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvAttachments)?.visibility = GONE
                requireView().findViewById<RecyclerView>(R.id.rvAttachments)?.visibility = GONE
            } else {
                adapterProcess(attachmentList)
            }
        }
    }

    /**
     * Sets a new adapter each time updateUI runs, so a refresh rebuilds the rows. A null
     * attachment, or one whose docId is null, takes the fetch branch instead of the direct view.
     */
    private fun adapterProcess(attachmentList: List<Attachment>) {
        // attachments with an empty doc id are opened directly, all others are fetched first
        val adapter = AttachmentsAdapter(requireContext(), attachmentList) { attachment ->
            if (attachment != null && attachment.docId?.isEmpty() == true) {
                viewAttachmentProcess(attachment)
            } else {
                callGetAttachmentByDocIdApi(attachment)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvAttachments)?.adapter = adapter
    }

    /**
     * The tapped item is passed on to AttachmentObserver as well, so the fetched reply can carry
     * its description.
     */
    private fun callGetAttachmentByDocIdApi(attachment: Attachment?) {
        // show loading
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = VISIBLE

        caseRequestsViewModel.callGetAttachmentByDocIdApi(attachment)
            .observe(viewLifecycleOwner, AttachmentObserver(this, attachment))
    }

    /**
     * Entry point for both directly viewable items and fetched ones. A non-viewable attachment
     * shows the generic error. A viewable one is checked as a PDF first, then as an image, and
     * anything else gets the format-not-supported alert.
     */
    internal fun viewAttachmentProcess(attachment: Attachment) {
        if (attachment.isViewable()) {
            if (attachment.isPDF) {
                try {
                    // Called before the fixed path below is used; the intent is built from that
                    // path, not from anything this call returns.
                    attachment.getFile()
                    val pdfFile = File(
                        mContext.getExternalFilesDir(null),
                        "/Courts/attachment.pdf"
                    )
                    // FileProvider turns the file into a content URI. The authority must equal
                    // packageName plus .provider as declared for the app's provider, and the file
                    // must lie under one of its configured paths. Otherwise getUriForFile throws
                    // and the catch below shows the generic error.
                    val uriPdfPath: Uri = FileProvider.getUriForFile(
                        mContext,
                        "${mContext.packageName}.provider",
                        pdfFile
                    )
                    // FLAG_GRANT_READ_URI_PERMISSION lets whichever app handles ACTION_VIEW read
                    // the content URI. If no app can handle it, startActivity throws and the same
                    // catch reports it.
                    val pdfIntent = Intent(Intent.ACTION_VIEW).apply {
                        data = uriPdfPath
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    }
                    mContext.startActivity(pdfIntent)
                } catch (e: Exception) {
                    somethingWentWrong()
                }
            } else if (attachment.isImage) {
                // Images open in ViewImageFragment from attachment.getPath(), not through an
                // external viewer.
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    ViewImageFragment.newInstance(attachment.getPath()),
                    true, null,
                    ViewImageFragment.TAG
                )
            } else {
                DialogUtil.showAlertDialog(requireContext(), getString(R.string.format_not_supported))
            }
        } else {
            somethingWentWrong()
        }
    }

}
