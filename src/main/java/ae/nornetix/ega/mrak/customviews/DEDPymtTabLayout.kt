/*
 * Builds a two-tab bar while the view is created. Each constructor calls init, which adds two
 * tabs, gives each a custom_tab_ded_pymt view through getTabView using tabTitles by index, and
 * then adjusts the margins of each tab view in the internal strip.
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

class DEDPymtTabLayout : TabLayout {

    /**
     * Index 0 is the first tab and index 1 the second; init adds exactly two tabs to match these
     * entries.
     */
    private val tabTitles = arrayOf(
        R.string.my_payments,
        R.string.new_payment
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

        for (i in 0 until tabCount) {

            // If getTabAt returns null, the tab keeps its default view, but the margin code below
            // still runs for that index.
            getTabAt(i)?.let {
                it.customView = getTabView(i)
            }

            // Space the tabs apart; the last one also gets an end margin
            val vg = this.getChildAt(0) as ViewGroup
            val vgTab = vg.getChildAt(i)
            val mlp = vgTab.layoutParams as ViewGroup.MarginLayoutParams
            // With two tabs, tab 0 gets marginStart 40 and tab 1 gets marginStart 40 plus
            // marginEnd 40, so there are 40 px before, between and after the tabs. Top and bottom
            // margins are cleared to 0.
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

            // The params were changed in place, so a new layout pass is requested for the new
            // margins to apply.
            vgTab.requestLayout()
        }
    }

    private fun getTabView(position: Int): View {

        val v: View =
            LayoutInflater.from(context).inflate(R.layout.custom_tab_ded_pymt, null)

        // The inflated layout must contain a view with R.id.text, or setText fails on
        // null.
        val tv = v.findViewById<AppCompatTextView>(R.id.text)
        tv.setText(tabTitles[position])

        return v
    }

}
