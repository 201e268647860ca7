// Stand-in for the PSPDFKit SDK's document event listener (a PDF renderer SDK no registry serves).
package com.pspdfkit.listeners

import android.graphics.PointF
import android.view.MotionEvent
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.document.PdfDocument

interface DocumentListener {

    fun onDocumentLoaded(document: PdfDocument) {}

    fun onDocumentLoadFailed(exception: Throwable) {}

    /**
     * A tap on a page, [pagePosition] in page points. Returning true marks it handled, so a tapped
     * annotation is not selected.
     */
    fun onPageClick(
        document: PdfDocument,
        pageIndex: Int,
        event: MotionEvent?,
        pagePosition: PointF?,
        clickedAnnotation: Annotation?
    ): Boolean = false

    fun onDocumentSaved(document: PdfDocument) {}

    fun onDocumentSaveFailed(document: PdfDocument, exception: Throwable) {}
}
