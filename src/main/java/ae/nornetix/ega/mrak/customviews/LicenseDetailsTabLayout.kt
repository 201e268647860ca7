/*
 * Builds a three-tab TabLayout where each tab shows a custom view titled from tabTitles at the
 * same index. Each constructor runs the TabLayout constructor first and then init. That means the
 * tabs exist whether the view is inflated from XML or built in code. After attaching the custom
 * views, init spaces the tabs by editing the margins of each tab's own view inside the tab strip.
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

class LicenseDetailsTabLayout : TabLayout {

    /**
     * Titles by tab position. init adds exactly three tabs, so this array needs at least three
     * entries, or getTabView throws an index-out-of-bounds error.
     */
    private val tabTitles: Array<Int> = arrayOf(
        R.string.Details,
        R.string.Activities,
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
        for (i in 0 until tabCount) {
            val tab: Tab? = getTabAt(i)
            tab?.customView = getTabView(i)
            // A TabLayout's first child is the strip holding one view per tab in tab order, so
            // child i of that strip belongs to tab i.
            val tabStrip = getChildAt(0)
            val tabView = (tabStrip as ViewGroup).getChildAt(i)
            val layoutParams = tabView.layoutParams as MarginLayoutParams

            // Every tab gets 40 px before it, and only the last tab also gets 40 px after it. With
            // three tabs the row reads 40, tab, 40, tab, 40, tab, 40.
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
            // The margins were changed on the existing params object, so a new layout pass is
            // needed for them to take effect.
            tabView.requestLayout()
        }

    }

    private fun getTabView(position: Int): View {
        val mYView = LayoutInflater.from(context).inflate(R.layout.custom_tab_history, null)
        val custom_tab_tv = mYView.findViewById<AppCompatTextView>(R.id.text)
        custom_tab_tv.setText(tabTitles[position])

        return mYView
    }
}
