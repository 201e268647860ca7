/*
 * Builds a two-tab TabLayout during construction, and each constructor calls init once the
 * TabLayout itself exists. init attaches a custom view titled from tabTitles to each tab. It then
 * sets margins on the matching view in the tab strip so the tabs are spaced evenly, with space at
 * both ends of the row.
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

class PPDPymtTabLayout : TabLayout {

    /**
     * Two titles, one per tab. The trailing comma adds no third element.
     */
    private val tabTitles: Array<Int> = arrayOf(
        R.string.user_payments,
        R.string.deposit_payments,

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

        for (i in 0 until tabCount) {
            val tab: Tab? = getTabAt(i)
            tab?.customView = getTabView(i)

            // The TabLayout's first child is the strip of tab views, and child i of that strip is
            // tab i's view.
            val tabStrip = getChildAt(0)
            val tabView = (tabStrip as ViewGroup).getChildAt(i)
            val layoutParams = tabView.layoutParams as MarginLayoutParams

            // With two tabs, tab 0 gets start 40 and end 0, and tab 1 gets start 40 and end 40.
            // The row reads 40, tab, 40, tab, 40 in pixels.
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
            // Needed because the margins were changed on the existing layout params rather than
            // set through a new params object.
            tabView.requestLayout()
        }
    }

    private fun getTabView(position: Int): View {
        // Each call inflates a separate view, so no two tabs share a custom view.
        val mYView = LayoutInflater.from(context).inflate(R.layout.custom_tab_ded_pymt, null)
        val custom_tab_tv = mYView.findViewById<AppCompatTextView>(R.id.text)
        custom_tab_tv.setText(tabTitles[position])
        return mYView
    }
}
