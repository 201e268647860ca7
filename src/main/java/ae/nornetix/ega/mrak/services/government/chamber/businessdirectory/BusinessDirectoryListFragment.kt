/*
 * Shows the results of a business directory search as a list. newInstance stores a
 * SearchDirectoryResponse in the fragment arguments, and onCreate reads it back. Once the view
 * exists, its items go into a BusinessDirectoryAdapter on the rvBD RecyclerView, so the response
 * must be read before onViewCreated runs.
 */
package ae.nornetix.ega.mrak.services.government.chamber.businessdirectory

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory.SearchDirectoryResponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

class BusinessDirectoryListFragment : BaseFragment() {

    private var BDAdapter: BusinessDirectoryAdapter?=null
    private var searchDirectoryResponse: SearchDirectoryResponse? = null

    companion object {
        val TAG = BusinessDirectoryListFragment::class.java.simpleName
        var COMPANYCODE= "companyCode"
            private set

        /**
         * Stores the response under BusinessDirectoryFragment.OBJECT, the same key fetchBundle
         * reads, so the two must stay matched.
         */
        fun newInstance(request : SearchDirectoryResponse?) = BusinessDirectoryListFragment().apply {
            arguments = bundleOf(
                    BusinessDirectoryFragment.OBJECT to request
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            fetchBundle(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The list layout goes inside BaseFragment's contentContainer, and the base view is
        // returned so the base layout wraps it.
        inflater.inflate(R.layout.fragment_business_directory_list, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareAdapter()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Business_directory)
        // This runs on every resume, so the activity's tab strip is hidden again whenever the user
        // comes back to this screen.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility=View.GONE
    }

    private fun fetchBundle(it: Bundle) {
        searchDirectoryResponse = it.getParcelable(BusinessDirectoryFragment.OBJECT)
    }


    private fun prepareAdapter() {
        // If the response, its result or its items list is null, the !! throws a
        // NullPointerException here. The item click handler is empty.
        BDAdapter = BusinessDirectoryAdapter(mContext, searchDirectoryResponse?.result?.items!!) {}
        view?.findViewById<RecyclerView>(R.id.rvBD)?.adapter = BDAdapter
    }

}
