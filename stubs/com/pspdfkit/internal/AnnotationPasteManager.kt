// Part of the PSPDFKit stand-in (a PDF renderer SDK no registry serves): holds the annotation copied
// by a long press, and pastes a copy onto the page last long-pressed; views/document/c.kt drives it.
package com.pspdfkit.internal

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.document.PdfDocument

class AnnotationPasteManager internal constructor(private val documentProvider: () -> PdfDocument?) {

    private var copied: Annotation? = null
    internal var pastePageIndex = 0

    internal fun copy(annotation: Annotation) {
        copied = annotation
    }

    /** Whether there is an annotation to paste. */
    fun a(): Boolean = copied != null && documentProvider() != null

    /** Pastes the copy with its box's left-top corner at the page point, then runs [onPasted]. */
    fun a(left: Float, top: Float, onPasted: Runnable) {
        val source = copied ?: return
        val document = documentProvider() ?: return
        document.annotationProvider.addAnnotationToPage(source.copyTo(pastePageIndex, left, top))
        onPasted.run()
    }
}
