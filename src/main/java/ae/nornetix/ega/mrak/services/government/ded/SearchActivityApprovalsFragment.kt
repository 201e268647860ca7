/*
 * Lists the external entities of the first content entry of an activity details response, or shows
 * an empty-content view when it has none. The response travels from newInstance through the
 * fragment arguments and is restored into activityDetailsResponse in onCreate. onViewCreated calls
 * setData after inflation, and setData either reveals rvApprovals with its heading and an
 * ApprovalsAdapter over externalEntity, or hides both and reveals empty_content.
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

class SearchActivityApprovalsFragment : BaseNestedFragment()
{
    var searchActivityAdapter: ApprovalsAdapter? = null
    private var activityDetailsResponse: ActivityDetailsResponse? = null

    companion object
    {
        val TAG: String = SearchActivityApprovalsFragment::class.java.simpleName
        var KEY_OBJECT_Activity: String = "my_activity_details"

        fun newInstance(activityDetailsResponse: ActivityDetailsResponse?): SearchActivityApprovalsFragment {
            val fragment = SearchActivityApprovalsFragment()
            val bundle = bundleOf(Pair(KEY_OBJECT_Activity, activityDetailsResponse))
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The arguments are read here rather than in setData because onCreate runs before onCreateView
     * and onViewCreated, so the response is already in place when the views are filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_activity_approvals, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
    }

    private fun setData() {
        // The size defaults to 0 when any link in the chain is null, so a missing response, empty
        // content or absent entity list takes the empty branch.
        if (
            activityDetailsResponse?.responseContent?.firstOrNull()?.externalEntity?.size ?: 0 > 0
        ) {
            view!!.findViewById<RecyclerView?>(R.id.rvApprovals)?.visibility = View.VISIBLE
            view!!.findViewById<CustomTextView?>(R.id.tvActivityApprovals)?.visibility =
                View.VISIBLE
            view!!.findViewById<View?>(R.id.empty_content)?.visibility = View.GONE

            // The first content entry is known to exist and to hold a non-empty externalEntity
            // list, so get(0) and the let both succeed.
            searchActivityAdapter =
                activityDetailsResponse?.responseContent?.get(0)?.externalEntity
                    ?.let { ApprovalsAdapter(mContext, it) }

            view!!.findViewById<RecyclerView?>(R.id.rvApprovals)?.adapter =
                searchActivityAdapter

        } else {
            view!!.findViewById<RecyclerView?>(R.id.rvApprovals)?.visibility = View.GONE
            view!!.findViewById<CustomTextView?>(R.id.tvActivityApprovals)?.visibility =
                View.GONE
            view!!.findViewById<View?>(R.id.empty_content)?.visibility = View.VISIBLE
        }
    }

    private fun fetchBundle(arguments: Bundle?) {
        // If the arguments are missing or hold null under the key, the field stays null and
        // setData shows empty_content.
        activityDetailsResponse = arguments?.getParcelable(KEY_OBJECT_Activity)

    }
}
