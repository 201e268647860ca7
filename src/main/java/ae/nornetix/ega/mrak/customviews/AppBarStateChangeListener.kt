/*
 * onOffsetChanged maps each offset the AppBarLayout reports to a State. It calls onStateChanged
 * only when that state differs from the last one, so subclasses see transitions rather than every
 * scroll step.
 */
package ae.nornetix.ega.mrak.customviews

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Reports when an AppBarLayout becomes fully expanded, fully collapsed or in between, once per
 * change.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts IDLE, so a first offset of 0 reports EXPANDED while a first in-between offset reports
     * nothing.
     */
    private var currentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val newState = when {
            verticalOffset == 0 -> State.EXPANDED
            // Offsets are zero or negative. With a scroll range of 200, an offset of -200 gives
            // COLLAPSED and -120 gives IDLE.
            appBarLayout != null && abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (newState != currentState) {
            currentState = newState
            onStateChanged(appBarLayout, newState)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State)
}
