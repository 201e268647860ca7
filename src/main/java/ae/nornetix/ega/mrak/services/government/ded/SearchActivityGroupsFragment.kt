/*
 * Shows the activity groups from an ActivityDetailsResponse passed in as a Parcelable fragment
 * argument. newInstance stores the response under KEY_OBJECT_Activity, onCreate reads it back
 * through fetchBundle, and onViewCreated calls setData. setData either binds an
 * ActivityGroupAdapter to the RecyclerView or shows the empty-content view. The argument must be
 * read in onCreate, before onViewCreated runs, or setData sees null and falls to the empty state.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ded.ActivityDetailsResponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

class SearchActivityGroupsFragment : BaseNestedFragment() {

    companion object {

        val TAG: String = SearchActivityGroupsFragment::class.java.simpleName
        /**
         * newInstance and fetchBundle both use this key, so the argument is found only if the
         * value is unchanged between those two calls.
         */
        var KEY_OBJECT_Activity = "my_activity_details"

        /**
         * A null response is accepted and stored as null, which later leads setData to the empty
         * state.
         */
        fun newInstance(activityDetailsResponse: ActivityDetailsResponse?): SearchActivityGroupsFragment {
            return SearchActivityGroupsFragment().apply {
                arguments = bundleOf(KEY_OBJECT_Activity to activityDetailsResponse)
            }
        }

    }

    private var activityDetailsResponse: ActivityDetailsResponse? = null
    /**
     * Set only in the non-empty branch of setData; it stays null before the view is created and
     * when there are no groups.
     */
    var searchActivityAdapter: ActivityGroupAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_activity_group, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
    }

    private fun setData() {
        // Only the first item of responseContent is used. An empty or null list, or a null
        // activityGroup, falls through to the empty
        // state.
        if ((activityDetailsResponse?.responseContent?.firstOrNull()?.activityGroup?.size ?: 0) > 0) {
            requireView().findViewById<RecyclerView>(R.id.rvGroups)?.visibility = View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvActivityGroup)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.empty_content)?.visibility = View.GONE
            // get(0) follows the size check above, so the list has at least one item; for example,
            // a first item with 3 activityGroup entries gives an adapter over those 3 entries.
            searchActivityAdapter = activityDetailsResponse?.responseContent?.get(0)?.activityGroup?.let {
                ActivityGroupAdapter(mContext, it)
            }
            requireView().findViewById<RecyclerView>(R.id.rvGroups)?.adapter = searchActivityAdapter
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvGroups)?.visibility = View.GONE
            requireView().findViewById<CustomTextView>(R.id.tvActivityGroup)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.empty_content)?.visibility = View.VISIBLE
        }
    }

    private fun fetchBundle(arguments: Bundle?) {
        // Returns null when the key is missing, which makes setData show the empty state.
        activityDetailsResponse = arguments?.getParcelable(KEY_OBJECT_Activity)
    }
}
