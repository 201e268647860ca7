/*
 * Builds a fixed three-tab TabLayout with decisions, announcements and attachments titles shown in
 * a custom view, and spaces the tabs with pixel margins. init adds the tabs first, then for each
 * index attaches a view from getTabView and changes the margins of the matching child view. For
 * that reason the number of tabs added must not exceed the length of tabTitles.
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

class FileDetailTabLayout : TabLayout {

    private val tabTitles = arrayOf(
        R.string.decisions,
        R.string.announcements,
        R.string.attachments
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

        val initTab = newTab()
        addTab(initTab)
        addTab(newTab())
        addTab(newTab())

        for (index in 0 until tabCount) {
            val tab = getTabAt(index)
            tab?.customView = getTabView(index)

            // The first child is cast to ViewGroup, and its children are taken as the per-tab
            // views, in the same order as the tabs.
            val tabs = getChildAt(0) as ViewGroup
            val tabView = tabs.getChildAt(index)

            val params = tabView.layoutParams as ViewGroup.MarginLayoutParams
            // Every tab gets a 40 px start margin, and only the last one also gets a 40 px end
            // margin, so three tabs have four 40 px gaps in all.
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
