/*
 * Creates a five-tab TabLayout in which each tab gets its own title, text colour and background,
 * all picked from three parallel arrays by the tab's position. Every constructor runs init after
 * the TabLayout constructor. init attaches the custom views and then sets margins on each tab's
 * view in the tab strip, so the tabs sit 40 px apart with 40 px at both ends. The colours come
 * from state lists, so a tab's look can change with its view state without extra code here.
 */
package ae.nornetix.ega.mrak.customviews

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout

class RakFinderTabLayout : TabLayout {


    /**
     * tabTitles, tabColor and tabBackgroundColor are read with the same index, so entry i of each
     * describes tab i. All three need an entry for each of the five tabs, or getTabView fails for
     * the first missing position.
     */
    private val tabTitles: Array<Int> = arrayOf(
        R.string.all,
        R.string.government,
        R.string.health,
        R.string.education,
        R.string.police_station
    )
    private val tabColor: Array<Int> = arrayOf(
        R.color.selector_tab_text_finder_all,
        R.color.selector_tab_text_finder_goverment,
        R.color.selector_tab_text_finder_health,
        R.color.selector_tab_text_finder_education,
        R.color.selector_tab_text_finder_police
    )
    private val tabBackgroundColor: Array<Int> = arrayOf(
        R.drawable.selector_tab_bg_finder_total,
        R.drawable.selector_tab_bg_finder_government,
        R.drawable.selector_tab_bg_finder_health,
        R.drawable.selector_tab_bg_finder_education,
        R.drawable.selector_tab_bg_finder_police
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

            // The first child of a TabLayout is the strip of per-tab views, ordered like the tabs.
            val tabStrip = getChildAt(0)
            val tabView = (tabStrip as ViewGroup).getChildAt(i)
            val layoutParams = tabView.layoutParams as MarginLayoutParams

            // Tabs 0 to 3 get start 40 and end 0, and tab 4 gets 40 on both sides. That leaves a
            // single 40 px gap between neighbours and 40 px at each end of the row.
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
        val mYView = LayoutInflater.from(context).inflate(R.layout.custom_tab_category, null)
        val rl = mYView.findViewById<RelativeLayout>(R.id.rl)
        // The background is set on the layout's rl container from the drawable at this position.
        // Tab 2, for example, takes the third drawable in tabBackgroundColor.
        rl.background = ContextCompat.getDrawable(context, tabBackgroundColor[position])
        val custom_tab_tv = mYView.findViewById<AppCompatTextView>(R.id.text)
        // A colour state list, rather than a single colour, lets the text colour follow the view's
        // state. It is loaded from the entry matching the same position as the title set next.
        custom_tab_tv.setTextColor(ContextCompat.getColorStateList(context, tabColor[position]))
        custom_tab_tv.setText(tabTitles[position])

        return mYView
    }
}
