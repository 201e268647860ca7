/*
 * Types into an EmiratesIdEditText one character at a time and checks the text, dashes and cursor
 * the field leaves, and what one delete press does; the global Koin context is stopped after each
 * test so it does not carry over to the next.
 */
package ae.nornetix.ega.mrak.customviews

import ae.nornetix.ega.mrak.R
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Emirates ID field (a CustomEditText) formats typed digits as 784-XXXX-XXXXXXX-X and drops a
 * trailing dash on delete.
 */
@RunWith(RobolectricTestRunner::class)
class EmiratesIdEditTextTest {

    private val field = EmiratesIdEditText(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    )

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun type(digits: String) {
        // One append per digit gives the field one edit per keystroke, as typing does.
        digits.forEach { field.append(it.toString()) }
    }

    @Test
    fun typedDigitsGetTheSeparatorsOfTheIdFormat() {
        type("784")
        assertEquals("784-", field.text.toString())

        type("19901234567891")
        assertEquals("784-1990-1234567-891", field.text.toString())
        assertEquals(field.text!!.length, field.selectionEnd)
    }

    @Test
    fun deleteAfterASeparatorRemovesTheDashAndTheDigitBeforeIt() {
        type("7841990")
        assertEquals("784-1990-", field.text.toString())

        // One delete press on 784-1990- removes the dash and the 0 before it, which leaves
        // 784-199.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))

        assertEquals("784-199", field.text.toString())
    }
}
