/*
 * Shows the details of one court task, identified by the id passed through newInstance. Once the
 * activity is created, it encrypts a request with that id and asks CTTaskDetailViewModel for the
 * details. It then switches between loading, content and error layouts as the LiveData answers,
 * and updateUI fills or hides each section. Tapping an attachment fetches that attachment's
 * content through the activity-scoped PendingRequestsViewModel, saves the base64 data to a local
 * file and opens a PDF or image viewer according to the mime type. onResume resets the toolbar
 * each time the fragment becomes visible.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.courts.TaskFollowUpDetailRequest
import ae.nornetix.ega.mrak.network.responses.coudept.TaskFollowUpDetail
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.services.common.ViewImageFragment
import ae.nornetix.ega.mrak.services.government.ppd.ViewPdfFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FileUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.removeUnnecessaryZeros

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import java.io.File

import kotlinx.android.synthetic.main.fragment_ct_task_detail.*
import kotlinx.android.synthetic.main.fragment_ct_task_detail.view.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val ARG_TASK_ID = "arg_task_id"

class CTTaskDetailFragment : BaseFragment() {

    /**
     * Scoped to the hosting activity, so this is the same instance that other fragments of that
     * activity get.
     */
    private val pendingRequestsViewModel: PendingRequestsViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    private val taskDetailViewModel: CTTaskDetailViewModel by viewModel()

    /**
     * Stays empty when no argument was given, and updateUI then hides the task number section.
     */
    private var taskIdArg: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This literal key must match the one newInstance writes, or the id is lost.
        taskIdArg = arguments?.getString("arg_task_id") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Passing true attaches this layout inside the base fragment's content container. The view
        // returned is the base fragment's root, which holds that container.
        inflater.inflate(R.layout.fragment_ct_task_detail, getContentContainer(), true)

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The call runs here rather than in onCreate because it observes with viewLifecycleOwner,
        // which only exists once the view has been created.
        callGetTaskDetailsApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.task_details)
        // The safe calls make this do nothing when the fragment is detached or the activity has no
        // tabLayout.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.apply {
            visibility = View.GONE
        }
        // Runs on every resume, so the close icon comes back after returning from the PDF or image
        // viewer.
        getHomeToolbar().navigationIcon =
            ContextCompat.getDrawable(MRAKApplication.applicationContext(), R.drawable.ic_close)
    }

    private fun callGetTaskDetailsApi() {
        // Shows the loading layout first, so neither content nor error is visible until the answer
        // arrives.
        showLoadingView()
        taskDetailViewModel.callGetTaskDetailsApi(prepareRequest())
            .observe(viewLifecycleOwner, Observer {
                // A new CTResponseSimplifier is built for each emitted value and never stored.
                // Success shows the content and fills it, a data error shows the error layout, and
                // an API error also shows a dialog with the message.
                object : CTResponseSimplifier<TaskFollowUpDetail>(it) {
                    override fun data(data: TaskFollowUpDetail) {
                        showContentView()
                        updateUI(data)
                    }

                    override fun dataError(responseCode: Int, error: String?) {
                        showErrorView()
                    }

                    override fun apiError(error: String) {
                        showErrorView()
                        DialogUtil.showAlertDialog(mContext, error)
                    }

                }
            })
    }

    private fun prepareRequest(): String {
        val request = TaskFollowUpDetailRequest()
        request.taskId = taskIdArg

        // If encryption returns null, an empty string is still sent as the request body.
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    private fun showLoadingView() {
        // Each of these three methods makes exactly one of loadingLayout, clContent and
        // llSomethingWentWrong visible and hides the other two.
        requireView().run {
            loadingLayout?.visibility = View.VISIBLE
            clContent?.visibility = View.GONE
            llSomethingWentWrong?.visibility = View.GONE
        }
    }

    internal fun showContentView() {
        requireView().run {
            clContent?.visibility = View.VISIBLE
            loadingLayout?.visibility = View.GONE
            llSomethingWentWrong?.visibility = View.GONE
        }
    }

    internal fun showErrorView() {
        requireView().run {
           llSomethingWentWrong?.visibility = View.VISIBLE
            clContent?.visibility = View.GONE
            loadingLayout?.visibility = View.GONE
        }
    }

    /**
     * Each section follows the same rule: it is hidden when its value is null or empty and its
     * text is set otherwise. Sections are only ever hidden here, never shown again.
     */
    internal fun updateUI(taskFollowUpDetail: TaskFollowUpDetail) {

        //<editor-fold desc="Task Result">
        taskFollowUpDetail.taskResult.run {
            if (this.isNullOrEmpty())
                requireView().clTaskResult?.visibility = View.GONE
            else tvTaskResult?.text = this
        }
        //</editor-fold>

        //<editor-fold desc="Rejection Reason">
        taskFollowUpDetail.rejectionReason.run {
            if (this.isNullOrEmpty()) requireView().clRejectionReason?.visibility = View.GONE
            else tvRejectionReason?.text = this
        }
        //</editor-fold>

        //<editor-fold desc="Task Number">
        if (taskIdArg.isEmpty()) requireView().clTaskNo?.visibility = View.GONE
        else tvTaskNo?.text = taskIdArg
        //</editor-fold>

        //<editor-fold desc="Inquiry Text">
        taskFollowUpDetail.taskText.run {
            if (this.isNullOrEmpty()) requireView().clInquiryText?.visibility = View.GONE
            else tvInquiryText?.text = this
        }
        //</editor-fold>

        //<editor-fold desc="Task type">
        taskFollowUpDetail.taskTypeDescription.run {
            if (this.isNullOrEmpty()) requireView().clTaskType?.visibility = View.GONE
            else tvTaskType?.text = this
        }
        //</editor-fold>

        //<editor-fold desc="Task Status">
        taskFollowUpDetail.taskStatusText.run {
            if (this.isNullOrEmpty()) requireView().clTaskStatus?.visibility = View.GONE
            else tvTaskStatus?.text = this
        }
        //</editor-fold>

        //<editor-fold desc="File">
        StringBuilder().run {
            // Builds "caseNo / caseYear - caseTypeDescription", where each missing part is
            // skipped. For example, with only caseYear and caseTypeDescription present, the text
            // starts with " / ".
            taskFollowUpDetail.caseNo.run {
                if (!this.isNullOrEmpty()){
                    append(this.removeUnnecessaryZeros()) // removing zero if present before case no
                }
            }
            taskFollowUpDetail.caseYear.run {
                if (!this.isNullOrEmpty())
                    append(" / ").append(taskFollowUpDetail.caseYear)
            }
            taskFollowUpDetail.caseTypeDescription.run {
                if (!this.isNullOrEmpty())
                    append(" - ").append(taskFollowUpDetail.caseTypeDescription)
            }
            // If all three case parts are missing the builder stays empty, and the whole File
            // section is hidden.
            if (toString().isEmpty()) requireView().clFile?.visibility = View.GONE
            else tvFile?.text = toString()
        }
        //</editor-fold>

        //<editor-fold desc="Judge">
        taskFollowUpDetail.createdByName.run {
            if (this.isNullOrEmpty()) requireView().clJudge?.visibility = View.GONE
            else tvJudge?.text = this
        }
        //</editor-fold>

        //<editor-fold desc="Section or Department">
        taskFollowUpDetail.departmentDescription.run {
            if (this.isNullOrEmpty()) requireView().clSection?.visibility = View.GONE
            else tvSection?.text = this
        }
        //</editor-fold>

        //<editor-fold desc="Team">
        taskFollowUpDetail.teamDescription.run {
            if (this.isNullOrEmpty()) requireView().clTeam?.visibility = View.GONE
            else tvTeam?.text = this
        }
        //</editor-fold>

          //<editor-fold desc="Assigned To">
        taskFollowUpDetail.assignToName.run {
            if (this.isNullOrEmpty()) requireView().clAssignedTo?.visibility = View.GONE
            else tvAssignedTo?.text = this
        }
        //</editor-fold>

        // attachments
        attachmentsProcess(taskFollowUpDetail)
    }

    private fun attachmentsProcess(taskFollowUpDetail: TaskFollowUpDetail) {
        // A null attachment set or list leaves the header and list exactly as the layout defines
        // them. Only an empty list hides both.
        taskFollowUpDetail.attachmentSet?.attachmentList?.let {
            if(it.isEmpty()){ // if no attachment available
                requireView().tvAttachments?.visibility = View.GONE
                requireView().rvAttachments?.visibility = View.GONE
            } else{
                adapterProcess(it)
            }
        }
    }

    private fun adapterProcess(attachmentList: List<Attachment>) {
        // Each tapped attachment triggers a separate content fetch, and the adapter is replaced on
        // every call.
        val adapter = AttachmentsAdapter(mContext, attachmentList) {
            callGetAttachmentByDocIdApi(it)
        }
        requireView().rvAttachments?.adapter = adapter
    }


    /**
     * API call to get the content of the given attachment
     */
    private fun callGetAttachmentByDocIdApi(attachment: Attachment?) {
        // The loading overlay is shown on top of the visible content without hiding it. Any
        // emitted result hides it again on the next step.
        requireView().loadingLayout?.visibility = View.VISIBLE
        pendingRequestsViewModel.callGetAttachmentByDocIdApi(attachment)
            .observe(viewLifecycleOwner, Observer {
                requireView().loadingLayout?.visibility = View.GONE
                object : CTResponseSimplifier<Attachment>(it) {
                    override fun data(data: Attachment) {
                        // The fetched attachment is given the tapped item's description, because
                        // the PDF viewer below takes its first argument from this field.
                        data.attachCodeDescription = attachment?.attachCodeDescription
                        viewAttachmentProcess(data)
                    }
                    override fun dataError(responseCode: Int, error: String?) {
                        somethingWentWrong()
                    }
                    override fun apiError(error: String) {
                        DialogUtil.showAlertDialog(mContext, error) {}
                    }
                }
            })
    }

    /**
     * Saves the base64 content of the attachment in local storage and displays it according to its mime type
     */
    internal fun viewAttachmentProcess(attachedDoc: Attachment?) {
        val mimeType: String? = attachedDoc?.fileMimeType
        // A missing document or an empty mime type goes to somethingWentWrong before any file is
        // written.
        if (attachedDoc == null || mimeType.isNullOrEmpty()) {
            somethingWentWrong()
            return
        }

        when (mimeType) {
            "application/pdf" -> {
                // converting base64 string to doc and get the uri of the doc
                val savedDocUri: Uri? = docSavingProcess(attachedDoc)
                // For a PDF, a failed save is reported through somethingWentWrong; a successful
                // one opens ViewPdfFragment with the file URI.
                if (savedDocUri == null) {
                    somethingWentWrong()
                } else {
                    // displaying pdf doc
                    attachedDoc.fileUri = savedDocUri
                    Log.d(TAG, "viewAttachmentProcess: $savedDocUri")
                    // The PDF viewer is added on top of this fragment, whereas images go through
                    // replaceFragment. Any other mime type, such as image/gif, only shows the
                    // unsupported-format dialog.
                    FragmentUtil.addFragment(
                        activity as AppCompatActivity,
                        ViewPdfFragment.newInstance(
                            attachedDoc.attachCodeDescription
                                ?: "", // description will come in the attached doc object only
                            savedDocUri.toString()
                        ),
                        true,
                        null,
                        ViewPdfFragment.TAG
                    )
                }
            }
            "image/png", "image/jpeg" -> {
                // converting base64 string to doc and get the uri of the doc
                val savedDocUri: Uri? = docSavingProcess(attachedDoc)
                // For an image, a failed save shows nothing and reports no error.
                if (savedDocUri != null) {
                    attachedDoc.fileUri = savedDocUri
                    imageAttachedViewingProcess(attachedDoc)
                }
            }
            else -> DialogUtil.showAlertDialog(
                mContext,
                getString(R.string.format_not_supported)
            )
        }
    }

    /**
     * method to view png jpeg doc
     */
    private fun imageAttachedViewingProcess(attachedDoc: Attachment) {
        // Opens ViewImageFragment only when a URI was set; the caller sets it just before this
        // call.
        attachedDoc.fileUri?.let {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                ViewImageFragment.newInstance(it.toString()),
                true,
                null,
                ViewImageFragment.TAG
            )
        }
    }

    /**
     * Every attachment, images included, is written under the same name attachment.pdf. Missing
     * content is passed as an empty string.
     */
    private fun docSavingProcess(attachedDoc: Attachment?): Uri? {
        val docFile: File? =
            FileUtil.convertBase64ToDoc(
                MRAKApplication.applicationContext(),
                attachedDoc?.fileContent ?: "",
                "",
                "attachment.pdf"
            )
        // Converts the written file into a file scheme URI, or returns null if decoding or writing
        // produced no file.
        return if (docFile != null) {
            Uri.fromFile(docFile)
        } else {
            null
        }
    }

    companion object {
        val TAG: String = CTTaskDetailFragment::class.java.simpleName

        /**
         * Stores the id under the same literal key that onCreate reads.
         */
        fun newInstance(taskId: String): CTTaskDetailFragment {
            val fragment = CTTaskDetailFragment()
            val args = Bundle().apply {
                putString("arg_task_id", taskId)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
