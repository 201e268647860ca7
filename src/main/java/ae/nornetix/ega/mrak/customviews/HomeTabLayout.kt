/*
 * Builds a five-tab TabLayout for home, categories, support, notifications and profile, with each
 * tab showing an icon and a title. init adds five tabs and gives each one a custom view from
 * getTabView, which reads tabTitles and imageResId at the same position. The two arrays must
 * therefore stay in the same order and length. Unlike the other tab layouts here, it changes no
 * margins.
 */
package ae.nornetix.ega.mrak.customviews

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.tabs.TabLayout

class HomeTabLayout : TabLayout {

    private val tabTitles = arrayOf(
        R.string.home,
        R.string.categories,
        R.string.support,
        R.string.notifications,
        R.string.profile
    )

    /**
     * Index i here pairs with tabTitles[i]; both arrays hold five entries, one for each tab added
     * in init.
     */
    private val imageResId = intArrayOf(
        R.drawable.selector_tab_home_icon,
        R.drawable.selector_tab_services_icon,
        R.drawable.selector_tab_support_icon,
        R.drawable.selector_tab_notifications_icon,
        R.drawable.selector_tab_profile_icon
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

        addTab(newTab())
        addTab(newTab())
        addTab(newTab())
        addTab(newTab())
        addTab(newTab())

        for (index in 0 until tabCount) {
            val tab = getTabAt(index)
            tab?.customView = getTabView(index)
        }

    }

    private fun getTabView(position: Int): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.custom_tab, null)

        // This local shadows the field of the same name and holds the drawable for this position
        // only.
        val imageResId = imageResId[position]
        val icon = view.findViewById<AppCompatImageView>(R.id.icon)
        icon.setImageResource(imageResId)

        val tvText = view.findViewById<AppCompatTextView>(R.id.text)
        tvText.setText(tabTitles[position])

        // Arabic uses the _10sp dimension and English uses _9sp, set in pixels because
        // getDimension already returns px. If neither language check passes, the layout's own text
        // size stays.
        if (LanguageUtil.isArabic()) {
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._10sp))
        }

        if (LanguageUtil.isEnglish()) {
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._9sp))
        }

        return view
    }

}
