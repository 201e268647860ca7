package ae.nornetix.ega.mrak.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

/**
 * The shell's toolbar (BaseFragment). The back icon goes through the activity's action bar when
 * this toolbar is it, so the action bar keeps the icon when it updates its display options.
 */
class HomeToolbar : Toolbar {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The icon goes on the action bar, if the activity has one, and also straight onto the
     * toolbar, so it shows whether or not this toolbar is the action bar.
     */
    fun backIcon(activity: AppCompatActivity, @DrawableRes resId: Int) {
        val icon = ContextCompat.getDrawable(activity, resId)
        activity.supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(icon)
        }
        navigationIcon = icon
    }

    fun showBackIcon(activity: AppCompatActivity) {
        backIcon(activity, androidx.appcompat.R.drawable.abc_ic_ab_back_material)
    }

    /**
     * Clears the icon from both places, mirroring backIcon.
     */
    fun hideBackIcon(activity: AppCompatActivity) {
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        navigationIcon = null
    }

    fun hideToolbar() {
        visibility = View.GONE
    }

    fun hideMenu() {
        // Only the items present now are hidden; items added to the menu later keep their own
        // visibility.
        for (index in 0 until menu.size()) {
            menu.getItem(index).isVisible = false
        }
    }
}
