/*
 * Configures an AppCompatButton with a selector drawable background, no state list animator and an
 * optional asset font. A font name comes from the GreyStrokeButton styleable during XML inflation
 * or from a setFontName overload. Each path calls setFont, which loads fonts/<name> from assets
 * only when the name contains .otf or .ttf and otherwise keeps the current typeface.
 */
package ae.nornetix.ega.mrak.customviews

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

class GreyStrokeButton : AppCompatButton {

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
        if (attrs != null) {
            getAttributes(attrs)
            setFont()
        }

        // The background is set after the super constructor has run, so it replaces any background
        // given in XML.
        background = ContextCompat.getDrawable(context, R.drawable.selector_bg_sigin_smart_pass)
        stateListAnimator = null
    }

    private fun getAttributes(attrs: AttributeSet) {
        val typedArray =
                context.theme.obtainStyledAttributes(attrs, R.styleable.GreyStrokeButton, 0, 0)
        try {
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
            // Example: fontName "Bold.ttf" is loaded from the asset path "fonts/Bold.ttf".
            typeface = Typeface.createFromAsset(context.assets, "fonts/" + fontName)
        }
    }

}
