/*
 * Shows one work item with its correspondence, downloads the main document and displays it, and
 * offers actions to annotate, sign, send and open attachments, history, details and related
 * correspondence. onCreate reads the arguments. onActivityCreated then requests the item details,
 * and the result flows through updateUIProcess, showTaskDetails, mainDocReqProcess,
 * callGetDocumentContent and docHandlingProcess. That last step saves the content to a file and
 * caches the response in docHashMap under its docId. Click handlers and onResume read the main
 * document back from that map by the correspondence's documentID, so they do nothing until the
 * download has finished. Signing runs SignDocumentActivity, and the result is fetched, uploaded
 * and redrawn. LocalStore.docLastUpdated and LocalStore.pdfToBeSigned are written here, and
 * onDestroy clears the first.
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
import ae.nornetix.ega.mrak.signin.tarrish.TarrishViewModel
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FileUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.ProxyUtil
import ae.nornetix.ega.mrak.utils.StringsUtils
import ae.nornetix.ega.mrak.utils.UriUtil
import android.app.Activity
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.configuration.activity.UserInterfaceViewMode
import com.pspdfkit.configuration.page.PageScrollDirection
import com.pspdfkit.ui.PdfActivityIntentBuilder
import com.pspdfkit.ui.PdfFragment
import java.io.File
import java.io.IOException
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.EasyPermissions

class TaskDetailFragmentOld : BaseFragment() {

    companion object {

        val TAG: String = TaskDetailFragmentOld::class.java.simpleName
        private const val KEY_ROUTE_FROM = "key_route_from"
        private const val KEY_WOB_NO = "key_web_no"
        private const val KEY_DOC_ID = "key_doc_id"
        private const val KEY_SENT_DATE = "key_sent_date"
        /**
         * Request code for SignDocumentActivity; onActivityResult reacts only to this code
         * together with RESULT_OK.
         */
        private const val RC_SIGN_DOCUMENT = 1

        /**
         * All four values go into the arguments bundle. Because sentDate is a primitive Long, it
         * is always present. Which of wobNo, docId and sentDate reach the details API depends on
         * whether routeFrom equals the sent_items string (see callViewItemDetailsApi).
         */
        fun newInstance(
            routeFrom: String?,
            webNo: String?,
            docId: String?,
            sentDate: Long
        ): TaskDetailFragmentOld {
            return TaskDetailFragmentOld().apply {
                arguments = bundleOf(
                    KEY_ROUTE_FROM to routeFrom,
                    KEY_WOB_NO to webNo,
                    KEY_DOC_ID to docId,
                    KEY_SENT_DATE to sentDate
                )
            }
        }
    }

    /**
     * Compared with getString(R.string.sent_items) throughout. A match hides send and sign, turns
     * off editing and changes which identifiers are sent to the details API.
     */
    private var routeFrom: String? = null
    /**
     * Starts as the argument value. showTaskDetails overwrites it with the server's wobNo, which
     * is then used by the annotation activity, the send dialog and the upload.
     */
    private var wobNo: String? = null
    private var docId: String? = null
    private var sentDate: Long = 0L
    /**
     * Set only when the main document is a PDF. Its base64Data is refreshed from the saved file,
     * and its fileName names the signed file.
     */
    private var mainPdfDocument: DocumentResponse? = null
    private val taskDetailViewModel: TaskDetailViewModel by viewModel()
    private val tarrishViewModel: TarrishViewModel by viewModel()
    private val pdfAnnotationViewModel: PdfAnnotationViewModel by viewModel()
    /**
     * Documents saved to disk, keyed by docId. A hit here skips a repeat download of the main
     * document, and onDestroy deletes every file referenced here.
     */
    private val docHashMap = HashMap<String, DocumentResponse>()
    /**
     * Stays null until the details API answers. onActivityCreated reuses a non-null value instead
     * of calling the API again when the view is rebuilt.
     */
    private var taskDetailResponse: TaskDetailResponse? = null
    /**
     * Held only between onCreateOptionsMenu and onPause, so that updateUIProcess can toggle it
     * after data arrives.
     */
    private var correspondenceMenuItem: MenuItem? = null
    /**
     * sender and senderUserName are filled from workItemBean and passed to SendDialogFragment;
     * they stay empty if no work item came back.
     */
    private var sender: String = ""
    private var senderUserName: String = ""
    /**
     * Created in onViewCreated, so it is usable only after the view exists.
     */
    private lateinit var loader: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments here
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class supplies the root view. The task layout is attached into contentContainer
        // (attachToRoot true), and the base root is what gets returned.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_task_detail, contentContainer, true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loader = DialogUtil.getLogoutDialog(mContext)

        // init views here

        requireView().findViewById<CustomTextView>(R.id.tvSubject)?.setOnClickListener {
            requireView().findViewById<CustomTextView>(R.id.tvSubject)?.maxLines =
                Integer.MAX_VALUE
            requireView().findViewById<CustomTextView>(R.id.tvSubject)?.ellipsize = null
        }

        requireView().findViewById<ConstraintLayout>(R.id.llAttachments)?.setOnClickListener {
            // attachedDocs may still be null if the details have not loaded yet; the attachments
            // screen then receives null.
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                AttachmentsFragment.newInstance(taskDetailResponse?.correspondence?.attachedDocs),
                addToBackStack = true,
                animationType = "slide_up_down",
                tag = AttachmentsFragment.TAG
            )
        }

        requireView().findViewById<View>(R.id.vClickable)?.setOnClickListener {
            // Opens the main document in the annotation activity. It is editable except in
            // sent-items mode, and nothing happens until the document is cached.
            docHashMap[taskDetailResponse?.correspondence?.documentID]?.apply {
                pdfAnnotationProcess(this, routeFrom != getString(R.string.sent_items))
            }
        }

        requireView().findViewById<SubmitButton>(R.id.sbSend)?.also {
            // The button is enabled before any PDF is loaded, so the dialog may get a null base64
            // payload.
            it.enableButton(true)
            it.setOnClickListener { _ ->
                showSendDialog()
            }
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.sbViewMainPdf)?.setOnClickListener {
            docHashMap[taskDetailResponse?.correspondence?.documentID]?.apply {
                // Hands the saved file's URI, as a string, to MainDocFragment along with the ids
                // and an edit flag.
                FragmentUtil.replaceFragment(
                    activity = activity as AppCompatActivity,
                    fragment = MainDocFragment.newInstance(
                        url = "$fileUri",
                        docId = this@TaskDetailFragmentOld.docId,
                        wobNo = this@TaskDetailFragmentOld.wobNo,
                        allowEdit = user?.allowPDFEdit ?: false && routeFrom != getString(R.string.sent_items)
                    ),
                    addToBackStack = true,
                    animationType = "slide_up_down",
                    tag = MainDocFragment.TAG
                )
            }
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.sbSignDoc)?.setOnClickListener {
            // key_doc_uri is added only when the main document is cached and has a file URI;
            // otherwise the activity starts without it.
            Intent(mContext, SignDocumentActivity::class.java).also {
                it.putExtra("key_caller", TaskDetailFragment.hashCode())
                docHashMap[taskDetailResponse?.correspondence?.documentID]?.apply {
                    fileUri?.apply {
                        it.putExtra("key_doc_uri", "$this")
                    }
                }
                startActivityForResult(it, RC_SIGN_DOCUMENT)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // data loading here

        if (taskDetailResponse == null) {
            // First load goes to the network. The else branch redraws from the kept response, for
            // example when returning from the back stack.
            callViewItemDetailsApi()
        } else {
            showContentView()
            updateUIProcess()
        }
    }

    override fun onResume() {
        super.onResume()

        // set toolbar's title here
        toolbarProcess("")

        // Hides the activity's tab strip while this screen is in front.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

        // process new refreshed pdf doc here
        Handler().postDelayed({
            activity?.runOnUiThread {
                if (view != null) {
                    docHashMap[taskDetailResponse?.correspondence?.documentID]?.apply {
                        mainDocViewingProcess(this)
                    }
                }
            }
        }, 500L)
    }

    override fun onDestroy() {
        // Resetting this value stops a last-updated stamp from a signing in this screen from
        // showing on the next task.
        LocalStore.docLastUpdated = ""
        docHashMap.forEach {
            // A document without a URI maps to File(""), which does not exist and is skipped.
            File(it.value.fileUri?.path ?: "").also { file ->
                if (file.exists()) {
                    file.delete()
                }
            }
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Missing extras become empty strings and are still passed on to the signed-document
        // request.
        if (requestCode == RC_SIGN_DOCUMENT && resultCode == Activity.RESULT_OK) {
            val taskId = data?.getStringExtra("key_task_id") ?: ""
            val accessToken = data?.getStringExtra("key_access_token") ?: ""
            val processId = data?.getStringExtra("key_process_id") ?: ""
            callGetSignedDocumentApi(
                taskId = taskId,
                accessToken = accessToken,
                processId = processId
            )
        }
    }

    override fun onPause() {
        // Dropping the cached item makes onCreateOptionsMenu look it up again in the next menu
        // instance.
        correspondenceMenuItem = null
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The correspondence entry is visible only when relatedDocs has items. History and details
        // are always shown.
        correspondenceMenuItem =
            correspondenceMenuItem ?: menu.findItem(R.id.action_correspondence)
        correspondenceMenuItem?.isVisible =
            !taskDetailResponse?.correspondence?.relatedDocs.isNullOrEmpty()
        menu.findItem(R.id.action_history).isVisible = true
        menu.findItem(R.id.action_details).isVisible = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_correspondence -> {
                // Each menu action pushes a screen built from the current taskDetailResponse,
                // whose fields may be null before loading.
                FragmentUtil.replaceFragment(
                    activity = activity as AppCompatActivity,
                    fragment = CorrespondencesFragment.newInstance(taskDetailResponse?.correspondence?.relatedDocs),
                    addToBackStack = true,
                    animationType = "slide_up_down",
                    tag = CorrespondencesFragment.TAG
                )
            }
            R.id.action_history -> {
                FragmentUtil.replaceFragment(
                    activity = activity as AppCompatActivity,
                    fragment = TarrishHistoryFragment.newInstance( taskDetailResponse?.correspondence?.documentID),
                    addToBackStack = true,
                    animationType = "slide_up_down",
                    tag = TarrishHistoryFragment.TAG
                )
            }
            R.id.action_details -> {
                FragmentUtil.replaceFragment(
                    activity = activity as AppCompatActivity,
                    fragment = TaskHeaderFragment.newInstance(taskDetailResponse?.correspondence),
                    addToBackStack = true,
                    animationType = "slide_up_down",
                    tag = TaskHeaderFragment.TAG
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes results to EasyPermissions with this fragment as the callback receiver.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    private fun fetchBundle(args: Bundle?) {
        routeFrom = args?.getString(KEY_ROUTE_FROM)
        wobNo = args?.getString(KEY_WOB_NO)
        docId = args?.getString(KEY_DOC_ID)
        // getLong already yields 0 for a missing key; the elvis covers only a null bundle.
        sentDate = args?.getLong(KEY_SENT_DATE) ?: 0L
    }

    private fun callViewItemDetailsApi() {
        // In sent-items mode, only docId and sentDate are sent and wobNo is blank. Otherwise only
        // wobNo is sent, with docId blank and sentDate 0. For example, routeFrom from the inbox
        // with wobNo "W1" sends ("W1", "", 0).
        fun getWobNo(): String {
            return if (routeFrom == getString(R.string.sent_items)) "" else wobNo ?: ""
        }

        fun getDocId(): String {
            return if (routeFrom == getString(R.string.sent_items)) docId ?: "" else ""
        }

        fun getSentDate(): Long {
            return if (routeFrom == getString(R.string.sent_items)) sentDate else 0L
        }

        // Credentials come from the inherited user. A missing user sends empty strings.
        taskDetailViewModel.callViewItemDetailsApi(
            workItemNo = getWobNo(),
            docID = getDocId(),
            sentDate = getSentDate(),
            userId = user?.userName ?: "",
            tp = user?.passwordRSAEnc ?: ""
        ).observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // The response is stored before the logout check and redraw, because
                // updateUIProcess reads the field. A missing status is passed as 0.
                taskDetailResponse = it
                tarrishForceLogoutProcess(it.responseMessage?.status ?: 0)
                showContentView()
                updateUIProcess()
            } else {
                // A null response means the request failed; only the error panel is shown.
                showErrorView()
            }
        })
    }

    private fun tarrishForceLogoutProcess(authenticationCode: Int) {
        // Hands the server status code to TarrishLogoutHelper. A new helper is built on each call.
        TarrishLogoutHelper(
            context = mContext,
            lifecycleOwner = this,
            tarrishViewModel = tarrishViewModel
        ).logoutTarrishServerSession(authenticationCode)
    }

    /**
     * Content, error and loading are shown one at a time. showErrorView and showTaskNotFound set
     * the other combinations.
     */
    private fun showContentView() {
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
    }

    private fun updateUIProcess() {
        // Used in sent-items mode to remove the send, sign and signed-on controls.
        fun hideSendButton() {
            requireView().findViewById<SubmitButton>(R.id.sbSend)?.visibility = View.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.sbSignDoc)?.visibility = View.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.llSignedOn)?.visibility = View.GONE
        }

        fun showTaskDetails() {
            taskDetailResponse?.also { t ->
                t.workItemBean.apply {
                    if (this != null) {
                        // This is where wobNo gets its value in sent-items mode, since that mode
                        // sent no wobNo to the API.
                        this@TaskDetailFragmentOld.wobNo = this.wobNo ?: ""
                        this@TaskDetailFragmentOld.sender = this.sender ?: ""
                        this@TaskDetailFragmentOld.senderUserName = this.senderUserName ?: ""
                        requireView().findViewById<CustomTextView>(R.id.tvSenderNameDigits)?.text =
                            StringsUtils.nameFirstDigitsOfWords(this.sender ?: "")
                        requireView().findViewById<CustomTextView>(R.id.tvSender)?.text =
                            this.sender ?: ""
                        requireView().findViewById<CustomTextView>(R.id.tvAction)?.text =
                            this.lastAction ?: ""
                        requireView().findViewById<CustomTextView>(R.id.tvSubject)?.text =
                            this.subject ?: ""
                        requireView().findViewById<CustomTextView>(R.id.tvTime)?.text =
                            dateProcess(this.receiveDate)
                        // The last-updated line appears only when the conversion returns a value;
                        // otherwise it keeps its layout visibility.
                        DateAndTimeUtilKT.convertTimestampToDate(
                            this.receiveDate,
                            DateAndTimeUtil.TARRISH_FORMAT_LAST_UPDATED
                        )?.let { lastUpdated ->
                            requireView().findViewById<CustomTextView>(R.id.tvLastUpdated)?.visibility =
                                View.VISIBLE
                            requireView().findViewById<CustomTextView>(R.id.tvLastUpdated)?.text =
                                "${getString(R.string.last_updated)}: $lastUpdated"
                        }
                    }

                }
                t.correspondence.apply {
                    if (this != null) {
                        // Type codes 0, 1 and 2 map to incoming, outgoing and letter. Any other
                        // code hides the label.
                        when (this.correspType) {
                            0 -> requireView().findViewById<CustomTextView>(R.id.tvCorrType)?.text =
                                getString(R.string.incoming)
                            1 -> requireView().findViewById<CustomTextView>(R.id.tvCorrType)?.text =
                                getString(R.string.outgoing)
                            2 -> requireView().findViewById<CustomTextView>(R.id.tvCorrType)?.text =
                                getString(R.string.letter)
                            else -> requireView().findViewById<CustomTextView>(R.id.tvCorrType)?.visibility =
                                View.GONE
                        }
                        if (this.priorityName.isNullOrEmpty()) {
                            requireView().findViewById<CustomTextView>(R.id.tvCorrPriority)
                                ?.visibility = View.GONE
                        } else {
                            requireView().findViewById<CustomTextView>(R.id.tvCorrPriority)?.text =
                                this.priorityName
                        }
                        // The menu item may not exist yet. In that case onCreateOptionsMenu
                        // applies the same relatedDocs rule later.
                        correspondenceMenuItem?.isVisible = !this.relatedDocs.isNullOrEmpty()
                        if (this.attachedDocs.isNullOrEmpty()) {
                            requireView().findViewById<ConstraintLayout>(R.id.llAttachments)
                                ?.visibility = View.GONE
                        } else {
                            requireView().findViewById<CustomTextView>(R.id.tvAttachCount)?.text =
                                "${taskDetailResponse?.correspondence?.attachedDocs?.size}"
                        }
                        // Starts the main document download as soon as the header is filled in.
                        mainDocReqProcess(this)
                    } else {
                        // With a work item but no correspondence, the work item fields are filled
                        // and then the error panel replaces the content.
                        showErrorView()
                    }
                }
            } ?: let {
                showErrorView()
            }
        }

        fun showTaskNotFound() {
            // Dismissing the alert pops the back stack. All three panels are hidden so nothing
            // stale shows behind it.
            getString(R.string.task_not_found).apply {
                DialogUtil.showAlertDialog(
                    context = mContext,
                    message = this
                ) {
                    activity?.supportFragmentManager?.popBackStack()
                }
                requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
            }
        }


        // Sent-items controls are hidden before the response is examined, whatever the outcome.
        if (routeFrom == getString(R.string.sent_items)) {
            hideSendButton()
        }

        taskDetailResponse?.apply {
            // Not-found applies only when both parts are missing; one present part is enough for
            // showTaskDetails.
            if (this.workItemBean == null && this.correspondence == null) {
                showTaskNotFound()
            } else {
                showTaskDetails()
            }
        } ?: let {
            showErrorView()
        }
    }

    /**
     * Returns the clock time when the month-day string equals today's, otherwise the month-day
     * string. Non-positive timestamps give "". Because only month and day are compared, the same
     * day in another year also shows a time.
     */
    private fun dateProcess(date: Long): String {
        var returnDate = ""
        if (date > 0L) {
            DateAndTimeUtilKT.convertTimestampToDate(date = date, format = "MMM dd").apply {
                if (this == DateAndTimeUtilKT.getCurrentDate("MMM dd")) {
                    returnDate = DateAndTimeUtilKT.convertTimestampToDate(
                        date = date,
                        format = "hh:mm a"
                    ) ?: ""
                } else {
                    this?.apply {
                        returnDate = this
                    }
                }
            }
        }
        return returnDate
    }

    private fun mainDocReqProcess(correspondence: Correspondence) {
        correspondence.apply {
            // Both documentID and mimeType must be non-empty. Only PDF, PNG and JPEG start a
            // download; other types are ignored.
            if (!documentID.isNullOrEmpty() && !mimeType.isNullOrEmpty()) {
                when (correspondence.mimeType) {
                    "application/pdf" -> mainPDFReqProcess(correspondence.documentID)
                    "image/png" -> mainImageReqProcess(correspondence.documentID)
                    "image/jpeg" -> mainImageReqProcess(correspondence.documentID)
                }
            }
        }
    }

    /**
     * mainPDFReqProcess and mainImageReqProcess share the same rule: download only when docHashMap
     * has no entry for the id.
     */
    private fun mainPDFReqProcess(docID: String?) {
        if (docHashMap[docID] == null) {
            callGetDocumentContent(docID = docID, isMainDocument = true)
        }
    }

    private fun mainImageReqProcess(docID: String?) {
        if (docHashMap[docID] == null) {
            callGetDocumentContent(docID = docID, isMainDocument = true)
        }
    }

    private fun callGetDocumentContent(
        docID: String?,
        isMainDocument: Boolean = false
    ) {
        // With a proxy enabled, nothing is downloaded and no error is shown, so the main document
        // area stays empty.
        if (ProxyUtil.isProxyEnabled()) {
            return
        }
        docID?.apply {
            // Main documents show only the inline pbMainDoc progress bar. Other documents also
            // block with the loader dialog.
            if (!isMainDocument) {
                loader.show()
            }
            requireView().findViewById<ProgressBar>(R.id.pbMainDoc)?.visibility = View.VISIBLE
            taskDetailViewModel.callGetDocumentContent(
                docId = this,
                userId = user?.userName ?: "",
                tp = user?.passwordRSAEnc ?: ""
            ).observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer {
                    // Both progress indicators are cleared before handling, whether the response
                    // is null or not.
                    if (loader.isShowing) loader.dismiss()
                    requireView().findViewById<ProgressBar>(R.id.pbMainDoc)?.visibility = View.GONE
                    docHandlingProcess(it, isMainDocument)
                })
        } ?: let {
            // A null docID reports an error without calling the API.
            somethingWentWrong()
        }


    }

    private fun docHandlingProcess(
        documentResponse: DocumentResponse?,
        isMainDocument: Boolean
    ) {
        if (documentResponse != null) {
            // Checks for forced logout first, then saves the file. Only a successful save puts the
            // response in the cache and shows it; a null response or failed save reports an error.
            tarrishForceLogoutProcess(documentResponse.responseMessage?.status ?: 0)
            val fileUri = docSavingProcess(documentResponse)
            if (fileUri != null) {
                documentResponse.fileUri = fileUri
                documentResponse.isMainDocument = isMainDocument
                // The cached object carries the local file URI and the main/attachment flag, which
                // docViewingProcess uses to pick a path.
                docHashMap[documentResponse.docId ?: ""] = documentResponse
                docHashMap[documentResponse.docId]?.apply {
                    docViewingProcess(this)
                } ?: let {
                    somethingWentWrong()
                }
            } else {
                somethingWentWrong()
            }
        } else {
            somethingWentWrong()
        }
    }

    private fun docSavingProcess(documentResponse: DocumentResponse): Uri? {
        // Decodes the base64 payload to a file named from fileName with an empty timestamp. The
        // result is a file: URI, or null when conversion fails.
        val file = FileUtil.convertBase64ToDoc(
            context = mContext,
            base64 = documentResponse.base64Data ?: "",
            timeStamp = "",
            mainSubject = documentResponse.fileName ?: ""
        )
        return if (file != null) {
            Uri.fromFile(file)
        } else {
            null
        }
    }

    private fun docViewingProcess(documentResponse: DocumentResponse) {
        // Routes by the flag set in docHandlingProcess.
        if (!documentResponse.isMainDocument) {
            attachedDocViewingProcess(documentResponse = documentResponse)
        } else {
            mainDocViewingProcess(documentResponse = documentResponse)
        }
    }

    private fun mainDocViewingProcess(documentResponse: DocumentResponse) {
        // PDFs are also remembered as mainPdfDocument for sending and signing. A null mime type
        // reports an error, and unlisted types show nothing.
        when (documentResponse.mimeType) {
            "application/pdf" -> {
                mainPdfDocument = documentResponse
                mainPdfViewingProcess(documentResponse)
            }
            "image/png" -> mainImageViewProcess(documentResponse)
            "image/jpeg" -> mainImageViewProcess(documentResponse)
            null -> {
                somethingWentWrong()
            }
        }
    }

    private fun mainPdfViewingProcess(documentResponse: DocumentResponse) {
        // The last-updated line is overwritten here only when a signing in this screen has stamped
        // LocalStore.docLastUpdated.
        requireView().findViewById<CustomTextView>(R.id.tvDocName)?.text =
            documentResponse.fileName
        if (LocalStore.docLastUpdated.length > 0) {
            requireView().findViewById<CustomTextView>(R.id.tvLastUpdated)?.visibility = View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvLastUpdated)?.text =
                getString(R.string.last_updated) + ": " + LocalStore.docLastUpdated
        }
        // The PDF panel, the sign controls and the base64 refresh all require a saved file URI.
        documentResponse.fileUri?.apply {
            requireView().findViewById<ConstraintLayout>(R.id.clPdfViewer)?.visibility = View.VISIBLE
            updateSignUI()
            convertUriToBase64Process(this)
        }
    }

    private fun mainPdfViewingProcess(fileUri: Uri?) {
        // Called after a signed upload. It stamps today's date into LocalStore.docLastUpdated,
        // which later redraws keep showing until onDestroy clears it.
        val currentDate = DateAndTimeUtil.getTodayDateInGregorian(DateAndTimeUtil.TARRISH_FORMAT_LAST_UPDATED)
        LocalStore.docLastUpdated = currentDate

        requireView().findViewById<CustomTextView>(R.id.tvLastUpdated)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvLastUpdated)?.text =
            getString(R.string.last_updated) + ": " + LocalStore.docLastUpdated

        // Reads the signed file, so pdfToBeSigned and mainPdfDocument.base64Data take the signed
        // content.
        fileUri?.let {
            requireView().findViewById<ConstraintLayout>(R.id.clPdfViewer)?.visibility = View.VISIBLE
            updateSignUI()
            convertUriToBase64Process(it)
        }
    }

    private fun updateSignUI() {
        // Rule: sent-items mode hides both controls. A null signDate shows the sign button. Any
        // other signDate shows the signed-on date, with -1 shown as today.
        if (routeFrom == getString(R.string.sent_items)) {
            requireView().findViewById<LinearLayoutCompat>(R.id.sbSignDoc)?.visibility = View.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.llSignedOn)?.visibility = View.GONE
        } else {
            if (taskDetailResponse?.correspondence?.signDate == null) {
                requireView().findViewById<LinearLayoutCompat>(R.id.sbSignDoc)?.visibility = View.VISIBLE
                requireView().findViewById<LinearLayoutCompat>(R.id.llSignedOn)?.visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.sbSignDoc)?.visibility = View.GONE
                requireView().findViewById<LinearLayoutCompat>(R.id.llSignedOn)?.visibility = View.VISIBLE
                // -1 marks a document signed during this session
                if (taskDetailResponse?.correspondence?.signDate == -1L) {
                    requireView().findViewById<CustomTextView>(R.id.tvSignedOnDate)?.text =
                        DateAndTimeUtilKT.getCurrentDate("dd/MMM/yyyy")
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvSignedOnDate)?.text =
                        DateAndTimeUtilKT.convertTimestampToDate(
                            taskDetailResponse?.correspondence?.signDate ?: 0L,
                            "dd/MMM/yyyy"
                        )
                }
            }
        }
    }

    private fun showUsingPdfFragment(fileUri: Uri) {
        requireView().findViewById<FrameLayout>(R.id.fragment_container_child)?.visibility = View.VISIBLE
        // 1. Configure using PdfConfiguration.
        val configuration = PdfConfiguration.Builder()
            .scrollDirection(PageScrollDirection.VERTICAL)
            .build()
        // 2. Instantiate the PdfFragment.
        val fragment = PdfFragment.newInstance(fileUri, configuration)
        // 3. Show the PdfFragment.
        if (isVisible) {
            FragmentUtil.replaceChildFragment(
                this, fragment, false,
                animationType = "none",
                tag = PdfFragment::class.java.simpleName
            )
        }

    }

    private fun mainImageViewProcess(documentResponse: DocumentResponse) {
        // Only an existing URI makes the image visible; otherwise the image view keeps its layout
        // state.
        documentResponse.fileUri.apply {
            if (this != null) {
                requireView().findViewById<AppCompatImageView>(R.id.ivMainImage)?.visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivMainImage)?.setImageURI(this)
            }
        }
    }

    private fun attachedDocViewingProcess(documentResponse: DocumentResponse) {
        // Unlike the main document path, an unlisted type for an attached document reports an
        // error.
        when (documentResponse.mimeType) {
            "application/pdf" -> pdfAttachedViewingProcess(documentResponse)
            "image/png" -> imageAttachedViewingProcess(documentResponse)
            "image/jpeg" -> imageAttachedViewingProcess(documentResponse)
            else -> {
                somethingWentWrong()
            }
        }
    }

    private fun pdfAttachedViewingProcess(documentResponse: DocumentResponse) {
        documentResponse.apply {
            if (fileUri != null) {
                // Attached PDFs always open read-only in the annotation activity.
                pdfAnnotationProcess(documentResponse, false)
            }
        }
    }

    private fun imageAttachedViewingProcess(documentResponse: DocumentResponse) {
        documentResponse.fileUri?.apply {
            // Pushes an image viewer built from the URI string, using the default animation.
            FragmentUtil.replaceFragment(
                activity = activity as AppCompatActivity,
                fragment = TarrishImageViewFragment.newInstance("$this"),
                addToBackStack = true,
                tag = TarrishImageViewFragment.TAG
            )
        }
    }

    /**
     * Reads the file back into base64 and strips newlines, so "AAAA\nBBBB" becomes "AAAABBBB". The
     * result goes into mainPdfDocument and LocalStore.pdfToBeSigned. A null result changes
     * nothing, while a missing mainPdfDocument or an IOException reports an error.
     */
    private fun convertUriToBase64Process(fileUri: Uri?) {
        try {
            fileUri?.also {
                val base64 = UriUtil.convertUriToBase64(it)
                base64?.apply {
                    mainPdfDocument.apply {
                        if (this != null) {
                            this.base64Data = base64.replace("\n", "")
                            LocalStore.pdfToBeSigned = this.base64Data ?: ""
                        } else {
                            somethingWentWrong()
                        }

                    }
                }
            }
        } catch (exp: IOException) {
            somethingWentWrong()
        }
    }

    private fun pdfAnnotationProcess(documentResponse: DocumentResponse, isEditable: Boolean) {
        documentResponse.fileUri?.apply {
            // Vertical scrolling, toolbar UI visible, title overlay hidden and autosave off.
            val configuration = PdfActivityConfiguration.Builder(mContext)
                .scrollDirection(PageScrollDirection.VERTICAL)
                .setUserInterfaceViewMode(UserInterfaceViewMode.USER_INTERFACE_VIEW_MODE_VISIBLE)
                .hideDocumentTitleOverlay()
                .autosaveEnabled(false)
                .build()

            // The intent targets MyPdfActivity rather than the library's default activity.
            val openEditorIntent: Intent =
                PdfActivityIntentBuilder.fromUri(mContext, this)
                    // Pass your configuration to the intent builder.
                    .configuration(configuration)
                    // Use the custom activity class.
                    .activityClass(MyPdfActivity::class.java)
                    // Finally, build the requested intent.
                    .build()
            // The extras tell MyPdfActivity whether editing is allowed and which work item the
            // document belongs to.
            openEditorIntent.putExtra("key_is_editable", isEditable)
            openEditorIntent.putExtra("key_wob_no", wobNo)
            activity?.startActivity(openEditorIntent)
        }
    }

    private fun showErrorView() {
        // Error state: the error panel is shown and the loading and content panels are hidden.
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }


    private fun showSendDialog() {
        activity?.apply {
            // Sends the current state as it stands. pdfBase64 is null when no PDF was loaded, and
            // sender fields are empty without a work item.
            SendDialogFragment(
                wobNo = wobNo,
                pdfBase64 = mainPdfDocument?.base64Data,
                sender = sender,
                senderUserName = senderUserName
            ).show(supportFragmentManager, SendDialogFragment.TAG)
        }
    }


    private fun callGetSignedDocumentApi(
        taskId: String,
        accessToken: String,
        processId: String
    ) {
        // The fragment itself is the lifecycle owner here, not the view's, so results can arrive
        // while the view is gone; hence the view check in callUploadDocumentApi.
        loader.show()
        taskDetailViewModel.callGetSignedDocumentApi(
            taskId = taskId,
            accessToken = accessToken,
            processId = processId
        ).observe(this, Observer {
            if (loader.isShowing) loader.dismiss()
            if (it != null) {
                // The signed payload is saved under the main PDF's file name and then uploaded
                // together with that file's URI.
                val file = FileUtil.convertBase64ToDoc(
                    context = mContext,
                    base64 = it.documentAsBase64 ?: "",
                    timeStamp = "",
                    mainSubject = mainPdfDocument?.fileName ?: ""
                )
                // A null file from the conversion is reported as an error.
                if (file != null) {
                    callUploadDocumentApi(it.documentAsBase64, Uri.fromFile(file))
                } else {
                    somethingWentWrong()
                }
            } else {
                somethingWentWrong()
            }
        })
    }

    private fun callUploadDocumentApi(base64Pdf: String?, fileUri: Uri) {
        // A null payload skips the upload and reports an error. On success, signDate becomes -1 so
        // updateSignUI shows today's date.
        base64Pdf?.also {
            loader.show()
            pdfAnnotationViewModel.callUploadDocumentApi(
                wobNo = wobNo ?: "",
                base64Pdf = base64Pdf,
                userId = user?.userName ?: "",
                tp = user?.passwordRSAEnc ?: "",
                isSignDocument = true
            ).observe(this, Observer {
                if (loader.isShowing) loader.dismiss()
                if (it != null) {
                    taskDetailResponse?.correspondence?.signDate = -1L
                    // The panel is redrawn from the signed file only while the view exists.
                    if (view != null) {
                        mainPdfViewingProcess(fileUri)
                    }
                } else {
                    somethingWentWrong()
                }
            })
        } ?: let {
            somethingWentWrong()
        }
    }

}
