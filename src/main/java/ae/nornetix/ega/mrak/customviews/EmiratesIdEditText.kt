/*
 * Formats typed digits into the 784-XXXX-XXXXXXX-X layout by listening to its own text changes,
 * key presses and clicks. afterTextChanged adds a dash when the text reaches a separator length.
 * onKey strips a trailing dash on Delete and raises isBackKeyPressed so that the next formatting
 * pass is skipped. onClick keeps the cursor at the end, because the formatting looks only at the
 * total length.
 */
package ae.nornetix.ega.mrak.customviews

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View

class EmiratesIdEditText : CustomEditText, TextWatcher, View.OnKeyListener, View.OnClickListener {

    /**
     * Set on Delete key-down and cleared by the next afterTextChanged call, so exactly one
     * formatting pass is skipped after each deletion.
     */
    private var isBackKeyPressed = false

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
        addTextChangedListener(this)
        setOnKeyListener(this)
        setOnClickListener(this)
    }

    override fun afterTextChanged(s: Editable?) {
        if (isBackKeyPressed) {
            isBackKeyPressed = false
            return
        }

        var text: String? = s?.toString()

        // Insert the separators of the 784-XXXX-XXXXXXX-X format
        if (text?.length == 3 || text?.length == 8 || text?.length == 16) {
            // Example: "784" (length 3) becomes "784-"; four more digits give length 8 and
            // "784-1234-"; seven more give length 16 and the dash before the last digit.
            text += "-"
            // setText runs afterTextChanged again at length 4, 9 or 17, which matches no separator
            // length, so the nested pass only moves the cursor.
            setText(text)
        }

        setSelection(text.toString().length)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            isBackKeyPressed = true
            removeDash()
        }
        // Returning false lets the Delete key's own deletion still run after removeDash.
        return false
    }

    private fun removeDash() {
        val text = text.toString()
        val trimmed = text.trim()
        if ((trimmed.isNotEmpty()) && (trimmed.takeLast(1) == "-")) {
            val updatedText = trimmed.dropLast(1)
            setText(updatedText)
            setSelection(updatedText.length)
        }
    }

    override fun onClick(v: View?) {
        setSelection(text.toString().length)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {

    }
}
