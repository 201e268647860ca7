// Stand-in for the PSPDFKit SDK's document viewer activity (a PDF renderer SDK no registry serves): an
// action bar with the menu options the subclass keeps, the document in a PdfFragment, and the
// annotation creation toolbar while "edit annotations" is on. It hears the fragment's document events.
package com.pspdfkit.ui

import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import android.graphics.Color
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import com.pspdfkit.R
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.configuration.activity.UserInterfaceViewMode
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.listeners.DocumentListener
import com.pspdfkit.ui.toolbar.AnnotationCreationToolbar
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout

open class PdfActivity : AppCompatActivity(), DocumentListener {

    lateinit var configuration: PdfActivityConfiguration
        private set

    private lateinit var toolbarCoordinatorLayout: ToolbarCoordinatorLayout
    private lateinit var titleOverlay: TextView
    private var annotationCreationToolbar: AnnotationCreationToolbar? = null

    val pdfFragment: PdfFragment?
        get() = supportFragmentManager.findFragmentById(R.id.pspdf__activity_fragment_container) as? PdfFragment

    val document: PdfDocument?
        get() = pdfFragment?.document

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configuration = intent?.getSerializableExtra(EXTRA_CONFIGURATION) as? PdfActivityConfiguration
            ?: PdfActivityConfiguration.Builder(this).build()

        val toolbar = Toolbar(this)
        val primary = TypedValue()
        if (theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true)) {
            toolbar.setBackgroundColor(primary.data)
            toolbar.setTitleTextColor(Color.WHITE)
        }
        toolbarCoordinatorLayout = ToolbarCoordinatorLayout(this)
        toolbarCoordinatorLayout.addView(FrameLayout(this).apply { id = R.id.pspdf__activity_fragment_container })
        titleOverlay = TextView(this).apply {
            setBackgroundColor(Color.parseColor("#99000000"))
            setTextColor(Color.WHITE)
            val padding = (6 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            visibility = View.GONE
        }
        toolbarCoordinatorLayout.addView(
            titleOverlay,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        )
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(toolbarCoordinatorLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // A theme that brings its own action bar keeps it; otherwise this toolbar is the action bar
        if (supportActionBar == null) setSupportActionBar(toolbar) else toolbar.visibility = View.GONE

        val documentUri = intent?.getParcelableExtra<Uri>(EXTRA_DOCUMENT_URI)
        if (pdfFragment == null && documentUri != null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.pspdf__activity_fragment_container, PdfFragment.newInstance(documentUri, configuration.configuration))
                .commitNow()
        }
        pdfFragment?.addDocumentListener(this)
    }

    /** Sets the action bar title once the document is loaded. */
    open fun onSetActivityTitle(configuration: PdfActivityConfiguration, document: PdfDocument?) {
        supportActionBar?.title = document?.title
    }

    /** The ids of the menu options to show, in order; ids other than the MENU_OPTION_ ones are shown too. */
    open fun onGenerateMenuItemIds(menuItems: List<Int>): List<Int> = menuItems

    fun setOnContextualToolbarLifecycleListener(listener: ToolbarCoordinatorLayout.OnContextualToolbarLifecycleListener?) {
        toolbarCoordinatorLayout.setOnContextualToolbarLifecycleListener(listener)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        if (menu == null) return true
        // Only the pages and edit-annotations options make up the default list here, whereas the
        // public PdfActivity's default list also holds its outline, search, settings and sharing
        // options.
        val ids = onGenerateMenuItemIds(listOf(MENU_OPTION_THUMBNAIL_GRID, MENU_OPTION_EDIT_ANNOTATIONS))
        ids.forEachIndexed { order, id ->
            val title = when (id) {
                MENU_OPTION_THUMBNAIL_GRID -> getString(R.string.pspdf__menu_pages)
                MENU_OPTION_EDIT_ANNOTATIONS -> getString(R.string.pspdf__menu_edit_annotations)
                else -> ContextualToolbarMenuItem.titleFor(this, id)
            }
            menu.add(Menu.NONE, id, order, title).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_OPTION_THUMBNAIL_GRID -> {
                showPageList()
                return true
            }
            MENU_OPTION_EDIT_ANNOTATIONS -> {
                toggleAnnotationCreationToolbar()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (annotationCreationToolbar != null) {
            toggleAnnotationCreationToolbar()
        } else {
            super.onBackPressed()
        }
    }

    private fun showPageList() {
        val fragment = pdfFragment ?: return
        val pageCount = fragment.document?.pageCount ?: return
        val pages = Array(pageCount) { getString(R.string.pspdf__page_number, it + 1) }
        AlertDialog.Builder(this)
            .setTitle(R.string.pspdf__go_to_page)
            .setItems(pages) { _, which -> fragment.setPageIndex(which) }
            .show()
    }

    private fun toggleAnnotationCreationToolbar() {
        val fragment = pdfFragment ?: return
        val shown = annotationCreationToolbar
        if (shown != null) {
            annotationCreationToolbar = null
            fragment.exitCurrentlyActiveMode()
            toolbarCoordinatorLayout.removeContextualToolbar(shown)
        } else if (fragment.document != null) {
            val toolbar = AnnotationCreationToolbar(this)
            toolbar.bindController(fragment)
            annotationCreationToolbar = toolbar
            toolbarCoordinatorLayout.displayContextualToolbar(toolbar)
        }
    }

    override fun onDocumentLoaded(document: PdfDocument) {
        onSetActivityTitle(configuration, document)
        if (configuration.isDocumentTitleOverlayEnabled) {
            titleOverlay.text = document.title
            titleOverlay.visibility = View.VISIBLE
        }
    }

    override fun onPageClick(
        document: PdfDocument,
        pageIndex: Int,
        event: MotionEvent?,
        pagePosition: PointF?,
        clickedAnnotation: Annotation?
    ): Boolean {
        if (configuration.userInterfaceViewMode == UserInterfaceViewMode.USER_INTERFACE_VIEW_MODE_AUTOMATIC && clickedAnnotation == null) {
            supportActionBar?.let { if (it.isShowing) it.hide() else it.show() }
        }
        return false
    }

    companion object {
        const val MENU_OPTION_THUMBNAIL_GRID = 0x0ff00001
        const val MENU_OPTION_EDIT_ANNOTATIONS = 0x0ff00002
        // The stand-in offers no outline, search, settings or sharing; subclasses may still name these ids
        const val MENU_OPTION_OUTLINE = 0x0ff00003
        const val MENU_OPTION_SEARCH = 0x0ff00004
        const val MENU_OPTION_SETTINGS = 0x0ff00005
        const val MENU_OPTION_SHARE = 0x0ff00006

        internal const val EXTRA_DOCUMENT_URI = "com.pspdfkit.ui.PdfActivity.DOCUMENT_URI"
        internal const val EXTRA_CONFIGURATION = "com.pspdfkit.ui.PdfActivity.CONFIGURATION"
    }
}
