/*
 * Fetches the related categories through the activity-scoped CTServiceRequestViewModel, lists
 * them, and writes the user's pick back to that view model's selectedCategoryType before popping
 * itself off the back stack. onActivityCreated starts the fetch. When the data arrives, the item
 * matching the stored category type is pre-checked before the adapter is built. Each adapter
 * callback records the tapped item and sets the Done button to match that item's checked state.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedCategory
import ae.nornetix.ega.mrak.services.government.coudept.CTServiceRequestViewModel
import ae.nornetix.ega.mrak.utils.DialogUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class FilterServiceFragment : BaseFragment() {

    companion object {
        val TAG: String = FilterServiceFragment::class.java.simpleName

        fun newInstance() = FilterServiceFragment()
    }

    /**
     * Resolved lazily from the activity's ViewModelStore, so this instance is shared with other
     * fragments of the same activity. That sharing is how the chosen category outlives this
     * fragment after popBackStack.
     */
    private val serviceRequestViewModel: CTServiceRequestViewModel by lazy {
        getSharedViewModel<CTServiceRequestViewModel>(
            clazz = CTServiceRequestViewModel::class,
            from = { activity as ViewModelStoreOwner }
        )
    }

    lateinit var filterRVAdapter: FilterRVAdapter

    private var corporateBP: String = ""
    /**
     * Set only by the adapter's click callback. The Done listener reads it, so Done depends on an
     * item having been tapped first.
     */
    private lateinit var selectedCategory: ResultsItemRelatedCategory
    private var authCode = ""
    private var caseType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or missing key leaves each field as an empty string rather than null.
        arguments?.let {
            corporateBP = it.getString("corporate_bp") ?: ""
            caseType = it.getString("key_file_type") ?: ""
            authCode = it.getString("auth_code") ?: ""

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The base class builds the outer view and this layout is attached into its content
        // container. The outer view is the one returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_filter_service, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SubmitButton>(R.id.btnDone)?.setOnClickListener {

            // Publishes the choice on the shared view model before leaving, so any observer of
            // selectedCategoryType receives it.
            serviceRequestViewModel.selectedCategoryType.value = selectedCategory

            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observer registered here uses viewLifecycleOwner, so results stop being delivered
        // once this fragment's view is destroyed.
        callRelatedCategoryApi()
    }

    private fun callRelatedCategoryApi() {
        // Every emission first hides loadingContent, whether it carries data or an error, and then
        // the response object below handles it.
        serviceRequestViewModel.callGetRelatedCategoryApi().observe(viewLifecycleOwner,
                Observer { response ->
                    requireView().findViewById<View>(R.id.loadingContent)?.visibility = View.GONE
                    object : CTResponseSimplifier<List<ResultsItemRelatedCategory>>(response) {
                        override fun data(data: List<ResultsItemRelatedCategory>) {

                            // The stored selection is compared by categoryType. With nothing
                            // stored, the left side of the comparison is null, so an item whose
                            // categoryType is also null would be marked.
                            val relatedCategoryList = handleLastChoice(
                                serviceRequestViewModel.selectedCategoryType.value,
                                data
                            ) as List<ResultsItemRelatedCategory>
                            filterRVAdapter =
                                FilterRVAdapter(mContext, relatedCategoryList as ArrayList<ResultsItemRelatedCategory>) { _, it ->
                                    selectedCategory = it
                                    // A checked item enables Done and an unchecked one disables
                                    // it, so the button always follows the most recent tap.
                                    if (selectedCategory.checkItem) {
                                        requireView().findViewById<SubmitButton>(R.id.btnDone)
                                            ?.enableButton(true)
                                    } else {
                                        requireView().findViewById<SubmitButton>(R.id.btnDone)
                                            ?.enableButton(false)
                                    }


                                }

                            requireView().findViewById<RecyclerView>(R.id.rvParent)?.adapter =
                                filterRVAdapter
                        }

                        /**
                         * Data errors show the base class's generic message; API errors show the
                         * server text in an alert with an empty dismiss action.
                         */
                        override fun dataError(errorCode: Int, error: String?) {
                            somethingWentWrong()
                        }

                        override fun apiError(error: String) {
                            DialogUtil.showAlertDialog(mContext, error) {

                            }
                        }
                    }
                })
    }

    // Marks the first category matching the previously selected type as checked.
    private fun handleLastChoice(
        selectedCategory: ResultsItemRelatedCategory?, data: List<ResultsItemRelatedCategory?>?
    ): List<ResultsItemRelatedCategory?>? {
        data?.forEach {
            // The list is changed in place, so the adapter receives the same items with checkItem
            // already set.
            if (it?.categoryType == selectedCategory?.categoryType) {
                it?.checkItem = true
                // Returning on the first match marks at most one item even if several share the
                // type.
                return data
            }
        }
        return data


    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.filter)
        // Hides the activity's tab bar while this screen shows.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // The toolbar arrow just pops this fragment; it does not write a new category.
        homeToolbar.setNavigationOnClickListener {

            if (serviceRequestViewModel.selectedCategoryType.value == null) {
                serviceRequestViewModel.selectedCategoryType.value = null
            }
            activity?.supportFragmentManager?.popBackStack()
        }
    }
}
