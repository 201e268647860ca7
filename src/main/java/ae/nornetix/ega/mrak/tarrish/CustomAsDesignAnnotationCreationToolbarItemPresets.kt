/*
 * Defines one fixed annotation creation toolbar layout as a list of MenuItem entries. A MenuItem
 * given an int array is a group of the listed tool ids, and a one-argument MenuItem is a
 * standalone item. It uses the same 21 tool ids as CustomAnnotationCreationToolbarItemPresets,
 * each exactly once, but spreads them across different groups and in a different order.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import com.pspdfkit.ui.toolbar.grouping.presets.MenuItem

/**
 * Built once, on first access to the object, after which every caller gets the same list instance.
 */
object CustomAsDesignAnnotationCreationToolbarItemPresets {
    /**
     * "Markup" group (freetext, callout and signature), "Note", "Writing" group (ink pen, ink highlighter and
     * magic ink), "Eraser", "Drawing" group (line, arrow, circle, polygon and polyline), "Multimedia" group
     * (image, stamp, camera and sounds), "Square", "Color picker" and "Undo/redo" group.
     */
    val ITEMS_GROUPING: List<MenuItem> = ArrayList<MenuItem>(8).apply {
        // The markup group here holds only freetext, callout and signature. Note is kept out of it
        // and added as its own entry right after.
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_markup,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_freetext,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext_callout,
                    R.id.pspdf__annotation_creation_toolbar_item_signature,
                )
            )
        )
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_note))
        // Here the writing id groups the three ink tools rather than text tools, unlike the
        // presets in CustomAnnotationCreationToolbarItemPresets.
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_writing,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
                    R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter,
                    R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                )
            )
        )
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_eraser))
        // Square is left out of the drawing group because it is added later as a standalone entry.
        // Listing it here as well would list the id twice.
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_drawing,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_line,
                    R.id.pspdf__annotation_creation_toolbar_item_line_arrow,
                    R.id.pspdf__annotation_creation_toolbar_item_circle,
                    R.id.pspdf__annotation_creation_toolbar_item_polygon,
                    R.id.pspdf__annotation_creation_toolbar_item_polyline,
                )
            )
        )
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_multimedia,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_image,
                    R.id.pspdf__annotation_creation_toolbar_item_stamp,
                    R.id.pspdf__annotation_creation_toolbar_item_camera,
                    R.id.pspdf__annotation_creation_toolbar_item_sound
                )
            )
        )
        // This makes nine top-level entries in all, one more than the initial capacity of 8. An
        // ArrayList grows past its initial capacity, so the capacity does not limit the count.
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_square))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker))
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_undo_redo,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_undo,
                    R.id.pspdf__annotation_creation_toolbar_item_redo,
                )
            )
        )
    }
}
