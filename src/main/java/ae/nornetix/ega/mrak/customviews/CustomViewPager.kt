/*
 * Wraps ViewPager so that swiping can be switched off: when enabledSwipe is false, both touch
 * hooks return false, so the pager neither intercepts nor consumes touches. Its children still
 * receive touches.
 */
package ae.nornetix.ega.mrak.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager: ViewPager {

    /**
     * Starts as true, so swiping works until setPagingEnabled(false) is called.
     */
    private var enabledSwipe = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {

        return if (enabledSwipe)
            super.onTouchEvent(ev)
        else
            return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {

        return if (enabledSwipe)
            super.onInterceptTouchEvent(ev)
        else
            return false
    }

    fun setPagingEnabled(enabled: Boolean) {
        this.enabledSwipe = enabled
    }

}
