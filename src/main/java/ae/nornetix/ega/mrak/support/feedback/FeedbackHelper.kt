/*
 * Makes three image buttons act as a single choice: in init it registers itself as their click
 * listener. On a click it shows the chosen button's selected image and the other two as
 * unselected, then passes the matching rating string to its one listener. The rating strings are
 * the values FeedbackFragment and FeedbackViewModel compare against.
 */
package ae.nornetix.ega.mrak.support.feedback

import ae.nornetix.ega.mrak.R

import android.view.View

import androidx.appcompat.widget.AppCompatImageButton

class FeedbackHelper(
    private val happy: AppCompatImageButton,
    private val neutral: AppCompatImageButton,
    private val sad: AppCompatImageButton
) : View.OnClickListener {

    /**
     * Only one listener is held; each call to setFeedBackHelperListener replaces it.
     */
    private var feedBackHelperListener: FeedBackHelperListener? = null

    init {
        // Registered at construction, so clicks before a listener is set change the images but
        // report nothing.
        happy.setOnClickListener(this)
        neutral.setOnClickListener(this)
        sad.setOnClickListener(this)
    }

    fun setFeedBackHelperListener(feedBackHelperListener: FeedBackHelperListener) {
        this.feedBackHelperListener = feedBackHelperListener
    }

    /**
     * Sets every image to unselected without calling the listener, so any rating already reported
     * elsewhere is kept.
     */
    fun reset() {
        happy.setImageResource(R.drawable.ic_happy_unselected)
        neutral.setImageResource(R.drawable.ic_neutral_unselected)
        sad.setImageResource(R.drawable.ic_unhappy_unselected)
    }

    override fun onClick(view: View) {
        // Matched by view id; a click from a view with another id changes nothing and calls no
        // listener.
        when (view.id) {
            R.id.ibHappy -> {
                happy.setImageResource(R.drawable.ic_happy_selected)
                neutral.setImageResource(R.drawable.ic_neutral_unselected)
                sad.setImageResource(R.drawable.ic_unhappy_unselected)
                if (feedBackHelperListener != null) {
                    feedBackHelperListener?.onRatingSelected(view, HAPPY)
                }
            }
            R.id.ibNeutral -> {
                happy.setImageResource(R.drawable.ic_happy_unselected)
                neutral.setImageResource(R.drawable.ic_neutral_selected)
                sad.setImageResource(R.drawable.ic_unhappy_unselected)
                if (feedBackHelperListener != null) {
                    feedBackHelperListener?.onRatingSelected(view, NEUTRAL)
                }
            }
            R.id.ibUnhappy -> {
                happy.setImageResource(R.drawable.ic_happy_unselected)
                neutral.setImageResource(R.drawable.ic_neutral_unselected)
                sad.setImageResource(R.drawable.ic_unhappy_selected)
                if (feedBackHelperListener != null) {
                    feedBackHelperListener?.onRatingSelected(view, UNHAPPY)
                }
            }
        }
    }

    interface FeedBackHelperListener {
        fun onRatingSelected(view: View, rating: String)
    }


    companion object {
        private val TAG = FeedbackHelper::class.java.simpleName
        fun getTAG(): String = TAG

        /**
         * A rating never passes through the listener as an empty string, since only these three
         * values are sent.
         */
        const val HAPPY = "happy"
        const val NEUTRAL = "neutral"
        const val UNHAPPY = "unhappy"
    }


}
