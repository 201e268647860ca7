/*
 * Loads the signed-in user's municipality cases in two chained encrypted requests and shows them
 * in one recycler list. onActivityCreated first binds an adapter to totalList. getTransactions
 * then sends the user's screen name to get a BP value, and getPPCaseDetails sends that value to
 * fetch cases. The returned zQ, zP and zS groups collect in three lists, which mergeList appends
 * to totalList before the adapter is told to refresh. Every failure or empty outcome hides the
 * loader and shows either the empty view or the error view.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.mycases.municipality.MunicipalityCasesAdapter
import ae.nornetix.ega.mrak.mycases.municipality.MunicipalityCasesViewModel
import ae.nornetix.ega.mrak.network.request.MunCasesRequest
import ae.nornetix.ega.mrak.network.request.UserBPInfoRequest
import ae.nornetix.ega.mrak.network.responses.municipality.Item
import ae.nornetix.ega.mrak.network.responses.municipality.MunicipalityResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PPUserInfo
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

open class MunicipalityCasesBaseFragment : BaseFragment() {
    var myCasesMunicipalityListAdapter: MunicipalityCasesAdapter? = null
    /**
     * These lists hold the cases of each response group and are only copied into totalList by
     * mergeList.
     */
    var myCasesZQList: ArrayList<Item> = arrayListOf()
    var myCasesZPList: ArrayList<Item> = arrayListOf()
    var myCasesZSList: ArrayList<Item> = arrayListOf()
    /**
     * Koin's sharedViewModel ties the view model to the host activity, so fragments in the same
     * activity get the same instance.
     */
    val myCasesMunicipalityViewModel: MunicipalityCasesViewModel by sharedViewModel()

    companion object {
        val TAG = MunicipalityCasesBaseFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mainView = super.onCreateView(inflater, container, savedInstanceState)
        // The case layout is attached inside contentContainer, so the returned view is the base
        // layout that now contains it.
        inflater.inflate(R.layout.fragment_cases_municipality, contentContainer, true)
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Subclasses call getTransactions only after this super call, so the adapter exists before
        // any results arrive.
        adapterProcess()
    }

    /**
     * The adapter is built over this list, and the shown code only appends to it and never
     * reassigns it.
     */
    var totalList: ArrayList<Item> = arrayListOf()

    fun adapterProcess() {
        // The margin dimension is read in pixels and truncated to an Int.
        requireView().findViewById<RecyclerView>(R.id.rvMyCasesMunicipality)?.addItemDecoration(MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt()))
        // The trailing lambda is empty, so no code runs through it.
        myCasesMunicipalityListAdapter = MunicipalityCasesAdapter(mContext, totalList) {
        }
        requireView().findViewById<RecyclerView>(R.id.rvMyCasesMunicipality)?.adapter = myCasesMunicipalityListAdapter
    }

    /**
     * Appends in the fixed order ZQ, ZP, ZS; for example, 2 zQ, 0 zP and 1 zS items give three
     * entries, with both zQ items first.
     */
    fun mergeList(zqList: ArrayList<Item>, zpList: ArrayList<Item>, zsList: ArrayList<Item>) {
        if (zqList.isNotEmpty()) {
            totalList.addAll(zqList)
        }
        if (zpList.isNotEmpty()) {
            totalList.addAll(zpList)
        }
        if (zsList.isNotEmpty()) {
            totalList.addAll(zsList)
        }
    }

    /**
     * Get Transactions and process it to ui
     *
     */
    protected open fun getTransactions() {
        // Every branch of the first response hides the loader except the one with a BP value,
        // where the second observer hides it.
        val loaderView = requireView().findViewById<ProgressBar>(R.id.pbLoader)
        loaderView?.visibility = View.VISIBLE
        // If no encrypted request is created, nothing is sent and the loader stays visible.
        ApiRequestCreator.createEncryptedRequest(prepareRequest())?.let { it1 ->
            myCasesMunicipalityViewModel.getPPUserInfo(it1).observe(this, Observer<PPUserInfo?> {
                val data = it?.data
                if (data != null) {
                    val ppUser = data.BP
                    if (ppUser != null) {
                        getPPCaseDetails(ppUser)
                    } else {
                        // A response without a BP value gets its own message, while a null data
                        // block shows the layout's default text.
                        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.VISIBLE
                        (requireView().findViewById<CustomTextView>(R.id.tvSomethingWentWrong)).text=getString(R.string.ppUser_error)
                    }
                } else {
                    requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
                    requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.VISIBLE
                }
            })
        }
    }

    private fun prepareRequest(): UserBPInfoRequest {
        return UserBPInfoRequest(
            getUser()?.screenName?: ""
        )
    }

    protected open fun getPPCaseDetails(ppUser: String) {
        ApiRequestCreator.createEncryptedRequest(getRequest(ppUser))?.let { it1 ->
            myCasesMunicipalityViewModel.myCasesMunicipalityList(it1).observe(this, Observer<MunicipalityResponse?> {
                // The loader is hidden first, whatever the response holds.
                requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
                if (it != null) {
                    // A 400 status is shown as the empty state, not as an error.
                    if (it.statusCode == 400) {
                        requireView().findViewById<View>(R.id.empty_content).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.GONE
                        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
                    } else {
                        val results = it.results
                        if (results != null) {
                            // The lists are appended to, never replaced. If results come in again,
                            // the cases already held stay in the list. A null group is skipped.
                            results.zP?.let { myCasesZPList.addAll(it) }
                            results.zQ?.let { myCasesZQList.addAll(it) }
                            results.zS?.let { myCasesZSList.addAll(it) }
                            // The check covers everything the lists hold so far, not just this
                            // response.
                            if (myCasesZPList.isEmpty() && myCasesZQList.isEmpty() && myCasesZSList.isEmpty()) {
                                requireView().findViewById<View>(R.id.empty_content).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.GONE
                                activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
                            } else {
                                mergeList(myCasesZQList, myCasesZPList, myCasesZSList)
                                // Without an adapter, the error view is shown instead.
                                myCasesMunicipalityListAdapter?.notifyDataSetChanged() ?: run {
                                    requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.VISIBLE
                                }
                            }
                        } else {
                            requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.VISIBLE
                        }
                    }
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.VISIBLE
                }
            })
        }
    }

    protected fun getRequest(ppUser: String): MunCasesRequest {
        // For example, a language of "en" is sent as "EN".
        val language = LanguageUtil.getLanguage().toUpperCase()
        return MunCasesRequest(ppUser, "0", language)
    }

    private fun removePreviousTransactions() {
        // Called twice, it requests that two back stack entries be popped.
        activity?.supportFragmentManager?.popBackStack()
        activity?.supportFragmentManager?.popBackStack()
    }
}
