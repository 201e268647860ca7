/*
 * Shows the attachments of the pending request held in the activity-shared
 * PendingRequestsViewModel, switching between loading, error, empty and content layouts. On first
 * display it fetches the attachments by case number, year and type and keeps them in
 * attachmentsList. It then fills FileFilterViewModel.filters with "all" plus each distinct
 * attachment description, and lists only the first response's attachments that match the selected
 * filter. Tapping an item fetches that document, writes its base64 content to a file and opens an
 * image or PDF viewer depending on the MIME type.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.coudept.AttachmentsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.services.common.ViewImageFragment
import ae.nornetix.ega.mrak.services.government.ppd.ViewPdfFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FileUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FileAttachmentsFragment : BaseNestedFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_file_attachments, container, false)
    }

    /**
     * Built only once in adapterProcess and reattached to each new RecyclerView, so the filter it
     * applies is the one selected when it was first built.
     */
    private var attachmentsAdapter: FileAttachmentAdapter? = null

    /**
     * Scoped to the hosting activity, so pendingRequestDetails set by other screens of the same
     * activity is visible here.
     */
    private val pendingRequestsViewModel: PendingRequestsViewModel by sharedViewModel(
        from = { activity as ViewModelStoreOwner }
    )

    /**
     * Activity-scoped as well: selectedFilter is read when the adapter is built, and filters is
     * rewritten after each successful load.
     */
    private val filterViewModel: FileFilterViewModel by sharedViewModel(
        from = { activity as ViewModelStoreOwner }
    )

    /**
     * A fragment field rather than view state, so it survives view recreation and lets
     * onActivityCreated skip the network call when it already holds data.
     */
    private val attachmentsList = ArrayList<AttachmentsResponse>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dimension is truncated to whole pixels by toInt; the decoration goes on the
        // RecyclerView of the newly inflated view.
        requireView().findViewById<RecyclerView>(R.id.rvFileAttachments)?.addItemDecoration(
            MarginItemDecoration(
                resources.getDimension(R.dimen._13dp).toInt()
            )
        )
        requireView().findViewById<CustomTextView>(R.id.tvText)
            ?.setText(getString(R.string.Empty_screen_attachments))
        // INVISIBLE rather than GONE, so the button still takes up its layout space.
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewServices)?.visibility = View.INVISIBLE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // An empty list means nothing has loaded yet, so fetch; otherwise render straight from the
        // cached responses.
        if (attachmentsList.isEmpty()) callGetCaseAttachments() else showAttachmentsProcess()
    }

    private fun showAttachmentsProcess() {
        when {
            // Only the first response counts: a list whose first element has a null or empty
            // attachmentSet shows the empty view, even if later responses hold attachments.
            attachmentsList.isNotEmpty() && attachmentsList[0].attachmentSet?.attachmentList?.isNotEmpty() == true -> {
                showContentView()
                adapterProcess()
            }
            else -> {
                showEmptyView()
            }
        }
    }

    private fun callGetCaseAttachments() {
        showLoadingView()
        // Missing request details send empty strings rather than skipping the call.
        pendingRequestsViewModel.callGetCaseAttachments(
            pendingRequestsViewModel.pendingRequestDetails?.caseNo ?: "",
            pendingRequestsViewModel.pendingRequestDetails?.caseYear ?: "",
            pendingRequestsViewModel.pendingRequestDetails?.caseType ?: ""
        ).observe(viewLifecycleOwner, Observer {
            object : CTResponseSimplifier<List<AttachmentsResponse>>(it) {
                override fun data(data: List<AttachmentsResponse>) {
                    // Clearing before adding means a repeated emission replaces the data instead
                    // of duplicating it.
                    attachmentsList.clear()
                    attachmentsList.addAll(data)
                    showAttachmentsProcess()
                    // Rebuilt from scratch with "all" first; a null description becomes an empty
                    // entry. For example, descriptions A, B, A, null give all, A, B, "".
                    filterViewModel.filters = ArrayList<String>().apply {
                        add(getString(R.string.all))
                    }
                    filterViewModel.filters
                        .addAll(
                            attachmentsList.firstOrNull()?.attachmentSet?.attachmentList
                                ?.map { it.attachCodeDescription ?: "" }?.distinct() ?: ArrayList()
                        )
                }

                override fun dataError(responseCode: Int, error: String?) {
                    showErrorView()
                }

                /**
                 * An API error shows the error layout and also an alert dialog with the message.
                 */
                override fun apiError(error: String) {
                    showErrorView()
                    DialogUtil.showAlertDialog(mContext, error)
                }
            }
        })
    }

    /**
     * The loading, error and empty layouts are overlays; each show method sets at most one of them
     * visible, and showContentView hides all three.
     */
    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }

    internal fun showContentView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }

    internal fun showEmptyView() {
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvText)
            ?.setText(getString(R.string.Empty_screen_attachments))
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    internal fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }

    internal fun adapterProcess() {
        // When the adapter already exists, its items are not refiltered; it is only set on the
        // RecyclerView again.
        if (attachmentsAdapter == null) {
            attachmentsAdapter =
                FileAttachmentAdapter(
                    context = requireContext(),
                    attachmentsList = attachmentsList[0].attachmentSet?.attachmentList?.filterTo(
                        ArrayList()
                    ) {
                        // An empty selection or the "all" label keeps every item; any other value
                        // needs an exact description match, so a selection of A keeps A but drops
                        // B.
                        val selectedFilter = filterViewModel.selectedFilter
                        if (selectedFilter.isEmpty() || selectedFilter == getString(R.string.all))
                            true
                        else
                            it.attachCodeDescription == selectedFilter
                    } ?: ArrayList(),
                    filteredList = attachmentsList[0].attachmentSet?.attachmentList
                        ?: ArrayList(),
                    onItemClicked = { attachment -> callGetAttachmentByDocIdApi(attachment) }
                )
        }
        requireView().findViewById<RecyclerView>(R.id.rvFileAttachments)?.adapter = attachmentsAdapter
    }

    private fun callGetAttachmentByDocIdApi(attachment: Attachment) {
        // Only the loading overlay is shown here; the other layouts keep their state.
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        pendingRequestsViewModel.callGetAttachmentByDocIdApi(attachment)
            .observe(viewLifecycleOwner, Observer {
                // The loading overlay is hidden on every emission, before the outcome is handled.
                requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
                object : CTResponseSimplifier<Attachment>(it) {
                    override fun data(data: Attachment) {
                        // The description comes from the tapped item, because the PDF viewer uses
                        // it as its title.
                        data.attachCodeDescription = attachment.attachCodeDescription
                        viewAttachmentProcess(data)
                    }

                    override fun dataError(responseCode: Int, error: String?) {
                        somethingWentWrong()
                    }

                    override fun apiError(error: String) {
                        DialogUtil.showAlertDialog(mContext, error) {
                        }
                    }
                }
            })
    }

    internal fun viewAttachmentProcess(attachedDoc: Attachment?) {
        // A null document or a missing MIME type goes to the base fragment's somethingWentWrong
        // instead of trying to open anything.
        if (attachedDoc == null || attachedDoc.fileMimeType.isNullOrEmpty()) {
            somethingWentWrong()
        } else {
            when (attachedDoc.fileMimeType) {
                "image/jpeg", "image/png" -> {
                    // If the file cannot be written, the method returns null and no viewer opens.
                    val uri = docSavingProcess(attachedDoc)
                    if (uri != null) {
                        attachedDoc.fileUri = uri
                        imageAttachedViewingProcess(attachedDoc)
                    }
                }
                "application/pdf" -> {
                    val uri = docSavingProcess(attachedDoc)
                    if (uri != null) {
                        attachedDoc.fileUri = uri
                        // PDFs are added on top of this fragment, while images below use
                        // replaceFragment; both go onto the back stack.
                        FragmentUtil.addFragment(
                            activity as AppCompatActivity,
                            ViewPdfFragment.newInstance(attachedDoc.attachCodeDescription ?: "", uri.toString()),
                            true,
                            tag = ViewPdfFragment.TAG
                        )
                    }
                }
                else -> {
                    // Any other MIME type, for example a Word document, only shows a
                    // format-not-supported alert.
                    DialogUtil.showAlertDialog(
                        mContext,
                        getString(R.string.format_not_supported)
                    )
                }
            }
        }
    }

    private fun imageAttachedViewingProcess(attachedDoc: Attachment) {
        attachedDoc.fileUri?.let {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                ViewImageFragment.newInstance(it.toString()),
                true,
                tag = ViewImageFragment.TAG
            )
        }
    }

    /**
     * Uses the application context and the file name "attachment.pdf" for every type, images
     * included; a null document passes empty content, and a null result from the conversion gives
     * a null Uri.
     */
    private fun docSavingProcess(attachedDoc: Attachment?): Uri? {
        return FileUtil.convertBase64ToDoc(
            MRAKApplication.applicationContext(),
            attachedDoc?.fileContent ?: "",
            "",
            "attachment.pdf"
        )?.let { Uri.fromFile(it) }
    }

    companion object {
        /**
         * The simple class name, used as this fragment's tag.
         */
        val TAG: String = FileAttachmentsFragment::class.java.simpleName

        fun newInstance() = FileAttachmentsFragment()
    }
}
