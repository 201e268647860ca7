/*
 * Styles an AppCompatButton with a green drawable background, no state list animator and an
 * optional font loaded from assets. The font name comes from the GreenButton styleable when the
 * view is inflated from XML, or later from either setFontName overload. Each path ends in setFont,
 * which sets the typeface only for .otf or .ttf names.
 */
package ae.nornetix.ega.mrak.customviews

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton

class GreenButton : AppCompatButton {

    private var fontName: String? = null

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
        // With the one-argument constructor attrs is null, so no font is read until setFontName is
        // called.
        if (attrs != null) {
            getAttributes(attrs)
            setFont()
        }

        background = context.getDrawable(R.drawable.shape_bg_btn_green)
        // Removes any animator the theme set for state changes such as pressing.
        stateListAnimator = null
    }

    private fun getAttributes(attrs: AttributeSet) {
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.GreenButton, 0, 0)
        try {
            // Index 0 is the first attribute of the styleable, and recycle in finally runs even if
            // reading throws.
            fontName = typedArray.getString(0)
        } finally {
            typedArray.recycle()
        }
    }

    fun setFontName(fontName: String) {
        this.fontName = fontName
        setFont()
    }

    fun setFontName(@StringRes resourceId: Int) {
        this.fontName = context.getString(resourceId)
        setFont()
    }

    private fun setFont() {
        if (fontName != null && fontName!!.isNotEmpty() && (fontName!!.contains(".otf")
                    || fontName!!.contains(".ttf"))
        ) {
            typeface = Typeface.createFromAsset(context.assets, "fonts/" + fontName)
        }
    }

}
