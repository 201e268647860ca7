/*
 * Loads the signed-in user's PPD cases and shows them in a list. It first looks up the user's BP
 * from their screen name, then fetches the cases for that BP. onActivityCreated must build the
 * adapter over myCasesPPDList before any fetch, because case results are appended to that list and
 * the adapter is only notified. Both calls are encrypted by ApiRequestCreator and observed from
 * the shared PPDCasesViewModel, and each result switches the loader, error block and empty view.
 * Tapping a case opens PPDCaseDetailFragment with the payment request whose payData is filled once
 * the BP is known.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.mycases.ppd.PPDCaseDetailFragment
import ae.nornetix.ega.mrak.mycases.ppd.PPDCasesAdapter
import ae.nornetix.ega.mrak.mycases.ppd.PPDCasesViewModel
import ae.nornetix.ega.mrak.network.request.CasesRequest
import ae.nornetix.ega.mrak.network.request.UserBPInfoRequest
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.ResultsItem
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Open so that subclasses decide when getTransactions runs; this class only builds the adapter and
 * never starts a fetch itself.
 */
open class PPDCasesBaseFragment : BaseFragment() {
    companion object {
        val TAG: String = PPDCasesDeptFragment::class.java.simpleName
    }

    /**
     * Stays null until adapterProcess runs; if cases arrive while it is still null, the error view
     * is shown instead of the list.
     */
    var myCasesPPDListAdapter: PPDCasesAdapter? = null
    /**
     * Passed to the adapter in adapterProcess; getPPCaseDetails only appends to it and calls
     * notifyDataSetChanged, so the display relies on the adapter reading this same list.
     */
    var myCasesPPDList = ArrayList<ResultsItem>()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so fragments of the same activity
     * get the same instance.
     */
    val myCasesPPDViewModel: PPDCasesViewModel by sharedViewModel()
    /**
     * Handed to every detail screen opened from the list; its payData keeps the default value
     * until the BP lookup in getTransactions succeeds.
     */
    private var ppdrsPymtRequest: PPDRSPymtRequest= PPDRSPymtRequest()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Attaches the cases layout to BaseFragment's contentContainer but returns the base view,
        // so the list appears inside the base fragment's frame.
        inflater.inflate(R.layout.fragment_my_cases_ppd, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
       // requireView throws if no view exists; by this callback the view has been created.
       adapterProcess()
    }

   fun adapterProcess() {
        requireView().findViewById<RecyclerView>(R.id.rvMyCasesPPD)
            ?.addItemDecoration(MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt()))
        // The click handler reads ppdrsPymtRequest when the tap happens, so a detail screen opened
        // after the BP lookup gets the filled payData.
        myCasesPPDListAdapter =
            PPDCasesAdapter(mContext, myCasesPPDList) { view, caseItem ->
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    PPDCaseDetailFragment.newInstance(ppdrsPymtRequest,caseItem), true,
                    tag = PPDCaseDetailFragment.TAG
                )

            }
        requireView().findViewById<RecyclerView>(R.id.rvMyCasesPPD)?.adapter = myCasesPPDListAdapter
    }

    protected open fun getTransactions() {
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = VISIBLE
       // If createEncryptedRequest returns null, no call is made and nothing below runs.
       ApiRequestCreator.createEncryptedRequest(prepareRequest())?.let {
           myCasesPPDViewModel.getPPUserInfo(it).observe(this, Observer {
               it?.data?.let {
                   // A present BP goes into both bpName and bpNumber of the payment data, then
                   // starts the case fetch.
                   it.BP?.let {bp ->
                       var data=PayData()
                       data.bpName=bp
                       data.bpNumber=bp
                       ppdrsPymtRequest.payData=data
                       getPPCaseDetails(bp)
                       // Leaves the observer early so that the BP-missing error below is not shown
                       // on success.
                       return@Observer
                   }
                   // The response has data but no BP, so the specific ppUser_error message is
                   // shown.
                   requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = GONE
                   requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                       VISIBLE
                   requireView().findViewById<CustomTextView>(R.id.tvSomethingWentWrong)?.text =
                       getString(R.string.ppUser_error)


               } ?: run {
                   // No data at all shows the generic error block with its default text.
                   requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = GONE
                   requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                       VISIBLE
               }

           })
       }
    }

    private fun prepareRequest(): UserBPInfoRequest {
        // Without a user an empty screen name is sent.
        var screenName = user?.screenName ?: ""
       return  UserBPInfoRequest(screenName)
    }

    protected open fun getPPCaseDetails(ppUser: String) {
        ApiRequestCreator.createEncryptedRequest(getRequest(ppUser))?.let {
            myCasesPPDViewModel.myCasesPPDList(it).observe(this, Observer { ppd ->
                requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
                when {
                    ppd == null -> {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                            VISIBLE
                    }
                    // Status 400 is treated as "no cases": the empty view and the tab layout are
                    // shown, not the error.
                    ppd.statusCode == 400 -> {
                        requireView().findViewById<View>(R.id.empty_content).visibility = VISIBLE
                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                            View.GONE
                        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility =
                            VISIBLE
                    }
                    ppd.D?.results != null -> {
                        // Appends, for example, 3 results to an empty list, giving size 3 and
                        // taking the notify branch; a non-null but empty results list falls into
                        // the empty-view branch.
                        myCasesPPDList.addAll(ppd.D!!.results!!)
                        if (myCasesPPDList.isEmpty()) {
                            requireView().findViewById<View>(R.id.empty_content).visibility = VISIBLE
                            requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                                View.GONE
                            activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility =
                                View.VISIBLE
                        } else {
                            // Without an adapter the list cannot be shown, so the error view is displayed instead
                            myCasesPPDListAdapter?.notifyDataSetChanged() ?: run {
                                requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.VISIBLE
                            }
                        }
                    }
                    else -> {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.VISIBLE
                    }
                }
            })
        }

    }

    protected fun getRequest(ppUser: String): CasesRequest {
        // The second field is left null, and the app language is sent upper-cased.
        return CasesRequest(ppUser, null, LanguageUtil.getLanguage().toUpperCase())
    }
    private fun removePreviousTransactions() {
        activity?.supportFragmentManager?.popBackStack()
        activity?.supportFragmentManager?.popBackStack()
    }

}
