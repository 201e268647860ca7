/*
 * Ends the server session after an authentication failure code, then clears the stored user and
 * unwinds the activity's whole fragment back stack. Only 401 and 49532 trigger anything. For 49532
 * it also shows the password_expired message and passes the pop as the dialog's callback. The
 * context must be an AppCompatActivity, since it is cast to one to reach the fragment manager.
 */
package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.signin.tarrish.TarrishViewModel
import ae.nornetix.ega.mrak.utils.DialogUtil
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

class TarrishLogoutHelper(
    val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val tarrishViewModel: TarrishViewModel
) {

    fun logoutTarrishServerSession(authenticationCode: Int) {
        if (authenticationCode == 401 || authenticationCode == 49532) {
            // If no user is stored, the logout call sends an empty user name together with the
            // device identifier.
            val userName = LocalStore.user?.userName ?: ""
            tarrishViewModel.callLogoutApi(userName, UniqueIdentifierHelper.getUniqueAndroidID(context))
                .observe(
                    lifecycleOwner
                ) { response ->
                    if (response != null) {
                        LocalStore.user = null
                        if (authenticationCode == 49532) {
                            DialogUtil.showAlertDialog(context, context.getString(R.string.password_expired)) {
                                (context as AppCompatActivity).supportFragmentManager.popBackStack(
                                    null,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                            }
                        } else {
                            (context as AppCompatActivity).supportFragmentManager.popBackStack(
                                null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                        }
                    }
                }
        }


    }

}
