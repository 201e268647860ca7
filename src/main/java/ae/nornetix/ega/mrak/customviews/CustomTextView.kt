package ae.nornetix.ega.mrak.customviews

import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text in the app's font: the_sans_plain.otf for Arabic, roboto_regular.ttf otherwise, keeping
 * the style (bold, italic) the view was given.
 */
open class CustomTextView : AppCompatTextView {

    /**
     * Each constructor applies the font, so it holds whether the view is built in code or inflated
     * from a layout.
     */
    constructor(context: Context) : super(context) {
        AppFont.apply(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppFont.apply(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        AppFont.apply(this)
    }
}

/**
 * The app's regular font from assets/fonts, loaded once per language.
 */
internal object AppFont {

    /**
     * Typefaces are cached by file name, so each font file is read from assets only once per
     * process.
     */
    private val fonts = HashMap<String, Typeface>()

    fun regular(context: Context): Typeface {
        // The language is checked on every call, so views built after a language switch get that
        // language's font.
        val name = if (LanguageUtil.isArabic()) "the_sans_plain.otf" else "roboto_regular.ttf"
        return fonts.getOrPut(name) { Typeface.createFromAsset(context.assets, "fonts/$name") }
    }

    fun apply(view: TextView) {
        // The style the view already has (bold, italic) is kept; a view with no typeface gets
        // NORMAL.
        view.setTypeface(regular(view.context), view.typeface?.style ?: Typeface.NORMAL)
    }
}
