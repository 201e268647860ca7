/*
 * Handles the reply of the user-related case details call, which is made when routeFrom is
 * IND_COMMUNITY. It treats the list the same way as RequestDetailsObserver, so both routes end in
 * the same showContentView and updateUI calls.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CaseDetailResult
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.utils.DialogUtil
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer

internal class UserRelatedCaseDetailsObserver(
    private val fragment: CaseRequestDetailsFragment
) :
    Observer<Resource<CourtsResponse<List<CaseDetailResult>>>> {
    override fun onChanged(resource: Resource<CourtsResponse<List<CaseDetailResult>>>) {
        // The view is read with !!. The observer is registered with viewLifecycleOwner, so
        // LiveData delivers to it only while that view lifecycle is at least started.
        fragment.view!!.findViewById<FrameLayout>(R.id.loadingLayout)
            ?.visibility = View.GONE

        resource.let {
            object : CTResponseSimplifier<List<CaseDetailResult>>(resource) {
                override fun data(data: List<CaseDetailResult>) {
                    // Only the first element is kept, and an empty list shows an error; storing it
                    // before updateUI lets the UI read it.
                    val first = data.firstOrNull()
                    if (first == null) {
                        fragment.somethingWentWrong()
                        return
                    }
                    fragment.caseRequestsViewModel.caseDetail = first
                    // showContentView runs only for a non-empty list, so an error leaves the
                    // content area as it was.
                    fragment.showContentView()
                    fragment.updateUI()
                }

                override fun dataError(responseCode: Int, error: String?) {
                    fragment.somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(
                        fragment.mContext,
                        error,
                        { }
                    )
                }
            }
        }
    }
}
