/*
 * Creates a three-tab TabLayout during construction. Every constructor calls init after the
 * TabLayout constructor, so the same tabs appear whether the view comes from XML or from code.
 * init gives each tab a custom view titled from tabTitles by position and does not change the
 * spacing between tabs.
 */
package ae.nornetix.ega.mrak.customviews

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.tabs.TabLayout

class PymtPPDTabLayout : TabLayout {


    /**
     * One title per tab in creation order. A fourth tab added in init would need a fourth entry
     * here.
     */
    private val tabTitles: Array<Int> = arrayOf(
        R.string.by_business_partner,
        R.string.by_case_id,
        R.string.by_request_id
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
            // Positions 0 to 2 all exist once the three addTab calls have run, so each tab
            // receives its view.
            tab?.customView = getTabView(i)
        }
    }

    private fun getTabView(position: Int): View {
        // Inflated without a parent for each position, producing a separate view per tab.
        val mYView = LayoutInflater.from(context).inflate(R.layout.tab_pymt_ppd, null)
        val custom_tab_tv = mYView.findViewById<AppCompatTextView>(R.id.text)
        custom_tab_tv.setText(tabTitles[position])
        return mYView
    }
}
