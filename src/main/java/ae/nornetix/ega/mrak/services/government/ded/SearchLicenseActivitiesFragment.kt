/*
 * Shows the activities of the first license in a LicenseDetailsResponse passed in through the
 * fragment arguments. newInstance puts the response in the arguments bundle, and onCreate reads it
 * back into licenseDetails. onViewCreated then calls setData once the view exists. setData either
 * attaches a SearchLicenseActivitiesAdapter to the list or shows an empty-state message.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ded.LicenseDetailsResponse
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

class SearchLicenseActivitiesFragment : BaseNestedFragment() {

    companion object {
        val TAG: String = SearchLicenseActivitiesFragment::class.java.simpleName
        /**
         * newInstance writes under this key and fetchBundle reads under it, so both must see the
         * same value.
         */
        var KEY_OBJECT_MY_LICENSE_RESPONSE = "my_license_response"

        fun newInstance(myLicense: LicenseDetailsResponse?): SearchLicenseActivitiesFragment {
            val fragment = SearchLicenseActivitiesFragment()
            // A null license is stored as null, so fetchBundle reads null and setData shows the
            // empty state.
            fragment.arguments = bundleOf(KEY_OBJECT_MY_LICENSE_RESPONSE to myLicense)
            return fragment
        }
    }

    var searchLicenseActivitiesAdapter: SearchLicenseActivitiesAdapter? = null
    private var licenseDetails: LicenseDetailsResponse? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_license_activities, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
    }

    private fun setData() {

        // Only the first entry of responseContent is used. A null response, null content or null
        // activities list all give 0 and lead to the empty branch.
        val listCount = licenseDetails?.responseContent?.get(0)?.activities?.size ?: 0

        if (listCount > 0 ) {
            view!!.findViewById<RecyclerView>(R.id.rvActivities)?.visibility = View.VISIBLE
            view!!.findViewById<CustomTextView>(R.id.tvLicenseInfo)?.visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.empty_content)?.visibility = View.GONE

            // The activities list reached by the same chain as listCount is passed to the adapter
            // as it is, without a copy.
            searchLicenseActivitiesAdapter = licenseDetails?.responseContent?.get(0)?.activities?.let {
                SearchLicenseActivitiesAdapter(
                    mContext, it
                )
            }
            view!!.findViewById<RecyclerView>(R.id.rvActivities)?.adapter = searchLicenseActivitiesAdapter
        }
        else {
            view!!.findViewById<RecyclerView>(R.id.rvActivities)?.visibility = View.GONE
            view!!.findViewById<CustomTextView>(R.id.tvLicenseInfo)?.visibility = View.GONE
            // empty_content is a generic empty view, and its tvText gets the activities-specific
            // message here.
            view!!.findViewById<View>(R.id.empty_content)?.visibility = View.VISIBLE
            view!!.findViewById<CustomTextView>(R.id.tvText)?.text = getString(R.string.empty_activities)
        }

    }


    private fun fetchBundle(arguments: Bundle?) {
        // The key must match the one in newInstance, and the stored value must be a Parcelable
        // LicenseDetailsResponse or null.
        licenseDetails = arguments?.getParcelable(KEY_OBJECT_MY_LICENSE_RESPONSE)
    }


}
