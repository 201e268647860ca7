/*
 * Shows a searchable list of file types for a community service request and writes the user's pick
 * back into a view model shared with the host activity. Once the activity exists, the fragment
 * asks that view model for file types, reveals the content, hides the loading layer and builds the
 * adapter with the earlier choice pre-checked. The toolbar search view filters that adapter as
 * text is typed or submitted. Tapping an item stores it in selectedFileType and pops the back
 * stack.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.coudept.FileType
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
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CommunityFileTypeSelectionFragment : BaseFragment() {

    companion object {
        val TAG: String = CommunityFileTypeSelectionFragment::class.java.simpleName

        fun newInstance() = CommunityFileTypeSelectionFragment()
    }

    /**
     * Scoped to the activity, so the selection written here is seen by whichever fragment opened
     * this screen.
     */
    private val communityRequestViewModel by sharedViewModel<CTServiceRequestViewModel>(from = { activity as ViewModelStoreOwner })

    /**
     * Stays null until the file type call returns data, and the search callbacks use safe calls,
     * so typing before then filters nothing.
     */
    private var adapter: FileTypeAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Attaches this layout inside the base class's contentContainer and returns the base view,
        // so the shared frame with its loading layer wraps the list.
        inflater.inflate(R.layout.fragment_community_file_type_selection, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observer uses viewLifecycleOwner and requireView, so this call must run after the
        // view has been created.
        callGetFileTypeApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.file_type)
        // Hides the activity's tab strip on every return to the foreground.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.setVisibility(View.GONE)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val searchItem = menu.findItem(R.id.action_search)
        searchItem.isVisible = true
        val searchManager = (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = resources.getString(R.string.file_type)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // On submit the search field is collapsed, and the submitted query is still passed
                // to the filter.
                if (!searchView.isIconified)
                    searchView.isIconified = true
                adapter?.filter?.filter(query)
                searchItem.collapseActionView()
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                adapter?.filter?.filter(newText)
                return false
            }
        })
        searchView.setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))
    }

    private fun callGetFileTypeApi() {
        communityRequestViewModel.callGetFileTypeApi().observe(viewLifecycleOwner, Observer { resource ->
            requireView().findViewById<LinearLayoutCompat>(R.id.baseContent)?.setVisibility(View.VISIBLE)
            requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.setVisibility(View.GONE)
            object : CTResponseSimplifier<List<FileType>>(resource) {
                override fun data(data: List<FileType>) {
                    // With no earlier selection, a default-constructed FileType is used, and it
                    // marks a row only if that row's fileType equals the default's fileType.
                    val employeeList = handleLastChoice(communityRequestViewModel.selectedFileType.value ?: FileType(), data)
                    // The same list instance is passed for both list arguments.
                    adapter = FileTypeAdapter(requireContext(), employeeList, employeeList) { _, selectedService ->
                        communityRequestViewModel.selectedFileType.value = selectedService
                        // Popping the back stack returns to the caller, which can read the choice
                        // from the shared view model.
                        activity?.supportFragmentManager?.popBackStack()
                    }
                    requireView().findViewById<RecyclerView>(R.id.rvFileType)?.adapter = adapter
                }

                // A data error shows the generic failure handling, while an API error shows its
                // message in a dialog whose callback does nothing.
                override fun dataError(i: Int, error: String?) {
                    somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(mContext, error) {
                    }
                }


            }
        })
    }

    // Marks the entry matching the previously selected file type as checked.
    private fun handleLastChoice(value: FileType, cases: List<FileType>): List<FileType> {
        // Marks the FileType objects in place and stops at the first match. For example, with a
        // selected fileType B and cases [A, B, C], only B gets checkItem set to true, and the same
        // list is returned.
        for (case in cases) {
            if (case.fileType == value.fileType) {
                case.checkItem = true
                break
            }
        }
        return cases
    }

}
