/*
 * Builds a seven-tab TabLayout with payment, digital queuing, prosecution, courts, municipality,
 * economic and public services titles. init adds seven empty tabs, then for each index attaches a
 * text-only custom view from getTabView and sets pixel margins on the matching child of the tab
 * container. The order of tabTitles therefore fixes the order of the tabs.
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

class HistoryTabLayout : TabLayout {

    private val tabTitles = arrayOf(
        R.string.payment,
        R.string.digital_queuing,
        R.string.pp_public_prosecution,
        R.string.courts,
        R.string.municipality,
        R.string.economic,
        R.string.public_services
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

        // Seven tabs match the seven entries of tabTitles; getTabView reads tabTitles by tab
        // index.
        addTab(newTab())
        addTab(newTab())
        addTab(newTab())
        addTab(newTab())
        addTab(newTab())
        addTab(newTab())
        addTab(newTab())

        for (index in 0 until tabCount) {
            val tab = getTabAt(index)
            tab?.customView = getTabView(index)

            val tabs = getChildAt(0) as ViewGroup
            val tabView = tabs.getChildAt(index)

            val params = tabView.layoutParams as ViewGroup.MarginLayoutParams
            // Every tab gets a 40 px start margin, and the last one also gets a 40 px end margin,
            // giving eight 40 px gaps across the seven tabs.
            if (index == tabCount - 1) {
                params.marginStart = 40
                params.marginEnd = 40
                params.bottomMargin = 0
                params.topMargin = 0
            } else {
                params.marginStart = 40
                params.marginEnd = 0
                params.bottomMargin = 0
                params.topMargin = 0
            }
            // Requests a new layout so that the changed margins take effect.
            tabView.requestLayout()
        }

    }

    private fun getTabView(position: Int): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.custom_tab_history, null)

        val tvText = view.findViewById<AppCompatTextView>(R.id.text)
        tvText.setText(tabTitles[position])

        return view
    }

}
