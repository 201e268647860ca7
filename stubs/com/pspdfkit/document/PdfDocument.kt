// Stand-in for the PSPDFKit SDK's open document (a PDF renderer SDK no registry serves). Pages are
// rendered with android.graphics.pdf.PdfRenderer. Saving writes the document back to the place it was
// opened from, each page rendered again with its annotations drawn in (android.graphics.pdf.PdfDocument),
// so the saved file shows the annotations as part of the page. Where PdfRenderer can't draw (no native side, as
// under Robolectric), the document still opens, its pages read from the file's page objects and shown blank,
// and a save writes the file as it was opened (the annotations can't be drawn into pages not drawn).
package com.pspdfkit.document

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.SizeF
import com.pspdfkit.annotations.AnnotationProvider
import java.io.IOException

class PdfDocument private constructor(context: Context, val documentSource: DocumentSource) {

    /** Told after each save attempt. */
    internal interface SaveListener {
        fun onSaved(document: PdfDocument)
        fun onSaveFailed(document: PdfDocument, exception: Throwable)
    }

    private val contentResolver = context.applicationContext.contentResolver
    private var descriptor: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null
    private var pageSizes: List<SizeF> = emptyList()
    private var modified = false
    /** The file's content, where its pages can't be drawn. */
    private var undrawnContent: ByteArray? = null
    internal val saveListeners = ArrayList<SaveListener>()

    val annotationProvider = AnnotationProvider { modified = true }

    val pageCount: Int
        get() = pageSizes.size

    val title: String?
        get() = documentSource.fileUri.lastPathSegment

    /** Page size in PDF points. */
    fun getPageSize(pageIndex: Int): SizeF = pageSizes[pageIndex]

    private fun openRenderer() {
        val fd = contentResolver.openFileDescriptor(documentSource.fileUri, "r")
            ?: throw IOException("Cannot open ${documentSource.fileUri}")
        val pdfRenderer = try {
            PdfRenderer(fd)
        } catch (e: Exception) {
            fd.close()
            throw e
        }
        descriptor = fd
        renderer = pdfRenderer
        pageSizes = (0 until pdfRenderer.pageCount).map { index ->
            pdfRenderer.openPage(index).use { SizeF(it.width.toFloat(), it.height.toFloat()) }
        }
    }

    /** Reads the pages' sizes from the file's page objects: each page's MediaBox, or its page tree's. */
    private fun readUndrawn() {
        val content = contentResolver.openInputStream(documentSource.fileUri)?.use { it.readBytes() }
            ?: throw IOException("Cannot open ${documentSource.fileUri}")
        val objects = Regex("""\bobj\b(.*?)\bendobj\b""", RegexOption.DOT_MATCHES_ALL)
            .findAll(String(content, Charsets.ISO_8859_1)).map { it.groupValues[1] }.toList()
        val box = Regex("""/MediaBox\s*\[\s*(-?[\d.]+)\s+(-?[\d.]+)\s+(-?[\d.]+)\s+(-?[\d.]+)\s*]""")
        fun sizeIn(dictionary: String?) = dictionary?.let { box.find(it) }?.groupValues
            ?.let { SizeF(it[3].toFloat() - it[1].toFloat(), it[4].toFloat() - it[2].toFloat()) }
        val tree = sizeIn(objects.firstOrNull { Regex("""/Type\s*/Pages\b""").containsMatchIn(it) })
        val sizes = objects.filter { Regex("""/Type\s*/Page\b""").containsMatchIn(it) }
            .map { sizeIn(it) ?: tree ?: throw IOException("No page size in ${documentSource.fileUri}") }
        if (sizes.isEmpty()) throw IOException("No pages in ${documentSource.fileUri}")
        pageSizes = sizes
        undrawnContent = content
    }

    private fun closeRenderer() {
        renderer?.close()
        renderer = null
        descriptor?.close()
        descriptor = null
    }

    /** Renders the whole page, scaled to the bitmap's size. */
    fun renderPage(pageIndex: Int, bitmap: Bitmap) {
        val pdfRenderer = renderer ?: return
        bitmap.eraseColor(Color.WHITE)
        pdfRenderer.openPage(pageIndex).use {
            it.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        }
    }

    /**
     * Writes the document with its annotations if anything changed since it was opened or last saved.
     * Returns whether it was saved; the save listeners hear the outcome.
     */
    fun saveIfModified(): Boolean {
        if (!modified) return false
        return try {
            save()
            modified = false
            saveListeners.toList().forEach { it.onSaved(this) }
            true
        } catch (e: Exception) {
            saveListeners.toList().forEach { it.onSaveFailed(this, e) }
            false
        }
    }

    private fun save() {
        undrawnContent?.let { content ->
            val stream = contentResolver.openOutputStream(documentSource.fileUri, "wt")
                ?: throw IOException("Cannot write ${documentSource.fileUri}")
            return stream.use { it.write(content) }
        }
        val output = android.graphics.pdf.PdfDocument()
        try {
            for (index in 0 until pageCount) {
                val size = pageSizes[index]
                val width = size.width.toInt().coerceAtLeast(1)
                val height = size.height.toInt().coerceAtLeast(1)
                val page = output.startPage(android.graphics.pdf.PdfDocument.PageInfo.Builder(width, height, index + 1).create())
                val bitmap = Bitmap.createBitmap(width * RENDER_SCALE, height * RENDER_SCALE, Bitmap.Config.ARGB_8888)
                renderPage(index, bitmap)
                page.canvas.drawBitmap(bitmap, null, RectF(0f, 0f, width.toFloat(), height.toFloat()), Paint(Paint.FILTER_BITMAP_FLAG))
                bitmap.recycle()
                drawAnnotations(page.canvas, index, 1f)
                output.finishPage(page)
            }
            closeRenderer()
            val stream = contentResolver.openOutputStream(documentSource.fileUri, "wt")
                ?: throw IOException("Cannot write ${documentSource.fileUri}")
            stream.use { output.writeTo(it) }
        } finally {
            output.close()
            if (renderer == null) openRenderer()
        }
        // After a save, the SDK keeps annotations as editable objects. Here the provider is
        // emptied, since the saved pages now show them.
        annotationProvider.flattened()
    }

    /** Draws the page's annotations on a canvas showing the page at [scale] pixels per point. */
    fun drawAnnotations(canvas: Canvas, pageIndex: Int, scale: Float) {
        val pageToView = pageToViewMatrix(pageIndex, scale)
        annotationProvider.getAnnotations(pageIndex).forEach { it.draw(canvas, pageToView) }
    }

    /** Page points (y upward) to view pixels (y downward). */
    fun pageToViewMatrix(pageIndex: Int, scale: Float): Matrix = Matrix().apply {
        setScale(scale, -scale)
        postTranslate(0f, pageSizes[pageIndex].height * scale)
    }

    internal fun close() {
        closeRenderer()
    }

    companion object {
        private const val RENDER_SCALE = 2

        @JvmStatic
        internal fun open(context: Context, source: DocumentSource): PdfDocument {
            val document = PdfDocument(context, source)
            // Where PdfRenderer can't open it (as on a runtime without its native side), the pages are read from the file
            try {
                document.openRenderer()
            } catch (e: Exception) {
                document.readUndrawn()
            } catch (e: LinkageError) {
                document.readUndrawn()
            }
            return document
        }
    }
}
