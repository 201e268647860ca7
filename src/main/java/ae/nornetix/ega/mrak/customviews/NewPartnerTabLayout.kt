/*
 * Makes a TabLayout that builds two tabs during construction and gives each one a custom view
 * titled from tabTitles by position. Unlike the other tab bars here, it leaves the tab views'
 * margins as the TabLayout sets them.
 */
package ae.nornetix.ega.mrak.customviews

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.tabs.TabLayout

class NewPartnerTabLayout : TabLayout {


    /**
     * Indexed by tab position, so these two entries must cover both tabs added in init.
     */
    private val tabTitles: Array<Int> = arrayOf(
        R.string.by_emirates_id,
        R.string.by_unified_number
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

            // getTabAt cannot return null for positions below tabCount, so this assignment runs
            // for both tabs.
            tab?.customView = getTabView(i)

        }
    }

    private fun getTabView(position: Int): View {
        // The string resource id is resolved by setText, and the layout must contain a text view
        // with id text.
        val mYView = LayoutInflater.from(context).inflate(R.layout.tab_tracking_license, null)
        val custom_tab_tv = mYView.findViewById<AppCompatTextView>(R.id.text)

        custom_tab_tv.setText(tabTitles[position])

        return mYView
    }
}
