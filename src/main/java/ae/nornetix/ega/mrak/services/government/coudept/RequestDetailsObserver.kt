/*
 * Handles the request-details reply for CaseRequestDetailsFragment. It removes the loading
 * overlay, stores the first case in the shared view model and redraws the screen. A dataError goes
 * to the fragment's generic error, and an apiError message is shown in an alert dialog with a
 * no-op action.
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

internal class RequestDetailsObserver(
    private val fragment: CaseRequestDetailsFragment,
) :
    Observer<Resource<CourtsResponse<List<CaseDetailResult>>>> {

    override fun onChanged(resource: Resource<CourtsResponse<List<CaseDetailResult>>>) {
        // Hidden before the result is examined, so the overlay goes away on success and on both
        // error kinds.
        fragment.view!!.findViewById<FrameLayout>(R.id.loadingLayout)
            ?.visibility = View.GONE
        resource.let {
            object : CTResponseSimplifier<List<CaseDetailResult>>(resource) {
                override fun data(data: List<CaseDetailResult>) {
                    // Only the first result is used; an empty list is
                    // reported as an error.
                    if (data.isEmpty()) {
                        fragment.somethingWentWrong()
                        return
                    }
                    // Stored in the shared view model before the redraw, because updateUI and the
                    // helpers it calls read the case from there. It also becomes the cached case
                    // that the next onResume draws at once.
                    fragment.caseRequestsViewModel.caseDetail = data[0]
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
