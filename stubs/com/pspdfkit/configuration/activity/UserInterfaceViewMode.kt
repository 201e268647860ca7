// Stand-in for the PSPDFKit SDK's activity interface mode (a PDF renderer SDK no registry serves):
// AUTOMATIC shows and hides the activity's toolbar on a page tap, VISIBLE keeps it shown.
package com.pspdfkit.configuration.activity

/**
 * The SDK also has a hidden mode, which this stub lacks.
 */
enum class UserInterfaceViewMode {
    USER_INTERFACE_VIEW_MODE_AUTOMATIC,
    USER_INTERFACE_VIEW_MODE_VISIBLE
}
