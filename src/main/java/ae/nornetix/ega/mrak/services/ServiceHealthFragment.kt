/*
 * Shows a fixed list of seven health service categories and, when one is tapped, fetches that
 * category's data and opens a details screen for it. onActivityCreated sets the toolbar title and
 * gives the list from loadHealthItems to a ServicesAdapter. The adapter's click callback passes
 * the item's servicename to serviceItemClicked. That method shows the loading indicator and maps
 * the name to a query type for getHealthData, which observes the view model's result, hides the
 * indicator and swaps screens through replaceFragments.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.network.responses.services.ServicesModel
import ae.nornetix.ega.mrak.network.responses.services.ServicesResponse
import ae.nornetix.ega.mrak.services.adapter.ServicesAdapter
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.viewModel

class ServiceHealthFragment : BaseFragment() {
    /**
     * Cached category list, kept on the instance so loadHealthItems fills it only once.
     */
    private var healthItems: ArrayList<ServiceItemModel> = ArrayList()
    private val healthViewModel: ServicesViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached to contentContainer instead of being returned; the view handed
        // back is the one BaseFragment built.
        inflater.inflate(R.layout.fragment_services, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvServices = view.findViewById<RecyclerView>(R.id.rvServices)
        // Only the layout manager is set here; the adapter is attached later in onActivityCreated,
        // after the view exists, so view!! in loadItems is non-null.
        rvServices.layoutManager = LinearLayoutManager(activity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.txt_services_health)
        loadItems(loadHealthItems())
    }

    private fun loadItems(servicesItems: ArrayList<ServiceItemModel>) {

        // Each click forwards the item's servicename, which loadHealthItems took from the same
        // string resources that serviceItemClicked compares against.
        val servicesAdapter = ServicesAdapter(servicesItems, { servicesItem:ServiceItemModel -> serviceItemClicked(servicesItem.servicename) }, activity)
        val rvServices = view!!.findViewById<RecyclerView>(R.id.rvServices)
        rvServices.adapter = servicesAdapter
    }

    private fun getHealthData(healthserviceType: String) {
        // Each emission, observed with this fragment as lifecycle owner, hides the indicator and
        // opens the details screen; GetHealthList is the fixed request name for every category.
        healthViewModel.getServicesData(healthserviceType, "GetHealthList",ServicesModel::class.java).observe(this, Observer<ServicesResponse<ServicesModel>?> {response ->
            val pbServicesLoadingData : View = view!!.findViewById(R.id.pbServicesLoadingData)
            pbServicesLoadingData.visibility = View.GONE
            // Only the first entry of servicesData is passed on; a null response, null
            // servicesData or an empty list passes null to DetailsListItemFragment.
            replaceFragments(DetailsListItemFragment(response?.servicesData?.firstOrNull(),"HEALTH"))
        })
    }

    private fun serviceItemClicked(servicename: String) {
        val pbServicesLoadingData : View = view!!.findViewById(R.id.pbServicesLoadingData)
        pbServicesLoadingData.visibility = View.VISIBLE
        // Names are matched against localized resource strings, so a tapped name matching none of
        // the seven leaves the indicator visible and sends no request; for example, the government
        // hospitals item always sends the query type Government hospitals, whatever the display
        // language.
        when {
            servicename == getString(R.string.txt_health_government_hospitals) -> getHealthData("Government hospitals")
            servicename == getString(R.string.txt_health_health_centers) -> getHealthData("Health Centers")
            servicename == getString(R.string.txt_health_public_clinics) -> getHealthData("Public clinics")
            servicename == getString(R.string.txt_health_specialty_clinics) -> getHealthData("Specialty Clinics")
            servicename == getString(R.string.txt_health_public_dental_clinics) -> getHealthData("Public dental clinics")
            servicename == getString(R.string.txt_health_private_hospitals_and_medical_centers) -> getHealthData("Private Hospitals and Medical Centers")
            servicename == getString(R.string.txt_health_independent_laboratories)-> getHealthData("Independent laboratories")
        }
    }

    fun loadHealthItems(): ArrayList<ServiceItemModel> {
        // Fills only when empty, so a repeated onActivityCreated on the same instance does not
        // append duplicate rows.
        if (healthItems.size == 0){
            healthItems.add(ServiceItemModel(R.drawable.health_government_hospital, getString(R.string.txt_health_government_hospitals)))
            healthItems.add(ServiceItemModel(R.drawable.health_health_centers, getString(R.string.txt_health_health_centers)))
            healthItems.add(ServiceItemModel(R.drawable.health_public_clinics, getString(R.string.txt_health_public_clinics)))
            healthItems.add(ServiceItemModel(R.drawable.health_specialty_clinics, getString(R.string.txt_health_specialty_clinics)))
            healthItems.add(ServiceItemModel(R.drawable.health_public_dental_clinics, getString(R.string.txt_health_public_dental_clinics)))
            healthItems.add(ServiceItemModel(R.drawable.health_private_hospitals_and_medical_centers, getString(R.string.txt_health_private_hospitals_and_medical_centers)))
            healthItems.add(ServiceItemModel(R.drawable.health_independent_laboratories, getString(R.string.txt_health_independent_laboratories)))
        }
        return healthItems
    }

    companion object {
        @JvmField
        val TAG: String = ServiceHealthFragment::class.java.simpleName
    }
    fun replaceFragments(fragment: Fragment) {
        // The cast requires the hosting activity to be a HomeActivity; any other host throws a
        // ClassCastException.
        FragmentUtil.replaceFragment(activity as HomeActivity, fragment, true, "slide_left_right", HomeFragment.TAG)
    }
}
