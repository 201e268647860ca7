/*
 * Decides whether a signed-in user may open a service and, when not, shows a dialog before
 * returning false. canUserAccessService routes by department: the public-service department only
 * rejects UAE Pass users of type SOP1, while other departments check the sign-in kind, the user
 * type and bpNumber. The private show helpers prefer a caller-supplied message and show a dialog
 * fragment, so each context passed in must be an AppCompatActivity or the cast throws
 * ClassCastException.
 */
package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.signin.User

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

object UserTypeCheckHelper {

    /**
     * Every false result comes with a dialog already shown. Example: outside the public-service
     * department, a UAE Pass user of type SOP2 with an empty bpNumber gets the no-access alert and
     * false, while the same user with a bpNumber gets true.
     */
    fun canUserAccessService(
        context: Context,
        user: User,
        departmentName: String = "",
        serviceName: String = "",
        hasNoAccessMessage: String = "",
    ): Boolean {

        // The name is matched against a string resource, so the default empty name falls to the
        // else branch unless that resource is also empty.
        when (departmentName) {
            context.getString(R.string.public_service_department) -> {
                return if (user.isUAEPassSignedIn() && user.userType == "SOP1") {
                    showSOP1NoServiceAccessDialog(
                        context, departmentName, serviceName, hasNoAccessMessage
                    )
                    false
                } else {
                    true
                }
            }
            else -> {
                // Only the first matching sign-in kind is checked; a user signed in some other
                // way, or a UAE Pass user whose type is not SOP1, SOP2 or SOP3, reaches the true
                // return below.
                when {
                    user.isRAKAESignedIn() -> {
                        return if (user.bpNumber.isNullOrEmpty()) {
                            showNoServiceAccessDialog(
                                context, departmentName, hasNoAccessMessage
                            )
                            false
                        } else {
                            true
                        }
                    }

                    user.isUAEPassSignedIn() -> {
                        when (user.userType) {
                            "SOP1" -> {
                                showSOP1NoServiceAccessDialog(
                                    context, departmentName, serviceName, hasNoAccessMessage
                                )
                                return false
                            }
                            "SOP2",
                            "SOP3" -> {
                                if (user.bpNumber.isNullOrEmpty()) {
                                    showNoServiceAccessDialog(
                                        context, departmentName, hasNoAccessMessage
                                    )
                                    return false
                                }
                            }
                        }
                    }
                }

                return true
            }
        }

    }

    private fun signedInWithUaePass(user: User?) =
        user?.isUAEPassSignedIn() ?: false

    /**
     * A null user gives false because a null userType matches neither code.
     */
    private fun emiritesIdIsVerified(user: User?) =
        user?.userType == "SOP2" || user?.userType == "SOP3"

    /**
     * True only for a non-null user signed in through UAE Pass with type SOP2 or SOP3.
     */
    fun RAKBAnkWalletAvailableForUser(user: User?) =
        signedInWithUaePass(user) && emiritesIdIsVerified(user)

    fun showUserNotAuthDialog(context: Context) {
        val description = context.getString(R.string.user_not_auth)
        SOP1DialogFragment.newInstance("", description, true, true, true).show(
            (context as AppCompatActivity).supportFragmentManager, SOP1DialogFragment.TAG
        )
    }

    fun showSOP1UnverifiedDialog(context: Context) {
        val description = context.getString(R.string.sop1_unverified)
        SOP1DialogFragment.newInstance("", description, true).show(
            (context as AppCompatActivity).supportFragmentManager, SOP1DialogFragment.TAG
        )
    }

    private fun showSOP1NoServiceAccessDialog(
        context: Context,
        departmentName: String,
        serviceName: String,
        hasNoAccessMessage: String = "",
    ) {
        // A non-empty caller message replaces the resource text, which is formatted with the
        // department and then the service name.
        val message: String = hasNoAccessMessage.takeIf { it.isNotEmpty() }
            ?: String.format(context.getString(R.string.sop1_unverified_service_access), departmentName, serviceName)
        val title = context.getString(R.string.authorization_error)

        SOP1DialogFragment.newInstance(title, message).show(
            (context as AppCompatActivity).supportFragmentManager,
            SOP1DialogFragment.TAG
        )

    }

    private fun showNoServiceAccessDialog(
        context: Context,
        departmentName: String,
        hasNoAccessMessage: String = ""
    ) {
        // The fallback text takes only the department name.
        val message: String = hasNoAccessMessage.takeIf { it.isNotEmpty() }
            ?: String.format(context.getString(R.string.sop3_service_access), departmentName)
        val confirmText = context.getString(R.string.ok)
        val alertDialogFragment = AlertDialogFragment.newInstance(null, message, null, confirmText)
        alertDialogFragment.show(
            (context as AppCompatActivity).supportFragmentManager,
            AlertDialogFragment.TAG
        )
        // The listener is attached after show; confirming dismisses the alert and the cancel
        // callback is left empty.
        alertDialogFragment.setOnAlertDialogListener(object :
            AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                alertDialogFragment.dismiss()
            }

            override fun onCancelClick() {

            }
        })
    }

}
