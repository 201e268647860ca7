/*
 * Decides which popup toolbar shows over a PDF page: the text selection toolbar or a one-item
 * paste toolbar. Both are built lazily, and e tracks the current one, so showing either toolbar
 * first dismisses the other. The drag callback records the handle state in c_2. A selection shows
 * its toolbar only when c_2 is NO_DRAG. c() shows the current toolbar again after 150 ms on the
 * main thread.
 */
package com.pspdfkit.internal.views.document

import com.pspdfkit.R
import com.pspdfkit.internal.d
import com.pspdfkit.internal.ed
import com.pspdfkit.internal.io_2
import com.pspdfkit.listeners.OnPreparePopupToolbarListener
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.ui.PopupToolbar
import com.pspdfkit.ui.toolbar.popup.PdfTextSelectionPopupToolbar
import com.pspdfkit.ui.toolbar.popup.PopupToolbarMenuItem
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.Lazy

class c(fragment: PdfFragment) : io_2.d {
    /**
     * Holds the pending delayed show from c(). It is passed to d.a before a new one is scheduled
     * and in b().
     */
    private var d_2: Disposable? = null
    /**
     * The toolbar last shown, or null. It may already be dismissed.
     */
    private var e: PopupToolbar? = null
    private var f: OnPreparePopupToolbarListener? = null
    private val g: PdfFragment = fragment

    // Toolbar offering the paste action
    private val a: Lazy<PopupToolbar> = lazy {
        val toolbar = PopupToolbar(g)
        toolbar.setMenuItems(
            listOf(
                PopupToolbarMenuItem(
                    R.id.pspdf__text_selection_toolbar_item_paste_annotation,
                    R.string.pspdf__paste
                )
            )
        )
        toolbar
    }

    // null when the text selection toolbar is disabled in the configuration
    private val b_3: Lazy<PdfTextSelectionPopupToolbar?> = lazy {
        if (!g.configuration.isTextSelectionPopupToolbarEnabled) {
            null
        } else {
            PdfTextSelectionPopupToolbar(g)
        }
    }
    private var c_2: io_2.b = io_2.b.NO_DRAG

    private fun d(): PopupToolbar {
        return a.value
    }

    // The text selection toolbar stays hidden while a selection handle is dragged
    override fun a(handleDragStatus: io_2.b) {
        val textSelectionToolbar = b_3.value
        if (textSelectionToolbar != null) {
            // Ordinal 1 maps to DRAGGING_LEFT and ordinal 2 to DRAGGING_RIGHT, and both dismiss
            // the toolbar. Any other value maps to NO_DRAG and shows the toolbar for the current
            // selection.
            c_2 = when (handleDragStatus.ordinal) {
                1 -> {
                    textSelectionToolbar.dismiss()
                    io_2.b.DRAGGING_LEFT
                }
                2 -> {
                    textSelectionToolbar.dismiss()
                    io_2.b.DRAGGING_RIGHT
                }
                else -> {
                    textSelectionToolbar.showForSelectedText()
                    io_2.b.NO_DRAG
                }
            }
        }
    }

    fun a(textSelectionSpecialModeHandler: ed) {
        val textSelectionToolbar = b_3.value
        if (textSelectionToolbar != null) {
            textSelectionToolbar.bindController(textSelectionSpecialModeHandler)
            val onPreparePopupToolbarListener = f
            if (onPreparePopupToolbarListener != null) {
                // The listener runs before the toolbar is shown, so changes it makes apply to this
                // showing.
                onPreparePopupToolbarListener.onPrepareTextSelectionPopupToolbar(textSelectionToolbar)
            }
            val popupToolbar = e
            if (popupToolbar != null) {
                popupToolbar.dismiss()
            }
            // During a drag nothing is shown and e keeps the toolbar just dismissed. The drag
            // callback shows the selection toolbar when the drag ends but does not set e.
            if (c_2 == io_2.b.NO_DRAG) {
                textSelectionToolbar.showForSelectedText()
                e = textSelectionToolbar
            }
        }
    }

    fun a() {
        val popupToolbar = e
        if (popupToolbar != null) {
            popupToolbar.dismiss()
        }
        // Clearing e means a pending c() action finds nothing to show.
        e = null
    }

    fun b() {
        d.a(d_2)
        val popupToolbar = e
        if (popupToolbar != null) {
            popupToolbar.dismiss()
            // Only the paste toolbar is forgotten here. A dismissed text selection toolbar stays
            // in e so that c() can bring it back.
            if (popupToolbar == d()) {
                e = null
            }
        }
    }

    fun c() {
        d.a(d_2)
        // e is read when the action runs, not when it is scheduled, so a toolbar set or cleared
        // during the 150 ms decides what is shown.
        d_2 = Completable.fromAction {
            val popupToolbar = e
            if (popupToolbar != null) {
                if (popupToolbar is PdfTextSelectionPopupToolbar) {
                    popupToolbar.showForSelectedText()
                } else {
                    popupToolbar.showAgain()
                }
            }
        }.delaySubscription(150L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe()
    }

    fun a(onPreparePopupToolbarListener: OnPreparePopupToolbarListener?) {
        f = onPreparePopupToolbarListener
    }

    fun a(pageIndex: Int, left: Float, top: Float) {
        val pasteManager = g.internal.pasteManager
        if (pasteManager != null && pasteManager.a()) {
            val configuration = g.configuration
            if (configuration.isCopyPasteEnabled) {
                // The listener is replaced on each call so that the paste uses this call's left
                // and top. Other item ids return false and are not handled here.
                d().setOnPopupToolbarItemClickedListener { item ->
                    if (item.itemId != R.id.pspdf__text_selection_toolbar_item_paste_annotation) {
                        false
                    } else {
                        // When the paste manager runs the callback, a() dismisses the toolbar and
                        // clears e.
                        pasteManager.a(left, top, Runnable { a() })
                        true
                    }
                }
                val popupToolbar = e
                if (popupToolbar != null) {
                    popupToolbar.dismiss()
                }
                // The lazy toolbar instance is reused on every call, which is why b() can
                // recognize it by comparing e with d().
                d().show(pageIndex, left, top)
                e = d()
            }
        }
    }
}
