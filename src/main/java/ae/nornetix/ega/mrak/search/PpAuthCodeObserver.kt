package ae.nornetix.ega.mrak.search

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.AuthCode
import ae.nornetix.ega.mrak.services.government.ppd.PPDResponseSimplifier
import ae.nornetix.ega.mrak.utils.DialogUtil
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer

class PpAuthCodeObserver<T>(private val fragment: SearchFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Unchecked cast: any emitted value that is not a Resource throws here.
        val dedResponseResource = t as Resource<*>
        fragment.requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        object : PPDResponseSimplifier<List<AuthCode>?>(dedResponseResource) {
            override fun data(statusCode: Int, data: List<AuthCode>?) {
                fragment.ppAuthCodeList.clear()
                // A null payload is treated as an empty list, which leads to the registration
                // prompt.
                fragment.ppAuthCodeList.addAll(data ?: ArrayList())
                if (fragment.ppAuthCodeList.isEmpty()) {
                    DialogUtil.showAlertDialog(
                        fragment.requireContext(),
                        fragment.getString(R.string.register_with_ppd)
                    )
                } else fragment.showPPAuthorizedService()
            }

            override fun apiError(error: String) {
                fragment.somethingWentWrong()
            }

            /**
             * A data error is handled like an empty list, asking the user to register with PPD.
             */
            override fun dataError(responseCode: Int, error: String) {
                DialogUtil.showAlertDialog(
                    fragment.requireContext(),
                    fragment.getString(R.string.register_with_ppd)
                )
            }

        }
    }
}
