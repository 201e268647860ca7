package ae.nornetix.ega.mrak.search

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.AuthCode
import ae.nornetix.ega.mrak.utils.DialogUtil
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer

class AuthCodeObserver<T>(private val fragment: SearchFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Unchecked cast: any emitted value that is not a Resource throws here.
        val dedResponseResource = t as Resource<*>
        fragment.requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        object : CTResponseSimplifier<List<AuthCode>>(dedResponseResource) {
            override fun data(data: List<AuthCode>) {
                // The list is replaced rather than appended, so repeated emissions never duplicate
                // codes.
                fragment.authCodeList.clear()
                fragment.authCodeList.addAll(data)
                // An empty list means the user is not registered with the courts.
                if (fragment.authCodeList.isEmpty()) DialogUtil.showAlertDialog(
                    fragment.mContext,
                    fragment.getString(R.string.register_with_courts)
                )
                else fragment.openCourtsNewRequestService()
            }

            override fun apiError(error: String) {
                fragment.somethingWentWrong()
            }

            /**
             * A data error is treated the same as having no auth codes, prompting registration.
             */
            override fun dataError(responseCode: Int, error: String) {
                DialogUtil.showAlertDialog(
                    fragment.mContext,
                    fragment.getString(R.string.register_with_courts)
                )
            }

        }
    }
}
