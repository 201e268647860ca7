// Stand-in for the PSPDFKit SDK's thumbnail bar mode (a PDF renderer SDK no registry serves). The
// stand-in's activity has no thumbnail bar, so every mode shows none; its page list is the
// "pages" menu option.
package com.pspdfkit.configuration.activity

/**
 * Holds only two of the SDK's thumbnail bar modes.
 */
enum class ThumbnailBarMode {
    THUMBNAIL_BAR_MODE_DEFAULT,
    THUMBNAIL_BAR_MODE_NONE
}
