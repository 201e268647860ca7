/*
 * Shows a read-only list of case entries passed in the fragment arguments. newInstance stores the
 * list under CASE_INFO_LIST, and onCreate reads it back into caseInfoList. onActivityCreated then
 * builds the adapter once the view exists, so the list is set before the adapter reads it.
 */
package ae.nornetix.ega.mrak.services.government.ppd.hearingsessioninquiry

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.ppd.CaseInfoEntry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class CaseInfoFragment : BaseFragment() {
    private lateinit var caseInfoList: ArrayList<CaseInfoEntry>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // This must run before adapterProcess, because caseInfoList is lateinit and reading it
        // before it is assigned would throw.
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is inflated into the contentContainer that BaseFragment provides and
        // attached at once, while the base root view is what gets returned.
        inflater.inflate(R.layout.fragment_case_info, contentContainer, true)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs here because adapterProcess dereferences view with !!, and view is only
        // non-null after onCreateView has returned.
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.case_type)
    }

    private fun fetchBundle(bundle: Bundle?) {
        // A null bundle or a missing key gives an empty list, so the screen shows no rows instead
        // of throwing.
        caseInfoList = bundle?.getParcelableArrayList(CASE_INFO_LIST) ?: ArrayList()
    }

    private var myCasesInfoListAdapter: CaseInfoAdapter? = null
    private fun adapterProcess() {
        // The margin comes from the 13dp dimension in pixels, and toInt truncates it. For example,
        // 13dp at density 1.5 is 19.5f, which becomes 19.
        view!!.findViewById<RecyclerView>(R.id.rvCasesInfo)?.addItemDecoration(
            MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt())
        )
        // Item clicks are not handled on this screen
        myCasesInfoListAdapter = CaseInfoAdapter(mContext, caseInfoList) {
        }
        view!!.findViewById<RecyclerView>(R.id.rvCasesInfo)?.adapter = myCasesInfoListAdapter
    }

    companion object {

        const val CASE_INFO_LIST = "case_info_list"
        val TAG = CaseInfoFragment::class.java.simpleName

        /**
         * Entries go into the Bundle as a Parcelable list, and the default argument gives an empty
         * list.
         */
        fun newInstance(caseInfoList: ArrayList<CaseInfoEntry> = arrayListOf()) =
            CaseInfoFragment().apply {
                arguments = Bundle()
                arguments?.putParcelableArrayList(CASE_INFO_LIST, caseInfoList)
            }
    }
}
