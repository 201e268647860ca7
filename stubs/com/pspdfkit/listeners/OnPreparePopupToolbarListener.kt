// Stand-in for the PSPDFKit SDK's hook that sees a popup toolbar before it shows (a PDF renderer SDK
// no registry serves).
package com.pspdfkit.listeners

import com.pspdfkit.ui.toolbar.popup.PdfTextSelectionPopupToolbar

interface OnPreparePopupToolbarListener {
    fun onPrepareTextSelectionPopupToolbar(toolbar: PdfTextSelectionPopupToolbar)
}
