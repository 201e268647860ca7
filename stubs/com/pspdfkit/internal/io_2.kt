// Stand-in for the PSPDFKit SDK's internal text selection view types (a PDF renderer SDK no registry
// serves) that views/document/c.kt uses: the selection handle drag listener and drag states.
package com.pspdfkit.internal

class io_2 private constructor() {

    enum class b {
        NO_DRAG,
        DRAGGING_LEFT,
        DRAGGING_RIGHT
    }

    interface d {
        fun a(handleDragStatus: b)
    }
}
