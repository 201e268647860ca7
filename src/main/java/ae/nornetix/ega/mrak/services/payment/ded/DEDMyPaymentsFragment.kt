/*
 * Shows the signed-in user's pending DED invoices and leads on to DEDCheckoutFragment. It keeps
 * the base fragment's root view but swaps the children of contentContainer for its own layout. It
 * then either shows invoices passed in the arguments or fetches them through
 * DEDMyPaymentsViewModel using the user's business partner number. DEDResponseSimplifier splits
 * the fetch result into data, data-error and API-error callbacks. Each callback picks one of four
 * panels: loading, empty, error or content. Opening checkout hands the same invoice list to the
 * checkout fragment and tells the parent DEDPymtFragment it is now on the checkout route.
 */
package ae.nornetix.ega.mrak.services.payment.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.DEDResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.services.payment.common.PendingInvoicesBaseFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList

class DEDMyPaymentsFragment : PendingInvoicesBaseFragment() {

    companion object {
        val TAG: String = DEDMyPaymentsFragment::class.java.simpleName

        /**
         * This uses the same argument key as DEDCheckoutFragment.newInstance, so
         * openCheckoutScreen can pass the list on in the same form.
         */
        fun newInstance(pendingInvoiceList: ArrayList<PendingInvoice> = arrayListOf()): DEDMyPaymentsFragment {
            val fragment = DEDMyPaymentsFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList("key_list_pending_invoices", pendingInvoiceList)
            }
            return fragment
        }
    }

    /**
     * The view model is resolved lazily through Koin and scoped to this fragment.
     */
    private val myPaymentsViewModel: DEDMyPaymentsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // route constants
        routeFrom = "route_from_ded"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // view binding will be same as view set in base class
        // so remove all the views from layout container
        contentContainer.removeAllViews()
        // Passing true attaches the inflated layout to contentContainer directly. Its return value
        // is unused, and the base class's root is what the fragment returns.
        inflater.inflate(R.layout.fragment_ded_my_payments, contentContainer, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // hide bp name
        requireView().findViewById<CustomTextView>(R.id.tvBPName)?.visibility = View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, so the show* methods can call requireView() safely. A
        // missing DED object or partner number does not skip the fetch; an empty string is sent
        // instead.
        if (pendingInvoiceList.isEmpty()) {
            // # if pending invoice list is empty then call pending invoice api
            callGetDEDPendingPaymentsApi(user?.dedObject?.businessPartnerNumber ?: "")
        } else {
            // # if pending invoice list is already available then update ui
            showContentView()
            updateUI()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first one.
        homeToolbar.hideToolbar()
    }

    private fun callGetDEDPendingPaymentsApi(bpNumber: String) {
        // The loading panel stays until the observer receives one of the three outcomes.
        showLoadingView()

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. Each
        // call registers a fresh observer on the returned LiveData.
        myPaymentsViewModel.callGetDEDPendingPaymentsApi(bpNumber)
            .observe(viewLifecycleOwner, Observer { resource ->
                object : DEDResponseSimplifier<List<PendingInvoice>>(resource) {
                    override fun data(data: List<PendingInvoice>) {
                        // Results are appended to the fragment's list, which was empty when this
                        // fetch started. An empty response therefore leads to the empty panel.
                        pendingInvoiceList.addAll(data)
                        if (pendingInvoiceList.isEmpty())
                            showEmptyView()
                        else {
                            showContentView()
                            updateUI()
                        }
                    }

                    override fun dataError(responseCode: String, error: String) {
                        // A data error shows the empty panel plus an alert with the returned
                        // message. The alert's callback does nothing.
                        showEmptyView()
                        DialogUtil.showAlertDialog(mContext, error) {}
                    }

                    override fun apiError(error: String) {
                        // An API failure shows only the error panel, with no dialog.
                        showErrorView()
                    }
                }
            })
    }

    // ====================================================================================
    // ----------------------------------- VIEW FUNCTIONS ---------------------------------
    // ====================================================================================

    private fun showLoadingView() {
        // Each show* method makes one panel visible and hides the other three, so the panels stay
        // mutually exclusive whichever method ran last. The null-safe lookups skip any panel the
        // layout lacks.
        requireView().findViewById<View>(R.id.loadingContent)?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.emptyContent)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    internal fun showEmptyView() {
        requireView().findViewById<View>(R.id.emptyContent)?.visibility = View.VISIBLE
        // The empty panel is reused with the "no records found" text, and its view-services button
        // is hidden.
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text = getString(R.string.no_records_found)
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewServices)?.visibility = View.GONE

        requireView().findViewById<View>(R.id.loadingContent)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    internal fun showContentView() {
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE

        requireView().findViewById<View>(R.id.loadingContent)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.emptyContent)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    internal fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE

        requireView().findViewById<View>(R.id.emptyContent)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.loadingContent)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    /**
     * The checkout fragment receives the same list object this screen holds. The cast below fails
     * if this fragment is not hosted inside DEDPymtFragment, and by then the replacement has
     * already been requested.
     */
    override fun openCheckoutScreen() {
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            DEDCheckoutFragment.newInstance(pendingInvoiceList),
            true,
            null,
            DEDCheckoutFragment.TAG
        )
        (parentFragment as DEDPymtFragment).routeFrom = DEDPymtFragment.RouteFrom.CHECKOUT
    }

}
