package ae.nornetix.ega.mrak.tarrish

import android.content.Context

import com.pspdfkit.ui.toolbar.grouping.presets.MenuItem
import com.pspdfkit.ui.toolbar.grouping.presets.PresetMenuItemGroupingRule

/**
 * Uses PresetMenuItemGroupingRule to configure the annotation creation toolbar.
 */
class CustomToolbarGrouping(context: Context) :
    PresetMenuItemGroupingRule(context) {
    /**
     * The capacity and item count are ignored, so the same fixed grouping is returned at every
     * toolbar width.
     */
    override fun getGroupPreset(
        capacity: Int,
        itemsCount: Int
    ): List<MenuItem> {
        // Provide custom items grouping here
        return CustomAsDesignAnnotationCreationToolbarItemPresets.ITEMS_GROUPING
    }
}
