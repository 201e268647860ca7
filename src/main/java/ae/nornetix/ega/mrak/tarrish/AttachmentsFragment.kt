/*
 * Shows the attachments passed in through the fragment arguments as a two-column grid, and opens a
 * tapped one: PDFs in a PSPDFKit activity, PNG and JPEG images in an image fragment. A tap is
 * routed by MIME type; if no cached entry exists for the attachment id, the view model is asked
 * for the content while a loader shows. The base64 data is then written to a file, and the
 * response is cached in docHashMap with that file's Uri. onDestroy deletes the files recorded in
 * that map. The list is read in onCreate, the loader is built in onViewCreated, and
 * onActivityCreated uses both before any tap can happen.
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
import com.pspdfkit.configuration.activity.UserInterfaceViewMode
import com.pspdfkit.configuration.page.PageScrollDirection
import com.pspdfkit.ui.PdfActivity
import com.pspdfkit.ui.PdfActivityIntentBuilder
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.EasyPermissions

class AttachmentsFragment : BaseFragment() {

    /**
     * Supplied by Koin's viewModel delegate and only touched when content has to be fetched.
     */
    private val tarrishViewModel: TaskDetailViewModel by viewModel()
    lateinit var layoutManager: GridLayoutManager
    var attachmentsList: ArrayList<AttachedDoc>? = arrayListOf()
    /**
     * Maps a document id to its response with the saved file Uri; an entry is added only after the
     * file was written, and a hit lets a later tap skip the network call.
     */
    private val docHashMap = hashMapOf<String, DocumentResponse>()
    /**
     * Built in onViewCreated and shown by callGetDocumentContent, so requests rely on the view
     * already existing.
     */
    private lateinit var loader: Dialog

    companion object {
        private const val KEY_LIST_ATTACHMENTS = "key_list_attachments"

        val TAG: String = AttachmentsFragment::class.java.simpleName
        /**
         * Stores the list in the arguments bundle so the fragment can read it back in onCreate,
         * including after the system recreates it.
         */
        fun newInstance(attachmentsList: ArrayList<AttachedDoc>): AttachmentsFragment {
            val instance = AttachmentsFragment().apply {
                arguments = Bundle()
                arguments?.putParcelableArrayList(KEY_LIST_ATTACHMENTS, attachmentsList)
            }
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onActivityCreated, which decides from this list whether to show the
        // grid.
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates into the base class's contentContainer and returns the base view, not the
        // inflated layout.
        inflater.inflate(R.layout.fragment_tarrish_correspondences, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog from getLogoutDialog serves here as the loading indicator for content
        // requests.
        loader = DialogUtil.getLogoutDialog(mContext)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A null list, from missing arguments, is treated the same as an empty one: the empty view
        // shows and the grid stays hidden.
        if (attachmentsList.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.empty_inbox).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvPdf).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.empty_inbox).visibility = View.GONE
            adapterProcess()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.attachments)
    }

    override fun onDestroy() {
        // Removes the files written by docSavingProcess; entries without a Uri and files already
        // gone are skipped, and the map itself is left as is.
        for (entry in docHashMap.entries) {
            val fileUri = entry.value.fileUri
            fileUri?.let {
                // The Uri comes from Uri.fromFile, so its path is the file's absolute path.
                val file = File(it.path)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions deliver grant or denial callbacks to this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    // region Helper Methods

    private fun fetchBundle(arguments: Bundle?) {
        // Yields null when the arguments or the key are missing.
        attachmentsList = arguments?.getParcelableArrayList(KEY_LIST_ATTACHMENTS)
    }

    // endregion

    // region Toolbar Related Methods

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Shows the back icon, then swaps its drawable for a close icon.
        homeToolbar.showBackIcon(activity as AppCompatActivity)
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
    }

    // endregion

    // region Adapter Methods

    private fun adapterProcess() {
        layoutManager = GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.rvPdf).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvPdf).visibility = View.VISIBLE
        // Each item click is routed through attachmentDocReqProcess with the tapped AttachedDoc.
        requireView().findViewById<RecyclerView>(R.id.rvPdf).adapter = NewAttachmentsAdapter(
            attachmentsList ?: arrayListOf()
        ) { attachmentDocReqProcess(it) }

    }

    // endregion

    // region Attached Doc Methods

    private fun attachmentDocReqProcess(attachedDoc: AttachedDoc) {
        // A null type becomes "" and ends in somethingWentWrong; matching is exact, so a type such
        // as "image/jpg" falls to the unsupported-format alert.
        val mimeType = attachedDoc.mimeType ?: ""
        if (!mimeType.isNullOrEmpty()) {
            mimeType.let {
                when (it) {
                    "application/pdf" -> pdfAttachedReqProcess(attachedDoc.id)
                    "image/png" -> attachmentImageReqProcess(attachedDoc.id)
                    "image/jpeg" -> attachmentImageReqProcess(attachedDoc.id)
                    else -> {
                        DialogUtil.showAlertDialog(mContext, getString(R.string.format_not_supported))
                    }

                }
            }
        } else {
            somethingWentWrong()
        }
    }

    private fun pdfAttachedReqProcess(docID: String?) {
        docID?.let {
            // A cached document opens straight away without a request.
            if (docHashMap.containsKey(docID)) {
                docHashMap[docID]?.let {
                    pdfAnnotationProcess(it)
                }
            } else {
                // On a miss, the viewer is chosen later from the response's own mimeType, not from
                // this attachment's.
                callGetDocumentContent(docID)
            }
        } ?: run { somethingWentWrong() }
    }

    private fun attachmentImageReqProcess(docID: String?) {
        docID?.let {
            if (docHashMap.containsKey(docID)) {
                docHashMap[docID]?.let {
                    imageAttachedViewingProcess(it)
                }
            } else {
                callGetDocumentContent(docID)
            }
        } ?: run { somethingWentWrong() }
    }

    // endregion

    // region Webservice Methods

    private fun callGetDocumentContent(documentID: String?) {
        // An empty id is reported as an error; a null id never arrives here because the callers
        // check it first.
        if (!documentID.isNullOrEmpty()) {
            loader.show()
            // With no user, empty strings are sent as the user name and encrypted password.
            tarrishViewModel.callGetDocumentContent(
                documentID,
                getUser()?.userName ?: "",
                getUser()?.passwordRSAEnc ?: ""
            ).observe(this, Observer { response ->
                if (loader.isShowing) loader.dismiss()
                // The loader is dismissed first, so it closes even when the response is null.
                handleDocContentProcess(response)
            })
        } else {
            somethingWentWrong()
        }
    }

    // endregion

    // region Handle Methods

    private fun handleDocContentProcess(documentResponse: DocumentResponse?) {
        // A null response shows the generic error instead of opening anything.
        if (documentResponse != null) {
            // If the file cannot be written, nothing is cached and nothing is opened.
            docSavingProcess(documentResponse)?.let {
                documentResponse.fileUri = it
                // A missing docId is stored under the "" key; the entry is then read back by docId
                // to open the viewer.
                docHashMap[documentResponse.docId ?: ""] = documentResponse
                docHashMap[documentResponse.docId]?.let {
                    docViewingProcess(it)
                }
            }
        } else {
            somethingWentWrong()
        }
    }

    // endregion

    // region Document Methods

    private fun docSavingProcess(documentResponse: DocumentResponse): Uri? {
        // Passes an empty type and the response's file name, and turns the returned file into a
        // Uri.
        FileUtil.convertBase64ToDoc(
            mContext,
            documentResponse.base64Data ?: "",
            type = "",
            name = documentResponse.fileName ?: ""
        )?.let {
            return Uri.fromFile(it)
        }
        return null
    }

    private fun docViewingProcess(documentResponse: DocumentResponse) {
        attachedDocViewingProcess(documentResponse)
    }

    // endregion

    // region Attached Doc Methods

    private fun attachedDocViewingProcess(documentResponse: DocumentResponse) {
        // A missing or unsupported MIME type in the response shows the generic error.
        documentResponse.mimeType?.let {
            when (it) {
                "application/pdf" -> pdfAttachedViewingProcess(documentResponse)
                "image/png" -> imageAttachedViewingProcess(documentResponse)
                "image/jpeg" -> imageAttachedViewingProcess(documentResponse)
                else -> {
                    somethingWentWrong()
                }
            }
        } ?: somethingWentWrong()
    }

    private fun pdfAttachedViewingProcess(documentResponse: DocumentResponse) {
        // Without a saved file there is nothing to display, so the call does nothing.
        documentResponse.fileUri?.let {
            pdfAnnotationProcess(documentResponse)
        }
    }

    private fun imageAttachedViewingProcess(documentResponse: DocumentResponse) {
        documentResponse.fileUri?.let {
            // The image fragment receives the Uri as a string and replaces the current one under
            // its own TAG.
            val fragment = TarrishImageViewFragment.newInstance(it.toString())

            FragmentUtil.replaceFragment(
                (activity as AppCompatActivity),
                fragment, true, null, TarrishImageViewFragment.TAG
            )
        }
    }

    // endregion

    // region PSPDFKit Methods

    private fun pdfAnnotationProcess(documentResponse: DocumentResponse) {
        documentResponse.fileUri?.let {
            // Vertical scrolling, a visible user interface and no title overlay.
            val configuration = PdfActivityConfiguration.Builder(mContext)
                .scrollDirection(PageScrollDirection.VERTICAL)
                .setUserInterfaceViewMode(UserInterfaceViewMode.USER_INTERFACE_VIEW_MODE_VISIBLE)
                .hideDocumentTitleOverlay()
                .build()
            // Opens MyPdfActivity instead of the stock PdfActivity.
            val clazz: Class<out PdfActivity> =
                MyPdfActivity::class.java
            val intent = PdfActivityIntentBuilder
                .fromUri(mContext, it)
                .configuration(configuration)
                .activityClass(clazz)
                .build()

            // Sets "key_is_editable" to false on the intent that opens the document.
            intent.putExtra("key_is_editable", false)
            // When the fragment is detached, activity is null and nothing is started.
            activity?.startActivity(intent)
        }
    }

    // endregion

}
