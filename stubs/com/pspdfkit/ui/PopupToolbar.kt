// Stand-in for the PSPDFKit SDK's popup toolbar (a PDF renderer SDK no registry serves): a small row of
// buttons shown over a point of a page of the fragment's document.
package com.pspdfkit.ui

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.pspdfkit.ui.toolbar.popup.PopupToolbarMenuItem

open class PopupToolbar(protected val fragment: PdfFragment) {

    fun interface OnPopupToolbarItemClickedListener {
        fun onItemClicked(item: PopupToolbarMenuItem): Boolean
    }

    private var menuItems: List<PopupToolbarMenuItem> = emptyList()
    private var clickListener: OnPopupToolbarItemClickedListener? = null
    private var window: PopupWindow? = null
    private var lastPageIndex = -1
    private var lastX = 0f
    private var lastY = 0f

    fun setMenuItems(items: List<PopupToolbarMenuItem>) {
        menuItems = items
    }

    fun setOnPopupToolbarItemClickedListener(listener: OnPopupToolbarItemClickedListener?) {
        clickListener = listener
    }

    /** Shows the toolbar above the page point (page points, y upward). */
    fun show(pageIndex: Int, x: Float, y: Float) {
        dismiss()
        lastPageIndex = pageIndex
        lastX = x
        lastY = y
        val anchor = fragment.view ?: return
        val location = fragment.pagePointOnScreen(pageIndex, x, y) ?: return
        val context = anchor.context
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(Color.parseColor("#EE263238"))
        }
        val popup = PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        for (item in menuItems) {
            row.addView(TextView(context).apply {
                setText(item.title)
                setTextColor(Color.WHITE)
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    if (clickListener?.onItemClicked(item) != true) dismiss()
                }
            })
        }
        popup.isOutsideTouchable = true
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location.x, (location.y - 3 * padding).coerceAtLeast(0))
        window = popup
    }

    /** Shows the toolbar again where it was last shown. */
    fun showAgain() {
        if (lastPageIndex >= 0) show(lastPageIndex, lastX, lastY)
    }

    fun dismiss() {
        window?.dismiss()
        window = null
    }
}
