package ae.nornetix.ega.mrak.customviews

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * The two searches of the licence tracking screen: by application id (tab 0) and by licence id
 * (tab 1), in the order TrackingLicenseFragment.replaceFragment reads the position.
 */
class TrackingLicenseTabLayout : TabLayout {

    /**
     * The order of this array fixes the tab positions that TrackingLicenseFragment.replaceFragment
     * reads.
     */
    private val tabTitles = arrayOf(
        R.string.core_search_by_application_id,
        R.string.core_search_by_license_id
    )

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Called from every constructor, so both tabs exist however the view is built.
     */
    private fun init() {
        for (title in tabTitles) {
            addTab(newTab().setText(title))
        }
    }
}
