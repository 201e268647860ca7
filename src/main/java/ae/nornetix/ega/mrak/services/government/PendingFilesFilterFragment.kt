/*
 * Shows a filter screen with a Done button that sends the current selection back to its caller.
 * When the view is created, the selection is read from the shared ServiceInfoViewModel, converted
 * to an Int, and kept as a string in ppdSelectedItem. Done passes that string to onItemClick and
 * then pops the back stack. prepareFilterList turns the StatusList entries in filterList into
 * language-specific PPDSelectionItem rows.
 */
package ae.nornetix.ega.mrak.services.government

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.coudept.StatusList
import ae.nornetix.ega.mrak.services.government.coudept.PendingRequestsViewModel
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ServiceInfoViewModel
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PendingFilesFilterFragment(
    var onItemClick: (String) -> Unit,
    var selectedItem: Int
) :
    BaseFragment() {

    /**
     * Android recreates fragments through a no-argument constructor. This one supplies a no-op
     * callback and -1, meaning no selection.
     */
    constructor() : this({}, -1)

    companion object {
        @JvmField
        val TAG: String = PendingFilesFilterFragment::class.java.simpleName
    }

    private var filterList = ArrayList<StatusList>()
    private var selectionList = ArrayList<PPDSelectionItem>()
    private val pendingFilesViewModel: PendingRequestsViewModel by viewModel()
    private val serviceInfoViewModel: ServiceInfoViewModel by sharedViewModel()
    /**
     * Holds the string form of selectedItem that Done hands to onItemClick. "-1" stands for no
     * selection.
     */
    private var ppdSelectedItem: String = "-1"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_case_request_filter,
            contentContainer,
            true
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null selected item gives -1, an empty id gives -1, and an id of "5" gives 5. If the
        // item exists but its id is null, the let block is skipped and the constructor's
        // selectedItem is kept.
        if (serviceInfoViewModel.selectedItem.value == null)
            selectedItem = -1
        else
            serviceInfoViewModel.selectedItem.value?.id
                ?.let { selectedItem = if (it.isNotEmpty()) it.toInt() else -1 }
        ppdSelectedItem = selectedItem.toString()

        val btnSubmit = requireView().findViewById<SubmitButton>(R.id.btnSubmit)
        btnSubmit?.let {
            it.setText(getString(R.string.Done))
            it.enableButton(true)
            it.setOnClickListener {
                // The callback runs before the pop, so the caller receives the value while this
                // fragment is still attached.
                onItemClick(ppdSelectedItem)
                activity?.supportFragmentManager?.popBackStack()
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.filter)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private fun prepareFilterList() {
        // The list is cleared first so repeated calls don't duplicate rows. Each name is chosen by
        // the current language, and a null name or id becomes an empty string.
        selectionList.clear()
        filterList.forEach {
            PPDSelectionItem().apply {
                name = if (LanguageUtil.isEnglish()) it.nameEn ?: "" else it.nameAr ?: ""
                id = it.id ?: ""
            }.also { response ->
                selectionList.add(response)
            }
        }
    }

}
