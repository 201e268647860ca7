// Stand-in for the PSPDFKit SDK's contextual toolbar (a PDF renderer SDK no registry serves): a row (or,
// docked left or right, a column) of buttons made from its entries by its grouping rule. A group button
// opens a menu of its entries. [T] is the controller the toolbar's buttons act on.
package com.pspdfkit.ui.toolbar

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import com.pspdfkit.ui.toolbar.grouping.MenuItemGroupingRule

abstract class ContextualToolbar<T>(context: Context) : LinearLayout(context) {

    protected var controller: T? = null
        private set

    var menuItemGroupingRule: MenuItemGroupingRule? = null

    /** The entries before grouping; setting them rebuilds the buttons under the current rule. */
    var menuItems: List<ContextualToolbarMenuItem> = emptyList()
        set(value) {
            field = value
            rebuild()
        }

    /** Id of the entry shown as chosen, or 0. */
    protected var selectedItemId = 0
        set(value) {
            field = value
            rebuild()
        }

    init {
        setBackgroundColor(Color.parseColor("#EE37474F"))
        gravity = Gravity.CENTER
    }

    open fun bindController(controller: T) {
        this.controller = controller
    }

    protected abstract fun onItemClicked(item: ContextualToolbarMenuItem)

    private fun capacity(): Int {
        val metrics = resources.displayMetrics
        val length = if (orientation == VERTICAL) metrics.heightPixels else metrics.widthPixels
        return (length / (BUTTON_SIZE_DP * metrics.density)).toInt().coerceAtLeast(1)
    }

    internal fun rebuild() {
        removeAllViews()
        val shown = menuItemGroupingRule?.groupMenuItems(menuItems, capacity()) ?: menuItems
        val padding = (8 * resources.displayMetrics.density).toInt()
        for (item in shown) {
            val chosen = item.id == selectedItemId || item.subMenuItems.any { it.id == selectedItemId }
            addView(TextView(context).apply {
                text = if (item.isGroup) "${item.title} \u25BE" else item.title
                setTextColor(if (chosen) Color.parseColor("#FFD54F") else Color.WHITE)
                alpha = if (item.isEnabled) 1f else 0.4f
                isEnabled = item.isEnabled
                setPadding(padding, padding, padding, padding)
                setOnClickListener { view ->
                    if (item.isGroup) {
                        val popup = PopupMenu(context, view)
                        item.subMenuItems.forEachIndexed { index, sub ->
                            popup.menu.add(0, sub.id, index, sub.title).isEnabled = sub.isEnabled
                        }
                        popup.setOnMenuItemClickListener { menuItem ->
                            item.subMenuItems.firstOrNull { it.id == menuItem.itemId }?.let { onItemClicked(it) }
                            true
                        }
                        popup.show()
                    } else {
                        onItemClicked(item)
                    }
                }
            })
        }
    }

    private companion object {
        const val BUTTON_SIZE_DP = 64
    }
}
