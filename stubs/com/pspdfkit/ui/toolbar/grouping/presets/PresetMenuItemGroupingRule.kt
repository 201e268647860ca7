// Stand-in for the PSPDFKit SDK's preset-based toolbar grouping (a PDF renderer SDK no registry serves).
// The preset names the buttons in order; a group with a single present entry shows that entry alone,
// and entries the preset does not name are left out.
package com.pspdfkit.ui.toolbar.grouping.presets

import android.content.Context
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem
import com.pspdfkit.ui.toolbar.grouping.MenuItemGroupingRule

abstract class PresetMenuItemGroupingRule(private val context: Context) : MenuItemGroupingRule {

    abstract fun getGroupPreset(capacity: Int, itemsCount: Int): List<MenuItem>

    override fun groupMenuItems(menuItems: List<ContextualToolbarMenuItem>, capacity: Int): List<ContextualToolbarMenuItem> {
        val byId = menuItems.associateBy { it.id }
        val placed = HashSet<Int>()
        val result = ArrayList<ContextualToolbarMenuItem>()
        for (preset in getGroupPreset(capacity, menuItems.size)) {
            val groupIds = preset.groupIds
            if (groupIds == null) {
                byId[preset.id]?.takeIf { placed.add(it.id) }?.let { result.add(it) }
                continue
            }
            val members = groupIds.toList().mapNotNull { id -> byId[id]?.takeIf { placed.add(id) } }
            when (members.size) {
                0 -> {}
                1 -> result.add(members[0])
                else -> result.add(
                    ContextualToolbarMenuItem(
                        preset.id, ContextualToolbarMenuItem.titleFor(context, preset.id),
                        members.any { it.isEnabled }, members
                    )
                )
            }
        }
        return result
    }
}
