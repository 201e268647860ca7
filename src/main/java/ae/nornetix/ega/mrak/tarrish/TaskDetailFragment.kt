/*
 * Shows one workflow task and drives the signing of its main document. On first resume it loads
 * the task details, fills the header views, downloads the main document as base64, writes it to a
 * local file and shows it. Downloaded documents are kept in docHashMap under their id. On a later
 * resume the screen is redrawn from the cached response, and nothing is downloaded again. Signing
 * runs as a chain: SignDocumentActivity, then CustomSignActivity, then the sign API, then
 * UAEPASSSignConfirmationFragment, whose result comes back through the shared view model and
 * triggers the signed-document fetch and upload. When opened from sent items the screen is
 * read-only: the send and sign controls are hidden and PDFs open non-editable.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.TarrishLogoutHelper
import ae.nornetix.ega.mrak.network.responses.tarrish.Correspondence
import ae.nornetix.ega.mrak.network.responses.tarrish.DocumentResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.TaskDetailResponse
import ae.nornetix.ega.mrak.services.common.UAEPASSSignConfirmationFragment
import ae.nornetix.ega.mrak.services.common.UAEPASSSignatureConfirmationViewModel
import ae.nornetix.ega.mrak.signin.tarrish.TarrishViewModel
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FileUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.StringsUtils
import ae.nornetix.ega.mrak.utils.UAEPASSUtil
import ae.nornetix.ega.mrak.utils.UriUtil

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible

import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.configuration.activity.UserInterfaceViewMode
import com.pspdfkit.configuration.page.PageScrollDirection
import com.pspdfkit.ui.PdfActivityIntentBuilder
import com.pspdfkit.ui.PdfFragment

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.io.File
import java.io.IOException

import pub.devrel.easypermissions.EasyPermissions

/**
 * Inflates its layout into BaseFragment's contentContainer and uses the base class's user,
 * mContext and toolbar helpers.
 */
class TaskDetailFragment : BaseFragment() {
    private val tarrishViewModel by viewModel<TarrishViewModel>()
    private val taskDetailViewModel by viewModel<TaskDetailViewModel>()
    private val pdfAnnotationViewModel by viewModel<PdfAnnotationViewModel>()
    /**
     * Scoped to the activity, not to this fragment, so UAEPASSSignConfirmationFragment can post
     * the signing outcome here.
     */
    private val signatureConfirmationViewModel by sharedViewModel<UAEPASSSignatureConfirmationViewModel>()
    /**
     * Created in onViewCreated, so any method that shows or dismisses it must run after the view
     * exists.
     */
    private lateinit var loader: Dialog
    /**
     * Compared with the sent_items string resource throughout; a match switches the screen to
     * read-only.
     */
    private var routeFrom: String? = null
    /**
     * Starts as the argument value, then updateUIProcess replaces it with the work item's wobNo,
     * which later upload, send and PDF intents use.
     */
    private var wobNo: String? = null
    private var docId: String? = null
    /**
     * Sent to the details API only for sent items; otherwise 0 is sent.
     */
    private var sentDate: Long = 0
    /**
     * Cached from onCreateOptionsMenu so updateUIProcess can toggle it when the response arrives
     * after the menu was built; cleared in onPause.
     */
    private var correspondenceMenuItem: MenuItem? = null
    /**
     * Null means not loaded yet; onResume uses this to choose between fetching and redrawing.
     */
    internal var taskDetailResponse: TaskDetailResponse? = null

    /* holds mainPdf and all attachments*/
    internal val docHashMap = HashMap<String, DocumentResponse>()
    /**
     * Set only when the main document is a PDF; its base64Data is later replaced by the file's
     * re-read content and handed to the send dialog.
     */
    private var mainPdfDocument: DocumentResponse? = null
    /**
     * Filled from the work item and passed to SendDialogFragment; stays empty if the response has
     * no work item.
     */
    private var sender: String = ""
    private var senderUserName: String = ""
    /**
     * These three come from the sign API response and are read back in callGetSignedDocumentApi;
     * they stay empty until a sign call succeeds.
     */
    private var taskId: String = ""
    private var accessToken: String = ""
    private var processId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before any view exists, so routeFrom, wobNo, docId and sentDate are
        // ready for the first onResume.
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Attaches the task layout inside the base container; the base view, not this inflated
        // one, is returned.
        inflater.inflate(R.layout.fragment_task_detail, contentContainer, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must precede every loader call, since loader is lateinit.
        loader = DialogUtil.getLogoutDialog(mContext)

        // Tapping the subject removes the line limit and ellipsis; nothing collapses it again.
        requireView().findViewById<CustomTextView>(R.id.tvSubject)?.setOnClickListener {
            requireView().findViewById<CustomTextView>(R.id.tvSubject)?.maxLines = Int.MAX_VALUE
            requireView().findViewById<CustomTextView>(R.id.tvSubject)?.ellipsize = null
        }

        // updateUIProcess sets the count or hides the row once the response is held.
        requireView().findViewById<ConstraintLayout>(R.id.llAttachments)?.setOnClickListener {
            // Passes an empty list when the response or its attachments are missing.
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                AttachmentsFragment.newInstance(taskDetailResponse?.correspondence?.attachedDocs ?: arrayListOf()),
                true, "slide_up_down", AttachmentsFragment.TAG
            )
        }

        // Opens the downloaded main document in the PDF activity, editable unless opened from sent
        // items; nothing happens if the document is not in docHashMap yet.
        requireView().findViewById<View>(R.id.vClickable)?.setOnClickListener {
            docHashMap[taskDetailResponse?.correspondence?.documentID]?.let {
                pdfAnnotationProcess(
                    it, routeFrom != getString(R.string.sent_items)
                )
            }
        }

        requireView().findViewById<SubmitButton>(R.id.sbSend)?.apply {
            this.enableButton(true)
            setOnClickListener {
                showSendDialog()
            }
        }

        // Editing is allowed only when the user has allowPDFEdit set and the screen is not in
        // sent-items mode; a missing user counts as false.
        requireView().findViewById<LinearLayoutCompat>(R.id.sbViewMainPdf)?.setOnClickListener {
            docHashMap[taskDetailResponse?.correspondence?.documentID]?.let {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity, MainDocFragment.newInstance(
                        it.fileUri.toString(),
                        docId,
                        wobNo,
                        (user?.allowPDFEdit
                            ?: false) && routeFrom != getString(R.string.sent_items)
                    ), true, "slide_up_down", MainDocFragment.TAG
                )
            }
        }

        // Its result arrives in onActivityResult under RC_SIGN_DOCUMENT and starts the placement
        // step.
        requireView().findViewById<LinearLayoutCompat>(R.id.sbSignDoc)?.setOnClickListener {
            startActivityForResult(Intent(mContext, SignDocumentActivity::class.java).apply {
                putExtra("key_caller", TaskDetailFragment.hashCode())
            }, RC_SIGN_DOCUMENT)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A null value is ignored. The status is reset to null before acting, so a value delivered
        // again when the observer re-attaches does not repeat the fetch or the failure handling.
        signatureConfirmationViewModel.docSigningStatus
            .observe(viewLifecycleOwner) { status ->
                status?.let {
                    signatureConfirmationViewModel.setDocSigningStatus(null)
                    if (status) {
                        callGetSignedDocumentApi()
                    } else {
                        signingUnsuccessful()
                    }
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // Sets an empty toolbar title and hides the activity's tab row while this screen is shown.
        toolbarProcess("")
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.isVisible = false
        // When the view is back from a pushed fragment, the cached response is reused.
        // updateUIProcess then finds the main document already in docHashMap, so no download
        // happens.
        if (taskDetailResponse == null) {
            callViewItemDetailsApi()
        } else {
            showContentView()
            this.updateUIProcess()
            // show the already loaded main document again once the view is back
            Handler().postDelayed({
                if (view == null) return@postDelayed
                docHashMap[taskDetailResponse?.correspondence?.documentID]?.let {
                    mainDocViewingProcess(it)
                }
            }, 500)
        }
    }


    override fun onDestroy() {
        // Clears the shared last-updated stamp and deletes every document file written for this
        // task, so neither carries over to the next task.
        LocalStore.setDocLastUpdated("")
        docHashMap.forEach { map ->
            val file = map.value.fileUri?.path?.let { File(it) }
            if (file != null && file.exists()) {
                file.delete()
            }
        }
        // Resets the activity-scoped status so a stale outcome cannot reach a later instance.
        signatureConfirmationViewModel.setDocSigningStatus(null)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, for either request code, ends in signingUnsuccessful.
        when (resultCode) {
            AppCompatActivity.RESULT_OK -> {
                when (requestCode) {
                    // Hands the main document's file URI to the placement screen; the extra is
                    // left out if the main document was never downloaded.
                    RC_SIGN_DOCUMENT ->
                        startActivityForResult(
                            Intent(requireContext(), CustomSignActivity::class.java).apply {
                                docHashMap[taskDetailResponse?.correspondence?.documentID]?.fileUri?.let {
                                    putExtra("key_doc_uri", it.toString())
                                }
                            }, RC_SIGN_PLACEMENT)

                    // Missing extras default to 0; callSignDocumentApi adds one to the page
                    // number, so key_page_no 0 is sent as page 1.
                    RC_SIGN_PLACEMENT ->
                        callSignDocumentApi(
                            data?.getIntExtra("key_page_no", 0) ?: 0,
                            data?.getIntExtra("key_sign_position_x", 0) ?: 0,
                            data?.getIntExtra("key_sign_position_y", 0) ?: 0
                        )
                }
            }
            else -> signingUnsuccessful()
        }
    }

    override fun onPause() {
        // Forgets the item so the next onCreateOptionsMenu finds it in the new menu instead of
        // keeping a stale reference.
        correspondenceMenuItem = null
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        super.onCreateOptionsMenu(menu, inflater)
        // Looked up only while uncached.
        if (correspondenceMenuItem == null) {
            correspondenceMenuItem = menu.findItem(R.id.action_correspondence)
        }
        // A missing response, correspondence or list counts as empty. With no related docs the
        // item is hidden; with one or more it is shown.
        val isEmpty =
            taskDetailResponse?.correspondence?.relatedDocs?.isNullOrEmpty() ?: true
        correspondenceMenuItem?.isVisible = !isEmpty
        // History and details are shown unconditionally, even before the response arrives.
        menu.findItem(R.id.action_history)?.isVisible = true
        menu.findItem(R.id.action_details)?.isVisible = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_correspondence -> {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    CorrespondencesFragment.newInstance(taskDetailResponse?.correspondence?.relatedDocs ?: arrayListOf()),
                    true, "slide_up_down", CorrespondencesFragment.TAG
                )
            }
            R.id.action_history -> {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    TarrishHistoryFragment.newInstance(taskDetailResponse?.correspondence?.documentID),
                    true, "slide_up_down", TarrishHistoryFragment.TAG
                )
            }

            R.id.action_details -> {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    TaskHeaderFragment.newInstance(taskDetailResponse?.correspondence),
                    true, "slide_up_down", TaskHeaderFragment.TAG
                )
            }
        }
        // Returns the base result, so handled items still pass through to the base implementation.
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant results to EasyPermissions so its callbacks on this fragment are
        // invoked.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    companion object {
        val TAG = TaskDetailFragment::class.java.simpleName
        private const val KEY_ROUTE_FROM = "key_route_from"
        /**
         * Both writing and reading go through this constant, so only uniqueness among the keys
         * matters.
         */
        private const val KEY_WOB_NO = "key_web_no"
        private const val KEY_DOC_ID = "key_doc_id"
        private const val KEY_SENT_DATE = "key_sent_date"
        /**
         * Request codes matched in onActivityResult to tell the signature step from the placement
         * step.
         */
        private const val RC_SIGN_DOCUMENT = 1
        private const val RC_SIGN_PLACEMENT = 2

        /**
         * The webNo argument is stored under KEY_WOB_NO and read back into wobNo.
         */
        fun newInstance(
            routeFrom: String?,
            webNo: String?,
            docId: String?,
            sentDate: Long
        ): TaskDetailFragment {
            return TaskDetailFragment().apply {
                arguments = bundleOf(
                    KEY_ROUTE_FROM to routeFrom,
                    KEY_WOB_NO to webNo,
                    KEY_DOC_ID to docId,
                    KEY_SENT_DATE to sentDate
                )
            }
        }
    }

    private fun fetchBundle(arguments: Bundle?) {
        routeFrom = arguments?.getString(KEY_ROUTE_FROM)
        wobNo = arguments?.getString(KEY_WOB_NO)
        docId = arguments?.getString(KEY_DOC_ID)
        // getLong already yields 0 for an absent key; the elvis covers only a null bundle.
        sentDate = arguments?.getLong(KEY_SENT_DATE) ?: 0
    }

    private fun callViewItemDetailsApi() {
        // Sent items are looked up by docId and sentDate, with an empty wobNo. Other routes send
        // wobNo with an empty docId and a sentDate of 0. For example, an inbox entry with wobNo
        // "A1" sends ("A1", "", 0).
        taskDetailViewModel.callViewItemDetailsApi(
            wobNo = if (routeFrom == getString(R.string.sent_items)) "" else wobNo
                ?: "",
            docId = if (routeFrom == getString(R.string.sent_items)) docId
                ?: "" else "",
            sentDate = if (routeFrom == getString(R.string.sent_items)) sentDate else 0,
            username = user?.userName ?: "",
            password = user?.passwordRSAEnc ?: ""
        ).observe(viewLifecycleOwner) {
            // A null result shows the error view; a non-null one is stored and drawn even when the
            // logout helper acts on its status.
            if (it != null) {
                taskDetailResponse = it
                // A response without a responseMessage passes status 0.
                tarrishForceLogoutProcess(it.responseMessage?.status ?: 0)
                showContentView()
                updateUIProcess()
            } else {
                showErrorView()
            }
        }
    }

    private fun tarrishForceLogoutProcess(authenticationCode: Int) {
        // Hands the server status to TarrishLogoutHelper's logoutTarrishServerSession, with this
        // fragment and the Tarrish view model.
        TarrishLogoutHelper(
            mContext,
            this,
            tarrishViewModel
        ).logoutTarrishServerSession(
            authenticationCode
        )
    }

    /**
     * Inverse of showErrorView: content shown, error and loading layers hidden.
     */
    private fun showContentView() {
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.isVisible = true
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.isVisible = false
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.isVisible = false
    }

    @SuppressLint("SetTextI18n")
    private fun updateUIProcess() {
        // Hidden before the response is checked, so sent items never show send or sign controls.
        if (routeFrom == getString(R.string.sent_items)) {
            requireView().findViewById<SubmitButton>(R.id.sbSend)?.isVisible = false
            requireView().findViewById<LinearLayoutCompat>(R.id.sbSignDoc)?.isVisible = false
            requireView().findViewById<LinearLayoutCompat>(R.id.llSignedOn)?.isVisible = false
        }

        if (taskDetailResponse != null) {
            // When both parts are missing, the not-found dialog replaces the error view; the early
            // return skips showErrorView.
            if (taskDetailResponse?.workItemBean == null && taskDetailResponse?.correspondence == null) {
                showTaskNotFoundView()
                return
            }
            taskDetailResponse?.workItemBean?.let { bean ->
                wobNo = bean.wobNo ?: ""
                sender = bean.sender ?: ""
                senderUserName = bean.senderUserName ?: ""
                requireView().findViewById<CustomTextView>(R.id.tvSenderNameDigits)?.text =
                    StringsUtils.nameFirstDigitsOfWords(bean.sender ?: "")
                requireView().findViewById<CustomTextView>(R.id.tvSender)?.text =
                    bean.sender ?: ""
                requireView().findViewById<CustomTextView>(R.id.tvAction)?.text =
                    bean.lastAction ?: ""
                requireView().findViewById<CustomTextView>(R.id.tvSubject)?.text =
                    bean.subject ?: ""
                requireView().findViewById<CustomTextView>(R.id.tvTime)?.text =
                    dateProcess(bean.receiveDate)
                // The last-updated label is shown only when the receive date converts to a
                // non-null string.
                DateAndTimeUtilKT.convertTimestampToDate(
                    bean.receiveDate,
                    DateAndTimeUtil.TARRISH_FORMAT_LAST_UPDATED
                )?.let {
                    requireView().findViewById<CustomTextView>(R.id.tvLastUpdated)?.isVisible = true
                    requireView().findViewById<CustomTextView>(R.id.tvLastUpdated)?.text =
                        "${getString(R.string.last_updated)}: $it"
                }
            }

            taskDetailResponse?.correspondence?.let { correspondence ->
                when (correspondence.correspType) {
                    0 -> {
                        requireView().findViewById<CustomTextView>(R.id.tvCorrType)?.text =
                            getString(R.string.incoming)
                    }
                    1 -> {
                        requireView().findViewById<CustomTextView>(R.id.tvCorrType)?.text =
                            getString(R.string.outgoing)
                    }
                    2 -> {
                        requireView().findViewById<CustomTextView>(R.id.tvCorrType)?.text =
                            getString(R.string.letter)
                    }
                    else -> requireView().findViewById<CustomTextView>(R.id.tvCorrType)?.isVisible = false
                }

                // Hidden for a null or empty priority name.
                if (correspondence.priorityName.isNullOrEmpty()) {
                    requireView().findViewById<CustomTextView>(R.id.tvCorrPriority)?.isVisible = false
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvCorrPriority)?.text =
                        correspondence.priorityName
                }

                // Repeats the menu check from onCreateOptionsMenu for the case where the menu was
                // built before the response arrived; a null item is skipped.
                val isEmpty =
                    correspondence.relatedDocs?.isNullOrEmpty() ?: true
                correspondenceMenuItem?.isVisible = !isEmpty

                // With three attached docs the count shows "3"; with none the whole row is hidden.
                if (correspondence.attachedDocs.isNullOrEmpty()) {
                    requireView().findViewById<ConstraintLayout>(R.id.llAttachments)?.isVisible = false
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvAttachCount)?.text =
                        taskDetailResponse?.correspondence?.attachedDocs?.size.toString()
                }
                // Starts the main document download; the return keeps a valid correspondence from
                // reaching showErrorView.
                mainDocReqProcess(correspondence)
                return
            }
        }
        // Reached when the response is null or has a work item but no correspondence; in the
        // second case the header is filled and the error view is still shown.
        showErrorView()
    }

    /**
     * Today shows the time, such as "03:15 PM"; earlier this year shows "MMM dd"; older dates show
     * "MM/dd/yyyy". A failed conversion yields an empty string.
     */
    private fun dateProcess(date: Long): String {
        return if (DateAndTimeUtilKT.isSameDay(date, DateAndTimeUtilKT.currentTimeInMillis())) DateAndTimeUtilKT.convertTimestampToDate(
            date, "hh:mm a"
        ) ?: ""
        else if (DateAndTimeUtilKT.isSameYear(date, DateAndTimeUtilKT.currentTimeInMillis())) DateAndTimeUtilKT.convertTimestampToDate(
            date, "MMM dd"
        ) ?: ""
        else DateAndTimeUtilKT.convertTimestampToDate(date, "MM/dd/yyyy") ?: ""
    }

    private fun mainDocReqProcess(correspondence: Correspondence) {
        // Nothing is requested when the id or mime type is missing, or when the mime type is
        // neither PDF, PNG nor JPEG.
        if (correspondence.documentID.isNullOrEmpty() || correspondence.mimeType.isNullOrEmpty())
            return
        when (correspondence.mimeType) {
            "application/pdf" -> mainPDFReqProcess(correspondence.documentID)
            "image/png", "image/jpeg" -> mainImageReqProcess(correspondence.documentID)
        }
    }

    /**
     * Skips the download when the document is already cached, which is what keeps resume redraws
     * from fetching again.
     */
    private fun mainPDFReqProcess(docID: String?) {
        if (docHashMap[docID] == null)
            callGetDocumentContent(docID, true)
    }

    /**
     * Same cache check as for PDFs; images also go through callGetDocumentContent as the main
     * document.
     */
    private fun mainImageReqProcess(docID: String?) {
        if (docHashMap[docID] == null)
            callGetDocumentContent(docID, true)
    }

    /**
     * With isMainDocument true, only the inline progress bar is shown instead of the blocking
     * loader. A null id goes straight to somethingWentWrong.
     */
    private fun callGetDocumentContent(documentID: String?, isMainDocument: Boolean = false) {
        documentID?.let { docId ->
            if (!isMainDocument) loader.show()
            requireView().findViewById<ProgressBar>(R.id.pbMainDoc)?.isVisible = true
            taskDetailViewModel.callGetDocumentContent(
                docId = docId,
                username = user?.userName ?: "",
                password = user?.passwordRSAEnc ?: ""
            ).observe(viewLifecycleOwner) { response ->
                if (loader.isShowing) loader.dismiss()
                // The progress bar is hidden before the response is checked, so it also clears on
                // failure.
                requireView().findViewById<ProgressBar>(R.id.pbMainDoc)?.isVisible = false
                docHandlingProcess(response, isMainDocument)
            }
        } ?: somethingWentWrong()
    }

    /**
     * A null response, or a file that could not be written, ends in somethingWentWrong.
     */
    private fun docHandlingProcess(documentResponse: DocumentResponse?, isMainDocument: Boolean) {
        documentResponse?.let { response ->
            tarrishForceLogoutProcess(response.responseMessage?.status ?: 0)
            val uri = docSavingProcess(response)
            if (uri != null) {
                response.fileUri = uri
                response.isMainDocument = isMainDocument
                // The entry is stored under the response's docId, while the click handlers look it
                // up by correspondence.documentID, so the two ids must match for those taps to
                // work.
                docHashMap[response.docId ?: ""] = response
                docHashMap[response.docId]?.let { docResponse ->
                    docViewingProcess(docResponse)
                    return
                }
            }
        }
        somethingWentWrong()
    }

    /**
     * Decodes the base64 payload into a file through FileUtil and returns its file URI, or null
     * when FileUtil returns no file.
     */
    private fun docSavingProcess(response: DocumentResponse): Uri? {
        return FileUtil.convertBase64ToDoc(
            mContext,
            response.base64Data ?: "",
            "",
            response.fileName ?: ""
        )?.let { file ->
            Uri.fromFile(file)
        }
    }

    /**
     * Routes on the flag that docHandlingProcess set just before.
     */
    private fun docViewingProcess(response: DocumentResponse) {
        if (response.isMainDocument) mainDocViewingProcess(response)
        else attachedDocViewingProcess(response)
    }

    /**
     * Also called from onResume's delayed redraw. A PDF becomes mainPdfDocument; a null mime type
     * is an error; any other type is not shown.
     */
    internal fun mainDocViewingProcess(response: DocumentResponse) {
        when (response.mimeType) {
            "application/pdf" -> {
                mainPdfDocument = response
                mainPdfViewingProcess(response)
            }
            "image/png", "image/jpeg" -> mainImageViewProcess(response)
            null -> somethingWentWrong()
        }
    }

    /**
     * The last-updated line comes from LocalStore only when it is non-empty. It is set after a
     * signed upload and cleared in onDestroy.
     */
    private fun mainPdfViewingProcess(response: DocumentResponse) {
        requireView().findViewById<CustomTextView>(R.id.tvDocName)?.text =
            response.fileName
        if (LocalStore.getDocLastUpdated().isNotEmpty()) {
            requireView().findViewById<CustomTextView>(R.id.tvLastUpdated)?.isVisible = true
            requireView().findViewById<CustomTextView>(R.id.tvLastUpdated)?.text =
                "${getString(R.string.last_updated)}: ${LocalStore.getDocLastUpdated()}"
        }
        response.fileUri?.let { uri ->
            requireView().findViewById<ConstraintLayout>(R.id.clPdfViewer)?.isVisible = true
            updateSignUI()
            convertUriToBase64Process(uri)
        }
    }

    /**
     * Used after a signed upload. It stamps today's date and redraws from the signed file's URI.
     * The docHashMap entry keeps the old URI, but mainPdfDocument.base64Data is refreshed from the
     * signed file.
     */
    private fun mainPdfViewingProcess(uri: Uri?) {
        LocalStore.setDocLastUpdated(
            DateAndTimeUtil.getTodayDateInGregorian(DateAndTimeUtil.TARRISH_FORMAT_LAST_UPDATED)
        )
        requireView().findViewById<CustomTextView>(R.id.tvLastUpdated)?.isVisible = true
        requireView().findViewById<CustomTextView>(R.id.tvLastUpdated)?.text =
            "${getString(R.string.last_updated)}: ${LocalStore.getDocLastUpdated()}"
        uri?.let { fileUri ->
            requireView().findViewById<ConstraintLayout>(R.id.clPdfViewer)?.isVisible = true
            updateSignUI()
            convertUriToBase64Process(fileUri)
        }
    }


    /**
     * Sent items hide both sign rows; an unsigned document shows the sign button; a signed one
     * shows the signed-on row instead.
     */
    private fun updateSignUI() {
        if (routeFrom == getString(R.string.sent_items)) {
            requireView().findViewById<LinearLayoutCompat>(R.id.sbSignDoc)?.isVisible = false
            requireView().findViewById<LinearLayoutCompat>(R.id.llSignedOn)?.isVisible = false
        } else if (taskDetailResponse?.correspondence?.signDate == null) {
            requireView().findViewById<LinearLayoutCompat>(R.id.sbSignDoc)?.isVisible = true
            requireView().findViewById<LinearLayoutCompat>(R.id.llSignedOn)?.isVisible = false
        } else {
            requireView().findViewById<LinearLayoutCompat>(R.id.sbSignDoc)?.isVisible = false
            requireView().findViewById<LinearLayoutCompat>(R.id.llSignedOn)?.isVisible = true
            // -1 is the value callUploadDocumentApi sets after signing here, so today's date is
            // shown instead of converting a timestamp.
            if (taskDetailResponse?.correspondence?.signDate == -1L) {
                requireView().findViewById<CustomTextView>(R.id.tvSignedOnDate)?.text =
                    DateAndTimeUtilKT.getCurrentDate("dd/MMM/yyyy")
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvSignedOnDate)?.text =
                    DateAndTimeUtilKT.convertTimestampToDate(
                        taskDetailResponse?.correspondence?.signDate ?: 0,
                        "dd/MMM/yyyy"
                    )
            }
        }
    }

    private fun showUsingPdfFragment(fileUri: Uri) {
        requireView().findViewById<FrameLayout>(R.id.fragment_container_child)?.isVisible = true
        PdfConfiguration.Builder()
            .scrollDirection(PageScrollDirection.VERTICAL)
            .build().apply {

                val pdfFrag: PdfFragment =
                    PdfFragment.newInstance(fileUri, this)

                if (isVisible)
                    FragmentUtil.replaceChildFragment(
                        this@TaskDetailFragment,
                        pdfFrag,
                        false,
                        "none",
                        PdfFragment::class.java.simpleName
                    )
            }
    }

    /**
     * Shows the image only when a file URI was stored.
     */
    private fun mainImageViewProcess(response: DocumentResponse) {
        response.fileUri?.let {
            requireView().findViewById<AppCompatImageView>(R.id.ivMainImage)?.isVisible = true
            requireView().findViewById<AppCompatImageView>(R.id.ivMainImage)?.setImageURI(it)
        }
    }

    private fun attachedDocViewingProcess(response: DocumentResponse) {
        when (response.mimeType) {
            "application/pdf" -> pdfAttachedViewingProcess(response)
            "image/png", "image/jpeg" -> imageAttachedViewingProcess(response)
            else -> somethingWentWrong()
        }
    }

    private fun pdfAttachedViewingProcess(response: DocumentResponse) {
        response.fileUri?.let {
            pdfAnnotationProcess(response, false)
        }
    }

    private fun imageAttachedViewingProcess(response: DocumentResponse) {
        response.fileUri?.let {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                TarrishImageViewFragment.newInstance(it.toString()),
                true,
                tag = TarrishImageViewFragment.TAG
            )
        }
    }

    /**
     * Re-reads the saved file, strips newlines and stores the result on mainPdfDocument and in
     * LocalStore, where callSignDocumentApi picks it up. A missing mainPdfDocument or an
     * IOException ends in somethingWentWrong; a null conversion result changes nothing.
     */
    private fun convertUriToBase64Process(uri: Uri?) {
        uri?.let {
            try {
                UriUtil.convertUriToBase64(it)?.let {
                    mainPdfDocument?.run {
                        base64Data = it.replace("\n", "")
                        LocalStore.setPdfToBeSigned(base64Data ?: "")
                    } ?: somethingWentWrong()
                }
            } catch (e: IOException) {
                somethingWentWrong()
            }
        }
    }

    /**
     * Opens MyPdfActivity with vertical scrolling, the UI shown, no title overlay and autosave
     * off. The editable flag and wobNo go in as extras; without a file URI nothing starts.
     */
    private fun pdfAnnotationProcess(response: DocumentResponse, isEditable: Boolean) {
        response.fileUri?.let { uri ->
            val configuration = PdfActivityConfiguration.Builder(mContext)
                .scrollDirection(PageScrollDirection.VERTICAL)
                .setUserInterfaceViewMode(UserInterfaceViewMode.USER_INTERFACE_VIEW_MODE_VISIBLE)
                .hideDocumentTitleOverlay()
                .autosaveEnabled(false)
                .build()

            val intent = PdfActivityIntentBuilder.fromUri(mContext, uri)
                .configuration(configuration)
                .activityClass(MyPdfActivity::class.java)
                .build()

            intent.putExtra("key_is_editable", isEditable)
            intent.putExtra("key_wob_no", wobNo)
            activity?.startActivity(intent)
        }
    }

    /**
     * Shows only the error layout.
     */
    private fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.isVisible = true
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.isVisible = false
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.isVisible = false
    }

    /**
     * Confirming the dialog pops the back stack; the views behind it are all hidden meanwhile.
     */
    private fun showTaskNotFoundView() {
        DialogUtil.showAlertDialog(
            context = mContext,
            bodyMessage = getString(R.string.task_not_found),
            onConfirm = { activity?.supportFragmentManager?.popBackStack() }
        )

        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.isVisible = false
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.isVisible = false
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.isVisible = false
    }

    /**
     * base64Data is null if the main document is not a PDF or was not loaded yet.
     */
    private fun showSendDialog() {
        activity?.let { activity ->
            SendDialogFragment(
                wobNo,
                mainPdfDocument?.base64Data,
                sender,
                senderUserName
            ).show(activity.supportFragmentManager, SendDialogFragment.TAG)
        }
    }

    /**
     * Sends the PDF that convertUriToBase64Process stored in LocalStore. On success it keeps
     * taskId, accessToken and processId for the signed-document fetch. The confirmation fragment
     * is added on top, so this fragment stays in place to receive the status.
     */
    private fun callSignDocumentApi(pageNo: Int, signPosX: Int, signPosY: Int) {
        loader.show()
        taskDetailViewModel.callSignDocumentApi(
            pageNo + 1, signPosX, signPosY, LocalStore.getPdfToBeSigned()
        ).observe(viewLifecycleOwner) { response ->
            if (loader.isShowing) loader.dismiss()
            response?.let { responseNotNull ->
                taskId = responseNotNull.taskId ?: ""
                accessToken = responseNotNull.accessToken ?: ""
                processId = responseNotNull.processId ?: ""

                FragmentUtil.addFragment(
                    activity = activity as AppCompatActivity,
                    fragment = UAEPASSSignConfirmationFragment.newInstance(taskURL = responseNotNull.taskURL),
                    addToBackStack = true,
                    animationType = "slide_up_down",
                    tag = UAEPASSSignConfirmationFragment.TAG
                )
            } ?: signingUnsuccessful()
        }
    }

    /**
     * Calls UAEPASSUtil.logoutProcess and shows a short failure toast; used for null sign
     * responses, non-OK activity results and a false signing status.
     */
    private fun signingUnsuccessful() {
        UAEPASSUtil.logoutProcess(requireContext())
        Toast.makeText(requireContext(), getString(R.string.document_signing_failed), Toast.LENGTH_SHORT).show()
    }

    /**
     * The signed file takes the main PDF's file name, or an empty name if there is none. A null
     * response or a failed write ends in somethingWentWrong.
     */
    private fun callGetSignedDocumentApi() {
        loader.show()
        taskDetailViewModel.callGetSignedDocumentApi(taskId, accessToken, processId)
            .observe(viewLifecycleOwner) {
                if (loader.isShowing) loader.dismiss()
                it?.let {
                    val uri = FileUtil.convertBase64ToDoc(
                            mContext,
                            it.documentAsBase64 ?: "",
                            "",
                            mainPdfDocument?.fileName ?: ""
                        )?.let { file -> Uri.fromFile(file) }
                    if (uri != null) callUploadDocumentApi(it.documentAsBase64, uri) else somethingWentWrong()
                } ?: somethingWentWrong()
            }
    }

    /**
     * Uploads with isSigned true. On success, signDate is set to -1 so updateSignUI shows the
     * signed row with today's date, and the signed file is shown. A null payload or response ends
     * in somethingWentWrong.
     */
    private fun callUploadDocumentApi(base64Pdf: String?, fileUri: Uri?) {
        base64Pdf?.let { pdf ->
            loader.show()
            pdfAnnotationViewModel.callUploadDocumentApi(
                wobNo = wobNo ?: "",
                base64Pdf = pdf,
                username = user?.userName ?: "",
                password = user?.passwordRSAEnc ?: "",
                isSigned = true
            ).observe(viewLifecycleOwner) { response ->
                if (loader.isShowing) loader.dismiss()
                response?.let {
                    taskDetailResponse?.correspondence?.signDate = -1L
                    mainPdfViewingProcess(fileUri)
                } ?: somethingWentWrong()
            }
        } ?: somethingWentWrong()
    }
}
