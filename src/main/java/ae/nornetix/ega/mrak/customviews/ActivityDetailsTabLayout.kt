/*
 * Builds a six-tab strip while the view is constructed. Each constructor calls init, which adds
 * the tabs, gives each one a view inflated from custom_tab_history with the matching title from
 * tabTitles, and then resets the margins of the tab views inside the internal strip.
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

class ActivityDetailsTabLayout : TabLayout {

    /**
     * Read by tab position, so it needs at least as many entries as init adds tabs; if it were
     * shorter, getTabView would throw an index exception.
     */
    private val tabTitles = arrayOf(
        R.string.Details,
        R.string.categories,
        R.string.legal_form,
        R.string.groups,
        R.string.Activities,
        R.string.approvals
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

        // The tabs are added before the loop below, because tabCount and the strip's children only
        // exist once these calls have run.
        addTab(newTab())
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
            // Child 0 of a TabLayout is its tab strip, and that strip's children match the tabs
            // one-to-one by index.
            val vgTab = vg.getChildAt(i)
            val mlp = vgTab.layoutParams as ViewGroup.MarginLayoutParams
            if (i == tabCount - 1) {
                // Margins are raw pixels. With six tabs, tabs 0 to 4 get only a 40 px start margin
                // and tab 5 gets 40 px on both sides, so every gap and both outer edges come to 40
                // px.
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
            LayoutInflater.from(context).inflate(R.layout.custom_tab_history, null)

        val tv = v.findViewById<AppCompatTextView>(R.id.text)
        tv.setText(tabTitles[position])

        return v
    }

}
