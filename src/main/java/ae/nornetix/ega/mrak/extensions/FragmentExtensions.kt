/*
 * Shows a short toast; requireContext throws if the fragment is detached.
 */
package ae.nornetix.ega.mrak.extensions

import android.widget.Toast
import androidx.fragment.app.Fragment

fun Fragment.showShortToast(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}
