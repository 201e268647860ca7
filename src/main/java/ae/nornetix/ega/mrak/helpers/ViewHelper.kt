package ae.nornetix.ega.mrak.helpers

import android.view.View
import android.view.ViewGroup

object ViewHelper {

    /**
     * Enables or disables the view and every view inside it.
     */
    fun setViewAndChildrenEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setViewAndChildrenEnabled(view.getChildAt(i), enabled)
            }
        }
    }
}
