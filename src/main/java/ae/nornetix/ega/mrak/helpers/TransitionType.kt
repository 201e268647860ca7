/*
 * Groups string constants naming transition styles: none and three slide directions.
 */
package ae.nornetix.ega.mrak.helpers

object TransitionType {
    const val NONE = "none"
    const val SLIDE_LEFT_RIGHT = "slide_left_right"
    const val SLIDE_RIGHT_LEFT = "slide_right_left"
    const val SLIDE_UP_DOWN = "slide_up_down"
}
