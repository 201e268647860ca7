package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.utils.DialogUtil
import androidx.lifecycle.Observer

internal class CallDeleteFileObserver(private val fragment: EPetitionFragment) :
    Observer<Resource<PPDResponse<Any>>> {
    override fun onChanged(resource: Resource<PPDResponse<Any>>) {

        // Stops the spinner before handling the result, so it ends for every outcome; requireView
        // throws if the view is already destroyed.
        fragment.requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()

        // The anonymous simplifier is built only for its side effect: it sends the resource to
        // exactly one of the callbacks below.
        object : PPDResponseSimplifier<Any>(resource){
            override fun data(statusCode: Int, data: Any) {
                // The image is removed from the screen only once the server confirms the delete.
                fragment.removeImageFromUI()
            }

            override fun dataError(statusCode: Int, error: String) {
                DialogUtil.showAlertDialog(fragment.requireContext(), error)
            }

            override fun apiError(error: String) {
                DialogUtil.showAlertDialog(fragment.requireContext(), error)
            }

        }
    }
}
