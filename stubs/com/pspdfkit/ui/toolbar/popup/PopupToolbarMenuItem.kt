// Stand-in for the PSPDFKit SDK's popup toolbar entry (a PDF renderer SDK no registry serves).
package com.pspdfkit.ui.toolbar.popup

import androidx.annotation.StringRes

class PopupToolbarMenuItem(val itemId: Int, @StringRes val title: Int)
