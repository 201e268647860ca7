/*
 * Shows a PDF document inline and, when allowed, opens it in a separate PDF editing activity.
 * newInstance packs the document URI, id, work item number and edit flag into arguments, and
 * onCreate copies them into fields. onActivityCreated then loads the parsed URI into the embedded
 * pdfView with annotation rendering on. If the edit flag is set, the options menu shows an edit
 * item. Choosing it logs an edit event through the view model, launches MyPdfActivity with
 * vertical scrolling and autosave off, and pops this fragment off the back stack.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.configuration.activity.UserInterfaceViewMode
import com.pspdfkit.configuration.page.PageScrollDirection
import com.pspdfkit.ui.PdfActivityIntentBuilder
import kotlinx.android.synthetic.main.fragment_main_doc.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainDocFragment : BaseFragment() {
    companion object {
        val TAG: String = MainDocFragment::class.java.simpleName
        private const val KEY_DOC_URI = "key_doc_uri"
        private const val KEY_DOC_ID = "key_doc_id"
        private const val KEY_WOB_NO = "key_wob_no"
        private const val KEY_IS_EDITABLE = "key_is_editable"

        fun newInstance(
            docUri: String?,
            docId: String?,
            wobNo: String?,
            isEditable: Boolean
        ): MainDocFragment {
            val fragment = MainDocFragment()
            val args = bundleOf(
                KEY_DOC_URI to docUri,
                KEY_DOC_ID to docId,
                KEY_WOB_NO to wobNo,
                KEY_IS_EDITABLE to isEditable
            )
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Supplied lazily by Koin on first access.
     */
    private val taskDetailViewModel: TaskDetailViewModel by viewModel()
    private var fileUri: Uri? = null
    private var docId: String? = null
    private var wobNo: String? = null
    private var isEditable: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout goes into the base fragment's content container (attached immediately), and
        // the base view is what gets returned.
        inflater.inflate(R.layout.fragment_main_doc, getContentContainer(), true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This relies on fileUri, which fetchBundle set in onCreate.
        requireView().pdfView?.fromUri(fileUri)?.enableAnnotationRendering(true)?.load()

    }

    override fun onResume() {
        super.onResume()

        toolbarProcess("")

    }

    override fun toolbarProcess(titleStr: String) {
        // Whatever title is passed, the base toolbar always gets an empty one; only the back icon
        // is swapped for a close icon.
        super.toolbarProcess("")
        getHomeToolbar().apply {
            backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val actionEdit = menu.findItem(R.id.action_edit)
        // Only editable documents switch the edit item on; otherwise its visibility is left as the
        // menu inflated it.
        if (isEditable) {
            actionEdit.isVisible = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.action_edit) {
            val user = getUser()
            // A missing user name or document id is sent as an empty string, not null.
            taskDetailViewModel.callLogEditTheDocEvent(user?.userName ?: "", docId ?: "")
            pdfAnnotationProcess(fileUri, isEditable)
            // Removes this viewer from the back stack right after the editor activity is started.
            activity?.supportFragmentManager?.popBackStack()

        }
        return super.onOptionsItemSelected(item)
    }

    private fun fetchBundle(arguments: Bundle?) {
        docId = arguments?.getString(KEY_DOC_ID)
        // A missing URI string leaves fileUri null, and later the editor is not launched.
        fileUri = arguments?.getString(KEY_DOC_URI)?.let { Uri.parse(it) }
        wobNo = arguments?.getString(KEY_WOB_NO)
        // getBoolean already yields false for an absent key, so the default is false either way.
        isEditable = arguments?.getBoolean(KEY_IS_EDITABLE) ?: false
    }

    private fun pdfAnnotationProcess(fileUri: Uri?, isEditable: Boolean) {
        // A null URI launches nothing.
        if (fileUri != null) {
            val configuration = PdfActivityConfiguration.Builder(mContext)
                .scrollDirection(PageScrollDirection.VERTICAL)
                .setUserInterfaceViewMode(UserInterfaceViewMode.USER_INTERFACE_VIEW_MODE_VISIBLE)
                .hideDocumentTitleOverlay()
                .autosaveEnabled(false)
                .build()

            val intent = PdfActivityIntentBuilder.fromUri(mContext, fileUri)
                .configuration(configuration)
                .activityClass(MyPdfActivity::class.java)
                .build()

            // The extras reuse this fragment's argument key names for the edit flag and the work
            // item number.
            intent.putExtra(KEY_IS_EDITABLE, isEditable)
            intent.putExtra(KEY_WOB_NO, wobNo)

            activity?.startActivity(intent)
        }
    }
}
