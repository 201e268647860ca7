package ae.nornetix.ega.mrak.helpers

import android.graphics.Point
import android.view.View

/**
 * The view's top-left corner in screen coordinates.
 */
fun View.getLocationOnScreen(): Point {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Point(location[0], location[1])
}
