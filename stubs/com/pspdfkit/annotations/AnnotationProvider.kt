// Stand-in for the PSPDFKit SDK's per-document annotation store (a PDF renderer SDK no registry
// serves). Annotations live in memory until the document is saved, which draws them into its pages.
package com.pspdfkit.annotations

class AnnotationProvider internal constructor(private val onModified: () -> Unit) {

    interface OnAnnotationUpdatedListener {
        fun onAnnotationCreated(annotation: Annotation)
        fun onAnnotationUpdated(annotation: Annotation)
        fun onAnnotationRemoved(annotation: Annotation)
        fun onAnnotationZOrderChanged(pageIndex: Int, oldOrder: List<Annotation>, newOrder: List<Annotation>)
    }

    private val annotations = ArrayList<Annotation>()
    private val listeners = ArrayList<OnAnnotationUpdatedListener>()

    fun getAnnotations(pageIndex: Int): List<Annotation> = annotations.filter { it.pageIndex == pageIndex }

    fun addAnnotationToPage(annotation: Annotation) {
        if (annotations.contains(annotation)) return
        annotations.add(annotation)
        onModified()
        listeners.toList().forEach { it.onAnnotationCreated(annotation) }
    }

    fun removeAnnotationFromPage(annotation: Annotation) {
        if (!annotations.remove(annotation)) return
        onModified()
        listeners.toList().forEach { it.onAnnotationRemoved(annotation) }
    }

    /** Tells the listeners that the annotation was moved or resized. */
    fun notifyAnnotationUpdated(annotation: Annotation) {
        onModified()
        listeners.toList().forEach { it.onAnnotationUpdated(annotation) }
    }

    fun addOnAnnotationUpdatedListener(listener: OnAnnotationUpdatedListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeOnAnnotationUpdatedListener(listener: OnAnnotationUpdatedListener) {
        listeners.remove(listener)
    }

    /** Drops every annotation without telling the listeners: saving has drawn them into the pages. */
    internal fun flattened() {
        annotations.clear()
    }
}
