/*
 * Displays the license categories of the first content entry of an activity details response in
 * rvCategories, or an empty-content view when there are none. The response is carried in the
 * fragment arguments by newInstance and restored in onCreate. onViewCreated runs setData after
 * inflation, which toggles visibility between the list with its tvLicenseCategories heading and
 * empty_content. In the non-empty case it attaches a SearchActivityAdapter over licenseCategory,
 * which numbers each row and picks the Arabic or English name.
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

class SearchActivityCategoriesFragment : BaseNestedFragment()
{
    var searchActivityAdapter: SearchActivityAdapter? = null
    private var activityDetailsResponse: ActivityDetailsResponse? = null

    companion object
    {
        val TAG: String = SearchActivityCategoriesFragment::class.java.simpleName
        var KEY_OBJECT_Activity: String = "my_activity_details"

        // A null response is accepted and stored as-is, which leads to the empty view later.
        fun newInstance(activityDetailsResponse: ActivityDetailsResponse?): SearchActivityCategoriesFragment {
            val fragment = SearchActivityCategoriesFragment()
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
        return inflater.inflate(R.layout.fragment_search_activity_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
    }

    private fun setData() {
        // The chain collapses to 0 on any null, and a list of size 0 also fails the check, so only
        // a first entry with at least one category reaches the list branch.
        if (
            activityDetailsResponse?.responseContent?.firstOrNull()?.licenseCategory?.size ?: 0 > 0
        ) {
            view!!.findViewById<RecyclerView?>(R.id.rvCategories)?.visibility = View.VISIBLE
            view!!.findViewById<CustomTextView?>(R.id.tvLicenseCategories)?.visibility =
                View.VISIBLE
            view!!.findViewById<View?>(R.id.empty_content)?.visibility = View.GONE

            // The earlier check guarantees a first entry with a non-empty licenseCategory, so
            // get(0) is in range and the adapter is always created here.
            searchActivityAdapter =
                activityDetailsResponse?.responseContent?.get(0)?.licenseCategory
                    ?.let { SearchActivityAdapter(mContext, it) }

            view!!.findViewById<RecyclerView?>(R.id.rvCategories)?.adapter =
                searchActivityAdapter

        } else {
            view!!.findViewById<RecyclerView?>(R.id.rvCategories)?.visibility = View.GONE
            view!!.findViewById<CustomTextView?>(R.id.tvLicenseCategories)?.visibility =
                View.GONE
            view!!.findViewById<View?>(R.id.empty_content)?.visibility = View.VISIBLE
        }
    }

    /**
     * The value is read back with getParcelable under the same key newInstance used, so the
     * response type must be Parcelable for the round trip to work.
     */
    private fun fetchBundle(arguments: Bundle?) {
        activityDetailsResponse = arguments?.getParcelable(KEY_OBJECT_Activity)

    }
}
