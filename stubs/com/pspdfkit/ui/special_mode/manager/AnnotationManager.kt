// Stand-in for the PSPDFKit SDK's annotation selection events (a PDF renderer SDK no registry serves).
package com.pspdfkit.ui.special_mode.manager

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController

interface AnnotationManager {

    interface OnAnnotationSelectedListener {
        /** Returning false keeps the annotation from being selected. */
        fun onPrepareAnnotationSelection(
            annotationSelectionController: AnnotationSelectionController,
            annotation: Annotation,
            isCreated: Boolean
        ): Boolean

        fun onAnnotationSelected(annotation: Annotation, isCreated: Boolean)
    }

    fun addOnAnnotationSelectedListener(listener: OnAnnotationSelectedListener)

    fun removeOnAnnotationSelectedListener(listener: OnAnnotationSelectedListener)
}
