package ae.nornetix.ega.mrak.search

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.DEDResponseSimplifier
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ded.DEDResponse
import ae.nornetix.ega.mrak.network.responses.ded.DEDUserInfoResponse
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer

internal class CheckUserInfoObserver(private val fragment: SearchFragment) :
    Observer<Resource<DEDResponse<List<DEDUserInfoResponse>>>> {
    override fun onChanged(dedResponseResource: Resource<DEDResponse<List<DEDUserInfoResponse>>>) {
        // Hide the loading overlay first so it never stays up whichever branch runs below.
        fragment.requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        object : DEDResponseSimplifier<List<DEDUserInfoResponse>>(dedResponseResource) {
            override fun data(data: List<DEDUserInfoResponse>) {
                if (data.isNotEmpty()) {
                    // Only the first record is used; a null customer id counts as empty and means
                    // no access.
                    val customerId = data[0].customerId ?: ""
                    if (customerId.isEmpty()) fragment.showNoServiceAccessDialog()
                    else {
                        // NEW PROFILE
                        if (fragment.user?.dedObject == null) {
                            fragment.callGetCustomerProfileApi(customerId)
                        } else {
                            // Existing profile just takes the new customer id, is persisted, and
                            // the service opens straight away.
                            fragment.user?.dedObject?.customerId = customerId
                            LocalStore.setUser(fragment.user)
                            fragment.openService()
                        }
                    }
                } else fragment.showNoServiceAccessDialog()
            }

            /**
             * A failed request is shown as missing access rather than a generic error.
             */
            override fun apiError(error: String) {
                fragment.showNoServiceAccessDialog()
            }

            override fun dataError(responseCode: String, error: String) {
                fragment.somethingWentWrong()
            }
        }
    }
}
