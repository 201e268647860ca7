/*
 * Shows the attached documents passed in at creation as a two-column grid, and opens a tapped
 * document as a PDF viewer activity or an image fragment. A tap flows through
 * attachmentDocReqProcess to the PDF or image request method, which checks docHashMap first and
 * otherwise calls callGetDocumentContent. The response then goes through handleDocContentProcess,
 * which saves the base64 payload to a local file, caches it and dispatches on its mime type.
 * docHashMap is shared state: later taps on a cached document reuse its saved file without a new
 * request, and onDestroy deletes those files.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.tarrish.AttachedDoc
import ae.nornetix.ega.mrak.network.responses.tarrish.DocumentResponse
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FileUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.configuration.activity.ThumbnailBarMode
import com.pspdfkit.configuration.activity.UserInterfaceViewMode
import com.pspdfkit.configuration.page.PageScrollDirection
import com.pspdfkit.ui.PdfActivityIntentBuilder

import java.io.File

import org.koin.androidx.viewmodel.ext.android.getViewModel

import pub.devrel.easypermissions.EasyPermissions

class CorrespondencesFragment : BaseFragment() {

    /**
     * Resolved through Koin on first access, which happens only when a document's content is first
     * requested.
     */
    private val tarrishViewModel by lazy { getViewModel<TaskDetailViewModel>() }
    lateinit var layoutManager: GridLayoutManager
    /**
     * Created in onViewCreated and shown and dismissed around each content request, so requests
     * must not start before the view exists.
     */
    private lateinit var loader: Dialog

    /**
     * Replaced in onCreate by whatever the arguments hold, which is null when the arguments carry
     * no list.
     */
    var relatedDocs: ArrayList<AttachedDoc>? = ArrayList()

    companion object {
        val TAG = CorrespondencesFragment::class.java.simpleName
        private const val KEY_LIST = "key_list"

        // Stores the list as a parcelable list under KEY_LIST, which fetchBundle reads back in
        // onCreate.
        fun newInstance(arrayList: ArrayList<AttachedDoc>): CorrespondencesFragment {
            val frag = CorrespondencesFragment()
            frag.arguments = Bundle()
            frag.arguments?.putParcelableArrayList(KEY_LIST, arrayList)
            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The base fragment supplies the outer view. The layout is inflated into contentContainer
        // and attached, so the base view is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_tarrish_correspondences,
            contentContainer,
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This dialog serves as the loading indicator while document content is fetched.
        loader = DialogUtil.getLogoutDialog(mContext)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both a null list and an empty list show empty_inbox and hide rvPdf. Only a non-empty
        // list builds the grid.
        if (relatedDocs.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.empty_inbox).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvPdf).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.empty_inbox).visibility = View.GONE
            adapterProcess()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on the first display, so the title and close icon are set
        // again each time.
        toolbarProcess(R.string.related)
    }

    private fun fetchBundle(bundle: Bundle?) {
        relatedDocs = bundle?.getParcelableArrayList(KEY_LIST)
    }

    override fun onDestroy() {
        // Deletes the local file of each fetched document. Entries enter the map only after their
        // file is saved, so each one has a fileUri.
        for (hashMap in docHashMap) {
            val doc = hashMap.value
            val deleteFileUri = doc.fileUri
            deleteFileUri?.let {
                val file = File(it.path)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions so that its callbacks on this fragment receive
        // it.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun toolbarProcess(title: Int) {
        super.toolbarProcess(title)
        homeToolbar.showBackIcon(activity as AppCompatActivity)
        // Replaces the default back arrow with a close icon.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
    }

    private fun adapterProcess() {
        layoutManager = GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.rvPdf).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvPdf).visibility = View.VISIBLE
        // A null list falls back to an empty one, and each item tap goes to
        // attachmentDocReqProcess.
        requireView().findViewById<RecyclerView>(R.id.rvPdf).adapter =
            CorrenspondencesAdapter(relatedDocs ?: ArrayList()) { attachment ->
                attachmentDocReqProcess(attachment)
            }
    }

    /**
     * Maps a document id to its fetched response with the saved fileUri set.
     */
    private val docHashMap = HashMap<String, DocumentResponse>()
    private fun attachmentDocReqProcess(attachedDoc: AttachedDoc) {
        // A null or empty mime type reports an error. PDF and PNG/JPEG types are dispatched, and
        // any other type, for example image/gif, shows the format-not-supported alert.
        attachedDoc.mimeType?.takeIf { it.isNotEmpty() }?.let {
            when (it) {
                "application/pdf" -> {
                    pdfAttachedReqProcess(attachedDoc.id)
                }
                "image/png", "image/jpeg" -> {
                    attachmentImageReqProcess(attachedDoc.id)
                }
                else -> DialogUtil.showAlertDialog(
                    mContext,
                    getString(R.string.format_not_supported)
                )
            }
        } ?: kotlin.run {
            somethingWentWrong()
        }
    }

    /**
     * A null id reports an error. A cached id opens the PDF directly, and any other id triggers a
     * network fetch.
     */
    private fun pdfAttachedReqProcess(docID: String?) {
        docID?.let {
            if (docHashMap.containsKey(it)) {
                val docResponse = docHashMap[it]
                if (docResponse != null) {
                    pdfAnnotationProcess(docResponse)
                } else {
                    somethingWentWrong()     //impossible
                }
            } else {
                // After the fetch, the viewer is chosen from the response's mime type, not from
                // the tapped item's.
                callGetDocumentContent(docID)
            }
        } ?: kotlin.run { somethingWentWrong() }
    }

    /**
     * Follows the same cache-or-fetch rule as the PDF path, but opens a cached entry as an image.
     */
    private fun attachmentImageReqProcess(docID: String?) {
        docID?.let {
            if (docHashMap.containsKey(it)) {
                val docResponse = docHashMap[it]
                if (docResponse != null) {
                    imageAttachedViewingProcess(docResponse)
                } else {
                    somethingWentWrong()     //impossible
                }
            } else {
                callGetDocumentContent(docID)
            }
        } ?: kotlin.run { somethingWentWrong() }
    }

    private fun callGetDocumentContent(documentID: String?) {
        // A null or empty id reports an error without showing the loader.
        if (documentID.isNullOrEmpty()) {
            somethingWentWrong()
            return
        }
        loader.show()
        // When no user is available, an empty user name and an empty password are sent.
        tarrishViewModel.callGetDocumentContent(
            documentID,
            getUser()?.userName ?: "",
            getUser()?.passwordRSAEnc ?: ""
        ).observe(this, object : Observer<DocumentResponse> {
            // The observer is bound to this fragment's lifecycle. Each emission dismisses the
            // loader and then handles the response, including a null one.
            override fun onChanged(documentResponse: DocumentResponse?) {
                if (loader.isShowing) loader.dismiss()
                handleDocContentProcess(documentResponse)
            }

        })
    }

    /**
     * A null response reports an error. If saving fails, nothing is cached or shown and no error
     * is reported.
     */
    private fun handleDocContentProcess(documentResponse: DocumentResponse?) {
        if (documentResponse != null) {
            docSavingProcess(documentResponse)?.let { fileUri ->
                documentResponse.fileUri = fileUri
                // The entry is keyed by docId, or by an empty string when docId is null.
                docHashMap[documentResponse.docId ?: ""] = documentResponse
                docHashMap[documentResponse.docId]?.let { doc ->
                    docViewingProcess(doc)
                }
            }
        } else {
            somethingWentWrong()
        }
    }

    private fun docSavingProcess(documentResponse: DocumentResponse): Uri? {
        // Missing base64 data or file name are passed as empty strings, together with an empty
        // third argument. A null file yields a null Uri.
        var file = FileUtil.convertBase64ToDoc(
            mContext, documentResponse.base64Data
                ?: "", "", documentResponse.fileName ?: ""
        )
        return file?.let {
            Uri.fromFile(it)
        }
    }

    private fun docViewingProcess(documentResponse: DocumentResponse) {
        attachedDocViewingProcess(documentResponse)
    }

    /**
     * Dispatches on the response's mime type. Any type other than PDF, PNG or JPEG reports an
     * error.
     */
    private fun attachedDocViewingProcess(documentResponse: DocumentResponse) {
        when (documentResponse.mimeType) {
            "application/pdf" -> {
                pdfAttachedViewingProcess(documentResponse)
            }
            "image/png", "image/jpeg" -> {
                imageAttachedViewingProcess(documentResponse)
            }
            else -> somethingWentWrong()
        }
    }

    private fun pdfAttachedViewingProcess(documentResponse: DocumentResponse) {
        // Opens the document only if a file Uri was saved.
        documentResponse.fileUri?.let {
            pdfAnnotationProcess(documentResponse)
        }
    }

    private fun imageAttachedViewingProcess(documentResponse: DocumentResponse) {
        documentResponse.fileUri?.let {
            // Passes the file Uri as a string to TarrishImageViewFragment, which replaces the
            // current fragment under its TAG.
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                TarrishImageViewFragment.newInstance(it.toString()),
                true,
                null,
                TarrishImageViewFragment.TAG
            )
        }
    }

    private fun pdfAnnotationProcess(documentResponse: DocumentResponse) {
        documentResponse.fileUri?.let {
            // Uses vertical scrolling and a visible UI, with no thumbnail bar and no title
            // overlay.
            val configuration = PdfActivityConfiguration.Builder(mContext)
                .scrollDirection(PageScrollDirection.VERTICAL)
                .setUserInterfaceViewMode(UserInterfaceViewMode.USER_INTERFACE_VIEW_MODE_VISIBLE) // Show a UI when the document is entered.
                .setThumbnailBarMode(ThumbnailBarMode.THUMBNAIL_BAR_MODE_NONE)
                .hideDocumentTitleOverlay()
                .build()
            val intent = PdfActivityIntentBuilder.fromUri(mContext, it)
                .configuration(configuration)
                .activityClass(MyPdfActivity::class.java) // Pass the activity that you want to use as the PdfActivity.
                .build()

            // Passes the key_is_editable extra as false to MyPdfActivity.
            intent.putExtra("key_is_editable",false)
            // Nothing is launched if the fragment is no longer attached to an activity.
            activity?.startActivity(intent)
        }

    }

}
