// Stand-in for the PSPDFKit SDK's toolbar grouping rule (a PDF renderer SDK no registry serves): turns
// a toolbar's entries into the buttons shown, given how many buttons fit.
package com.pspdfkit.ui.toolbar.grouping

import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem

interface MenuItemGroupingRule {
    fun groupMenuItems(menuItems: List<ContextualToolbarMenuItem>, capacity: Int): List<ContextualToolbarMenuItem>
}
