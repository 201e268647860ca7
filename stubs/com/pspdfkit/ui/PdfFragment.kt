// Stand-in for the PSPDFKit SDK's document view (a PDF renderer SDK no registry serves). It shows the
// pages (android.graphics.pdf.PdfRenderer) in a scrolling list and draws the annotations over them.
// A tap goes to the document listeners; dragging an annotation selects and moves it (and, where
// allowed, its corner handle resizes it); a long press copies an annotation, or offers to paste the
// copy on the page. With a creation tool chosen, touches draw or erase ink lines.
package com.pspdfkit.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pspdfkit.PSPDFKit
import com.pspdfkit.R
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationProvider
import com.pspdfkit.annotations.InkAnnotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.page.PageScrollDirection
import com.pspdfkit.document.DocumentSource
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.internal.AnnotationPasteManager
import com.pspdfkit.internal.views.document.c
import com.pspdfkit.listeners.DocumentListener
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController
import com.pspdfkit.ui.special_mode.manager.AnnotationManager
import kotlin.math.abs
import kotlin.math.hypot

class PdfFragment : Fragment(), AnnotationManager {

    /** The stand-in's creation tools. */
    enum class Tool(val color: Int, val lineWidth: Float) {
        /**
         * Only a pen, a highlighter and an eraser exist here, and each of them draws or erases ink
         * lines. The library's own AnnotationTool offers many more kinds of annotation to create.
         */
        PEN(Color.BLUE, 2f),
        HIGHLIGHTER(Color.argb(110, 255, 235, 59), 12f),
        ERASER(Color.TRANSPARENT, 0f)
    }

    /** Parts the SDK keeps for its own views. */
    inner class Internal {
        val pasteManager = AnnotationPasteManager { document }
    }

    val internal = Internal()

    val configuration: PdfConfiguration by lazy {
        requireArguments().getSerializable(ARG_CONFIGURATION) as PdfConfiguration
    }

    var document: PdfDocument? = null
        private set

    private var loadError: Throwable? = null
    private var loadReported = false
    private val documentListeners = ArrayList<DocumentListener>()
    private val annotationUpdatedListeners = ArrayList<AnnotationProvider.OnAnnotationUpdatedListener>()
    private val annotationSelectedListeners = ArrayList<AnnotationManager.OnAnnotationSelectedListener>()
    private var recyclerView: RecyclerView? = null
    private var tool: Tool? = null
    private var selected: Annotation? = null
    private val undoStack = ArrayList<Pair<Boolean, Annotation>>()
    private val redoStack = ArrayList<Pair<Boolean, Annotation>>()
    private val popupToolbarController by lazy { c(this) }
    // Bumped when the pages themselves change (a save draws the annotations into them)
    private var pagesVersion = 0

    private val pageRefresher = object : AnnotationProvider.OnAnnotationUpdatedListener {
        override fun onAnnotationCreated(annotation: Annotation) = redrawPage(annotation.pageIndex)
        override fun onAnnotationUpdated(annotation: Annotation) = redrawPage(annotation.pageIndex)
        override fun onAnnotationRemoved(annotation: Annotation) = redrawPage(annotation.pageIndex)
        override fun onAnnotationZOrderChanged(pageIndex: Int, oldOrder: List<Annotation>, newOrder: List<Annotation>) =
            redrawPage(pageIndex)
    }

    private val selectionController = object : AnnotationSelectionController {
        var canResize = true
        var showsResizeGuides = true

        override fun setResizeEnabled(enabled: Boolean) {
            canResize = enabled
        }

        override fun setResizeGuidesEnabled(enabled: Boolean) {
            showsResizeGuides = enabled
        }
    }

    private val saveListener = object : PdfDocument.SaveListener {
        override fun onSaved(document: PdfDocument) {
            selected = null
            undoStack.clear()
            redoStack.clear()
            pagesVersion++
            recyclerView?.adapter?.notifyDataSetChanged()
            documentListeners.toList().forEach { it.onDocumentSaved(document) }
        }

        override fun onSaveFailed(document: PdfDocument, exception: Throwable) {
            documentListeners.toList().forEach { it.onDocumentSaveFailed(document, exception) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = requireArguments().getParcelable<Uri>(ARG_URI)
        try {
            check(PSPDFKit.isInitialized()) { "PSPDFKit must be initialized before a document opens" }
            // The document opens synchronously on the main thread in onCreate, unlike the
            // library's fragment, which loads its document in the background. If the open fails,
            // the error is only kept, the view shows a fixed message instead of pages, and
            // listeners hear of the failure from onViewCreated.
            val opened = PdfDocument.open(requireContext(), DocumentSource(requireNotNull(uri) { "No document" }))
            opened.saveListeners.add(saveListener)
            opened.annotationProvider.addOnAnnotationUpdatedListener(pageRefresher)
            annotationUpdatedListeners.forEach { opened.annotationProvider.addOnAnnotationUpdatedListener(it) }
            document = opened
        } catch (e: Exception) {
            loadError = e
        } catch (e: LinkageError) {
            // PdfRenderer has no working native side on this runtime
            loadError = e
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.parseColor("#FFE0E0E0"))
        val opened = document
        if (opened == null) {
            root.addView(TextView(context).apply {
                setText(R.string.pspdf__document_load_failed)
                setTextColor(Color.DKGRAY)
                gravity = android.view.Gravity.CENTER
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return root
        }
        val vertical = configuration.scrollDirection == PageScrollDirection.VERTICAL
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context, if (vertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
        list.adapter = PageAdapter(opened)
        root.addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        recyclerView = list
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (loadReported) return
        loadReported = true
        val opened = document
        if (opened != null) {
            documentListeners.toList().forEach { it.onDocumentLoaded(opened) }
        } else {
            val error = loadError ?: IllegalStateException("No document")
            documentListeners.toList().forEach { it.onDocumentLoadFailed(error) }
        }
    }

    override fun onStop() {
        super.onStop()
        if (configuration.isAutosaveEnabled) document?.saveIfModified()
    }

    override fun onDestroyView() {
        popupToolbarController.a()
        recyclerView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        document?.close()
    }

    fun addDocumentListener(listener: DocumentListener) {
        if (!documentListeners.contains(listener)) documentListeners.add(listener)
    }

    fun removeDocumentListener(listener: DocumentListener) {
        documentListeners.remove(listener)
    }

    fun addOnAnnotationUpdatedListener(listener: AnnotationProvider.OnAnnotationUpdatedListener) {
        if (annotationUpdatedListeners.contains(listener)) return
        annotationUpdatedListeners.add(listener)
        document?.annotationProvider?.addOnAnnotationUpdatedListener(listener)
    }

    fun removeOnAnnotationUpdatedListener(listener: AnnotationProvider.OnAnnotationUpdatedListener) {
        annotationUpdatedListeners.remove(listener)
        document?.annotationProvider?.removeOnAnnotationUpdatedListener(listener)
    }

    override fun addOnAnnotationSelectedListener(listener: AnnotationManager.OnAnnotationSelectedListener) {
        if (!annotationSelectedListeners.contains(listener)) annotationSelectedListeners.add(listener)
    }

    override fun removeOnAnnotationSelectedListener(listener: AnnotationManager.OnAnnotationSelectedListener) {
        annotationSelectedListeners.remove(listener)
    }

    /** Redraws the annotation's page. */
    fun notifyAnnotationHasChanged(annotation: Annotation) {
        val chosen = selected
        if (chosen != null && document?.annotationProvider?.getAnnotations(chosen.pageIndex)?.contains(chosen) != true) {
            selected = null
            redrawPage(chosen.pageIndex)
        }
        redrawPage(annotation.pageIndex)
    }

    private fun redrawPage(pageIndex: Int) {
        recyclerView?.layoutManager?.findViewByPosition(pageIndex)?.invalidate()
    }

    fun setPageIndex(pageIndex: Int) {
        recyclerView?.scrollToPosition(pageIndex)
    }

    /** Chooses a creation tool, or none (null) to go back to selecting and moving. */
    fun enterAnnotationCreationMode(tool: Tool?) {
        this.tool = tool
        clearSelection()
    }

    fun exitCurrentlyActiveMode() {
        enterAnnotationCreationMode(null)
    }

    /**
     * Only ink lines that are drawn or erased are pushed on these stacks. An annotation moved or
     * resized by dragging is never recorded, unlike the library's undo support, which also covers
     * such edits. A save empties both stacks.
     */
    fun undo() {
        val (added, annotation) = undoStack.removeLastOrNull() ?: return
        applyChange(!added, annotation)
        redoStack.add(added to annotation)
    }

    fun redo() {
        val (added, annotation) = redoStack.removeLastOrNull() ?: return
        applyChange(added, annotation)
        undoStack.add(added to annotation)
    }

    private fun applyChange(add: Boolean, annotation: Annotation) {
        val provider = document?.annotationProvider ?: return
        if (add) provider.addAnnotationToPage(annotation) else provider.removeAnnotationFromPage(annotation)
        notifyAnnotationHasChanged(annotation)
    }

    private fun recordChange(added: Boolean, annotation: Annotation) {
        applyChange(added, annotation)
        undoStack.add(added to annotation)
        redoStack.clear()
    }

    private fun clearSelection() {
        val previous = selected ?: return
        selected = null
        notifyAnnotationHasChanged(previous)
    }

    private fun select(annotation: Annotation): Boolean {
        if (selected === annotation) return true
        clearSelection()
        selectionController.canResize = true
        selectionController.showsResizeGuides = true
        val allowed = annotationSelectedListeners.toList().all {
            it.onPrepareAnnotationSelection(selectionController, annotation, false)
        }
        if (!allowed) return false
        selected = annotation
        annotationSelectedListeners.toList().forEach { it.onAnnotationSelected(annotation, false) }
        notifyAnnotationHasChanged(annotation)
        return true
    }

    /** Where a page point shows on the screen, if the page is on it. */
    internal fun pagePointOnScreen(pageIndex: Int, x: Float, y: Float): Point? {
        val list = recyclerView ?: return null
        val pageView = list.layoutManager?.findViewByPosition(pageIndex) as? PageView ?: return null
        val point = floatArrayOf(x, y)
        pageView.pageToView().mapPoints(point)
        val location = IntArray(2)
        pageView.getLocationOnScreen(location)
        return Point(location[0] + point[0].toInt(), location[1] + point[1].toInt())
    }

    private inner class PageAdapter(private val document: PdfDocument) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = document.pageCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val pageView = PageView(parent.context, parent as RecyclerView)
            val margin = (4 * parent.resources.displayMetrics.density).toInt()
            pageView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(margin, margin, margin, margin)
            }
            return object : RecyclerView.ViewHolder(pageView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as PageView).bind(document, position)
        }
    }

    private inner class PageView(context: Context, private val list: RecyclerView) : View(context) {
        private var document: PdfDocument? = null
        private var pageIndex = 0
        private var scale = 1f
        private var page: android.graphics.Bitmap? = null
        private var pageStale = true
        private var renderedVersion = -1
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private val handleRadius = 16 * resources.displayMetrics.density
        private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#1E88E5")
            strokeWidth = 2 * resources.displayMetrics.density
        }
        private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1E88E5") }
        private val guidePaint = Paint().apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#E53935")
            strokeWidth = resources.displayMetrics.density
            pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0f)
        }

        // The touch in progress
        private var downX = 0f
        private var downY = 0f
        private var lastPage = PointF()
        private var touched: Annotation? = null
        private var resizing = false
        private var dragging = false
        private var longPressed = false
        private var drawing: InkAnnotation? = null
        private val longPress = Runnable { onLongPress() }

        fun bind(document: PdfDocument, pageIndex: Int) {
            if (this.document !== document || this.pageIndex != pageIndex || renderedVersion != pagesVersion) {
                pageStale = true
            }
            this.document = document
            this.pageIndex = pageIndex
            requestLayout()
            invalidate()
        }

        fun pageToView(): Matrix = document!!.pageToViewMatrix(pageIndex, scale)

        private fun toPage(x: Float, y: Float): PointF {
            val inverse = Matrix()
            pageToView().invert(inverse)
            val point = floatArrayOf(x, y)
            inverse.mapPoints(point)
            return PointF(point[0], point[1])
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val doc = document
            if (doc == null || list.width == 0) {
                setMeasuredDimension(list.width, list.height)
                return
            }
            val size = doc.getPageSize(pageIndex)
            val margins = layoutParams as? ViewGroup.MarginLayoutParams
            val width = list.width - (margins?.let { it.leftMargin + it.rightMargin } ?: 0)
            val height = list.height - (margins?.let { it.topMargin + it.bottomMargin } ?: 0)
            val vertical = configuration.scrollDirection == PageScrollDirection.VERTICAL
            // The scale only fits the page to the list: to its width when scrolling vertically,
            // otherwise to the whole page. No gesture changes it, unlike the library's document
            // view, which zooms with a pinch.
            scale = if (vertical) width / size.width else minOf(width / size.width, height / size.height)
            setMeasuredDimension((size.width * scale).toInt(), (size.height * scale).toInt())
        }

        override fun onDraw(canvas: Canvas) {
            val doc = document ?: return
            if (width == 0 || height == 0) return
            val cached = page
            val bitmap = if (cached == null || cached.width != width || cached.height != height) {
                pageStale = true
                android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888).also { page = it }
            } else {
                cached
            }
            if (pageStale) {
                doc.renderPage(pageIndex, bitmap)
                pageStale = false
                renderedVersion = pagesVersion
            }
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            doc.drawAnnotations(canvas, pageIndex, scale)
            drawing?.draw(canvas, pageToView())
            val chosen = selected
            if (chosen != null && chosen.pageIndex == pageIndex) {
                val box = RectF(chosen.boundingBox)
                pageToView().mapRect(box)
                box.sort()
                canvas.drawRect(box, selectionPaint)
                if (selectionController.canResize) {
                    canvas.drawCircle(box.right, box.bottom, handleRadius / 2, handlePaint)
                    if (resizing && selectionController.showsResizeGuides) {
                        canvas.drawLine(box.right, 0f, box.right, height.toFloat(), guidePaint)
                        canvas.drawLine(0f, box.bottom, width.toFloat(), box.bottom, guidePaint)
                    }
                }
            }
        }

        private fun annotationAt(point: PointF): Annotation? =
            document?.annotationProvider?.getAnnotations(pageIndex)?.lastOrNull { it.contains(point.x, point.y) }

        private fun onHandle(x: Float, y: Float): Boolean {
            val chosen = selected ?: return false
            if (chosen.pageIndex != pageIndex || !selectionController.canResize) return false
            val box = RectF(chosen.boundingBox)
            pageToView().mapRect(box)
            box.sort()
            return hypot(x - box.right, y - box.bottom) <= handleRadius
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            val doc = document ?: return false
            val point = toPage(event.x, event.y)
            val currentTool = tool
            if (currentTool != null) return onToolTouch(doc, currentTool, event, point)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    lastPage = point
                    dragging = false
                    longPressed = false
                    resizing = onHandle(event.x, event.y)
                    touched = if (resizing) selected else annotationAt(point)
                    if (touched != null) parent?.requestDisallowInterceptTouchEvent(true)
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout().toLong())
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!dragging && hypot(event.x - downX, event.y - downY) > touchSlop) {
                        removeCallbacks(longPress)
                        val annotation = touched
                        dragging = annotation != null && !longPressed && select(annotation)
                    }
                    if (dragging) {
                        val annotation = touched!!
                        if (resizing) {
                            val box = annotation.boundingBox
                            annotation.resizeTo(maxOf(point.x, box.left + MIN_SIZE), minOf(point.y, box.top - MIN_SIZE))
                        } else {
                            annotation.moveBy(point.x - lastPage.x, point.y - lastPage.y)
                        }
                        lastPage = point
                        invalidate()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    removeCallbacks(longPress)
                    val annotation = touched
                    if (dragging && annotation != null) {
                        resizing = false
                        doc.annotationProvider.notifyAnnotationUpdated(annotation)
                        invalidate()
                    } else if (!longPressed && abs(event.x - downX) <= touchSlop && abs(event.y - downY) <= touchSlop) {
                        onTap(doc, event, point, annotationAt(point))
                    }
                    touched = null
                    dragging = false
                }
                MotionEvent.ACTION_CANCEL -> {
                    removeCallbacks(longPress)
                    touched = null
                    dragging = false
                    resizing = false
                }
            }
            return true
        }

        private fun onTap(doc: PdfDocument, event: MotionEvent, point: PointF, annotation: Annotation?) {
            popupToolbarController.a()
            val handled = documentListeners.toList().fold(false) { handled, listener ->
                listener.onPageClick(doc, pageIndex, event, point, annotation) || handled
            }
            if (handled) return
            if (annotation != null) select(annotation) else clearSelection()
        }

        private fun onLongPress() {
            longPressed = true
            val annotation = touched
            if (annotation != null) {
                internal.pasteManager.copy(annotation)
                Toast.makeText(context, R.string.pspdf__annotation_copied, Toast.LENGTH_SHORT).show()
            } else {
                internal.pasteManager.pastePageIndex = pageIndex
                popupToolbarController.a(pageIndex, lastPage.x, lastPage.y)
            }
        }

        private fun onToolTouch(doc: PdfDocument, currentTool: Tool, event: MotionEvent, point: PointF): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    if (currentTool == Tool.ERASER) {
                        erase(doc, point)
                    } else {
                        // Line widths are in page points
                        drawing = InkAnnotation(pageIndex, currentTool.color, currentTool.lineWidth).apply {
                            lines.add(mutableListOf(point))
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (currentTool == Tool.ERASER) erase(doc, point) else drawing?.lines?.last()?.add(point)
                }
                MotionEvent.ACTION_UP -> {
                    drawing?.let { recordChange(true, it) }
                    drawing = null
                }
                MotionEvent.ACTION_CANCEL -> drawing = null
            }
            invalidate()
            return true
        }

        private fun erase(doc: PdfDocument, point: PointF) {
            val reach = ERASER_REACH / scale
            doc.annotationProvider.getAnnotations(pageIndex)
                .filterIsInstance<InkAnnotation>()
                .filter { ink -> ink.lines.any { line -> line.any { hypot(it.x - point.x, it.y - point.y) <= reach + ink.lineWidth / 2 } } }
                .forEach { recordChange(false, it) }
        }
    }

    companion object {
        private const val ARG_URI = "com.pspdfkit.ui.PdfFragment.URI"
        private const val ARG_CONFIGURATION = "com.pspdfkit.ui.PdfFragment.CONFIGURATION"
        private const val MIN_SIZE = 8f
        private const val ERASER_REACH = 24f

        @JvmStatic
        fun newInstance(documentUri: Uri, configuration: PdfConfiguration): PdfFragment {
            return PdfFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_URI, documentUri)
                    putSerializable(ARG_CONFIGURATION, configuration)
                }
            }
        }
    }
}
