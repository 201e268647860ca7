// Stand-in for the PSPDFKit SDK's controller of a selected annotation (a PDF renderer SDK no registry
// serves): whether it may be resized by its corner handle, and whether guides show while it is.
package com.pspdfkit.ui.special_mode.controller

interface AnnotationSelectionController {
    fun setResizeEnabled(enabled: Boolean)
    fun setResizeGuidesEnabled(enabled: Boolean)
}
