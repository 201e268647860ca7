package ae.nornetix.ega.mrak.search

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.DEDResponseSimplifier
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ded.DEDResponse
import ae.nornetix.ega.mrak.network.responses.signin.DEDObject
import ae.nornetix.ega.mrak.utils.DialogUtil
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer

internal class CustomerProfileObserver(private val fragment: SearchFragment, private val customerId: String) :
    Observer<Resource<DEDResponse<List<DEDObject>>>> {
    override fun onChanged(dedResponseResource: Resource<DEDResponse<List<DEDObject>>>) {
        fragment.requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        object : DEDResponseSimplifier<List<DEDObject>>(dedResponseResource) {
            /**
             * An empty profile list does nothing: the loading overlay is hidden but no dialog or
             * navigation follows.
             */
            override fun data(data: List<DEDObject>) {
                if (data.isNotEmpty()) {
                    fragment.user?.dedObject = data[0]
                    // The customer id from the earlier lookup overrides whatever the profile
                    // response carried.
                    fragment.user?.dedObject?.customerId = customerId
                    LocalStore.setUser(fragment.user)
                    fragment.openService()
                }
            }

            override fun apiError(error: String) {
                // The raw error text from the API is shown to the user.
                DialogUtil.showAlertDialog(fragment.requireContext(), error) {}
            }

            override fun dataError(responseCode: String, error: String) {
                fragment.somethingWentWrong()
            }
        }
    }
}
