/*
 * Sets up a five-tab location filter when the view is created. init adds the tabs, uses getTabView
 * to put a custom_tab_history view holding the matching string on each tab, and then rewrites the
 * margins of each tab view in the internal strip so the tabs are spaced evenly.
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

class AttractionsTabLayout : TabLayout {

    /**
     * Entries line up with tab indices 0 to 4; init adds exactly five tabs, so any change here
     * must match the number of addTab calls.
     */
    private val tabTitles = arrayOf(
        R.string.All_Locations,
        R.string.Beach,
        R.string.City,
        R.string.Desert,
        R.string.Mountains)

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {

        addTab(newTab())
        addTab(newTab())
        addTab(newTab())
        addTab(newTab())
        addTab(newTab())

        for (i in 0 until tabCount) {

            getTabAt(i)?.let {
                it.customView = getTabView(i)
            }

            // Space the tabs apart; the last one also gets an end margin
            val vg = this.getChildAt(0) as ViewGroup
            val vgTab = vg.getChildAt(i)
            val mlp = vgTab.layoutParams as ViewGroup.MarginLayoutParams
            // Example with five tabs: indices 0 to 3 get marginStart 40, and index 4 gets 40 on
            // both sides, so the row also ends with 40 px of space. The values are pixels, not dp.
            if (i == tabCount - 1) {
                mlp.marginStart = 40
                mlp.marginEnd = 40
                mlp.bottomMargin = 0
                mlp.topMargin = 0
            } else {
                mlp.marginStart = 40
                mlp.marginEnd = 0
                mlp.bottomMargin = 0
                mlp.topMargin = 0

            }

            // Layout params were changed in place, so a new layout pass is requested for the
            // change to take effect.
            vgTab.requestLayout()
        }



    }

    private fun getTabView(position: Int): View {

        val v: View =
            LayoutInflater.from(context).inflate(R.layout.custom_tab_history, null)

        val tv = v.findViewById<AppCompatTextView>(R.id.text)
        tv.setText(tabTitles[position])

        return v
    }

}
