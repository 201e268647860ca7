package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.services.government.ppd.PPDResponseSimplifier
import ae.nornetix.ega.mrak.utils.DialogUtil
import androidx.lifecycle.Observer

/**
 * Reacts to the result of a file deletion request; the image leaves the list only after the server
 * reports success.
 */
class AppealRegistrationFragmentDeleteFileObserver<T>(private val fragment: AppealRegistrationFragment) :
    Observer<Resource<PPDResponse<Any?>>> {
    override fun onChanged(resource: Resource<PPDResponse<Any?>>) {
        // The loading state is cleared first so the button recovers on every outcome; a fragment
        // whose view is gone makes this throw.
        fragment.view!!.findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
        object : PPDResponseSimplifier<Any?>(resource) {
            override fun data(statusCode: Int, data: Any?) {
                // Local removal waits for success so a failed delete keeps the image visible and
                // the list matching the server.
                fragment.removeImageFromUI()
            }

            // Both failure kinds only alert and leave the image list untouched.
            override fun dataError(statusCode: Int, error: String) {
                fragment.let { fragment ->
                    DialogUtil.showAlertDialog(
                        fragment.requireContext(),
                        error
                    )
                }
            }

            override fun apiError(error: String) {
                fragment.let { fragment ->
                    DialogUtil.showAlertDialog(
                        fragment.requireContext(),
                        error
                    )
                }
            }
        }
    }
}
