// Stand-in for com.pdfview.PDFView (a PDF viewer library no registry serves): a scrolling view that
// shows every page of a PDF file, rendered with android.graphics.pdf.PdfRenderer.
package com.pdfview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import java.io.File

class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    private val pages = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var file: File? = null
    private var renderedWidth = 0

    init {
        addView(pages, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun fromFile(file: File): PDFView {
        this.file = file
        renderedWidth = 0
        return this
    }

    fun show() {
        render()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != renderedWidth) post { render() }
    }

    // Pages are drawn at the view's width, so this waits for the first layout. A file that cannot be
    // read shows no pages.
    private fun render() {
        val source = file ?: return
        val width = width - paddingLeft - paddingRight
        if (width <= 0) return
        pages.removeAllViews()
        renderedWidth = width + paddingLeft + paddingRight
        try {
            ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    for (index in 0 until renderer.pageCount) {
                        renderer.openPage(index).use { page ->
                            val height = (width.toLong() * page.height / page.width).toInt().coerceAtLeast(1)
                            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            pages.addView(ImageView(context).apply {
                                adjustViewBounds = true
                                setImageBitmap(bitmap)
                            })
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Cannot show $source", e)
        } catch (e: LinkageError) {
            // PdfRenderer has no working native side on this runtime
            Log.w(TAG, "Cannot show $source", e)
        }
    }

    private companion object {
        const val TAG = "PDFView"
    }
}
