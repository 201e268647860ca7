/*
 * Shows the signed-in user's completed DED requests as the history route. onCreate sets routeFrom
 * to HISTORY, which the adapter uses to pick the history status colours. getTransactions shows the
 * loader and observes the completed-requests call. It then maps success to the content or empty
 * view, a data error to the no-service view plus an alert, and an API error to the error view.
 */
package ae.nornetix.ega.mrak.mycases.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.DEDResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.mycases.common.DEDCasesBaseFragment
import ae.nornetix.ega.mrak.mycases.common.DEDCasesNonDeptFragment
import ae.nornetix.ega.mrak.network.responses.ded.DEDMyCasesResponseContent
import ae.nornetix.ega.mrak.utils.DialogUtil
import android.os.Bundle
import android.view.View

class DEDCasesHistoryFragment: DEDCasesNonDeptFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is set in onCreate, before any view for this fragment is created.
        routeFrom = DEDCasesBaseFragment.RouteFrom.HISTORY
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout may lack tvText, in which case findViewById returns null, hence the check.
        val tvText = requireView().findViewById<CustomTextView>(R.id.tvText)
        if (tvText != null) {
            tvText.text = getString(R.string.history_for_signed_in_users)
        }
    }

    override fun getTransactions() {

        showLoaderView()

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed.
        dedCasesViewModel.callGetCustomerCompletedRequestsApi().observe(viewLifecycleOwner) { resource ->
            object : DEDResponseSimplifier<List<DEDMyCasesResponseContent>>(resource) {
                override fun data(data: List<DEDMyCasesResponseContent>) {

                    // Only the first response entry is read; an empty response list adds nothing.
                    // Items are appended, not replaced, so a repeat call adds duplicates.
                    myCasesList.addAll(data.firstOrNull()?.allRequestsInfo ?: arrayListOf())

                    // The empty check runs after appending, so rows left from an earlier call
                    // still count.
                    if (myCasesList.isEmpty()) {
                        showEmptyView()
                    } else {
                        showContentView()
                        // If no adapter is set, the list still grows but nothing is redrawn.
                        dedCasesAdapter?.notifyDataSetChanged()
                    }
                }

                override fun dataError(responseCode: String, error: String) {
                    showNoServiceAccessView()
                    // The dialog shows the server's message; its empty callback means dismissing
                    // it does nothing further.
                    DialogUtil.showAlertDialog(mContext, error) { }
                }

                override fun apiError(error: String) {
                    showErrorView()
                }
            }
        }
    }

    companion object {
        val TAG: String = DEDCasesHistoryFragment::class.java.simpleName
    }
}
