/*
 * Shows the details of one pending request and lets the user open its file, its progress, its
 * tasks and its attachments, or start a decision. State lives in an activity-scoped
 * PendingRequestsViewModel. onCreate stores the request id there, the detail fetch caches the
 * response there, and the navigation clicks and updateUI read that cache. The screen switches
 * between three mutually exclusive layouts: loading, content and error. onActivityCreated renders
 * a cached result at once, while onResume fetches again on every resume. An attachment tap
 * downloads the document by id, decodes its base64 content to a file and opens a PDF or image
 * viewer by MIME type. onDestroy clears the cached details, so the next instance loads fresh.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.common.DecisionType
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequestDetails
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.services.common.ViewImageFragment
import ae.nornetix.ega.mrak.services.government.ppd.ViewPdfFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FileUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import java.io.File

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Holds the same string as the companion's ARG_REQUEST_ID, so onCreate reads back the key that
 * newInstance writes.
 */
private const val ARG_REQUEST_ID = "arg_request_id"

class PendingRequestDetailsFragment : BaseFragment() {

    /**
     * Shared through the activity, so the fragments pushed from here see the same requestIdArg and
     * pendingRequestDetails.
     */
    private val pendingRequestsViewModel by sharedViewModel<PendingRequestsViewModel>()
    /**
     * Created on the first render that has attachments, then reused on later renders.
     */
    private var attachmentsAdapter: AttachmentsAdapter? = null
    /**
     * Built lazily on the first submit click and shown again on later clicks.
     */
    private var acceptRejectDecisionDialog: AcceptRejectDecisionDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any fetch, because callGetPendingRequestDetails runs later and reads the id
        // from the view model. A missing argument leaves an empty id.
        pendingRequestsViewModel.requestIdArg = arguments?.getString(ARG_REQUEST_ID) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflated into BaseFragment's contentContainer; the base view is what gets returned.
        inflater.inflate(R.layout.fragment_pending_request_details, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ConstraintLayout>(R.id.clFile)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                PendingRequestFileFragment.newInstance(),
                true,
                tag = PendingRequestFileFragment.TAG
            )
        }

        requireView().findViewById<ConstraintLayout>(R.id.llRequestProgress)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                RequestProgressFragment.newInstance(pendingRequestsViewModel.pendingRequestDetails ?: PendingRequestDetails()),
                true,
                tag = RequestProgressFragment.TAG
            )
        }

        requireView().findViewById<ConstraintLayout>(R.id.clTasks)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                CTTaskFragment.newInstance(
                    pendingRequestsViewModel.requestIdArg,
                    pendingRequestsViewModel.pendingRequestDetails?.requestStatus ?: ""
                ),
                true,
                tag = CTTaskFragment.TAG
            )
        }

        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.apply {
            // Enabled here for every request. updateUI then hides it unless the status is "7".
            enableButton(true)
            text = getString(R.string.make_decision)
            setOnClickListener {
                showAcceptRejectDialog()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Uses a cached result left in the shared view model by skipping the spinner and rendering
        // at once. onResume still runs afterwards and starts its own fetch.
        if (pendingRequestsViewModel.pendingRequestDetails == null) {
            callGetPendingRequestsDetailApi()
        } else {
            showContentView()
            updateUI()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.request_details)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        // Runs on every resume, including a return from the file, tasks or decision screens. The
        // details are re-fetched and the content is hidden behind the loading layout until the
        // response arrives.
        callGetPendingRequestsDetailApi()
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close)

    }

    private fun callGetPendingRequestsDetailApi() {
        showLoadingView()
        // Each call gets a new LiveData, observed with viewLifecycleOwner so the observer is
        // dropped when this view is destroyed.
        pendingRequestsViewModel.callGetPendingRequestDetails().observe(
            viewLifecycleOwner,
            Observer { resource ->
                object : CTResponseSimplifier<PendingRequestDetails>(resource) {
                    override fun data(data: PendingRequestDetails) {
                        // Cached before rendering, because updateUI and the click handlers read
                        // the details from the view model, not from this callback.
                        pendingRequestsViewModel.pendingRequestDetails = data
                        showContentView()
                        updateUI()
                    }

                    // A data error only swaps to the error layout. An API error also shows its
                    // message in an alert dialog.
                    override fun dataError(responseCode: Int, error: kotlin.String?) {
                        showErrorView()
                    }

                    override fun apiError(error: kotlin.String) {
                        showErrorView()
                        DialogUtil.showAlertDialog(mContext, error) {}
                    }
                }
            }
        )
    }

    /**
     * Each of these three helpers makes one layout visible and hides the other two, so exactly one
     * state is shown at a time.
     */
    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    internal fun showContentView() {
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    internal fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
    }

    internal fun updateUI() {

        pendingRequestsViewModel.pendingRequestDetails?.apply {

            // Any status other than "7" hides the decision button. Nothing in this fragment makes
            // it visible again.
            if (this.requestStatus != "7") {
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.visibility = View.GONE
            }

            // A null attachment set or list counts as zero, which hides the attachments heading.
            val attachmentsCount = attachmentSet?.attachmentList?.size ?: 0

            if (attachmentsCount > 0) {
                adapterProcess()
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvAttachment)?.visibility = View.GONE
            }

            // getFile() comes from the details model. An empty result hides the file row, which
            // also removes its click target.
            if (this.getFile().isEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clFile)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvFile).text = getFile()
            }

            (if (this.taskListSet?.results?.isEmpty() != true) {
                requireView().findViewById<CustomTextView>(R.id.tvTaskCount)?.apply {
                    text = taskListSet?.results?.size.toString()
                }
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvTaskCount)?.apply {
                    text = "0"
                }
            })

            // This and the following blocks share one pattern: a null or empty field hides its
            // whole row, otherwise the field text is shown. Hidden rows are never made visible
            // again in updateUI.
            if (this.requestID.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.llRequestNo)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvRequestNo)?.apply {
                    text = requestID
                }
            }

            if (this.requestDesc.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.llRequestText)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvRequestTxt)?.apply {
                    text = requestDesc
                }
            }

            if (this.feeType.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.llRequestFees)?.visibility = View.GONE
            } else {
                // feeType "1" shows the free label. Any other non-empty type shows serviceFee
                // rounded by NumberUtil with the currency string after it, and a null fee counts
                // as 0.0.
                if (feeType.equals("1"))
                    requireView().findViewById<CustomTextView>(R.id.tvRequestFees)?.apply {
                        text = getString(R.string.free)
                    }
                else requireView().findViewById<CustomTextView>(R.id.tvRequestFees)?.apply {
                    text =
                        "${NumberUtil.getAmountAfterRound(serviceFee?.toDouble() ?: 0.0)} ${getString(R.string.aed)}"
                }
            }

            if (this.serviceTypeDescription.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.llServiceType)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvServiceType)?.apply {
                    text = serviceTypeDescription
                }
            }

            if (this.applicantName.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.llName)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvName)?.apply {
                    text = applicantName
                }
            }

            if (this.applicantTypeDesc.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.llApplicantType)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvApplicantType)?.apply {
                    text = applicantTypeDesc
                }
            }

            if (this.mobileNumber.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.llMobileNum)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvMobileNum)?.apply {
                    text = mobileNumber
                }
            }

            if (this.email.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.llEmailAdd)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvEmailAdd)?.apply {
                    text = email
                }
            }

            // The auditor heading is hidden only when both name and notes are absent. Otherwise it
            // stays, and each of the two rows is hidden on its own when empty.
            if (this.auditorName.isNullOrEmpty() && this.auditorNotes.isNullOrEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvAuditorInfo).visibility = View.GONE

                requireView().findViewById<ConstraintLayout>(R.id.llAuditorName)?.visibility = View.GONE

                requireView().findViewById<ConstraintLayout>(R.id.llAuditorNotes)?.visibility = View.GONE
            } else {
                if (this.auditorName.isNullOrEmpty()) {
                    requireView().findViewById<ConstraintLayout>(R.id.llAuditorName)?.visibility = View.GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvAuditorName)?.apply {
                        text = auditorName
                    }
                }

                if (this.auditorNotes.isNullOrEmpty()) {
                    requireView().findViewById<ConstraintLayout>(R.id.llAuditorNotes)?.visibility = View.GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvAuditorNotes)?.apply {
                        text = auditorNotes
                    }
                }
            }
        }

    }

    private fun adapterProcess() {
        // Constructed only once, from the attachment list held by the details at that first call.
        // Later calls reattach this same adapter to the RecyclerView.
        if (attachmentsAdapter == null) {
            attachmentsAdapter = AttachmentsAdapter(
                mContext,
                pendingRequestsViewModel.pendingRequestDetails?.attachmentSet?.attachmentList
            ) { attachment ->
                Log.d(
                    AnnouncementDetailsFragment.TAG,
                    "adapterProcess: ${Gson().toJson(attachment)}"
                )
                // The list item carries a document reference; the full content is fetched on tap.
                callGetAttachmentByDocIdApi(attachment)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvAttachments)?.apply {
            adapter = attachmentsAdapter
        }
    }

    private fun callGetAttachmentByDocIdApi(attachment: Attachment?) {
        // The loading overlay is shown over the content without hiding it. It is removed when any
        // response arrives, whether success or failure.
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        pendingRequestsViewModel.callGetAttachmentByDocIdApi(attachment)
            .observe(viewLifecycleOwner,
                Observer { resource ->
                    requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
                    object : CTResponseSimplifier<Attachment>(resource) {
                        override fun data(data: Attachment) {
                            // The description is copied from the list item onto the fetched
                            // document, where viewAttachmentProcess uses it as the PDF title.
                            data.attachCodeDescription = attachment?.attachCodeDescription
                            viewAttachmentProcess(data)

                        }

                        override fun dataError(responseCode: Int, error: kotlin.String?) {
                            somethingWentWrong()
                        }

                        override fun apiError(error: kotlin.String) {
                            DialogUtil.showAlertDialog(mContext, error) {}
                        }
                    }
                })
    }

    internal fun viewAttachmentProcess(attachedDoc: Attachment?) {
        // A missing document or MIME type goes to somethingWentWrong, and nothing is opened.
        if (attachedDoc == null || attachedDoc.fileMimeType.isNullOrEmpty()) {
            somethingWentWrong()
            return
        }
        val documentUri: Uri?
        when (attachedDoc.fileMimeType) {
            "application/pdf" -> {
                // PDFs are saved to a file and added on top with addFragment. If saving returns
                // null, the tap does nothing visible.
                documentUri = docSavingProcess(attachedDoc)
                if (documentUri != null) {
                    attachedDoc.fileUri = documentUri
                    FragmentUtil.addFragment(
                        activity as AppCompatActivity,
                        ViewPdfFragment.newInstance(
                            attachedDoc.attachCodeDescription ?: "",
                            "${documentUri}"
                        ), true,
                        tag = ViewPdfFragment.TAG
                    )
                }
            }

            "image/png", "image/jpeg" -> {
                // PNG and JPEG documents are saved the same way, then opened through
                // imageAttachedViewingProcess. Any other MIME type gets the format-not-supported
                // alert.
                documentUri = docSavingProcess(attachedDoc)
                if (documentUri != null) {
                    attachedDoc.fileUri = documentUri
                    imageAttachedViewingProcess(attachedDoc)
                }
            }

            else -> {
                DialogUtil.showAlertDialog(mContext, getString(R.string.format_not_supported))
            }
        }
    }

    private fun imageAttachedViewingProcess(attachedDoc: Attachment) {
        // Opens the image viewer with the file URI as a string, replacing the current fragment. A
        // null URI opens nothing.
        attachedDoc.fileUri?.let {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                ViewImageFragment.newInstance(it.toString()),
                true,
                tag = ViewImageFragment.TAG
            )
        }
    }

    private fun docSavingProcess(attachedDoc: Attachment?): Uri? {
        // Decodes the base64 content into a file named attachment.pdf for every type, images
        // included. A null document or content passes an empty string.
        val documentFile: File? =
            FileUtil.convertBase64ToDoc(
                MRAKApplication.applicationContext(),
                attachedDoc?.fileContent ?: "",
                "",
                "attachment.pdf"
            )
        // A null file becomes a null URI, which the callers treat as "show nothing".
        return if (documentFile != null) {
            Uri.fromFile(documentFile)
        } else null
    }

    private fun showAcceptRejectDialog() {
        // Both callbacks read pendingRequestDetails when clicked, not when the dialog is built. A
        // later refresh is therefore what MakeDecisionFragment receives.
        if (acceptRejectDecisionDialog == null) {
            acceptRejectDecisionDialog = AcceptRejectDecisionDialog(
                onAcceptClicked = {
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        MakeDecisionFragment.newInstance(
                            DecisionType.ACCEPTED,
                            pendingRequestsViewModel.pendingRequestDetails
                        ),
                        true,
                        tag = MakeDecisionFragment.TAG
                    )
                },
                onRejectClicked = {
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        MakeDecisionFragment.newInstance(
                            DecisionType.REJECTED,
                            pendingRequestsViewModel.pendingRequestDetails
                        ),
                        true,
                        tag = MakeDecisionFragment.TAG
                    )
                },
            )
        }

        // Shown on the activity's fragment manager under the dialog's own TAG.
        acceptRejectDecisionDialog?.show(
            requireActivity().supportFragmentManager,
            AcceptRejectDecisionDialog.TAG
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cleared so that a new instance of this screen, possibly for another request, does not
        // render these details in onActivityCreated.
        pendingRequestsViewModel.pendingRequestDetails = null
    }

    companion object {
        /**
         * Same string as the top-level ARG_REQUEST_ID, so the key written here is the one onCreate
         * reads.
         */
        private const val ARG_REQUEST_ID = "arg_request_id"

        val TAG: String = PendingRequestDetailsFragment::class.java.simpleName

        /**
         * Stores the request id in the arguments, so it is restored with the fragment and copied
         * into the view model in onCreate.
         */
        fun newInstance(requestId: String) = PendingRequestDetailsFragment().apply {
            arguments = bundleOf(
                ARG_REQUEST_ID to requestId
            )
        }
    }
}
