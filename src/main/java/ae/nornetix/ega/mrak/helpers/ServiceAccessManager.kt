/*
 * Decides whether the signed-in user may open a department's services, and reports the outcome
 * through canAccess or cannotAccess, chosen by a chain of early returns. The user is read from
 * LocalStore when the object is built, and the checks run in the init block, so a subclass's
 * callbacks fire during construction, before its own property initializers have run.
 */
package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.signin.User
import android.content.Context
import org.koin.core.KoinComponent

abstract class ServiceAccessManager(private val departmentName: String = "") : KoinComponent {
    private val context by lazy { getKoin().rootScope.get<Context>() }

    /**
     * This is a snapshot taken at construction, so later changes to LocalStore.user are not seen
     * by this instance.
     */
    private var user: User? = LocalStore.user

    init {
        serviceAccessProcess()
    }

    private fun serviceAccessProcess() {
        // user not found: means not logged in
        if (user == null) {
            cannotAccess(AccessDeniedReason.NOT_SIGNED_IN)
            return
        }
        if (user?.isLoggedIn != true) {
            cannotAccess(AccessDeniedReason.NOT_SIGNED_IN)
            return
        }

        // Department names are matched against string resources, so departmentName must be built
        // from the same resources to match.
        if (departmentName == context.resources.getString(R.string.dept_payment)) {
            canAccess()
            return
        }

        if (departmentName == context.resources.getString(R.string.economic_department)) {
            // The economic department requires a non-empty dedObject.customerId, whatever the
            // sign-in type.
            if (user?.dedObject?.customerId.isNullOrEmpty()) {
                cannotAccess(AccessDeniedReason.DED_NOT_REGISTERED)
                return
            }
            canAccess()
            return
        }

        if (departmentName == context.resources.getString(R.string.public_service_department)) {
            if (user?.isUAEPassSignedIn == true) {
                if ((user?.userType ?: "") == "SOP1") {
                    cannotAccess(AccessDeniedReason.SOP1)
                    return
                }
                canAccess()
                return
            }
            canAccess()
            return
        }

        /*
        * user RAKAE signed in
        * */
        if (user?.isRAKAESignedIn == true) {
            // A null bpNumber and an empty one both deny access.
            if ((user?.bpNumber ?: "").isNullOrEmpty()) {
                cannotAccess(AccessDeniedReason.EMPTY_BP_NUMBER)
                return
            }
            canAccess()
            return
        }

        /*
        * user UAE signed in
        * */
        if (user?.isUAEPassSignedIn == true) {
            if ((user?.userType ?: "") == "SOP1") {
                cannotAccess(AccessDeniedReason.SOP1)
                return
            }

            // For example, userType SOP2 with a null bpNumber gives EMPTY_BP_NUMBER, while any
            // type other than SOP1, SOP2 or SOP3 is allowed without a bpNumber check.
            if ((user?.userType ?: "") == "SOP2" || (user?.userType ?: "") == "SOP3") {
                if ((user?.bpNumber ?: "").isNullOrEmpty()) {
                    cannotAccess(AccessDeniedReason.EMPTY_BP_NUMBER)
                    return
                }
            }
            canAccess()
            return
        }


    }

    abstract fun canAccess()
    abstract fun cannotAccess(accessDeniedReason: AccessDeniedReason)


}
