// Stand-in for the PSPDFKit SDK's viewer activity settings (a PDF renderer SDK no registry serves).
package com.pspdfkit.configuration.activity

import android.content.Context
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.page.PageScrollDirection
import java.io.Serializable

class PdfActivityConfiguration private constructor(
    val configuration: PdfConfiguration,
    val userInterfaceViewMode: UserInterfaceViewMode,
    val thumbnailBarMode: ThumbnailBarMode,
    val isDocumentTitleOverlayEnabled: Boolean
) : Serializable {

    @Suppress("UNUSED_PARAMETER")
    class Builder(context: Context) {
        private val configuration = PdfConfiguration.Builder()
        private var userInterfaceViewMode = UserInterfaceViewMode.USER_INTERFACE_VIEW_MODE_AUTOMATIC
        private var thumbnailBarMode = ThumbnailBarMode.THUMBNAIL_BAR_MODE_DEFAULT
        private var documentTitleOverlayEnabled = true

        fun scrollDirection(scrollDirection: PageScrollDirection) = apply { configuration.scrollDirection(scrollDirection) }

        fun autosaveEnabled(autosaveEnabled: Boolean) = apply { configuration.autosaveEnabled(autosaveEnabled) }

        fun setUserInterfaceViewMode(mode: UserInterfaceViewMode) = apply { userInterfaceViewMode = mode }

        fun setThumbnailBarMode(mode: ThumbnailBarMode) = apply { thumbnailBarMode = mode }

        fun hideDocumentTitleOverlay() = apply { documentTitleOverlayEnabled = false }

        fun build() = PdfActivityConfiguration(
            configuration.build(), userInterfaceViewMode, thumbnailBarMode, documentTitleOverlayEnabled
        )
    }
}
