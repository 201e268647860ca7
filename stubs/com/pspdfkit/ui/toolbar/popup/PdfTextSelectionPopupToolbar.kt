// Stand-in for the PSPDFKit SDK's popup toolbar for selected text (a PDF renderer SDK no registry
// serves). The stand-in renders pages as images and selects no text, so this toolbar is only shown
// again where it last was.
package com.pspdfkit.ui.toolbar.popup

import com.pspdfkit.internal.ed
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.ui.PopupToolbar

class PdfTextSelectionPopupToolbar(fragment: PdfFragment) : PopupToolbar(fragment) {

    private var controller: ed? = null

    fun bindController(controller: ed?) {
        this.controller = controller
    }

    fun showForSelectedText() {
        if (controller != null) showAgain()
    }
}
