/*
 * Shows housing services as a two-level expandable list with four fixed group headers. The child
 * rows of each group are filled from a string-array resource when that group is tapped. Tapping a
 * child shows the progress bar and starts a request through ServicesViewModel. When the LiveData
 * result arrives, this screen is replaced in HomeActivity by a details fragment. Group and child
 * positions are mapped to requests by index, so the order of the resource arrays must match the
 * when branches in both click handlers.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.services.HousingListDataModel
import ae.nornetix.ega.mrak.network.responses.services.ServicesModel
import ae.nornetix.ega.mrak.services.adapter.ServiceExpandableAdapter
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.fragment_services_expandable.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ServicesHousingFragment : BaseFragment() {

    companion object {
        val TAG = ServicesHousingFragment::class.java.simpleName
        private const val PATH_GET_HOUSING_LIST = "GetHousingList"
        private const val STR_EMPTY = ""

        private const val PARAM_GET_REALSTATES_LIST = "GetRealStatesList"
        private const val PARAM_GET_HOTELS_LIST = "GetHotelsList"
        private const val PARAM_GET_THE_SHEIKH_ZAYED_HOUSING_PROGRAMME = "The Sheikh Zayed Housing Programme"
        private const val PARAM_GET_SHEIKH_SAUD_HOUSING_PROGRAM = "Sheikh Saud Housing Program"
        private const val PARAM_GET_PUBLIC_SERVICES_DEPARTMENT = "Public Services Department"
        private const val PARAM_GET_RAK_PROPERTIES = "RAK Properties"
        private const val PARAM_GET_THE_FEDERAL_ELECTRICITY_AND_WATER_AUTHORITY = "The Federal Electricity and Water Authority (FEWA)"

        /**
         * Held in the companion object, so it is shared by every instance and outlives a recreated
         * fragment. The value -1 means no group has been expanded yet.
         */
        var lastExpand=-1
    }

    private val titleList = arrayListOf<ServiceItemModel>()
    /**
     * Keyed by the localized header text (servicename) of each group, so a key exists only for
     * groups that have been tapped at least once.
     */
    private val dataList = hashMapOf<String, ArrayList<ServiceItemModel>>()
    private val servicesViewModel: ServicesViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates into the base class's content container with attachToRoot true, and returns the
        // base view rather than the inflated layout.
        inflater.inflate(R.layout.fragment_services_expandable, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarProcess(getString(R.string.txt_services_housing))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs before the adapter is built so the adapter starts with the four headers.
        loadHousingItems()
        val serviceAdapter = ServiceExpandableAdapter(activity, titleList, dataList, STR_EMPTY)
        expandablelistview.setAdapter(serviceAdapter)
        onclickTitle(serviceAdapter)
        onclickChild()
    }

    private fun loadHousingItems() {
        // The guard stops duplicate headers when the view is recreated on the same fragment
        // instance, because fields outlive the view.
        if(titleList.size == 0) {
            titleList.add(ServiceItemModel(R.drawable.ic_accommodation, getString(R.string.accommodation)))
            titleList.add(ServiceItemModel(R.drawable.ic_housing_for_nationals, getString(R.string.housing_for_nationals)))
            titleList.add(ServiceItemModel(R.drawable.ic_renting_properties, getString(R.string.purchasing_and_renting_properties)))
            titleList.add(ServiceItemModel(R.drawable.ic_facilities_and_maintenance, getString(R.string.facilities_and_maintenance)))
        }
    }

    private fun onclickTitle(serviceAdapter: ServiceExpandableAdapter) {
        expandablelistview!!.setOnGroupClickListener { parent, _, pos, _ ->
            when (pos) {
                0 -> {
                    val childArrList = arrayListOf<ServiceItemModel>()
                    // Every tap builds a fresh list and overwrites the entry, so tapping group 0
                    // twice still gives the same child rows instead of doubling them.
                    dataList[titleList[pos].servicename] = loadChildItems(R.array.accommodation, childArrList)
                }
                1 -> {
                    val childArrList = arrayListOf<ServiceItemModel>()
                    dataList[titleList[pos].servicename] = loadChildItems(R.array.Lands_and_Housing_for_Nationals, childArrList)
                }
                2 -> {
                    val childArrList = arrayListOf<ServiceItemModel>()
                    dataList[titleList[pos].servicename] = loadChildItems(R.array.Purchasing_and_Renting_Properties, childArrList)
                }
                3 -> {
                    val childArrList = arrayListOf<ServiceItemModel>()
                    dataList[titleList[pos].servicename] = loadChildItems(R.array.Facilities_and_Maintenance, childArrList)
                }
                else -> {
                }
            }

            // Refreshes the adapter so the newly loaded children are shown.
            serviceAdapter.notifyDataSetChanged()
            // keep only one group expanded at a time
            parent.setOnGroupExpandListener {
                if (lastExpand != it) {
                    parent.collapseGroup(lastExpand)
                }
                lastExpand = it
            }
            // Returning false leaves the click unconsumed, so the default expand or collapse still
            // happens and fires the expand listener above.
            false
        }
    }

    private fun onclickChild() {
        expandablelistview.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            val headerTitle = titleList[groupPosition].servicename
            // The !! relies on the group's children already being in dataList, which the
            // group-click handler does before the group can expand.
            val childList = dataList[headerTitle]!![childPosition].servicename
            v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
            when (groupPosition) {
                0 -> {
                    expandable_progressbar.visibility= View.VISIBLE
                    when (childPosition) {
                        // For groups 0 to 3 the progress bar is shown first and is hidden only in
                        // the observers of the two request methods.
                        0 -> getHousingData(PARAM_GET_REALSTATES_LIST)
                        1 -> getHousingData(PARAM_GET_HOTELS_LIST)
                    }
                }
                1 -> {
                    expandable_progressbar.visibility= View.VISIBLE
                    when (childPosition) {
                        0 -> getHousingListData(PARAM_GET_SHEIKH_SAUD_HOUSING_PROGRAM)
                        1 -> getHousingListData(PARAM_GET_THE_SHEIKH_ZAYED_HOUSING_PROGRAMME)
                    }
                }
                2 -> {
                    expandable_progressbar.visibility= View.VISIBLE
                    when (childPosition) {
                        // Uses the same real-estate request as group 0, child 0.
                        0 -> getHousingData(PARAM_GET_REALSTATES_LIST)
                        1 -> getHousingListData(PARAM_GET_RAK_PROPERTIES)
                    }
                }
                3 -> {
                    expandable_progressbar.visibility= View.VISIBLE
                    when (childPosition) {
                        0 -> getHousingListData(PARAM_GET_THE_FEDERAL_ELECTRICITY_AND_WATER_AUTHORITY)
                        1 -> getHousingListData(PARAM_GET_PUBLIC_SERVICES_DEPARTMENT)
                    }
                }
                else-> Toast.makeText(mContext, "under development", Toast.LENGTH_SHORT).show()
            }
            false
        }
    }

    /**
     * Sends the program name as the service type with the fixed housing-list path.
     */
    private fun getHousingListData(serviceType: String) {
        servicesViewModel.getServicesData(serviceType, PATH_GET_HOUSING_LIST, HousingListDataModel::class.java).observe(
            this,Observer {
                expandable_progressbar.visibility= View.GONE
                // Passes the first entry of servicesData. This is null when the response or the
                // list is null or empty, and the screen navigates in every case.
                replaceFragments(ServiceHousingProgramsFragment(it?.servicesData?.getOrNull(0)),ServiceHousingProgramsFragment.TAG,"slide_up_down")
            })
    }

    private fun getHousingData(serviceType: String) {
        // Here the constant is sent as the path and the service type is empty, the reverse of
        // getHousingListData.
        servicesViewModel.getServicesData(STR_EMPTY, serviceType, ServicesModel::class.java).observe(
            this,Observer{

                expandable_progressbar.visibility= View.GONE
                // A null response or an empty list shows a toast and stays on this screen.
                if (it?.servicesData.isNullOrEmpty()) {
                    Toast.makeText(mContext, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                } else {
                    // The real-estate list opens its own fragment, while other lists such as
                    // hotels use the generic details fragment with "HOUSING". Both are given
                    // DetailsListItemFragment.TAG.
                    if(serviceType == PARAM_GET_REALSTATES_LIST) {
                        replaceFragments(ServiceHousingRealEstatesFragment(it?.servicesData?.get(0)),DetailsListItemFragment.TAG,"slide_left_right")
                    } else {
                        replaceFragments(DetailsListItemFragment(it?.servicesData?.get(0), "HOUSING"),DetailsListItemFragment.TAG,"slide_left_right")
                    }
                }
            })
    }

    /**
     * Appends one row per array string to the given list and returns that same list. Child rows
     * get -1 as their icon.
     */
    private fun loadChildItems(arrayId: Int, childArrList: ArrayList<ServiceItemModel>): ArrayList<ServiceItemModel> {
        val childTitleArr = resources.getStringArray(arrayId)
        for (title in childTitleArr) {
            val itemModel = ServiceItemModel(-1, title)
            childArrList.add(itemModel)
        }
        return childArrList
    }

    fun replaceFragments(fragment: Fragment, tag: String, transitionType: String) {
        // The cast throws ClassCastException if the host activity is not a HomeActivity.
        FragmentUtil.replaceFragment(activity as HomeActivity, fragment, true, transitionType, tag)
    }
}
