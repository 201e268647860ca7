// Stand-in for the PSPDFKit SDK's toolbar host (a PDF renderer SDK no registry serves): shows
// contextual toolbars over the document, docked at the top, left or right, and tells its listener as
// each one is prepared, shown and removed.
package com.pspdfkit.ui.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import java.util.EnumSet

class ToolbarCoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnContextualToolbarLifecycleListener {
        fun onPrepareContextualToolbar(contextualToolbar: ContextualToolbar<*>)
        fun onDisplayContextualToolbar(contextualToolbar: ContextualToolbar<*>)
        fun onRemoveContextualToolbar(contextualToolbar: ContextualToolbar<*>)
    }

    class LayoutParams(val position: Position, val allowedPositions: EnumSet<Position>) :
        FrameLayout.LayoutParams(
            if (position == Position.TOP) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
            if (position == Position.TOP) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
            when (position) {
                Position.TOP -> Gravity.TOP
                Position.LEFT -> Gravity.START
                Position.RIGHT -> Gravity.END
            }
        ) {
        enum class Position {
            LEFT,
            TOP,
            RIGHT
        }
    }

    private var lifecycleListener: OnContextualToolbarLifecycleListener? = null

    fun setOnContextualToolbarLifecycleListener(listener: OnContextualToolbarLifecycleListener?) {
        lifecycleListener = listener
    }

    /**
     * The toolbar stays where it is first placed: this stub has no dragging, unlike PSPDFKit,
     * where the user can drag a contextual toolbar to another of its allowed positions.
     */
    fun displayContextualToolbar(toolbar: ContextualToolbar<*>) {
        lifecycleListener?.onPrepareContextualToolbar(toolbar)
        val requested = toolbar.layoutParams as? LayoutParams
        val params = if (requested != null && requested.position in requested.allowedPositions) {
            requested
        } else {
            LayoutParams(LayoutParams.Position.TOP, EnumSet.allOf(LayoutParams.Position::class.java))
        }
        toolbar.orientation = if (params.position == LayoutParams.Position.TOP) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        toolbar.rebuild()
        addView(toolbar, params)
        lifecycleListener?.onDisplayContextualToolbar(toolbar)
    }

    fun removeContextualToolbar(toolbar: ContextualToolbar<*>) {
        if (toolbar.parent !== this) return
        removeView(toolbar)
        lifecycleListener?.onRemoveContextualToolbar(toolbar)
    }
}
