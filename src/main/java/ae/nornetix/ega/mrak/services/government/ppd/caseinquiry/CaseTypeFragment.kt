/*
 * Shows a list of case types and hands the one tapped back through a ViewModel shared at activity
 * scope. newInstance stores the list in the arguments and caseTypeList reads it back on each
 * access. The adapter gets the list and a callback; the callback sets ppdCaseType on the shared
 * ViewModel and then pops the back stack, so the screen that opened this one can pick up the
 * value.
 */
package ae.nornetix.ega.mrak.services.government.ppd.caseinquiry

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ppd.Data
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Lists the prosecution case types; the chosen one is posted to the activity-scoped
 * CaseInquiryViewModel and the screen closes.
 */
class CaseTypeFragment : BaseFragment() {
    /**
     * Taken from the activity's ViewModelStore, so any screen of the same activity that asks for
     * it this way gets this instance.
     */
    private val caseInquiryViewModel: CaseInquiryViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    /**
     * Empty, not null, when there are no arguments, so the list then simply shows no rows.
     */
    private val caseTypeList get() = arguments?.getParcelableArrayList<Data>(KEY_CASE_TYPES) ?: arrayListOf()

    companion object {
        val TAG: String = CaseTypeFragment::class.java.simpleName
        private const val KEY_CASE_TYPES = "key_case_types"

        // The list goes in the arguments, which the system hands back when it re-creates the screen
        fun newInstance(list: ArrayList<Data>) = CaseTypeFragment().apply {
            arguments = bundleOf(KEY_CASE_TYPES to list)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_case_type, getContentContainer(), true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The value is set before the pop, on the main thread where clicks run, as setting value
        // on LiveData requires.
        requireView().findViewById<RecyclerView>(R.id.rvCaseTypes)?.adapter = CaseTypeAdapter(caseTypeList) { selected ->
            caseInquiryViewModel.ppdCaseType.value = selected
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.case_type)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    /**
     * Nested, not inner: it holds no fragment reference and gets the list and the callback through
     * its constructor.
     */
    private class CaseTypeAdapter(
        private val list: List<Data>,
        private val onItemClicked: (Data) -> Unit
    ) : RecyclerView.Adapter<CaseTypeAdapter.MyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_case_type, parent, false)
        )

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.bind(list[position])
        }

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvCaseType: CustomTextView = itemView.findViewById(R.id.tvCaseType)

            fun bind(item: Data) {
                tvCaseType.text = item.description
                // Set on every bind, so a recycled holder reports the item it shows now.
                itemView.setOnClickListener { onItemClicked(item) }
            }
        }
    }
}
