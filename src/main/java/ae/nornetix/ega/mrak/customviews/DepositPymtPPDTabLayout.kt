/*
 * Creates two tabs when the view is built and gives each a tab_pymt_ppd view showing its title
 * from tabTitles. Unlike the loops in the other tab layouts here, this one sets only the custom
 * view and leaves the tab margins as TabLayout sets them.
 */
package ae.nornetix.ega.mrak.customviews

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.tabs.TabLayout

class DepositPymtPPDTabLayout : TabLayout {

    /**
     * Indexed by tab position; the two entries match the two addTab calls in init.
     */
    private val tabTitles = arrayOf(
        R.string.deposit_experience,
        R.string.public_deposit,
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

            // getTabAt returns null for an index out of range; the safe call then skips that tab.
            getTabAt(i)?.let {
                it.customView = getTabView(i)
            }
        }
    }

    private fun getTabView(position: Int): View {

        val v: View =
            LayoutInflater.from(context).inflate(R.layout.tab_pymt_ppd, null)

        // Requires a view with R.id.text inside tab_pymt_ppd.
        val tv = v.findViewById<AppCompatTextView>(R.id.text)
        tv.setText(tabTitles[position])

        return v
    }

}
