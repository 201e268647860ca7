/*
 * Looks up pending DED invoices by a business partner ID and passes any found to the
 * DEDPymtFragment two levels up. A search button click calls DEDMyPaymentsViewModel, and
 * DEDResponseSimplifier splits the observed result into data, data-error and API-error branches.
 * Results are copied into the inherited pendingInvoiceList before navigating. On resume, a
 * CHECKOUT route flag on that grandparent reopens the invoice list and is then reset to NONE.
 */
package ae.nornetix.ega.mrak.services.payment.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.DEDResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.services.payment.ppd.SearchByBPBaseFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import org.koin.androidx.viewmodel.ext.android.viewModel

class DEDSearchByBPFragment : SearchByBPBaseFragment() {

    private val myPaymentsViewModel: DEDMyPaymentsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button starts disabled here; a click runs the search.
        requireView().findViewById<SubmitButton?>(R.id.btnSearch)?.run {
            isEnabled = false
            setOnClickListener {
                callGetDEDPendingPaymentsApi()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The cast assumes the grandparent is a DEDPymtFragment and throws otherwise. The flag is
        // reset after the check, so a later resume does not reopen the list again.
        if ((parentFragment?.parentFragment as DEDPymtFragment).routeFrom == DEDPymtFragment.RouteFrom.CHECKOUT) {
            // route from CheckOut
            openPendingInvoicesScreen()
        }
        (parentFragment?.parentFragment as DEDPymtFragment).routeFrom = DEDPymtFragment.RouteFrom.NONE
    }

    private fun callGetDEDPendingPaymentsApi() {
        requireView().findViewById<SubmitButton?>(R.id.btnSearch)?.run { showLoading() }
        // A missing ID field sends an empty string; the second argument is always empty here.
        myPaymentsViewModel.callGetDEDPendingPaymentsApi(
            requireView().findViewById<CustomEditText?>(R.id.etBusinessPartnerID)?.text?.toString() ?: "",
            ""
        ).observe(viewLifecycleOwner) {
            // Loading is hidden before branching, so every outcome stops the spinner.
            requireView().findViewById<SubmitButton?>(R.id.btnSearch)?.run { hideLoading() }
            object : DEDResponseSimplifier<List<PendingInvoice>>(it) {
                override fun data(data: List<PendingInvoice>) {
                    // Clearing first drops an earlier search: three old invoices followed by a
                    // result of two leaves exactly two.
                    pendingInvoiceList.clear()
                    pendingInvoiceList.addAll(data)
                    if (pendingInvoiceList.isEmpty()) {
                        showEmptyView()
                    } else {
                        openPendingInvoicesScreen()
                    }
                }

                override fun dataError(responseCode: String, error: String) {
                    // An error with an empty response code is shown as "no results"; otherwise the
                    // server's message appears in a dialog.
                    if (responseCode.isEmpty()) {
                        showEmptyView()
                    } else {
                        DialogUtil.showAlertDialog(mContext, error) { }
                    }
                }

                override fun apiError(error: String) {
                    showErrorView()
                }
            }
        }
    }

    /**
     * Empty results share the error display: the error text becomes visible and the ID field turns
     * the error color.
     */
    fun showEmptyView() {
        showErrorView()
    }

    fun showErrorView() {
        requireView().findViewById<CustomTextView?>(R.id.tvError)?.visibility = View.VISIBLE
        requireView().findViewById<CustomEditText?>(R.id.etBusinessPartnerID)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.error))
    }

    override fun openPendingInvoicesScreen() {
        (parentFragment?.parentFragment as DEDPymtFragment).openDEDMyPaymentsFragment(pendingInvoiceList)
    }

    companion object {
        val TAG: String = DEDSearchByBPFragment::class.java.simpleName
    }

}
