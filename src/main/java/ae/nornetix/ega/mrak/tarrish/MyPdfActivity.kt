/*
 * Shows a PDF in the PSPDFKit viewer with a trimmed action bar menu and contextual toolbars docked
 * on the right, and, when opened as editable, lets the user save and upload the annotated file.
 * Launch extras supply the editable flag, which decides which menu items appear, and the wobNo
 * value sent with the upload. Pressing save writes the document, and when saveIfModified reports
 * false the screen just closes. After a completed save, onDocumentSaved stamps the last-updated
 * date, encodes the file as Base64 and sends it through PdfAnnotationViewModel. The shared loader
 * stays up until the upload LiveData emits: a non-null value closes the screen, null shows an
 * error toast.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.BuildType
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.UriUtil
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.ui.PdfActivity
import com.pspdfkit.ui.toolbar.AnnotationCreationToolbar
import com.pspdfkit.ui.toolbar.ContextualToolbar
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout
import com.zeugmasolutions.localehelper.LocaleHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.IOException
import java.util.EnumSet

class MyPdfActivity : PdfActivity() {

    /*** Instance Variables ***/
    private var isEditable: Boolean = false
    /**
     * Created in onCreate; the upload path shows it and dismisses it when a response arrives.
     */
    private lateinit var loader: Dialog
    /**
     * Sent as the first upload argument; it holds an empty string when the intent carries no
     * "key_wob_no" extra.
     */
    private var wobNo: String? = null

    /*** Companion object ***/
    companion object {
        val TAG: String = MyPdfActivity::class.java.simpleName
        /**
         * Intent extra key read by fetchIntent; callers set it to true to open the document with
         * editing and saving enabled.
         */
        const val KEY_IS_EDITABLE = "key_is_editable"
    }

    /**
     * Resolved lazily through Koin, so the first upload is what creates or fetches the view model.
     */
    private val pdfAnnotationViewModel: PdfAnnotationViewModel by viewModel()

    /***  Life Cycle Methods ***/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reapplies the locale that LocaleHelper has stored, so this screen uses the same language
        // as the rest of the app.
        LocaleHelper.setLocale(this, LocaleHelper.getLocale(this))
        // When either build type value equals "release", the window is marked secure, which stops
        // screenshots and screen recording of the document.
        if (BuildType.RELEASE.value == "release" || BuildType.SECURITY.value == "release") {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }

        fetchIntent()

        // Up navigation is shown with a close icon; its tap reaches onOptionsItemSelected as
        // android.R.id.home, which finishes the activity.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        loader = DialogUtil.getLogoutDialog(this@MyPdfActivity)

        // Registers the listener that groups the annotation tools and pins every contextual
        // toolbar to the right edge.
        contextualToolbarConfigurations()

    }

    /*** Instance Methods ***/

    /* Replaces the default activity title with an empty one. */
    override fun onSetActivityTitle(configuration: PdfActivityConfiguration, document: PdfDocument?) {
        supportActionBar?.title = ""
    }

    /**
     * Handle the IDs of the menu items you want to have visible in the menu bar
     */
    override fun onGenerateMenuItemIds(menuItems: List<Int>): List<Int> {
        val modifiableMenuItems = menuItems.toMutableList()
        // Save goes right after the thumbnail grid: with the grid at index 2, save lands at index
        // 3; if the grid is missing, indexOf gives -1 and save goes first.
        modifiableMenuItems.add(modifiableMenuItems.indexOf(PdfActivity.MENU_OPTION_THUMBNAIL_GRID) + 1, R.id.action_save)
        modifiableMenuItems.remove(PdfActivity.MENU_OPTION_SEARCH)
        modifiableMenuItems.remove(PdfActivity.MENU_OPTION_SETTINGS)
        modifiableMenuItems.remove(PdfActivity.MENU_OPTION_SHARE)
        // Read-only viewing drops editing, outline and the save item that was just inserted, so
        // none of them show in the bar.
        if (!isEditable){
            modifiableMenuItems.remove(PdfActivity.MENU_OPTION_EDIT_ANNOTATIONS)
            modifiableMenuItems.remove(PdfActivity.MENU_OPTION_OUTLINE)
            modifiableMenuItems.remove(R.id.action_save)
        }

        return modifiableMenuItems
    }

    /* Sets the menu item icons and shows them always in the action bar. */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menu?.let {
            // The safe call skips the item when the menu has no thumbnail grid; otherwise it gets
            // the pages icon and always stays in the bar.
            it.findItem(PdfActivity.MENU_OPTION_THUMBNAIL_GRID)?.apply {
                setIcon(R.drawable.ic_pages)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }

            // Only editable documents keep these items after onGenerateMenuItemIds, so their icons
            // are set only in that case.
            if (isEditable) {
                it.findItem(PdfActivity.MENU_OPTION_EDIT_ANNOTATIONS)?.apply {
                    setIcon(R.drawable.ic_edit)
                }
                it.findItem(R.id.action_save)?.apply {
                    setIcon(R.drawable.ic_tarrish_save)
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
            }
        }
        return true
    }

    /* Handle the items clicks For
   * R.id.action_save: Save the pdf, closing the screen if nothing was modified
    */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Press back for close action

        super.onOptionsItemSelected(item)
        // The superclass still handles its own items first; its result is ignored, and this method
        // returns true for every item.
        when (item.itemId) {
            R.id.action_save -> {
                /* Write the current document to the file its opened from. */
                val document = document
                if (document != null) {
                    // A false result from saveIfModified closes the screen at once; a true result
                    // leaves it open, and the saved-document callbacks handle what follows.
                    if(!document.saveIfModified()){
                        finish()
                    }
                }
            }
            android.R.id.home -> {
                /* Return to the previous activity. */
                finish()
            }
        }
        return true
    }



    override fun onDocumentSaveFailed(document: PdfDocument, exception: Throwable) {
        // A failed save shows a generic error dialog and leaves the screen open; nothing is
        // uploaded.
        AlertDialog.Builder(this@MyPdfActivity)
            .setMessage(getString(R.string.something_went_wrong))
            .show()
    }

    override fun onDocumentSaved(document: PdfDocument) {
        // The last-updated date is stored in LocalStore before the upload starts, so it is set
        // even if the upload later fails.
        LocalStore.docLastUpdated = DateAndTimeUtil.getTodayDateInGregorian(DateAndTimeUtil.TARRISH_FORMAT_LAST_UPDATED)
        val fileUri = document.documentSource.fileUri
        uploadDocumentProcess(fileUri)
    }

    /*** Upload Document Process - Start ***/

    private fun uploadDocumentProcess(fileUri: Uri) {
        try {
            // A null result and an IOException end the same way: a toast, no upload, and the
            // screen stays open.
            val base64pdf = UriUtil.convertUriToBase64(fileUri)
            if (base64pdf != null) {
                callUploadDocumentApi(base64pdf)
            }else{
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }catch (io: IOException){
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }

    private fun callUploadDocumentApi(base64pdf: String) {
        // Dismissed on any response; on failure a toast appears as well.
        loader.show()
        val currentUser = LocalStore.getUser()
        // Missing values become empty strings, and isSigned is always false from this screen; each
        // call returns a new LiveData observed for this activity's lifetime.
        pdfAnnotationViewModel.callUploadDocumentApi(
            wobNo ?: "",
            base64pdf,
            currentUser?.userName ?: "",
            currentUser?.passwordRSAEnc ?: "",
            false
        )
            .observe(this@MyPdfActivity, Observer { data ->
                if (data != null) {
                    // The isShowing check keeps a dismiss from running on a loader that is already
                    // closed.
                    if (loader.isShowing)
                        loader.dismiss()
                    finish()
                } else {
                    // On a null response the loader closes but the activity stays open, so the
                    // user can save again and retry the upload.
                    if (loader.isShowing)
                        loader.dismiss()
                    Toast.makeText(
                        this@MyPdfActivity,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }
    /*** Upload Document Process - End ***/

    private fun contextualToolbarConfigurations() {
        setOnContextualToolbarLifecycleListener(object :
            ToolbarCoordinatorLayout.OnContextualToolbarLifecycleListener {
            override fun onPrepareContextualToolbar(contextualToolbar: ContextualToolbar<*>) {
                // Changes the toolbar's appearance: menu item grouping rules
                // for the annotation creation toolbar, and its position on the right.

                if (contextualToolbar is AnnotationCreationToolbar) {
                    contextualToolbar.menuItemGroupingRule =
                        CustomToolbarGrouping(applicationContext)
                    // Assigning the same items back makes the toolbar apply the grouping rule set
                    // just above to them.
                    contextualToolbar.menuItems = contextualToolbar.menuItems
                }

                // RIGHT is both the starting and the only allowed position, so the toolbar stays
                // docked there; this applies to every contextual toolbar, not just annotation
                // creation.
                val layoutParams = ToolbarCoordinatorLayout.LayoutParams(ToolbarCoordinatorLayout.LayoutParams.Position.RIGHT, EnumSet.of(ToolbarCoordinatorLayout.LayoutParams.Position.RIGHT))

                contextualToolbar.layoutParams = layoutParams
            }

            // Nothing extra is needed when a toolbar is shown or removed, but the listener
            // interface requires both methods.
            override fun onDisplayContextualToolbar(contextualToolbar: ContextualToolbar<*>) {
            }

            override fun onRemoveContextualToolbar(contextualToolbar: ContextualToolbar<*>) {
            }
        })

    }

    private fun fetchIntent() {
        // A missing intent or missing extra gives false, so the viewer opens read-only by default.
        isEditable = intent?.getBooleanExtra(KEY_IS_EDITABLE, false) ?: false
        // This extra uses the literal "key_wob_no" key, and an absent value is stored as an empty
        // string.
        wobNo = intent?.getStringExtra("key_wob_no") ?: ""
    }

}
