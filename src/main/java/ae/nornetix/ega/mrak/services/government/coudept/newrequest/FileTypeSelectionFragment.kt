/*
 * Lets the user pick a case from two lists fetched through the activity-shared
 * CTServiceRequestViewModel, "my cases" and "other cases", each shown in its own RecyclerView with
 * a CasesFilesRVAdapter. onActivityCreated starts the fetch, and its observer reveals the content
 * for every outcome. For each non-empty list it marks the entry matching the current
 * selectedCaseType and binds an adapter whose click stores the choice back in the view model and
 * pops the back stack. The deselect button clears the selection the same way, and the toolbar
 * search filters whichever adapters exist.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.GetRelatedCaseResponse
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedCase
import ae.nornetix.ega.mrak.services.government.coudept.CTServiceRequestViewModel
import ae.nornetix.ega.mrak.utils.DialogUtil
import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.ArrayList

class FileTypeSelectionFragment : BaseFragment() {

    /**
     * Both adapters stay null until a response with a non-empty list arrives, so search input
     * typed earlier is ignored through the safe calls.
     */
    internal var myCasesAdapter: CasesFilesRVAdapter? = null
    internal var otherCasesAdapter: CasesFilesRVAdapter? = null

    /**
     * Scoped to the host activity, so selectedCaseType written here is still visible to the screen
     * underneath once this fragment is popped.
     */
    internal val serviceRequestViewModel by sharedViewModel<CTServiceRequestViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Inflated into the base fragment's contentContainer with attachToRoot true, so the base
        // view returned below already contains this layout.
        inflater.inflate(
            R.layout.fragment_file_type_selection,
            contentContainer,
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CustomTextView>(R.id.tvDeselect)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Clearing the value before popping lets the previous screen see that no case is
                // chosen.
                serviceRequestViewModel.selectedCaseType.value = null
                activity?.supportFragmentManager?.popBackStack()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        callRelatedCaseApi()
    }

    private fun callRelatedCaseApi() {
        serviceRequestViewModel.callGetRelatedCaseApi()
            .observe(viewLifecycleOwner, Observer { resource ->
                requireView().findViewById<LinearLayoutCompat>(R.id.baseContent)?.visibility = View.VISIBLE
                // The loading overlay is hidden and the content shown before the result is
                // examined, so errors also leave the content area visible.
                requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
                object : CTResponseSimplifier<GetRelatedCaseResponse>(customResource = resource) {
                    override fun data(data: GetRelatedCaseResponse) {
                        // A null results field leaves the section's visibility unchanged; only an
                        // empty list hides the header, divider and list together.
                        data.myCases?.results?.let { list ->
                            if(list.isEmpty()){
                                requireView().findViewById<CustomTextView>(R.id.tvMyCases)?.visibility = View.GONE
                                requireView().findViewById<View>(R.id.viewMyCases)?.visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.rvMyCases)?.visibility = View.GONE
                            }
                            else {
                                // Null entries are dropped before marking, e.g. [A, null, B]
                                // becomes [A, B], and the current selection is checked within it.
                                val newList = handleLastChoice(serviceRequestViewModel.selectedCaseType.value, list.filterNotNull())
                                requireView().findViewById<CustomTextView>(R.id.tvMyCases)?.visibility = View.VISIBLE
                                requireView().findViewById<View>(R.id.viewMyCases)?.visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.rvMyCases)?.visibility = View.VISIBLE
                                // filterNotNull builds an ArrayList, which is what the cast
                                // depends on; the same list object is given as both cases and
                                // casesFilter.
                                myCasesAdapter = CasesFilesRVAdapter(mContext, cases = newList as ArrayList, casesFilter = newList!!,
                                { _, selectedService ->
                                    serviceRequestViewModel.selectedCaseType.value = selectedService
                                    activity?.supportFragmentManager?.popBackStack()
                                })
                                requireView().findViewById<RecyclerView>(R.id.rvMyCases)?.adapter = myCasesAdapter
                            }
                        }
                        data.otherCases?.results?.let { list ->
                            if(list.isEmpty()){
                                requireView().findViewById<CustomTextView>(R.id.tvOtherCases)?.visibility = View.GONE
                                requireView().findViewById<View>(R.id.viewOtherCases)?.visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.rvOtherCases)?.visibility = View.GONE
                            }
                            else {
                                // The same current selection is matched here too, so a caseType
                                // present in both responses is checked in both lists.
                                val newList = handleLastChoice(serviceRequestViewModel.selectedCaseType.value, list.filterNotNull())
                                requireView().findViewById<CustomTextView>(R.id.tvOtherCases)?.visibility = View.VISIBLE
                                requireView().findViewById<View>(R.id.viewOtherCases)?.visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.rvOtherCases)?.visibility = View.VISIBLE
                                otherCasesAdapter = CasesFilesRVAdapter(mContext, cases = newList as ArrayList, casesFilter = newList!!,
                                { _, selectedService ->
                                    serviceRequestViewModel.selectedCaseType.value = selectedService
                                    activity?.supportFragmentManager?.popBackStack()
                                })
                                requireView().findViewById<RecyclerView>(R.id.rvOtherCases)?.adapter = otherCasesAdapter
                            }
                        }
                    }

                    override fun dataError(code: Int, error: String?) {
                        // Any data error falls back to the base fragment's generic failure
                        // handling, ignoring the code and message.
                        somethingWentWrong()
                    }

                    override fun apiError(error: String) {
                        // The API error text is shown as-is in an alert whose callback does
                        // nothing.
                        DialogUtil.showAlertDialog(mContext, error) {
                        }
                    }
                }
            })
    }

    // Checks the case matching the previous selection and shows the deselect option
    internal fun handleLastChoice(value: ResultsItemRelatedCase?, cases: List<ResultsItemRelatedCase>?) : List<ResultsItemRelatedCase>?{
        // Items are compared by caseType and the loop returns at the first match, so at most one
        // item per list is checked. The list is changed in place and returned as the same object.
        // With a null value, an item whose caseType is null also matches and reveals the deselect
        // option.
        cases?.forEach {
            if(it?.caseType == value?.caseType) {
                requireView().findViewById<CustomTextView>(R.id.tvDeselect)?.visibility = View.VISIBLE
                it?.checkItem = true
                return cases
            }
        }
        return cases
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val searchItem = menu.findItem(R.id.action_search)
        searchItem.isVisible = true

        // Assumes the host is HomeActivity; any other host makes this cast throw.
        val searchManager = (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = resources.getString(R.string.file_type)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // On submit the search view is iconified and the action view collapsed after
                // filtering both lists with the final query.
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }
                myCasesAdapter?.filter?.filter(query)
                otherCasesAdapter?.filter?.filter(query)
                searchItem.collapseActionView()
                // Returning false leaves SearchView free to carry out its default submit action.
                return false
            }
            override fun onQueryTextChange(newText: String): Boolean {
                // Each keystroke refilters both lists, so the shown items always match the current
                // text.
                myCasesAdapter?.filter?.filter(newText)
                otherCasesAdapter?.filter?.filter(newText)
                return false
            }
        })
        // Searchable configuration comes from the host activity's component name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.file_type)
        // Done in onResume so the host's tab layout is hidden again whenever this screen comes
        // back to the front.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    companion object {

        val TAG = FileTypeSelectionFragment::class.java.simpleName

        /**
         * No arguments are passed; everything the screen needs comes from the shared view model.
         */
        fun newInstance() =
            FileTypeSelectionFragment()
    }
}
