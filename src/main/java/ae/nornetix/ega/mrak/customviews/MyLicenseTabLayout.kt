/*
 * Sets up a TabLayout with five fixed tabs during construction, all through init, which each
 * constructor calls. Every tab receives a freshly inflated custom view whose text is the string
 * resource in tabTitles at that tab's position. Afterwards the matching view in the tab strip gets
 * its margins set, so every tab has a 40 px start margin and only the last one also closes the row
 * with 40 px at its end.
 */
package ae.nornetix.ega.mrak.customviews

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.tabs.TabLayout

class MyLicenseTabLayout : TabLayout {

    /**
     * Five titles, one per tab in the order init creates them. Adding a tab without a title here
     * would make getTabView fail for that position.
     */
    private val tabTitles: Array<Int> = arrayOf(
        R.string.Details,
        R.string.Activities,
        R.string.Fines,
        R.string.Permits,
        R.string.location
    )

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        addTab(this.newTab())
        addTab(this.newTab())
        addTab(this.newTab())
        addTab(this.newTab())
        addTab(this.newTab())
        for (i in 0 until tabCount) {
            val tab: Tab? = getTabAt(i)
            tab?.customView = getTabView(i)
            // The tab strip is the TabLayout's first child, and its child i is the view that hosts
            // tab i.
            val tabStrip = getChildAt(0)
            val tabView = (tabStrip as ViewGroup).getChildAt(i)
            val layoutParams = tabView.layoutParams as MarginLayoutParams

            // Only the last tab gets an end margin, so neighbouring tabs share one 40 px gap
            // instead of 80. For tab 4 of 5 the margins are start 40 and end 40, while tabs 0 to 3
            // have end 0.
            if (i == tabCount - 1) {
                layoutParams.marginStart = 40
                layoutParams.marginEnd = 40
                layoutParams.bottomMargin = 0
                layoutParams.topMargin = 0
            } else {
                layoutParams.marginStart = 40
                layoutParams.marginEnd = 0
                layoutParams.bottomMargin = 0
                layoutParams.topMargin = 0
            }
            tabView.requestLayout()

        }

    }

    private fun getTabView(position: Int): View {
        // Uses the same tab layout file as the three-tab license details bar, with text set
        // through the view found by R.id.text.
        val mYView = LayoutInflater.from(context).inflate(R.layout.custom_tab_history, null)
        val custom_tab_tv = mYView.findViewById<AppCompatTextView>(R.id.text)
        custom_tab_tv.setText(tabTitles[position])
        return mYView
    }
}
