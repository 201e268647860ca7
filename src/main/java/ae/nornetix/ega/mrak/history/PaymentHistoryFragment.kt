/*
 * Shows the user's payment transactions in a list inside a parent HistoryFragment, and switches
 * among loading, empty, error, not-signed-in and list states. The layout is inflated into the base
 * fragment's content container, and the toolbar and adapter are set up once the activity exists.
 * On each resume the sign-in state is checked, and the history is fetched only while no payments
 * are held. The request is encrypted through ApiRequestCreator and sent through the view model,
 * and the observed response picks the state to show. The fragment and the adapter share
 * paymentList, so results are copied into it in place and the adapter is notified.
 */
package ae.nornetix.ega.mrak.history

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.HistoryTabLayout
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.request.history.PaymentHistoryRequest
import ae.nornetix.ega.mrak.network.responses.history.HistoryResponse
import ae.nornetix.ega.mrak.network.responses.history.TransactionsListItem
import ae.nornetix.ega.mrak.services.payment.PaymentFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import kotlinx.android.synthetic.main.fragment_payment_history.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentHistoryFragment : BaseFragment() {

    companion object {
        val TAG: String = PaymentHistoryFragment::class.java.simpleName
    }

    /**
     * Resolved lazily by Koin and scoped to this fragment, so the first access creates the view
     * model.
     */
    private val historyViewModel by viewModel<PaymentHistoryViewModel>()

    private var historyAdapter: PaymentHistoryAdapter? = null

    /**
     * This same list instance is given to the adapter, so it must be changed in place and never
     * reassigned. It lives as long as the fragment instance, which lets onResume skip refetching
     * after the view is rebuilt.
     */
    private val paymentList = ArrayList<TransactionsListItem>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The base view is returned rather than the inflated layout, because the payment layout is
        // attached (attachToRoot true) inside the base view's contentContainer.
        inflater.inflate(R.layout.fragment_payment_history, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnViewServices?.setOnClickListener {
            FragmentUtil.replaceFragment(activity as AppCompatActivity, PaymentFragment(), true, tag = PaymentFragment.TAG)
        }

        btnSignIn?.setOnClickListener {
            openLoginScreen()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The toolbar and adapter are set up here, before onResume, so signInTypeCheckProcess can
        // already show results through the adapter.
        toolbarProcess(R.string.history)

        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        homeToolbar.hideToolbar()
        signInTypeCheckProcess()
    }

    private fun adapterProcess() {

        // getDimension returns pixels as a float, so the toInt call truncates it to whole pixels
        // for the margin between rows.
        rvPayments?.addItemDecoration(MarginItemDecoration(
                resources.getDimension(R.dimen._13dp).toInt()))

        historyAdapter = PaymentHistoryAdapter(mContext, paymentList)
        rvPayments?.adapter = historyAdapter

        // If the fragment kept earlier results while its view was rebuilt, they are shown again at
        // once.
        if (paymentList.isNotEmpty())
            showPayments(paymentList)
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.hideBackIcon(activity as HomeActivity)
    }

    private fun signInTypeCheckProcess() {
        val currentUser = user
        // The user counts as signed in if any one of the three flags is set. A null user, or one
        // with no flag set, gets the sign-in prompt.
        if (currentUser != null && (currentUser.isGuestSignedIn || currentUser.isRAKAESignedIn
                            || currentUser.isUAEPassSignedIn)) {
            // The fetch happens only while the list is empty. A response with no transactions
            // leaves the list empty, so the next resume asks again.
            if (paymentList.isEmpty())
                callTransactionAPI()
        } else
            showNotSignedInView()
    }

    private fun openLoginScreen() {
        startActivity(
                Intent(activity, LoginActivity::class.java).apply {
                    putExtra("show_guest_login_view", false)
                }
        )
    }

    private fun callTransactionAPI() {
        showLoadingView()
        // Only guest sign-ins send a uuid. Other sign-in types send null and are identified by
        // screen name, which becomes "" when absent.
        val userUuid = if (user != null && user?.isGuestSignedIn!!) {
            user?.userUuid
        } else {
            null
        }

        val userName = user?.screenName ?: ""

        val requestBody = ApiRequestCreator.createEncryptedRequest(prepareRequest(userName, userUuid))

        // If encryption returns null, no request is made and the loading view stays visible.
        requestBody?.let {
            // A null response or a null list shows the error view. An empty list shows the empty
            // view, and anything else fills the list.
            val historyObserver = Observer<HistoryResponse?> {

                if (it?.transactionsList != null)
                    if (it.transactionsList.isNotEmpty())
                        showPayments(it.transactionsList)
                    else
                        showEmptyView()
                else
                    showErrorView()
            }
            // Each call creates a new LiveData and observer tied to this fragment's lifecycle, so
            // updates stop when the fragment is destroyed.
            historyViewModel.getHistoryData(it).observe(this, historyObserver)
        }
    }

    private fun prepareRequest(userName: String, userUuid: String?): PaymentHistoryRequest {
        val request = PaymentHistoryRequest()
        request.userName = userName
        request.userUuid = userUuid
        return request
    }

    /**
     * Each show method makes one state pane visible and hides the others. It needs the parent to
     * be a HistoryFragment whose view exists, because it reaches into that view for the tab
     * layout.
     */
    private fun showLoadingView() {
         (parentFragment as HistoryFragment).run {
            view!!.findViewById<HistoryTabLayout>(R.id.tlDeptHistory).visibility = View.VISIBLE
        }
        loadingContent?.visibility = View.VISIBLE
        notSignedInContent?.visibility = View.GONE
        rvPayments?.visibility = View.GONE
        emptyContent?.visibility = View.GONE
        llSomethingWentWrong?.visibility = View.GONE
    }

    private fun showEmptyView() {
         (parentFragment as HistoryFragment).run {
            view!!.findViewById<HistoryTabLayout>(R.id.tlDeptHistory).visibility = View.VISIBLE
        }
        emptyContent?.visibility = View.VISIBLE
        rvPayments?.visibility = View.GONE
        loadingContent?.visibility = View.GONE
        notSignedInContent?.visibility = View.GONE
        llSomethingWentWrong?.visibility = View.GONE
    }

    private fun showErrorView() {
        (parentFragment as HistoryFragment).run {
            view!!.findViewById<HistoryTabLayout>(R.id.tlDeptHistory).visibility = View.VISIBLE
        }
        rvPayments?.visibility = View.GONE
        emptyContent?.visibility = View.GONE
        loadingContent?.visibility = View.GONE
        notSignedInContent?.visibility = View.GONE
        llSomethingWentWrong?.visibility = View.VISIBLE
    }

    private fun showNotSignedInView() {
        (parentFragment as HistoryFragment).run {
            // The parent's tabs are hidden only in the not-signed-in state; every other state
            // shows them.
            view!!.findViewById<HistoryTabLayout>(R.id.tlDeptHistory).visibility = View.GONE
        }
        notSignedInContent?.visibility = View.VISIBLE
        emptyContent?.visibility = View.GONE
        loadingContent?.visibility = View.GONE
        llSomethingWentWrong?.visibility = View.GONE
        rvPayments?.visibility = View.GONE
    }

    /**
     * The results are copied into the shared list before the adapter is told the whole data set
     * changed.
     */
    private fun showPayments(transactionsList: ArrayList<TransactionsListItem>) {
        showContentView()
        paymentList.clear()
        paymentList.addAll(transactionsList)
        rvPayments?.adapter?.notifyDataSetChanged()
    }

    private fun showContentView() {
        (parentFragment as HistoryFragment).run {
            view!!.findViewById<HistoryTabLayout>(R.id.tlDeptHistory).visibility = View.VISIBLE
        }
        rvPayments?.visibility = View.VISIBLE
        loadingContent?.visibility = View.GONE
        emptyContent?.visibility = View.GONE
        notSignedInContent?.visibility = View.GONE
    }
}
