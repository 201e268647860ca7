/*
 * Creates a five-tab TabLayout whose tabs are built once, inside init, which every constructor
 * calls after the TabLayout constructor. For each position, init inflates a custom view, labels it
 * from tabTitles with the same index, and attaches it to the tab. It then reaches into the tab
 * strip to set margins on that tab's view, which keeps an even gap between tabs and at both ends
 * of the row.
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

class MyCasesTabLayout : TabLayout {

    /**
     * Read only by index in getTabView, so its length must be at least the five tabs added in
     * init.
     */
    private val tabTitles: Array<Int> = arrayOf(
        R.string.pp_public_prosecution,
        R.string.courts,
        R.string.municipality,
        R.string.economic,
        R.string.public_services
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

            // Child 0 of a TabLayout is the strip holding the tab views, ordered like the tabs
            // themselves.
            val tabStrip = getChildAt(0)
            val tabView = (tabStrip as ViewGroup).getChildAt(i)
            val layoutParams = tabView.layoutParams as MarginLayoutParams

            // Margins are raw pixels. With five tabs, tabs 0 to 3 get start 40 and end 0, and tab
            // 4 gets 40 on both sides, giving six 40 px gaps in total.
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
        // Inflated without a parent, so the tab sizes this view when it becomes its custom view.
        val mYView = LayoutInflater.from(context).inflate(R.layout.custom_tab_my_cases, null)
        val custom_tab_tv = mYView.findViewById<AppCompatTextView>(R.id.text)
        custom_tab_tv.setText(tabTitles[position])

        return mYView
    }
}
