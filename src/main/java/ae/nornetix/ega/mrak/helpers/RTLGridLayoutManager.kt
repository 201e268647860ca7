package ae.nornetix.ega.mrak.helpers

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid laid out right to left whatever the app's language.
 */
class RTLGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun isLayoutRTL(): Boolean = true
}
