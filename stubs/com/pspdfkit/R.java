// Stand-in for the resource class of the PSPDFKit SDK (a PDF renderer SDK no registry serves). The
// stand-in's resources are this app's (res/values/ids_sdk.xml, strings_sdk.xml), so each field names
// the app resource of the same name.
package com.pspdfkit;

public final class R {
    private R() {}

    public static final class id {
        private id() {}
        public static final int pspdf__activity_fragment_container = ae.nornetix.ega.mrak.R.id.pspdf__activity_fragment_container;
        public static final int pspdf__annotation_creation_toolbar_item_camera = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_camera;
        public static final int pspdf__annotation_creation_toolbar_item_circle = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_circle;
        public static final int pspdf__annotation_creation_toolbar_item_drawing = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_drawing;
        public static final int pspdf__annotation_creation_toolbar_item_eraser = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_eraser;
        public static final int pspdf__annotation_creation_toolbar_item_freetext = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_freetext;
        public static final int pspdf__annotation_creation_toolbar_item_freetext_callout = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_freetext_callout;
        public static final int pspdf__annotation_creation_toolbar_item_highlight = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_highlight;
        public static final int pspdf__annotation_creation_toolbar_item_image = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_image;
        public static final int pspdf__annotation_creation_toolbar_item_ink_highlighter = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter;
        public static final int pspdf__annotation_creation_toolbar_item_ink_pen = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_ink_pen;
        public static final int pspdf__annotation_creation_toolbar_item_line = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_line;
        public static final int pspdf__annotation_creation_toolbar_item_line_arrow = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_line_arrow;
        public static final int pspdf__annotation_creation_toolbar_item_magic_ink = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_magic_ink;
        public static final int pspdf__annotation_creation_toolbar_item_markup = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_markup;
        public static final int pspdf__annotation_creation_toolbar_item_multimedia = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_multimedia;
        public static final int pspdf__annotation_creation_toolbar_item_note = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_note;
        public static final int pspdf__annotation_creation_toolbar_item_picker = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_picker;
        public static final int pspdf__annotation_creation_toolbar_item_polygon = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_polygon;
        public static final int pspdf__annotation_creation_toolbar_item_polyline = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_polyline;
        public static final int pspdf__annotation_creation_toolbar_item_redaction = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_redaction;
        public static final int pspdf__annotation_creation_toolbar_item_redo = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_redo;
        public static final int pspdf__annotation_creation_toolbar_item_signature = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_signature;
        public static final int pspdf__annotation_creation_toolbar_item_sound = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_sound;
        public static final int pspdf__annotation_creation_toolbar_item_square = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_square;
        public static final int pspdf__annotation_creation_toolbar_item_squiggly = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_squiggly;
        public static final int pspdf__annotation_creation_toolbar_item_stamp = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_stamp;
        public static final int pspdf__annotation_creation_toolbar_item_strikeout = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_strikeout;
        public static final int pspdf__annotation_creation_toolbar_item_underline = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_underline;
        public static final int pspdf__annotation_creation_toolbar_item_undo = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_undo;
        public static final int pspdf__annotation_creation_toolbar_item_undo_redo = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_undo_redo;
        public static final int pspdf__annotation_creation_toolbar_item_writing = ae.nornetix.ega.mrak.R.id.pspdf__annotation_creation_toolbar_item_writing;
        public static final int pspdf__text_selection_toolbar_item_paste_annotation = ae.nornetix.ega.mrak.R.id.pspdf__text_selection_toolbar_item_paste_annotation;
    }

    public static final class string {
        private string() {}
        public static final int pspdf__paste = ae.nornetix.ega.mrak.R.string.pspdf__paste;
        public static final int pspdf__menu_pages = ae.nornetix.ega.mrak.R.string.pspdf__menu_pages;
        public static final int pspdf__menu_edit_annotations = ae.nornetix.ega.mrak.R.string.pspdf__menu_edit_annotations;
        public static final int pspdf__go_to_page = ae.nornetix.ega.mrak.R.string.pspdf__go_to_page;
        public static final int pspdf__page_number = ae.nornetix.ega.mrak.R.string.pspdf__page_number;
        public static final int pspdf__annotation_copied = ae.nornetix.ega.mrak.R.string.pspdf__annotation_copied;
        public static final int pspdf__document_load_failed = ae.nornetix.ega.mrak.R.string.pspdf__document_load_failed;
    }
}
