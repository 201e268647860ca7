/*
 * Shows three status tabs, each styled by its own colours. Every constructor runs init, which adds
 * three tabs, attaches a custom_tab_category view to each through getTabView and then sets the
 * strip margins. getTabView reads tabTitles, tabTextColor and tabBackgroundColor at the same
 * index, so tab 1, for example, gets the declined title, the declined text colour list and the
 * declined background.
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

class CaseRequestTabLayout : TabLayout {

    /**
     * This array and the two below act as parallel lists: all three need one entry per tab, in the
     * same order.
     */
    private val tabTitles = arrayOf(
        R.string.in_progress,
        R.string.declined,
        R.string.closed_
    )

    /**
     * These are colour state list resources, so a tab's text colour can change with the view's
     * state.
     */
    private val tabTextColor = arrayOf(
        R.color.selector_tab_text_inprogress,
        R.color.selector_tab_text_declined,
        R.color.selector_tab_text_judged
    )

    /**
     * Despite the field name, these are drawable resources that getTabView sets as the background
     * of the tab's R.id.rl container.
     */
    private val tabBackgroundColor = arrayOf(
        R.drawable.shape_bg_tab_selected_inprogress,
        R.drawable.shape_bg_tab_selected_declined,
        R.drawable.shape_bg_tab_selected_judged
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

            getTabAt(i)?.let {
                it.customView = getTabView(i)
            }

            // Space the tabs apart; the last one also gets an end margin
            val vg = this.getChildAt(0) as ViewGroup
            val vgTab = vg.getChildAt(i)
            val mlp = vgTab.layoutParams as ViewGroup.MarginLayoutParams
            // The last tab (index 2 of three) also gets a 40 px end margin, while tabs 0 and 1 get
            // only a 40 px start margin.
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
            LayoutInflater.from(context).inflate(R.layout.custom_tab_category, null)

        // The inflated layout must hold a RelativeLayout with id R.id.rl; the background is set on
        // it rather than on the root view.
        val rl = v.findViewById<RelativeLayout>(R.id.rl)
        rl.background = ContextCompat.getDrawable(context, tabBackgroundColor[position])

        val tv = v.findViewById<AppCompatTextView>(R.id.text)
        // The colour list is applied before the text is set; the order does not matter, since both
        // only update the same TextView.
        tv.setTextColor(ContextCompat.getColorStateList(context, tabTextColor[position]))
        tv.setText(tabTitles[position])

        return v
    }

}
