/*
 * Shows a list of case follow-up statuses as a filter and hands the chosen status id back to a
 * caller-supplied callback. When the view is created, it restores the current choice from the
 * shared ServiceInfoViewModel. In onActivityCreated, caseRequestsViewModel.routeFrom decides which
 * loader runs, and both loaders fill filterList from callGetFollowupStatus. prepareFilterList then
 * turns each status into a localized PPDSelectionItem and binds the RecyclerView adapter. Tapping
 * a row updates selectedItem, ppdSelectedItem and the shared view model, and Done passes
 * ppdSelectedItem to onItemClick before popping the back stack.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CourtsRouteFrom
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.coudept.FollowupStatus
import ae.nornetix.ega.mrak.network.responses.coudept.StatusList
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ServiceInfoViewModel
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CaseRequestFilterFragment(var selectedItem: Int, var onItemClick: (String) -> Unit) : BaseFragment(){

    /**
     * A fragment built through this no-argument constructor starts with no selection (-1) and a
     * callback that does nothing, so its Done button reports the choice nowhere.
     */
    constructor() : this(-1, {})

    companion object {
        @JvmField
        val TAG: String = CaseRequestFilterFragment::class.java.simpleName
    }

    /**
     * Raw statuses from the last response; each loader clears it first and then appends, and
     * selectionList is derived from it.
     */
    internal var filterList: ArrayList<StatusList> = arrayListOf()

    private var selectionList = ArrayList<PPDSelectionItem>()

    /**
     * Scoped to the activity, so routeFrom and the status call come from the same instance the
     * other court screens use.
     */
    private val caseRequestsViewModel: CTFollowUpRequestViewModel by sharedViewModel(from = {
        activity as ViewModelStoreOwner
    })

    /**
     * Activity-scoped, so the last tapped item outlives this fragment and is read back in
     * onViewCreated the next time the filter opens.
     */
    private val serviceInfoViewModel: ServiceInfoViewModel by sharedViewModel(from = {
        activity as ViewModelStoreOwner
    })

    /**
     * String form of selectedItem passed to onItemClick on Done; "-1" means nothing chosen.
     */
    private var ppdSelectedItem = "-1"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout goes into BaseFragment's contentContainer and is attached there, so the base
        // view is what gets returned.
        inflater.inflate(R.layout.fragment_case_request_filter, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // No shared item gives -1 and ignores the constructor value; id "3" gives 3; id "" gives
        // -1; a null id keeps the constructor's selectedItem. A non-numeric id makes toInt throw.
        selectedItem = if (serviceInfoViewModel.selectedItem.value == null){
            -1
        }else {
            (serviceInfoViewModel.selectedItem.value?.id
                ?.let { if (it.isNotEmpty()) it.toInt() else -1 }) ?: selectedItem
        }
        ppdSelectedItem = selectedItem.toString()

        view.findViewById<SubmitButton>(R.id.btnSubmit)?.run {
            text = getString(R.string.Done)
            enableButton(true)
            setOnClickListener {
                onItemClick(ppdSelectedItem)
                // The callback runs before the pop, so the caller receives the value while this
                // screen is still on the stack.
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only these two routes load anything; any other route leaves the list empty.
        when (caseRequestsViewModel.routeFrom) {
            CourtsRouteFrom.IND_JUDICIAL -> {
                callGetFollowupStatus()
            }

            CourtsRouteFrom.IND_COMMUNITY -> {
                callGetAllFollowUpStatusApi()
            }

            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.filter)
        // Hides the activity's tab layout while the filter is shown; nothing here makes it visible
        // again.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private fun adapterProcess() {
        // The adapter is rebuilt on every prepareFilterList call and receives selectedItem as it
        // stands at that moment.
        val adapter = CaseFilterAdapter(
            activity as HomeActivity,
            selectionList,
            selectionList,
            selectedItem
        ) {
            // The adapter callback assumes every item has an id; prepareFilterList substitutes ""
            // for a null id, and "" then maps to -1 below, as in onViewCreated.
            ppdSelectedItem = it.id!!
            selectedItem = if (ppdSelectedItem.isNotEmpty()) ppdSelectedItem.toInt() else -1
            // Storing the tapped item in the shared view model is what lets the filter reopen with
            // this choice.
            serviceInfoViewModel.selectedItem.value = it
        }
        requireView().findViewById<RecyclerView>(R.id.rvCasesFilter)?.adapter = adapter
    }

    /**
     * Rebuilds selectionList from scratch, and the clear prevents duplicate rows when a second
     * response arrives. English picks nameEn, otherwise nameAr, and a missing name becomes "".
     */
    internal fun prepareFilterList() {
        selectionList.clear()
        filterList.forEach {
            val item = PPDSelectionItem()
            if (LanguageUtil.isEnglish()) {
                item.name = it.nameEn ?: ""
            } else {
                item.name = it.nameAr ?: ""
            }
            // A null id becomes "", which the adapter callback turns into -1.
            item.id = it.id ?: ""
            selectionList.add(item)
        }
        adapterProcess()
    }

    private fun callGetFollowupStatus() {
        filterList.clear()
        // The spinner stays visible until the first response reaches the observer.
        requireView().findViewById<ProgressBar>(R.id.pbLoaderFilter)?.visibility = View.VISIBLE
        caseRequestsViewModel.callGetFollowupStatus()
            .observe(viewLifecycleOwner, Observer { response ->
                requireView().findViewById<ProgressBar>(R.id.pbLoaderFilter).visibility = View.GONE
                // The object is not kept; the overrides below are where each kind of response is
                // handled.
                object : CTResponseSimplifier<FollowupStatus>(customResource = response) {
                    override fun data(data: FollowupStatus) {
                        val list = data.d
                        // A null or empty list is treated as a failure rather than as an empty
                        // filter.
                        if (!list.isNullOrEmpty()) {
                            filterList.addAll(list)
                            prepareFilterList()
                        } else {
                            somethingWentWrong()
                        }
                    }

                    override fun dataError(errorCode: Int, error: String?) {
                        somethingWentWrong()
                    }

                    override fun apiError(error: String) {
                        // The API's message is shown as is, and closing the dialog does nothing
                        // further.
                        DialogUtil.showAlertDialog(mContext, error) {}
                    }
                }
            })
    }

    /**
     * Same steps and same view-model call as callGetFollowupStatus; only the route that selects it
     * differs.
     */
    private fun callGetAllFollowUpStatusApi() {
        filterList.clear()
        requireView().findViewById<ProgressBar>(R.id.pbLoaderFilter)?.visibility = View.VISIBLE
        caseRequestsViewModel.callGetFollowupStatus()
            .observe(viewLifecycleOwner, Observer { response ->
                requireView().findViewById<ProgressBar>(R.id.pbLoaderFilter).visibility = View.GONE
                object : CTResponseSimplifier<FollowupStatus>(customResource = response) {
                    override fun data(data: FollowupStatus) {
                        val list = data.d
                        if (!list.isNullOrEmpty()) {
                            filterList.addAll(list)
                            prepareFilterList()
                        } else {
                            somethingWentWrong()
                        }
                    }

                    override fun dataError(errorCode: Int, error: String?) {
                        somethingWentWrong()
                    }

                    override fun apiError(error: String) {
                        DialogUtil.showAlertDialog(mContext, error) {}
                    }
                }
            })
    }
}
