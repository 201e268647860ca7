/*
 * Holds fixed toolbar layouts for annotation creation, each a list of MenuItem entries built from
 * resource ids. A MenuItem given an int array is a group whose array lists the tool ids inside it,
 * and a one-argument MenuItem is a standalone item. The presets run from a few large groups to
 * finer splits: later presets break groups apart and give tools such as eraser, undo and redo
 * their own entries, and the last lists every tool separately. Every preset covers the same 21
 * tool ids, each exactly once, so adding or removing a tool means changing every list to keep them
 * consistent.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import com.pspdfkit.ui.toolbar.grouping.presets.MenuItem

/**
 * As a Kotlin object, its lists are built once, on first access to the object, and the same List
 * instances are then shared by every caller. The declared type is the read-only List interface,
 * although each list is backed by an ArrayList.
 */
object CustomAnnotationCreationToolbarItemPresets {
    /**
     * "Markup" group with all markup annotations (note, freetext, callout, signature, image, stamp, camera and sound),
     * "Drawing" group with all drawing tools (ink pen, ink highlighter, magic ink, line, arrow, square, circle, polygon,
     * polyline and eraser), followed by the color picker and "Undo/redo" group.
     */
    val FOUR_ITEMS_GROUPING: List<MenuItem> = ArrayList<MenuItem>(4).apply {
        // Four top-level entries in all, matching the capacity 4 passed to ArrayList. The group id
        // comes first, and the int array holds the eight child tool ids in the order given.
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_markup,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_note,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext_callout,
                    R.id.pspdf__annotation_creation_toolbar_item_signature,
                    R.id.pspdf__annotation_creation_toolbar_item_image,
                    R.id.pspdf__annotation_creation_toolbar_item_stamp,
                    R.id.pspdf__annotation_creation_toolbar_item_camera,
                    R.id.pspdf__annotation_creation_toolbar_item_sound,
                )
            )
        )
        // Drawing group with ten children. Eraser sits inside this group here, whereas
        // EIGHT_ITEMS_GROUPING, TEN_ITEMS_GROUPING and ALL_ITEMS_GROUPING add it as a standalone
        // entry instead.
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_drawing,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
                    R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter,
                    R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                    R.id.pspdf__annotation_creation_toolbar_item_line,
                    R.id.pspdf__annotation_creation_toolbar_item_line_arrow,
                    R.id.pspdf__annotation_creation_toolbar_item_square,
                    R.id.pspdf__annotation_creation_toolbar_item_circle,
                    R.id.pspdf__annotation_creation_toolbar_item_polygon,
                    R.id.pspdf__annotation_creation_toolbar_item_polyline,
                    R.id.pspdf__annotation_creation_toolbar_item_eraser,
                )
            )
        )
        // The color picker has no children, so the one-argument MenuItem makes it a single entry
        // rather than a group.
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker))
        // Undo and redo share one group entry here, while EIGHT_ITEMS_GROUPING and later presets
        // add them as two separate entries.
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_undo_redo,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_undo,
                    R.id.pspdf__annotation_creation_toolbar_item_redo
                )
            )
        )
    }

    /**
     * "Writing" group with note, freetext, callout, signature, image, stamp, camera and sound, "Drawing" group with all
     * different drawing tools (ink pen, ink highlighter, magic ink, line, arrow, square, circle, polygon, polyline and eraser),
     * followed by the color picker and "Undo/redo" group.
     */
    val FIVE_ITEMS_GROUPING: List<MenuItem> = ArrayList<MenuItem>(4).apply {
        // Built exactly like FOUR_ITEMS_GROUPING, with the same four top-level entries and the
        // same children. The only difference is that this first group uses the writing id instead
        // of the markup id.
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_writing,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_note,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext_callout,
                    R.id.pspdf__annotation_creation_toolbar_item_signature,
                    R.id.pspdf__annotation_creation_toolbar_item_image,
                    R.id.pspdf__annotation_creation_toolbar_item_stamp,
                    R.id.pspdf__annotation_creation_toolbar_item_camera,
                    R.id.pspdf__annotation_creation_toolbar_item_sound,
                )
            )
        )
        // Same ten drawing children as in FOUR_ITEMS_GROUPING, eraser included.
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_drawing,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
                    R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter,
                    R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                    R.id.pspdf__annotation_creation_toolbar_item_line,
                    R.id.pspdf__annotation_creation_toolbar_item_line_arrow,
                    R.id.pspdf__annotation_creation_toolbar_item_square,
                    R.id.pspdf__annotation_creation_toolbar_item_circle,
                    R.id.pspdf__annotation_creation_toolbar_item_polygon,
                    R.id.pspdf__annotation_creation_toolbar_item_polyline,
                    R.id.pspdf__annotation_creation_toolbar_item_eraser,
                )
            )
        )
        // The trailing picker and undo/redo group match FOUR_ITEMS_GROUPING entry for entry.
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker))
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_undo_redo,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_undo,
                    R.id.pspdf__annotation_creation_toolbar_item_redo
                )
            )
        )
    }

    /**
     * "Writing" group with all writing tools (note, freetext, callout and signature), "Drawing" group with all
     * drawing tools (ink pen, ink highlighter, magic ink, line, arrow, square, circle, polygon, polyline and eraser),
     *  "Multimedia" group with all multimedia tools (image, stamp, camera and sounds), followed by the
     *  color picker and "Undo/redo" group.
     */
    val SIX_ITEMS_GROUPING: List<MenuItem> = ArrayList<MenuItem>(5).apply {
        // Five top-level entries. The first group keeps only note, freetext, callout and
        // signature, because the four media tools move to the separate multimedia group added
        // below.
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_writing,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_note,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext_callout,
                    R.id.pspdf__annotation_creation_toolbar_item_signature,
                )
            )
        )
        // Drawing children are unchanged from the previous presets: still ten ids, with eraser
        // last.
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_drawing,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
                    R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter,
                    R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                    R.id.pspdf__annotation_creation_toolbar_item_line,
                    R.id.pspdf__annotation_creation_toolbar_item_line_arrow,
                    R.id.pspdf__annotation_creation_toolbar_item_square,
                    R.id.pspdf__annotation_creation_toolbar_item_circle,
                    R.id.pspdf__annotation_creation_toolbar_item_polygon,
                    R.id.pspdf__annotation_creation_toolbar_item_polyline,
                    R.id.pspdf__annotation_creation_toolbar_item_eraser,
                )
            )
        )
        // The multimedia group takes image, stamp, camera and sound. Together with the writing
        // group above, it holds the same eight ids that the single first group held in
        // FOUR_ITEMS_GROUPING, so the split loses no tool.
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
        // Picker and the undo/redo group stay as in the smaller presets, making five entries to
        // match the capacity of 5.
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker))
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_undo_redo,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_undo,
                    R.id.pspdf__annotation_creation_toolbar_item_redo
                )
            )
        )
    }

    /**
     * "Writing" group with all writing tools (note, freetext, callout and signature),
     * "Drawing" group with all drawing tools (ink pen, ink highlighter, magic ink, line, arrow, square, circle, polygon
     * and polyline), "Multimedia" group with all multimedia tools (image, stamp, camera and sounds), "Eraser", "Color
     * picker", "Undo" and "Redo".
     */
    val EIGHT_ITEMS_GROUPING: List<MenuItem> = ArrayList<MenuItem>(7).apply {
        // Seven top-level entries. The writing group is identical to the one in
        // SIX_ITEMS_GROUPING.
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_writing,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_note,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext_callout,
                    R.id.pspdf__annotation_creation_toolbar_item_signature,
                )
            )
        )
        // Drawing now has nine children. Eraser is left out because it is added below as its own
        // entry, which keeps each tool id in the list exactly once.
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_drawing,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
                    R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter,
                    R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                    R.id.pspdf__annotation_creation_toolbar_item_line,
                    R.id.pspdf__annotation_creation_toolbar_item_line_arrow,
                    R.id.pspdf__annotation_creation_toolbar_item_square,
                    R.id.pspdf__annotation_creation_toolbar_item_circle,
                    R.id.pspdf__annotation_creation_toolbar_item_polygon,
                    R.id.pspdf__annotation_creation_toolbar_item_polyline,
                )
            )
        )
        // Multimedia group unchanged from SIX_ITEMS_GROUPING.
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
        // Eraser becomes a standalone entry, followed by the picker. Undo and redo then follow as
        // two separate one-argument items in place of the undo/redo group, so each gets its own
        // entry.
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_eraser))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_undo))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_redo))
    }

    /**
     * "Note", "Freetext", "Signature", "Drawing" group (callout, ink pen, ink highlighter, magic ink, line, arrow,
     * square, circle, polygon and polyline), "Multimedia" group (image, stamp, camera and sounds), "Eraser", "Color
     * picker", "Undo" and "Redo".
     */
    val TEN_ITEMS_GROUPING: List<MenuItem> = ArrayList<MenuItem>(9).apply {
        // Nine top-level entries. The list opens with note, freetext and signature as standalone
        // items taken out of the writing group, which this preset does not use.
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_note))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_freetext))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_signature))
        // The drawing group starts with the callout id, the one writing tool not given its own
        // entry above, followed by the same nine drawing tools as in EIGHT_ITEMS_GROUPING.
        // Removing callout from this array would drop it from the preset entirely.
        add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_drawing,
                intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_freetext_callout,
                    R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
                    R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter,
                    R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                    R.id.pspdf__annotation_creation_toolbar_item_line,
                    R.id.pspdf__annotation_creation_toolbar_item_line_arrow,
                    R.id.pspdf__annotation_creation_toolbar_item_square,
                    R.id.pspdf__annotation_creation_toolbar_item_circle,
                    R.id.pspdf__annotation_creation_toolbar_item_polygon,
                    R.id.pspdf__annotation_creation_toolbar_item_polyline,
                )
            )
        )
        // Multimedia group with the same four ids as in SIX_ITEMS_GROUPING and
        // EIGHT_ITEMS_GROUPING.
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
        // The last four standalone entries are identical to the tail of EIGHT_ITEMS_GROUPING.
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_eraser))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_undo))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_redo))
    }

    /**
     * All the annotation creation items, each as a separate toolbar item.
     */
    val ALL_ITEMS_GROUPING: List<MenuItem> = ArrayList<MenuItem>(21).apply {
        // No groups at all: each of the 21 ids becomes its own one-argument entry, matching the
        // capacity of 21. The order is text and signature tools, then drawing tools, then media
        // tools, then eraser, picker, undo and redo.
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_note))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_freetext))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_freetext_callout))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_signature))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_ink_pen))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_magic_ink))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_line))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_line_arrow))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_square))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_circle))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_polygon))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_polyline))
        // Media tools follow the drawing tools, in the same order they have inside the multimedia
        // group of the grouped presets.
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_image))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_stamp))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_camera))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_sound))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_eraser))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_undo))
        add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_redo))
    }
}
