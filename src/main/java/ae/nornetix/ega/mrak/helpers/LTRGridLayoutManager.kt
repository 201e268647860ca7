package ae.nornetix.ega.mrak.helpers

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid laid out left to right whatever the app's language.
 */
class LTRGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    /**
     * Forcing false keeps column 0 on the left in Arabic too.
     */
    override fun isLayoutRTL(): Boolean = false
}
