/*
 * Opens and closes the soft keyboard through the system InputMethodManager, looked up again from
 * the given context on every call, so the utility keeps no state.
 */
package ae.nornetix.ega.mrak.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyBoardUtil {

    fun hideKeyboard(mContext: Context, view: View?) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no view given, the token comes from the focused view of an Activity context; a
        // context that is not an Activity, or one with no focused view, leaves the token null.
        val token = view?.windowToken ?: (mContext as? Activity)?.currentFocus?.windowToken
        imm.hideSoftInputFromWindow(token, 0)
    }

    /**
     * Focuses the view and opens the keyboard on it.
     */
    fun showKeyboardAutomatically(mContext: Context, view: View?) {
        view ?: return
        // Focus is requested before the keyboard is asked for, so it has a focused view to attach
        // to.
        view.requestFocus()
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun showForceKeyboard(mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This toggles the keyboard, so if it is already shown, the call hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}
