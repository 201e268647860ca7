// Stand-in for the PSPDFKit SDK's contextual toolbar entry (a PDF renderer SDK no registry serves): a
// single button, or a group whose entries open from it.
package com.pspdfkit.ui.toolbar

import android.content.Context
import android.content.res.Resources
import java.util.Locale

class ContextualToolbarMenuItem(
    val id: Int,
    val title: String,
    val isEnabled: Boolean = true,
    val subMenuItems: List<ContextualToolbarMenuItem> = emptyList()
) {
    val isGroup: Boolean
        get() = subMenuItems.isNotEmpty()

    companion object {
        /** A title from the id's resource name, e.g. "..._toolbar_item_ink_pen" gives "Ink pen". */
        @JvmStatic
        fun titleFor(context: Context, id: Int): String {
            val name = try {
                context.resources.getResourceEntryName(id)
            } catch (e: Resources.NotFoundException) {
                return ""
            }
            val words = name.substringAfter("_item_", name.substringAfterLast("__")).replace('_', ' ')
            return words.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        }
    }
}
