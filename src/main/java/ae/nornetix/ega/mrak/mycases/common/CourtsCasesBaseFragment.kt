/*
 * Loads the signed-in user's court cases and shows them in a list that opens a details screen when
 * tapped. The work runs as two chained encrypted calls through the shared MyCasesCDViewModel:
 * getTransactions fetches the user's BP value, then getPPCaseDetails fetches the cases for that
 * BP. The BP result is also stored in ppdrsPymtRequest, which every item tap passes to
 * MyCasesDetailsCDFragment. Subclasses start the chain, and the adapter must already exist, which
 * onActivityCreated ensures.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.mycases.courts.MyCasesCDAdapter
import ae.nornetix.ega.mrak.mycases.courts.MyCasesCDViewModel
import ae.nornetix.ega.mrak.mycases.courts.MyCasesDetailsCDFragment
import ae.nornetix.ega.mrak.network.request.CasesRequest
import ae.nornetix.ega.mrak.network.request.UserBPInfoRequest
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.ResultsItem
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Locale

open class CourtsCasesBaseFragment : BaseFragment() {

    /**
     * The same list instance is given to the adapter, and getPPCaseDetails appends to it and then
     * notifies, so results add to earlier entries rather than replacing them.
     */
    var myCasesCDList = ArrayList<ResultsItem>()
    protected var myCaseCDListAdapter: MyCasesCDAdapter? = null
    protected val myCasesCDViewModel by sharedViewModel<MyCasesCDViewModel>()
    /**
     * Gets its PayData only after a user-info response with a BP value; a tap before that passes
     * whatever the default constructor set.
     */
    private var ppdrsPymtRequest = PPDRSPymtRequest()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The case layout is attached into the base class's contentContainer, and the parent's
        // root view is returned so the shared frame stays around it.
        inflater.inflate(R.layout.fragment_my_cases_cd, contentContainer ,true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
    }

    /**
     * This runs from onActivityCreated, which comes after onCreateView, so `view` is already set
     * for both lookups.
     */
    private fun adapterProcess() {
        view?.findViewById<RecyclerView>(R.id.rvMyCasesCD)?.apply {
            addItemDecoration(MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt()))
        }
        myCaseCDListAdapter = MyCasesCDAdapter(mContext, myCasesCDList) { _, caseItem ->
            FragmentUtil.replaceFragment(context as HomeActivity, MyCasesDetailsCDFragment.newInstance(ppdrsPymtRequest, caseItem), true, null, MyCasesDetailsCDFragment.TAG)
        }
        view?.findViewById<RecyclerView>(R.id.rvMyCasesCD)?.apply {
            adapter = myCaseCDListAdapter
        }
    }

    /**
     * Shows the loader and starts the chain; getPPCaseDetails hides it on the success path, and
     * the else branch hides it on failure.
     */
    protected open fun getTransactions() {
        view?.findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE

        ApiRequestCreator.createEncryptedRequest(prepareRequest())?.let {
            myCasesCDViewModel.getPPUserInfo(it).observe(this, Observer { ppUserInfo ->
                if (ppUserInfo != null && ppUserInfo.data != null && ppUserInfo.data?.BP != null) {
                    val ppUser = ppUserInfo.data
                    ppdrsPymtRequest.payData = PayData().apply { bpName = ppUser?.BP; bpNumber = ppUser?.BP }
                    getPPCaseDetails(ppUser?.BP!!)
                } else {
                    view?.findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
                    view?.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
                    // The specific message is only shown when user data came back without a BP number
                    if (ppUserInfo?.data != null)
                        view?.findViewById<CustomTextView>(R.id.tvSomethingWentWrong)?.text = getString(R.string.ppUser_error)
                }
            })
        }

    }

    /**
     * A missing user or screenName sends an empty username instead of null.
     */
    private fun prepareRequest() = UserBPInfoRequest(username = getUser()?.screenName.orEmpty())

    protected open fun getPPCaseDetails(ppUser: String) {
        ApiRequestCreator.createEncryptedRequest(getRequest(ppUser))?.let {
            myCasesCDViewModel.myCasesCDList(it).observe(this, Observer { casesResponse ->
                view?.findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
                // Status 400 is treated as "no cases" and shows the empty state, not the error
                // panel.
                if (casesResponse != null && casesResponse.statusCode != 400){
                    casesResponse.D?.let {data ->
                        data.results?.let { listItems ->
                            myCasesCDList.addAll(listItems)
                            // For example, an empty list plus zero results shows the empty state,
                            // while three results leave three items and trigger a refresh.
                            if (myCasesCDList.isEmpty()) {
                                view?.findViewById<View>(R.id.empty_content)?.visibility = View.VISIBLE
                                view?.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
                                activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
                            } else
                                myCaseCDListAdapter?.notifyDataSetChanged()
                        }
                    } ?: kotlin.run {
                        view?.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
                    }
                } else if (casesResponse != null && casesResponse.statusCode == 400) {
                    view?.findViewById<View>(R.id.empty_content)?.visibility = View.VISIBLE
                    view?.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
                    activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
                }else{
                    view?.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * The Locale.ROOT upper-casing keeps the language code independent of the device locale. The
     * second argument is always null here.
     */
    protected fun getRequest(ppUser: String) = CasesRequest(ppUser, null, LanguageUtil.getLanguage()?.toUpperCase(Locale.ROOT))

    private fun removePreviousTransactions() {
        activity?.let {
            // Two calls remove the two top back-stack entries.
            it.supportFragmentManager.popBackStack()
            it.supportFragmentManager.popBackStack()
        }
    }

    companion object {
        val TAG: String = CourtsCasesBaseFragment::class.java.simpleName
    }

}
