package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse

import androidx.lifecycle.Observer

/**
 * T must be Resource<CreateServiceResponse>. Any other value fails the cast with a
 * ClassCastException.
 */
class SubmitRequestObserver<T>(val fragment: CommunityServiceNameFragment) : Observer<T> {
    override fun onChanged(it: T) {
        val resource = (it as Resource<CreateServiceResponse>)
        // Loading stops before the result is handled, so it ends on success and on every error
        // path.
        fragment.requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
        SubmitRequestResponseHandler(resource, this)
    }
}
