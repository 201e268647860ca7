/*
 * Each constructor calls AppFont.apply after the superclass has read the layout attributes. The
 * typeface becomes the regular font for the current language, while bold or italic from the layout
 * stays.
 */
package ae.nornetix.ega.mrak.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * Button in the app's font (see CustomTextView).
 */
open class CustomButton : AppCompatButton {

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
