package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse

import android.view.View
import android.widget.ProgressBar

import androidx.lifecycle.Observer

/**
 * T must be Resource<CourtsResponse<List<CreateServiceResponse>>>. Any other value fails the cast.
 */
class RequestFormObserver<T>(val fragment: CommunityServiceNameFragment) : Observer<T> {
    override fun onChanged(it: T) {
        val resource = (it as Resource<CourtsResponse<List<CreateServiceResponse>>>)
        // The loader is hidden before handling, so it clears for data, errors and an empty result
        // alike.
        fragment.requireView().findViewById<ProgressBar>(R.id.pbFormLoader)?.visibility = View.GONE
        RequestFormResponseHandler(resource, this)
    }
}
