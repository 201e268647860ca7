// Stand-in for the PSPDFKit SDK's annotation creation toolbar (a PDF renderer SDK no registry serves).
// Its working tools are the ink pen, highlighter and magic ink (freehand lines), the eraser (removes
// ink lines touched), undo and redo; the other tools show disabled, as the stand-in cannot make them.
package com.pspdfkit.ui.toolbar

import android.content.Context
import com.pspdfkit.R
import com.pspdfkit.ui.PdfFragment

class AnnotationCreationToolbar(context: Context) : ContextualToolbar<PdfFragment>(context) {

    init {
        menuItems = ALL_TOOLS.map { id ->
            ContextualToolbarMenuItem(id, ContextualToolbarMenuItem.titleFor(context, id), id in WORKING_TOOLS)
        }
    }

    override fun onItemClicked(item: ContextualToolbarMenuItem) {
        val fragment = controller ?: return
        when (item.id) {
            R.id.pspdf__annotation_creation_toolbar_item_undo -> fragment.undo()
            R.id.pspdf__annotation_creation_toolbar_item_redo -> fragment.redo()
            else -> {
                val tool = when (item.id) {
                    R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
                    R.id.pspdf__annotation_creation_toolbar_item_magic_ink -> PdfFragment.Tool.PEN
                    R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter -> PdfFragment.Tool.HIGHLIGHTER
                    R.id.pspdf__annotation_creation_toolbar_item_eraser -> PdfFragment.Tool.ERASER
                    else -> return
                }
                // A second tap on the chosen tool puts it down
                if (selectedItemId == item.id) {
                    fragment.enterAnnotationCreationMode(null)
                    selectedItemId = 0
                } else {
                    fragment.enterAnnotationCreationMode(tool)
                    selectedItemId = item.id
                }
            }
        }
    }

    private companion object {
        val WORKING_TOOLS = setOf(
            R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
            R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter,
            R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
            R.id.pspdf__annotation_creation_toolbar_item_eraser,
            R.id.pspdf__annotation_creation_toolbar_item_undo,
            R.id.pspdf__annotation_creation_toolbar_item_redo
        )
        val ALL_TOOLS = listOf(
            R.id.pspdf__annotation_creation_toolbar_item_highlight,
            R.id.pspdf__annotation_creation_toolbar_item_squiggly,
            R.id.pspdf__annotation_creation_toolbar_item_strikeout,
            R.id.pspdf__annotation_creation_toolbar_item_underline,
            R.id.pspdf__annotation_creation_toolbar_item_redaction,
            R.id.pspdf__annotation_creation_toolbar_item_note,
            R.id.pspdf__annotation_creation_toolbar_item_freetext,
            R.id.pspdf__annotation_creation_toolbar_item_freetext_callout,
            R.id.pspdf__annotation_creation_toolbar_item_signature,
            R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
            R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter,
            R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
            R.id.pspdf__annotation_creation_toolbar_item_eraser,
            R.id.pspdf__annotation_creation_toolbar_item_line,
            R.id.pspdf__annotation_creation_toolbar_item_line_arrow,
            R.id.pspdf__annotation_creation_toolbar_item_square,
            R.id.pspdf__annotation_creation_toolbar_item_circle,
            R.id.pspdf__annotation_creation_toolbar_item_polygon,
            R.id.pspdf__annotation_creation_toolbar_item_polyline,
            R.id.pspdf__annotation_creation_toolbar_item_image,
            R.id.pspdf__annotation_creation_toolbar_item_stamp,
            R.id.pspdf__annotation_creation_toolbar_item_camera,
            R.id.pspdf__annotation_creation_toolbar_item_sound,
            R.id.pspdf__annotation_creation_toolbar_item_picker,
            R.id.pspdf__annotation_creation_toolbar_item_undo,
            R.id.pspdf__annotation_creation_toolbar_item_redo
        )
    }
}
