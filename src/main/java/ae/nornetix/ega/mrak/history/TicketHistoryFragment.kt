/*
 * Shows the signed-in user's ticket history as a list, and shows a sign-in prompt to everyone
 * else. On each resume the fragment checks the stored user. If either sign-in flag is set and the
 * list is empty, it sends a customer request through the shared view model. It then uses the
 * returned customerId to fetch the history. The outcome is shown by switching the visibility of
 * the content, empty, error and not-signed-in panels. The adapter holds the same list instance, so
 * the list is cleared and refilled in place before the adapter is notified.
 */
package ae.nornetix.ega.mrak.history

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.digitalqueuing.DigitalQueuingFragment
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.request.digitalqueuing.CustomerRequest
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.CustomerResponse
import ae.nornetix.ega.mrak.network.responses.history.TicketHistory
import ae.nornetix.ega.mrak.network.responses.history.TicketHistoryResponse
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import kotlin.collections.ArrayList

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TicketHistoryFragment : BaseFragment() {

    companion object {
        val TAG: String = TicketHistoryFragment::class.java.simpleName
    }

    /**
     * Built in adapterProcess, which runs from onActivityCreated. That comes before onResume, so
     * it is already set when showNotSignedView calls notifyDataSetChanged on it.
     */
    private lateinit var ticketHistoryAdapter: TicketHistoryAdapter

    /**
     * The adapter shares this list by reference. Its emptiness also decides whether history is
     * fetched, so once it is filled, later resumes skip both network calls until showNotSignedView
     * clears it.
     */
    private val ticketHistoryList = ArrayList<TicketHistory>()

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments in the same
     * activity receive the same instance.
     */
    private val ticketHistoryViewModel: TicketHistoryViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the history layout into BaseFragment's content container with attachToRoot set
        // to true, and returns the base view. This is why the requireView() lookups below find
        // views from both layouts.
        inflater.inflate(R.layout.fragment_ticket_history, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text =
            getString(R.string.history_for_signed_in_users)
        requireView().findViewById<GreyStrokeButton>(R.id.btnSignIn)?.setOnClickListener {
            openLoginScreen()
        }
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewService)?.setOnClickListener {
            openDigitalQueuingScreen()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        getHomeToolbar().hideToolbar()
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
        // Runs on every resume, so a user who signs in elsewhere and comes back gets the history
        // loaded without recreating the fragment.
        signInTypeCheckProcess()
    }

    private fun adapterProcess() {
        requireView().findViewById<RecyclerView>(R.id.rvTickets)?.addItemDecoration(
            MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt())
        )
        ticketHistoryAdapter = TicketHistoryAdapter(mContext, ticketHistoryList) { view: View, ticketHistory: TicketHistory ->
        }
        requireView().findViewById<RecyclerView>(R.id.rvTickets)?.adapter = ticketHistoryAdapter
    }

    private fun signInTypeCheckProcess() {
        val user = getUser()
        when {
            // Having a user object is not enough: one of the two sign-in flags must also be true.
            // Otherwise the list is cleared and the sign-in prompt is shown.
            user != null -> {
                when {
                    // History is only loaded while the list is still empty
                    user.isRAKAESignedIn || user.isUAEPassSignedIn -> if (ticketHistoryList.isEmpty()) {
                        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility = View.GONE
                        callGetCustomerApi()
                    }
                    else -> showNotSignedView()
                }
            }
            else -> showNotSignedView()
        }
    }

    /**
     * Fills the request from the stored user. The full name is "firstName lastName", for example
     * "Sara" and "Ali" give "Sara Ali". It goes into customerNameArabic or customerName depending
     * on which language LanguageUtil reports.
     */
    private fun callGetCustomerApi() {
        val customerRequest = CustomerRequest()
        customerRequest.username = getUser()?.screenName
        if (LanguageUtil.isArabic()) {
            customerRequest.customerNameArabic = getUser()?.firstName + ' ' + getUser()?.lastName
        }
        if (LanguageUtil.isEnglish()) {
            customerRequest.customerName = getUser()?.firstName + ' ' + getUser()?.lastName
        }
        customerRequest.email = getUser()?.email
        customerRequest.mobile = getUser()?.mobile
        // The request travels to the API as a Gson JSON string. A new observer, bound to this
        // fragment's lifecycle, is registered on every call.
        ticketHistoryViewModel.callGetCustomerApi(Gson().toJson(customerRequest))
            .observe(this, Observer<CustomerResponse?> { response: CustomerResponse? ->
                if (response != null) {
                    // The history request is chained here so that it starts only after a non-null
                    // customer response supplies the id.
                    callGetMyHistoryApi(response.customerId)
                } else {
                    somethingWentWrong()
                }
            })
    }

    private fun callGetMyHistoryApi(customerId: Int) {
        ticketHistoryViewModel.callGetMyHistoryApi(customerId)
            .observe(this, Observer<TicketHistoryResponse?> { ticketHistoryResponse ->
                handleResponseProcess(ticketHistoryResponse)
            })
    }

    /**
     * Hides the loading panel first, then picks one outcome. A null response or a null array shows
     * the error panel. An empty array shows the empty panel. A non-empty array replaces the list
     * contents and shows the content panel.
     */
    private fun handleResponseProcess(it: TicketHistoryResponse?) {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        if (it != null) {
            it.array?.let { historyList ->
                if (historyList.isNotEmpty()) {
                    requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.clEmptyContent)?.visibility = View.GONE
                    requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
                    // Clearing and then adding keeps the instance the adapter holds. Assigning a
                    // new list would leave the adapter showing stale rows.
                    ticketHistoryList.clear()
                    ticketHistoryList.addAll(historyList)
                    ticketHistoryAdapter.notifyDataSetChanged()
                } else {
                    showEmptyView()
                }
            } ?: somethingWentWrong()
        } else {
            somethingWentWrong()
        }
    }

    /**
     * Clearing the list here empties the display and also lets the next signed-in resume fetch the
     * history again.
     */
    private fun showNotSignedView() {
        ticketHistoryList.clear()
        ticketHistoryAdapter.notifyDataSetChanged()
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    private fun showEmptyView() {
        requireView().findViewById<ConstraintLayout>(R.id.clEmptyContent)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    /**
     * Overrides BaseFragment's handler. The empty and not-signed-in panels keep whatever
     * visibility they had before.
     */
    override fun somethingWentWrong() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
    }

    private fun openLoginScreen() {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("show_guest_login_view", true)
        startActivity(intent)
    }

    private fun openDigitalQueuingScreen() {
        // The cast throws ClassCastException if the host is not an AppCompatActivity. Adding to
        // the back stack lets Back return to this history screen.
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            DigitalQueuingFragment(),
            addToBackStack = true,
            tag = DigitalQueuingFragment.TAG
        )
    }
}
