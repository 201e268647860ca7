/*
 * Starts one-shot float property animations on a view: a fade over alpha, and moves or scales on a
 * caller-chosen property that ease in and out. The scale variant first puts the vertical pivot at
 * the view's bottom. Each call builds and starts its own ObjectAnimator and keeps no reference to
 * it.
 */
package ae.nornetix.ega.mrak.utils

import android.animation.ObjectAnimator
import android.util.Property
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * A utility class for managing animation
 */
object AnimatorUtil {
    /**
     * The default interpolator is used here, unlike the two methods below.
     */
    fun alphaAnimation(view: View, from: Float, to: Float, duration: Long) {
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to).setDuration(duration)
        animator.start()
    }

    fun translateAnimation(
        view: View,
        propertyName: Property<View, Float>,
        from: Float,
        to: Float,
        duration: Long
    ) {
        val animator = ObjectAnimator.ofFloat(view, propertyName, from, to).setDuration(duration)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    /**
     * If the view has not been measured yet, measuredHeight is 0, so the pivot ends up on the top
     * edge instead.
     */
    fun scaleAnimation(
        view: View,
        propertyName: Property<View, Float>,
        from: Float,
        to: Float,
        duration: Long
    ) {
        // Scale from the bottom edge of the view
        view.pivotY = view.measuredHeight.toFloat()

        val animator = ObjectAnimator.ofFloat(view, propertyName, from, to).setDuration(duration)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }
}
