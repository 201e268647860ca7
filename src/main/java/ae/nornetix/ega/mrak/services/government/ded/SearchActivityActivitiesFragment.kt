/*
 * Shows the activity names held in the first content entry of an activity details response as a
 * list, or an empty-content view when there are none. newInstance puts the response into the
 * fragment arguments. onCreate reads it back into activityDetailsResponse. onViewCreated then
 * calls setData once the layout is inflated, so the data is loaded before any view work. setData
 * switches visibility between the list with its heading and the empty view, and attaches an
 * ActivitiesAdapter built from that entry's activityMainName.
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

class SearchActivityActivitiesFragment : BaseNestedFragment()
{
    var searchActivityAdapter: ActivitiesAdapter? = null
    private var activityDetailsResponse: ActivityDetailsResponse? = null

    companion object
    {
        val TAG: String = SearchActivityActivitiesFragment::class.java.simpleName
        var KEY_OBJECT_Activity: String = "my_activity_details"

        // The response may be null. It is still stored under KEY_OBJECT_Activity, so the fragment
        // reads null back and ends up showing its empty state.
        fun newInstance(activityDetailsResponse: ActivityDetailsResponse?): SearchActivityActivitiesFragment {
            val fragment = SearchActivityActivitiesFragment()
            val bundle = bundleOf(Pair(KEY_OBJECT_Activity, activityDetailsResponse))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_activity_activities, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
    }

    private fun setData() {
        // The elvis operator binds tighter than the comparison. A null response, null or empty
        // content, or a null name list all yield 0 and fall to the empty branch.
        if (
            activityDetailsResponse?.responseContent?.firstOrNull()?.activityMainName?.size ?: 0 > 0
        ) {
            // The view is non-null here because setData is only called from onViewCreated.
            view!!.findViewById<RecyclerView?>(R.id.rvActivities)?.visibility = View.VISIBLE
            view!!.findViewById<CustomTextView?>(R.id.tvActivityActivities)?.visibility =
                View.VISIBLE
            view!!.findViewById<View?>(R.id.empty_content)?.visibility = View.GONE

            // get(0) cannot fail at this point, since the check above found a first entry whose
            // list is non-empty; the let therefore always builds an adapter.
            searchActivityAdapter = activityDetailsResponse?.responseContent?.get(0)?.activityMainName
                ?.let { ActivitiesAdapter(mContext, it) }

            view!!.findViewById<RecyclerView?>(R.id.rvActivities)?.adapter =
                searchActivityAdapter

        } else {
            view!!.findViewById<RecyclerView?>(R.id.rvActivities)?.visibility = View.GONE
            view!!.findViewById<CustomTextView?>(R.id.tvActivityActivities)?.visibility =
                View.GONE
            view!!.findViewById<View?>(R.id.empty_content)?.visibility = View.VISIBLE
        }
    }

    private fun fetchBundle(arguments: Bundle?) {
        activityDetailsResponse = arguments?.getParcelable(KEY_OBJECT_Activity)

    }
}
