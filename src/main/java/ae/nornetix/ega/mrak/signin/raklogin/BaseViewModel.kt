/*
 * Empty open ViewModel base that SignInViewModel extends.
 */
package ae.nornetix.ega.mrak.signin.raklogin

import androidx.lifecycle.ViewModel

open class BaseViewModel: ViewModel() {
}
