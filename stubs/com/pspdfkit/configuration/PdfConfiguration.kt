// Stand-in for the PSPDFKit SDK's document view settings (a PDF renderer SDK no registry serves).
package com.pspdfkit.configuration

import com.pspdfkit.configuration.page.PageScrollDirection
import java.io.Serializable

class PdfConfiguration private constructor(
    val scrollDirection: PageScrollDirection,
    val isAutosaveEnabled: Boolean
) : Serializable {

    /** The stand-in offers the paste popup on a long press wherever an annotation has been copied. */
    val isCopyPasteEnabled: Boolean = true

    /**
     * Always true in this stub; the SDK's configuration builder can switch this toolbar off.
     */
    val isTextSelectionPopupToolbarEnabled: Boolean = true

    class Builder {
        private var scrollDirection = PageScrollDirection.HORIZONTAL
        private var autosaveEnabled = true

        fun scrollDirection(scrollDirection: PageScrollDirection) = apply { this.scrollDirection = scrollDirection }

        fun autosaveEnabled(autosaveEnabled: Boolean) = apply { this.autosaveEnabled = autosaveEnabled }

        fun build() = PdfConfiguration(scrollDirection, autosaveEnabled)
    }
}
