/*
 * Builds a three-tab header for payment steps during construction. init adds three tabs, then for
 * each index gives the tab a custom_tab_history view titled from tabTitles and rewrites the
 * margins of the tab view held in the internal strip. That code reaches into the strip by
 * position, so it relies on child 0 being a ViewGroup whose children line up with the tabs.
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

class CourtsPymtTabLayout : TabLayout {

    /**
     * One title per tab, read by index in getTabView; the three entries match the three addTab
     * calls.
     */
    private val tabTitles = arrayOf(
        R.string.tab_business_partner,
        R.string.file_details,
        R.string.payment_order_num
    )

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

        for (i in 0 until tabCount) {

            // The custom view replaces the tab's default text and icon.
            getTabAt(i)?.let {
                it.customView = getTabView(i)
            }

            // Space the tabs apart; the last one also gets an end margin
            val vg = this.getChildAt(0) as ViewGroup
            val vgTab = vg.getChildAt(i)
            val mlp = vgTab.layoutParams as ViewGroup.MarginLayoutParams
            // With three tabs, indices 0 and 1 get only a 40 px start margin and index 2 gets 40
            // px on both sides.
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

            // The margins were changed on the existing params object, so the tab view must lay
            // itself out again.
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
