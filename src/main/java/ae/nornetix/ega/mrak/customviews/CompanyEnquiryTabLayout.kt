/*
 * Creates five fixed tabs when the view is constructed, each showing a title from tabTitles in a
 * view inflated from custom_tab_my_cases. init adds the tabs first, then for each index attaches
 * the custom view and adjusts the margins of the matching tab view in the internal strip, asking
 * it to lay out again.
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

class CompanyEnquiryTabLayout : TabLayout {

    /**
     * The trailing comma is allowed in Kotlin; the array still has five entries, one for each tab
     * added in init.
     */
    private val tabTitles = arrayOf(
        R.string.rakta_details,
        R.string.rakta_activities,
        R.string.vehicles,
        R.string.drivers,
        R.string.rakta_fines,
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
        addTab(newTab())
        addTab(newTab())

        for (i in 0 until tabCount) {

            // getTabAt returns null for an index out of range, and the safe call then skips the
            // custom view.
            getTabAt(i)?.let {
                it.customView = getTabView(i)
            }

            // Space the tabs apart; the last one also gets an end margin
            val vg = this.getChildAt(0) as ViewGroup
            val vgTab = vg.getChildAt(i)
            val mlp = vgTab.layoutParams as ViewGroup.MarginLayoutParams
            // With five tabs, indices 0 to 3 get marginStart 40 and index 4 gets 40 at both start
            // and end. All values are pixels.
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

            vgTab.requestLayout()
        }
    }

    private fun getTabView(position: Int): View {

        val v: View =
            LayoutInflater.from(context).inflate(R.layout.custom_tab_my_cases, null)

        // Requires a view with R.id.text inside custom_tab_my_cases.
        val tv = v.findViewById<AppCompatTextView>(R.id.text)
        tv.setText(tabTitles[position])

        return v
    }

}
