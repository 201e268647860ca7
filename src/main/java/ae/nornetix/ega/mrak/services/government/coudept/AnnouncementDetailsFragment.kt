/*
 * Shows the details of one announcement, taking the case number, year and type from
 * pendingRequestDetails in the activity-scoped PendingRequestsViewModel. The announcement passed
 * in the arguments only supplies the ID for the fetch started in onViewCreated. The first item of
 * the reply then replaces it, and setData fills the rows. Loading, error, empty and content
 * layouts are switched by showing one and hiding the others. Tapping an attachment fetches its
 * file by document ID and writes the base64 content to a file, then opens a PDF viewer or an image
 * viewer depending on the MIME type.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.coudept.AnnouncementsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.services.common.ViewImageFragment
import ae.nornetix.ega.mrak.services.government.ppd.ViewPdfFragment
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FileUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil.addFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil.replaceFragment

import android.net.Uri
import android.os.Bundle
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
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Bundle key for the announcement. newInstance and onCreate each use the same literal text, so the
 * constant and both literals must stay equal.
 */
private const val ARG_REQUEST_ID = "arg_request_id"

class AnnouncementDetailsFragment : BaseFragment() {
    // Shared with the host activity
    private val pendingRequestsViewModel: PendingRequestsViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    /**
     * Starts as the parcelable from the arguments and is replaced by the first fetched entry. It
     * is null when no arguments were given, in which case the fetch passes a null ID.
     */
    private var announcement: AnnouncementsResponse? = null
    /**
     * Built on the first setData call that has attachments and reused afterwards, so later calls
     * keep the list it was first given.
     */
    private var attachmentsAdapter: AttachmentsAdapter? =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getParcelable returns null when the key is missing or holds another type.
            announcement = it.getParcelable("arg_request_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment builds the outer view with contentContainer. This screen's layout is
        // inflated into that container and attached, and the base view is returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_announcement_details, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callGetCaseAnnouncementDetails()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.details)
        // Hides the activity's tab strip while this screen is in front; nothing in this class
        // shows it again.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(title: Int) {
        super.toolbarProcess(title)
        // The close icon is set after the base toolbar setup, so swapping the order of these two
        // calls would let the base setup decide the icon.
        homeToolbar.navigationIcon = ContextCompat.getDrawable(
            MRAKApplication.applicationContext(),
            R.drawable.ic_close
        )
    }

    /**
     * The four state layouts are looked up by ID on each call, and any view not found is skipped
     * through the safe calls.
     */
    private fun showContentView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
    }

    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    private fun callGetCaseAnnouncementDetails() {
        showLoadingView()
        // Missing request details give empty strings, so the request is still sent with blank case
        // values.
        val caseNo = pendingRequestsViewModel.pendingRequestDetails?.caseNo.orEmpty()
        val caseYear = pendingRequestsViewModel.pendingRequestDetails?.caseYear.orEmpty()
        val caseType = pendingRequestsViewModel.pendingRequestDetails?.caseType.orEmpty()
        // The result is observed with viewLifecycleOwner, so results that arrive after the view is
        // destroyed are not delivered.
        pendingRequestsViewModel.callGetCaseAnnouncements(caseNo, caseYear, caseType,announcement?.announceID).observe(viewLifecycleOwner) {
            object : CTResponseSimplifier<List<AnnouncementsResponse>>(it) {
                override fun data(data: List<AnnouncementsResponse>) {
                    // Only the first entry of the returned list is shown. An empty list shows
                    // the error view instead.
                    if (data.isEmpty()) {
                        showErrorView()
                        return
                    }
                    announcement= data[0]
                    setData()
                }

                /**
                 * A data error only switches to the error view, while an API error also shows its
                 * message in an alert.
                 */
                override fun dataError(responseCode: Int, error: String?) {
                    showErrorView()
                }

                override fun apiError(error: String) {
                    showErrorView()
                    DialogUtil.showAlertDialog(mContext, error)
                }
            }
        }
    }

    // Each row is hidden when its value is empty
    fun setData() {
        // The content layout is shown first, so each row is already visible while it is filled or
        // hidden below.
        showContentView()
        if(announcement?.announceID.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.llAnnounId)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvAnnounId)?.text = announcement?.announceID
        }
        if(announcement?.toBeAnnouncedList.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.llToBeAnnoun)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvToBeAnnoun)?.text = announcement?.toBeAnnouncedList
        }
        if(announcement?.announceRequester.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.llRequester)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvRequester)?.text = announcement?.announceRequester
        }
        if(announcement?.announceType.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.llAnnounType)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvAnnounType)?.text = announcement?.announceType
        }
        if(announcement?.announceStatus.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.llAnnounStatus)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvAnnounStatus)?.text = announcement?.announceStatus
        }
        if(announcement?.announceDate.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.llAnnounDate)?.visibility = View.GONE
        } else {
            // The date is read as yyyyMMdd and shown as dd/MM/yyyy, so eight digits in
            // year-month-day order become day/month/year separated by slashes.
            requireView().findViewById<CustomTextView>(R.id.tvAnnounDate)?.text = DateAndTimeUtilKT.changeFormat(announcement?.announceDate, "yyyyMMdd", "dd/MM/yyyy")
        }
        if(announcement?.announceMethod.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.llAnnounMethod)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvAnnounMethod)?.text = announcement?.announceMethod
        }
        if(announcement?.announcer.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.llAnnouncer)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvAnnouncer)?.text = announcement?.announcer
        }
        if(announcement?.announceResult.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.llAnnounResult)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvAnnounResult)?.text = announcement?.announceResult
        }
        val attachmentSet = announcement?.attachmentSet?.attachmentList
        // A null or empty attachment list hides only the attachments heading; the RecyclerView
        // itself is left as it is.
        if (attachmentSet != null && attachmentSet.size > 0) {
            adapterProcess(attachmentSet)
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvAttachment)?.visibility = View.GONE
        }

    }

    private fun adapterProcess(attachmentSet: ArrayList<Attachment>) {
        if (attachmentsAdapter == null) {
           // The click callback passes the tapped Attachment on, so that its file content is
           // fetched by document ID.
           attachmentsAdapter = AttachmentsAdapter(mContext, attachmentSet) { callGetAttachmentByDocIdApi(it) }
        }
        requireView().findViewById<RecyclerView>(R.id.rvAttachments)?.adapter = attachmentsAdapter
    }
    private fun callGetAttachmentByDocIdApi(attachment: Attachment?) {
        // Only the loading overlay is shown here, and the content stays as it is. The observer
        // hides the overlay again as soon as any result arrives, before success or failure is
        // handled.
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        pendingRequestsViewModel.callGetAttachmentByDocIdApi(attachment).observe(viewLifecycleOwner) {
            requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
            object : CTResponseSimplifier<Attachment>(it) {
                override fun data(data: Attachment) {
                    // The fetched attachment takes the tapped one's description, which becomes the
                    // PDF viewer's title.
                    data.attachCodeDescription = attachment?.attachCodeDescription
                    viewAttachmentProcess(data)
                }

                override fun dataError(responseCode: Int, error: String?) {
                    somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(
                        mContext,
                        error
                    ) { }
                }
            }
        }
    }

    fun viewAttachmentProcess(attachedDoc: Attachment?) {
        val mime = attachedDoc?.fileMimeType
        // A missing attachment or a missing MIME type is treated as a failure. A null Uri from
        // docSavingProcess ends the PDF or image branch with no message.
        if (attachedDoc == null || mime.isNullOrEmpty()) {
            somethingWentWrong()
            return
        }
        // Only PDF, JPEG and PNG are opened. PDFs are added through addFragment, and images
        // replace this screen through replaceFragment with addToBackStack true. Any other type
        // shows a not-supported alert.
        when (mime) {
            "application/pdf" -> {
                docSavingProcess(attachedDoc)?.let {
                    attachedDoc.fileUri = it
                    (activity as AppCompatActivity).addFragment(
                        ViewPdfFragment.newInstance(
                            attachedDoc.attachCodeDescription.orEmpty(),
                            it.toString()
                        ),
                        true, tag = ViewPdfFragment.TAG
                    )
                }
            }
            "image/jpeg", "image/png" -> {
                docSavingProcess(attachedDoc)?.let {
                    // imageAttachedViewingProcess reads the Uri back from fileUri, so it must be
                    // set before that call.
                    attachedDoc.fileUri = it
                    imageAttachedViewingProcess(attachedDoc)
                }
            }
            else -> DialogUtil.showAlertDialog(
                mContext,
                getString(R.string.format_not_supported)
            )
        }
    }

    private fun imageAttachedViewingProcess(attachedDoc: Attachment) {
        val uri = attachedDoc.fileUri
        uri?.let {
            (activity as AppCompatActivity).replaceFragment(
                ViewImageFragment.newInstance(it.toString()),
                tag = ViewImageFragment.TAG, addToBackStack = true
            )
        }
    }


    /**
     * Decodes fileContent through FileUtil.convertBase64ToDoc, passing an empty string when the
     * content is null and a fixed file name. It returns a file Uri, or null when no file comes
     * back.
     */
    private fun docSavingProcess(attachedDoc: Attachment?): Uri? {
        val file =
            FileUtil.convertBase64ToDoc(
                MRAKApplication.applicationContext(),
                attachedDoc?.fileContent ?: "", "", "attachment.pdf"
            )
        return file?.let { Uri.fromFile(it) }
    }

    companion object {
        val TAG: String = AnnouncementDetailsFragment::class.java.simpleName

        /**
         * Stores the announcement in the arguments as a parcelable so it survives fragment
         * recreation; onCreate reads it back.
         */
        fun newInstance(announcement: AnnouncementsResponse) =
            AnnouncementDetailsFragment().apply {
                arguments = bundleOf(
                    "arg_request_id" to announcement
                )
            }
    }
}
