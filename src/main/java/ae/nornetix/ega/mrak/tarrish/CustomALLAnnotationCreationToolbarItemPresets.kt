/*
 * Builds six fixed layouts of the annotation creation toolbar as lists of MenuItem entries, where
 * an entry is either one tool id on its own or a group id that bundles several tool ids. The init
 * block fills all six lists once, the first time the object is used, and from then on every caller
 * reads the same list objects. Every list holds the same 26 leaf tools, each exactly once. The
 * lists differ only in how those tools are folded into top-level entries, from four large groups
 * down to a flat list with no groups. The number in each name equals that list's top-level entry
 * count; ALL_ITEMS_GROUPING holds all 26 tools separately.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import com.pspdfkit.ui.toolbar.grouping.presets.MenuItem

/**
 * As a Kotlin object, its property initializers and then its init block run during JVM class
 * initialization on first access, which happens once, so readers on any thread see the lists
 * already filled.
 */
object CustomALLAnnotationCreationToolbarItemPresets {
    //Prepare default toolbar items grouping
    val FOUR_ITEMS_GROUPING: MutableList<MenuItem> = ArrayList(4)
    /**
     * Ends with 5 entries: markup, writing, drawing, picker and undo_redo.
     */
    val FIVE_ITEMS_GROUPING: MutableList<MenuItem> = ArrayList(5)
    /**
     * Ends with 6 entries: markup, writing, drawing, multimedia, picker and undo_redo.
     */
    val SIX_ITEMS_GROUPING: MutableList<MenuItem> = ArrayList(6)
    /**
     * Ends with 8 entries: four groups, then eraser, picker, undo and redo as separate entries.
     */
    val EIGHT_ITEMS_GROUPING: MutableList<MenuItem> = ArrayList(8)
    /**
     * Ends with 10 entries: markup, note, freetext, signature, drawing, multimedia, eraser,
     * picker, undo and redo.
     */
    val TEN_ITEMS_GROUPING: MutableList<MenuItem> = ArrayList(10)
    /**
     * The capacity of 20 is only ArrayList's starting size; init adds 26 single-tool entries, so
     * the list grows past it while init runs.
     */
    val ALL_ITEMS_GROUPING: MutableList<MenuItem> = ArrayList(20)

    /**
     * Each add builds a new MenuItem and a new id array, so no two lists share an entry object.
     * The order of the adds is the order of entries in each list.
     */
    init {
        // In the four-entry layout, the markup group holds every tool that is neither drawing,
        // picker nor undo/redo: 5 text-markup ids, 4 writing ids and 4 media ids, giving 13 ids
        // under one group id.
        FOUR_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_markup, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_highlight,
                    R.id.pspdf__annotation_creation_toolbar_item_squiggly,
                    R.id.pspdf__annotation_creation_toolbar_item_strikeout,
                    R.id.pspdf__annotation_creation_toolbar_item_underline,
                    R.id.pspdf__annotation_creation_toolbar_item_redaction,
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
        // This drawing group holds the 9 ink and shape tools plus the eraser, 10 ids in all. With
        // the 13 markup ids, the picker and the 2 undo/redo ids, that makes 26 tools.
        FOUR_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_drawing, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
                    R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter,
                    R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                    R.id.pspdf__annotation_creation_toolbar_item_line,
                    R.id.pspdf__annotation_creation_toolbar_item_line_arrow,
                    R.id.pspdf__annotation_creation_toolbar_item_square,
                    R.id.pspdf__annotation_creation_toolbar_item_circle,
                    R.id.pspdf__annotation_creation_toolbar_item_polygon,
                    R.id.pspdf__annotation_creation_toolbar_item_polyline,
                    R.id.pspdf__annotation_creation_toolbar_item_eraser
                )
            )
        )
        // The picker is a stand-alone entry in all six lists and is never placed inside a group.
        FOUR_ITEMS_GROUPING.add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker))
        // Undo and redo share one group entry in the four-, five- and six-entry lists. The eight-,
        // ten- and all-entry lists give each one its own entry.
        FOUR_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_undo_redo, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_undo,
                    R.id.pspdf__annotation_creation_toolbar_item_redo
                )
            )
        )

        // The five-entry layout splits FOUR's 13-id markup group: markup keeps the first 5
        // text-markup ids, and the other 8 move into the writing group below (13 = 5 + 8).
        FIVE_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_markup, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_highlight,
                    R.id.pspdf__annotation_creation_toolbar_item_squiggly,
                    R.id.pspdf__annotation_creation_toolbar_item_strikeout,
                    R.id.pspdf__annotation_creation_toolbar_item_underline,
                    R.id.pspdf__annotation_creation_toolbar_item_redaction
                )
            )
        )
        //writing items grouping
        FIVE_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_writing, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_note,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext_callout,
                    R.id.pspdf__annotation_creation_toolbar_item_signature,
                    R.id.pspdf__annotation_creation_toolbar_item_image,
                    R.id.pspdf__annotation_creation_toolbar_item_stamp,
                    R.id.pspdf__annotation_creation_toolbar_item_camera,
                    R.id.pspdf__annotation_creation_toolbar_item_sound
                )
            )
        )
        // This drawing group is the same as the one in the four-entry list, eraser included, so
        // the drawing tools keep one button from four up to six entries.
        FIVE_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_drawing, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
                    R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter,
                    R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                    R.id.pspdf__annotation_creation_toolbar_item_line,
                    R.id.pspdf__annotation_creation_toolbar_item_line_arrow,
                    R.id.pspdf__annotation_creation_toolbar_item_square,
                    R.id.pspdf__annotation_creation_toolbar_item_circle,
                    R.id.pspdf__annotation_creation_toolbar_item_polygon,
                    R.id.pspdf__annotation_creation_toolbar_item_polyline,
                    R.id.pspdf__annotation_creation_toolbar_item_eraser
                )
            )
        )
        // The tail is the same as in the four-entry list. With the three groups above, the list
        // holds 5 entries and 5 + 8 + 10 + 1 + 2 = 26 tools.
        FIVE_ITEMS_GROUPING.add(
            MenuItem
                (R.id.pspdf__annotation_creation_toolbar_item_picker)
        )

        FIVE_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_undo_redo, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_undo,
                    R.id.pspdf__annotation_creation_toolbar_item_redo
                )
            )
        )


        //Prepare default toolbar items grouping
        SIX_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_markup, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_highlight,
                    R.id.pspdf__annotation_creation_toolbar_item_squiggly,
                    R.id.pspdf__annotation_creation_toolbar_item_strikeout,
                    R.id.pspdf__annotation_creation_toolbar_item_underline,
                    R.id.pspdf__annotation_creation_toolbar_item_redaction
                )
            )
        )
        //writing items grouping
        SIX_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_writing, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_note,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext_callout,
                    R.id.pspdf__annotation_creation_toolbar_item_signature
                )
            )
        )

        //drawing items grouping
        SIX_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_drawing, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
                    R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter,
                    R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                    R.id.pspdf__annotation_creation_toolbar_item_line,
                    R.id.pspdf__annotation_creation_toolbar_item_line_arrow,
                    R.id.pspdf__annotation_creation_toolbar_item_square,
                    R.id.pspdf__annotation_creation_toolbar_item_circle,
                    R.id.pspdf__annotation_creation_toolbar_item_polygon,
                    R.id.pspdf__annotation_creation_toolbar_item_polyline,
                    R.id.pspdf__annotation_creation_toolbar_item_eraser
                )
            )
        )

        //multimedia items grouping
        SIX_ITEMS_GROUPING.add(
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


        // Above, the six-entry layout moves image, stamp, camera and sound out of writing into a
        // separate multimedia group, so writing shrinks from 8 ids to 4 and adds one top-level
        // entry.
        SIX_ITEMS_GROUPING.add(
            MenuItem
                (R.id.pspdf__annotation_creation_toolbar_item_picker)
        )
        // Count check for this list: 5 + 4 + 10 + 4 + 1 + 2 = 26 tools across 6 entries.
        SIX_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_undo_redo, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_undo,
                    R.id.pspdf__annotation_creation_toolbar_item_redo
                )
            )
        )

        // The eight-entry layout starts with the same markup, writing and multimedia groups as the
        // six-entry list. Its drawing group has only 9 ids, because the eraser becomes its own
        // entry further down.
        EIGHT_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_markup, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_highlight,
                    R.id.pspdf__annotation_creation_toolbar_item_squiggly,
                    R.id.pspdf__annotation_creation_toolbar_item_strikeout,
                    R.id.pspdf__annotation_creation_toolbar_item_underline,
                    R.id.pspdf__annotation_creation_toolbar_item_redaction
                )
            )
        )
        //writing items grouping
        EIGHT_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_writing, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_note,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext_callout,
                    R.id.pspdf__annotation_creation_toolbar_item_signature
                )
            )
        )

        //drawing items grouping
        EIGHT_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_drawing, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
                    R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter,
                    R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                    R.id.pspdf__annotation_creation_toolbar_item_line,
                    R.id.pspdf__annotation_creation_toolbar_item_line_arrow,
                    R.id.pspdf__annotation_creation_toolbar_item_square,
                    R.id.pspdf__annotation_creation_toolbar_item_circle,
                    R.id.pspdf__annotation_creation_toolbar_item_polygon,
                    R.id.pspdf__annotation_creation_toolbar_item_polyline
                )
            )
        )

        //multimedia items grouping
        EIGHT_ITEMS_GROUPING.add(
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


        // The eraser stands alone here. It was taken out of the drawing group above, so it still
        // appears only once in this list.
        EIGHT_ITEMS_GROUPING.add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_eraser))

        EIGHT_ITEMS_GROUPING.add(
            MenuItem
                (R.id.pspdf__annotation_creation_toolbar_item_picker)
        )
        // Undo and redo are no longer grouped: four groups plus eraser, picker, undo and redo give
        // 8 entries, and 5 + 4 + 9 + 4 + 4 = 26 tools.
        EIGHT_ITEMS_GROUPING.add(
            MenuItem
                (R.id.pspdf__annotation_creation_toolbar_item_undo)
        )
        // Redo comes directly after undo in every list, whether the two are grouped or separate.
        EIGHT_ITEMS_GROUPING.add(
            MenuItem
                (R.id.pspdf__annotation_creation_toolbar_item_redo)
        )


        //markup items grouping
        TEN_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_markup, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_highlight,
                    R.id.pspdf__annotation_creation_toolbar_item_squiggly,
                    R.id.pspdf__annotation_creation_toolbar_item_strikeout,
                    R.id.pspdf__annotation_creation_toolbar_item_underline,
                    R.id.pspdf__annotation_creation_toolbar_item_redaction,
                    R.id.pspdf__annotation_creation_toolbar_item_freetext_callout
                )
            )
        )
        // The ten-entry layout has no writing group. Freetext_callout joins the markup group
        // above, which therefore holds 6 ids, and note, freetext and signature each become a
        // stand-alone entry.
        TEN_ITEMS_GROUPING.add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_note))
        TEN_ITEMS_GROUPING.add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_freetext))
        // Signature is the last writing tool to stand alone. The three single entries here replace
        // the one writing group of the smaller layouts.
        TEN_ITEMS_GROUPING.add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_signature))

        //drawing items grouping
        TEN_ITEMS_GROUPING.add(
            MenuItem(
                R.id.pspdf__annotation_creation_toolbar_item_drawing, intArrayOf(
                    R.id.pspdf__annotation_creation_toolbar_item_ink_pen,
                    R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter,
                    R.id.pspdf__annotation_creation_toolbar_item_magic_ink,
                    R.id.pspdf__annotation_creation_toolbar_item_line,
                    R.id.pspdf__annotation_creation_toolbar_item_line_arrow,
                    R.id.pspdf__annotation_creation_toolbar_item_square,
                    R.id.pspdf__annotation_creation_toolbar_item_circle,
                    R.id.pspdf__annotation_creation_toolbar_item_polygon,
                    R.id.pspdf__annotation_creation_toolbar_item_polyline
                )
            )
        )


        // The multimedia group holds the same 4 ids as in the six- and eight-entry lists.
        TEN_ITEMS_GROUPING.add(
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


        // As in the eight-entry list, the eraser sits outside the 9-id drawing group. Count check:
        // 6 + 1 + 1 + 1 + 9 + 4 + 1 + 1 + 1 + 1 = 26 tools across 10 entries.
        TEN_ITEMS_GROUPING.add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_eraser))

        TEN_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker)
        )
        // Separate undo and redo entries complete the ten top-level entries.
        TEN_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_undo)
        )
        TEN_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_redo)
        )

        // This list has no group ids at all, and each of the 26 tools is its own entry. Its order
        // is the eight-entry list flattened in sequence: markup, writing, drawing, multimedia,
        // then eraser, picker, undo and redo.
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_highlight)
        )
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_squiggly)
        )
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_strikeout)
        )
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_underline)
        )
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_redaction)
        )
        // Entries 6 to 9 are the four writing tools, in the same order they have inside the
        // writing group of the eight-entry list.
        ALL_ITEMS_GROUPING.add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_note))
        ALL_ITEMS_GROUPING.add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_freetext))
        ALL_ITEMS_GROUPING.add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_freetext_callout))
        ALL_ITEMS_GROUPING.add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_signature))
        // Entries 10 to 18 are the nine ink and shape tools. The eraser is kept apart from them,
        // as in the eight- and ten-entry lists.
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_ink_pen)
        )
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter)
        )
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_magic_ink)
        )
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_line)
        )
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_line_arrow)
        )
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_square)
        )
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_circle)
        )
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_polygon)
        )
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_polyline)
        )


        // Entries 19 to 22 are the four media tools that the multimedia group holds in the six- to
        // ten-entry lists.
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_image)
        )
        ALL_ITEMS_GROUPING.add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_stamp))
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_camera)
        )
        ALL_ITEMS_GROUPING.add(
            MenuItem(R.id.pspdf__annotation_creation_toolbar_item_sound)
        )

        // The eraser is entry 23, after the media tools, matching its position in the eight-entry
        // list.
        ALL_ITEMS_GROUPING.add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_eraser))

        // The picker is entry 24.
        ALL_ITEMS_GROUPING.add(
            MenuItem
                (R.id.pspdf__annotation_creation_toolbar_item_picker)
        )
        // Undo is entry 25.
        ALL_ITEMS_GROUPING.add(
            MenuItem
                (R.id.pspdf__annotation_creation_toolbar_item_undo)
        )
        // Redo is entry 26, the last add in the init block, so once init finishes this list's size
        // is 26.
        ALL_ITEMS_GROUPING.add(
            MenuItem
                (R.id.pspdf__annotation_creation_toolbar_item_redo)
        )
    }
}
