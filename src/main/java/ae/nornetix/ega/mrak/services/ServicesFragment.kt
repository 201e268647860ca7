/*
 * Shows a fixed menu of service categories in a RecyclerView and opens the matching screen when
 * one is tapped. The category list is built once into serviceItems and handed to ServicesAdapter
 * along with a click lambda. serviceItemClicked matches the tapped item's display name against
 * localized strings. Most matches swap in a fragment through FragmentUtil. The entities and
 * related-apps items instead show a progress bar, request data from ServicesViewModel and open a
 * detail fragment once the LiveData emits. The host must be a HomeActivity, because both the
 * toolbar and the navigation cast activity to it.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.aboutrak.AboutRakFragment
import ae.nornetix.ega.mrak.attractions.AttractionsFragment
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.services.RelatedAppsModel
import ae.nornetix.ega.mrak.network.responses.services.ServicesModel
import ae.nornetix.ega.mrak.rakfinder.RAKFinderFragment
import ae.nornetix.ega.mrak.services.adapter.ServicesAdapter
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
import ae.nornetix.ega.mrak.services.payment.PaymentFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_services.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ServicesFragment : BaseFragment() {

    companion object {
        val TAG: String = ServicesFragment::class.java.simpleName
        /**
         * Sent as the serviceType argument of getServicesData when the entities item is tapped.
         */
        private const val PARAM_GET_ENTITIES_LIST = "GetEntitiesList"
        /**
         * Sent as the serviceType argument of getRelatedAppsData when the related-apps item is
         * tapped.
         */
        private const val PARAM_GET_RELATED_APPS_LIST = "GetRelatedAppsList"
    }

    /**
     * Lives as long as the fragment instance, not its view, so a rebuilt view reuses the same list
     * instead of growing it.
     */
    private val serviceItems = ArrayList<ServiceItemModel>()

    /**
     * Resolved through Koin only on first access, which happens on the first tap of the entities
     * or related-apps item.
     */
    private val servicesViewModel: ServicesViewModel by lazy {
        getViewModel<ServicesViewModel>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The base class supplies the outer view, and this screen's layout is attached inside its
        // contentContainer, so the returned view is the base layout wrapping it.
        val layout = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_services, contentContainer, true)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the layout manager is set here; the adapter is attached later from
        // onActivityCreated.
        rvServices?.layoutManager = LinearLayoutManager(activity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the list already has its layout manager when the adapter is
        // set.
        loadItems(loadServiceItems())
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.categories)
        // The tab bar belongs to the activity and is looked up there, making it visible again
        // whenever this screen returns to the foreground.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility= View.VISIBLE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Throws ClassCastException if the fragment is hosted by anything other than HomeActivity.
        homeToolbar.hideBackIcon(activity as HomeActivity)
    }

    private fun loadServiceItems(): ArrayList<ServiceItemModel> {

        // The empty check fills the list once with 13 items, so a second call adds no duplicates.
        if (serviceItems.size == 0) {
            serviceItems.add(ServiceItemModel(R.drawable.services_government,
                    getString(R.string.government_cat)))
            serviceItems.add(ServiceItemModel(R.drawable.services_about_rak,
                    getString(R.string.about_ras_al_khaimah_cat)))
            serviceItems.add(ServiceItemModel(R.drawable.services_business_and_employment
                , getString(R.string.txt_services_business_and_employment)))
            serviceItems.add(ServiceItemModel(R.drawable.services_visa_and_documents
                , getString(R.string.txt_services_visa_and_documents)))
            serviceItems.add(ServiceItemModel(R.drawable.services_housing
                , getString(R.string.txt_services_housing)))
            serviceItems.add(ServiceItemModel(R.drawable.services_health
                , getString(R.string.txt_services_health)))
            serviceItems.add(ServiceItemModel(R.drawable.services_education
                , getString(R.string.txt_services_education)))
            serviceItems.add(ServiceItemModel(R.drawable.services_attractions
                , getString(R.string.txt_services_attractions)))
            serviceItems.add(ServiceItemModel(R.drawable.services_rakprayertimes
                , getString(R.string.txt_services_rak_prayer_times)))
            serviceItems.add(ServiceItemModel(R.drawable.services_rak_entities
                , getString(R.string.txt_services_rak_entities)))
            serviceItems.add(ServiceItemModel(R.drawable.services_related_apps
                , getString(R.string.txt_services_related_apps)))
            serviceItems.add(ServiceItemModel(R.drawable.services_rak_finder
                , getString(R.string.rak_finder)))
            serviceItems.add(ServiceItemModel(R.drawable.ic_information_security
                , getString(R.string.Information_Security)))
        }
        // Returns the shared field itself, so the adapter and this fragment hold the same list
        // instance.
        return serviceItems
    }

    private fun loadItems(servicesItems: ArrayList<ServiceItemModel>) {
        val servicesAdapter = ServicesAdapter(servicesItems,
                { serviceItem -> serviceItemClicked(serviceItem) },
            activity
        )

        rvServices?.adapter = servicesAdapter
    }

    private fun serviceItemClicked(item: ServiceItemModel) {
        // Routing compares display text, not ids, and a when expression takes the first matching
        // branch. Both sides come from getString in the current locale, so a new menu item needs a
        // branch whose string matches its name exactly.
        when (item.servicename) {
            getString(R.string.government_cat) -> {
                replaceFragments(ServiceGovernmentFragment(),
                        ServiceGovernmentFragment.TAG)
            }
            getString(R.string.about_ras_al_khaimah_cat) -> {
                replaceFragments(AboutRakFragment.newInstance(getString(R.string.about_ras_al_khaimah)),
                        AboutRakFragment.TAG)
            }

            getString(R.string.txt_services_business_and_employment) -> {
                replaceFragments(BusinessAndEmploymentFragment(), BusinessAndEmploymentFragment.TAG)
            }

            getString(R.string.government_services) -> {
                replaceFragments(GovernmentFragment(), GovernmentFragment.TAG)
            }
            getString(R.string.payments) -> {
                replaceFragments(PaymentFragment(), PaymentFragment.TAG)
            }
            getString(R.string.txt_services_health) -> {
                replaceFragments(ServiceHealthFragment(), ServiceHealthFragment.TAG)
            }
            getString(R.string.txt_services_education) -> {
                replaceFragments(ServiceEducationFragment(), ServiceEducationFragment.TAG)
            }
            getString(R.string.txt_services_visa_and_documents) -> {
                replaceFragments(ServiceVisaAndDocumentsFragment(), ServiceVisaAndDocumentsFragment.TAG)
            }
            getString(R.string.txt_services_rak_entities) -> {
                // The progress bar stays visible until the view model's LiveData emits, and the
                // observer in getServicesData hides it then.
                pbServicesLoadingData?.visibility = View.VISIBLE
                getServicesData(PARAM_GET_ENTITIES_LIST)
            }
            getString(R.string.txt_services_related_apps) -> {
                pbServicesLoadingData.visibility = View.VISIBLE
                getRelatedAppsData(PARAM_GET_RELATED_APPS_LIST)
            }
            getString(R.string.txt_services_rak_prayer_times) -> {
                replaceFragments(ServicesRAKPrayerTimeFragment(), ServicesRAKPrayerTimeFragment.TAG)
            }
            getString(R.string.txt_services_attractions) -> {
                replaceFragments(AttractionsFragment(), AttractionsFragment.TAG)
            }
            getString(R.string.rak_finder) -> {
                replaceFragments(RAKFinderFragment(), RAKFinderFragment.TAG)
            }
            getString(R.string.txt_services_housing) -> {
                replaceFragments(ServicesHousingFragment(), ServicesHousingFragment.TAG)
            }
            getString(R.string.Information_Security) -> {
                replaceFragments(InformationSecurityFragment(),InformationSecurityFragment.TAG)
            }
            else -> {
                // Any name that matches no branch ends here with a short toast and no navigation.
                Toast.makeText(activity, item.servicename + " is under development", Toast
                .LENGTH_SHORT).show()
            }
        }
    }

    private fun replaceFragments(baseFragment: Fragment, functionName: String) {
        // The fragment goes through HomeActivity, and functionName is passed on as the fragment's
        // tag.
        FragmentUtil.replaceFragment((activity as HomeActivity), baseFragment,
                true, "slide_left_right", functionName)
    }

    private fun getServicesData(serviceType: String) {
        // Each tap adds a new observer tied to viewLifecycleOwner, so it is removed when the view
        // is destroyed. Every emission hides the progress bar and pushes another
        // DetailsListItemFragment.
        servicesViewModel.getServicesData("", serviceType, ServicesModel::class.java).observe(viewLifecycleOwner, Observer { response ->
            pbServicesLoadingData.visibility = View.GONE
            // Only the first element of servicesData is passed on; a null response, null list or
            // empty list yields a null argument.
            replaceFragments(DetailsListItemFragment(response?.servicesData?.firstOrNull(),""),DetailsListItemFragment.TAG)
        })
    }

    private fun getRelatedAppsData(serviceType: String) {
        // Follows the same pattern as getServicesData but parses the response as RelatedAppsModel
        // and opens ServiceRelatedAppsFragments instead.
        servicesViewModel.getServicesData("", serviceType, RelatedAppsModel::class.java).observe(viewLifecycleOwner, Observer { response ->
            pbServicesLoadingData?.visibility = View.GONE
            // Same rule as for entities: first element only, null when the response or list is
            // null or the list is empty.
            replaceFragments(ServiceRelatedAppsFragments(response?.servicesData?.firstOrNull()),
                    ServiceRelatedAppsFragments.TAG)
        })
    }

}
