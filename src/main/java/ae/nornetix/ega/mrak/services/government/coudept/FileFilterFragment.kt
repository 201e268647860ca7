/*
 * Lets the user pick one filter from the shared view model's list and writes the choice back. On
 * each resume it defaults an empty selection to the localized "all" string and rebuilds the rows
 * with the matching entry pre-checked. The adapter callback enables Done only while a row is
 * checked. Done stores the tapped name in the view model and pops the back stack, while the
 * navigation button pops without saving.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FileFilterFragment : BaseFragment() {

    companion object {
        val TAG: String = FileFilterFragment::class.java.simpleName

        fun newInstance(): FileFilterFragment {
            return FileFilterFragment()
        }
    }

    /**
     * Koin shares this with the activity's scope, so the opening screen can read selectedFilter
     * after this one pops.
     */
    private val viewModel: FileFilterViewModel by sharedViewModel()

    private lateinit var fileFilterAdapter: FileFilterAdapter
    /**
     * Set only by a row tap; Done starts disabled (its layout) until a tap checks a row.
     */
    private lateinit var selectedFilterValue: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )

        inflater.inflate(
            R.layout.fragment_filter_service,
            contentContainer,
            true
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SubmitButton>(R.id.btnDone)?.setOnClickListener {
            // Stores the last tapped name even when that tap unchecked it, in which case the
            // callback has already disabled Done.
            viewModel.selectedFilter = selectedFilterValue
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.filter)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        if (viewModel.selectedFilter.isEmpty()) {
            viewModel.selectedFilter = getString(R.string.all)
        }

        // Rebuilt on every resume from fresh FileFilter objects, so taps not confirmed with Done
        // are dropped.
        fileFilterAdapter = FileFilterAdapter(
            mContext,
            handleLastChoice(
                viewModel.selectedFilter,
                viewModel.filters.map {
                    FileFilter(it)
                }
            )
        ) { _, item ->
            selectedFilterValue = item.filterName
            // Tapping the checked row again unchecks it, so this branch disables Done until a row
            // is checked once more.
            if (item.checkItem) {
                requireView().findViewById<SubmitButton>(R.id.btnDone)?.enableButton(true)
            } else {
                requireView().findViewById<SubmitButton>(R.id.btnDone)?.enableButton(false)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvParent).adapter = fileFilterAdapter

        // Hide the loading view
        requireView().findViewById<View?>(R.id.loadingContent)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.setNavigationOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun handleLastChoice(lastChoice: String, filters: List<FileFilter>): List<FileFilter> {
        // Mark the first filter matching the previous choice as checked

        if (viewModel.selectedFilter.isNotEmpty()) {
            filters.forEach {
                // Case is ignored, so a stored "ALL" matches a filter named "All". Returning at
                // once leaves later duplicates unchecked, and with no match every row stays
                // unchecked.
                if (it.filterName.equals(lastChoice, ignoreCase = true)) {
                    it.checkItem = true
                    return filters
                }
            }
        }
        return filters
    }
}
