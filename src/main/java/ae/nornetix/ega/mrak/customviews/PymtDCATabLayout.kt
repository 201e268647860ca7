/*
 * Builds a TabLayout with two tabs, each carrying a custom view whose text is the string resource
 * at the same index in tabTitles. The tabs are added in init, which each constructor runs after
 * the TabLayout constructor, and their spacing is left as the TabLayout sets it.
 */
package ae.nornetix.ega.mrak.customviews

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.tabs.TabLayout

class PymtDCATabLayout : TabLayout {

    /**
     * The tab at position 0 shows the first title and position 1 shows the second. init adds
     * exactly two tabs, so both entries are read.
     */
    private val tabTitles: Array<Int> = arrayOf(
        R.string.Company_ID,
        R.string.REQUEST_NUMBER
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
        }
    }

    private fun getTabView(position: Int): View {
        // Shares its tab layout with the three-tab payment bar, and that layout must hold a text
        // view with id text.
        val mYView = LayoutInflater.from(context).inflate(R.layout.tab_pymt_ppd, null)
        val custom_tab_tv = mYView.findViewById<AppCompatTextView>(R.id.text)
        custom_tab_tv.setText(tabTitles[position])
        return mYView
    }
}
