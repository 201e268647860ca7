/*
 * Lists activity search results passed in as a SearchActivityResponse through the fragment
 * arguments. onCreate copies the response content into searchActivityList, onActivityCreated gives
 * that list to a SearchActivityListAdapter, and onResume sets the toolbar title and hides the
 * activity's tab layout.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.SearchActivityContent
import ae.nornetix.ega.mrak.network.responses.ded.SearchActivityResponse
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_search_activity_list.*

class SearchActivityListFragment : BaseFragment() {
    companion object {
        val TAG: String = SearchActivityListFragment::class.java.getSimpleName()

        val ACTIVITYLIST = "activityList"

        fun newInstance(activityResponse: SearchActivityResponse) =
            SearchActivityListFragment().apply {
                arguments = bundleOf(
                    ACTIVITYLIST to activityResponse
                )

            }
    }

    private  var searchActivityResponses : SearchActivityResponse? = null
    // Shared with the adapter by reference; a missing response or null content leaves it empty.
    private val searchActivityList=ArrayList<SearchActivityContent>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchActivityResponses=arguments?.getParcelable(ACTIVITYLIST)
        searchActivityList.addAll(searchActivityResponses?.responseContent?: ArrayList())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflated into contentContainer, which super.onCreateView must have set up; the base view
        // is what gets returned.
        inflater.inflate(R.layout.fragment_search_activity_list, this.contentContainer, true);

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so rvDEDActivitySearch resolves to the inflated list.
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Search_for_Activity);
        // Repeated on each resume so the tabs stay hidden whenever this screen returns to the
        // front.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility=View.GONE
    }

    private fun adapterProcess(){
        val adapter = SearchActivityListAdapter(mContext, searchActivityList)
        rvDEDActivitySearch?.adapter = adapter
    }
}
