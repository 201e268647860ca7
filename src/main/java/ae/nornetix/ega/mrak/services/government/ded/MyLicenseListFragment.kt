/*
 * Lists licenses in a RecyclerView, and tapping one opens its details screen. The list arrives
 * through the arguments that newInstance sets, under SearchForLicenseFragment's LICENSELIST key,
 * and onCreate reads it. onViewCreated then calls adapterProcess to bind it. Each onResume sets
 * the search title and hides the activity's tab strip.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.ded.ResponseContent
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

open class MyLicenseListFragment : BaseFragment() {

    /**
     * Stays null when the arguments hold no list under the key.
     */
    private var myLicensesList: ArrayList<ResponseContent>? = null
    /**
     * Kept on the instance, so a rebuilt view gets the same adapter back instead of a new one.
     */
    private var searchLicenseAdapter: SearchLicenseAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_my_license_list, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Search_for_License)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    fun adapterProcess() {
        // Spacing comes from the _13dp dimension, truncated to whole pixels. It is added to
        // whichever RecyclerView the current view holds.
        view!!.findViewById<RecyclerView>(R.id.rvDEDLicenseSearch)?.addItemDecoration(
            MarginItemDecoration(this.resources.getDimension(R.dimen._13dp).toInt())
        )
        if (searchLicenseAdapter == null)
            // A missing list gives an empty adapter. The click callback replaces the activity's
            // current fragment with the details screen for the tapped license.
            searchLicenseAdapter = SearchLicenseAdapter(mContext, myLicensesList ?:arrayListOf()
        , { myLicense -> FragmentUtil.replaceFragment(activity as AppCompatActivity,
            SearchLicenseDetailsBaseFragment.newInstance(myLicense),
            true, tag = SearchLicenseDetailsBaseFragment.TAG)
        })
        view!!.findViewById<RecyclerView>(R.id.rvDEDLicenseSearch)?.adapter = searchLicenseAdapter
    }

    private fun fetchBundle(arguments: Bundle?) {
        // The key is shared with SearchForLicenseFragment, which supplies the list.
        myLicensesList = arguments?.getParcelableArrayList(SearchForLicenseFragment.LICENSELIST)
    }

    companion object {
        val TAG = MyLicenseListFragment::class.java.simpleName
        fun newInstance(arrayList: ArrayList<ResponseContent>) : MyLicenseListFragment {
            // Stores the list under SearchForLicenseFragment.LICENSELIST, the key that fetchBundle
            // reads.
            val bundle = bundleOf(SearchForLicenseFragment.LICENSELIST to arrayList)
            val fragment = MyLicenseListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
