/*
 * Converts dp to pixels by screen density, rounded; for example, 43 dp at density 2.75 gives 118.
 */
package ae.nornetix.ega.mrak.utils

import android.content.Context
import kotlin.math.roundToInt

object ConvertUtils {

    fun ConvertDPToPixel(dp: Int, context: Context): Int =
        (dp * context.resources.displayMetrics.density).roundToInt()
}
