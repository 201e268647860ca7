/*
 * Builds the Business and Employment services screen from a bundled JSON asset.
 * getServicesJSONArray parses the asset with Gson into BusinessAndEmploymentListResponse, and
 * processAdapter shows its business and employment lists in two RecyclerViews. Both lists use
 * BusinessAndEmploymentAdapter. A tap opens BusinessAndEmploymentDetailsFragment with a route type
 * that records which list the item came from, and that route type chooses the detail banner for
 * the shared "ic_rak_jobs" icon.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.busandemp.BusinessAndEmploymentListResponse
import ae.nornetix.ega.mrak.network.responses.busandemp.Item
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.JsonUtils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fragment_business_and_employment.view.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class BusinessAndEmploymentFragment : BaseFragment() {

    companion object {
        @JvmField
        val TAG = BusinessAndEmploymentFragment::class.java.simpleName
    }

    var businessAndEmploymentListResponse: BusinessAndEmploymentListResponse? = null

    val servicesViewModel: ServicesViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_business_and_employment,
            contentContainer,
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Parsing runs here and not in onCreateView's caller chain earlier, because processAdapter
        // needs requireView() and the RecyclerViews inflated in onCreateView.
        getServicesJSONArray()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.txt_services_business_and_employment)
    }

    private fun getServicesJSONArray() {

        // The TypeToken gives Gson the target type; a null result, as Gson returns for null or
        // empty input, leaves both lists empty through the ?. checks in processAdapter.
        businessAndEmploymentListResponse =
            Gson().fromJson(
                JsonUtils.readJSONFromAsset(mContext, "business_and_employment"),
                object : TypeToken<BusinessAndEmploymentListResponse>() {}.type
            )

        processAdapter()
    }

    private fun processAdapter() {
        requireView().rec_item_business.isNestedScrollingEnabled = false
        requireView().rec_item_employment.isNestedScrollingEnabled = false

        requireView().rec_item_business.adapter = BusinessAndEmploymentAdapter(
            mContext,
            businessAndEmploymentListResponse?.business ?: arrayListOf()
        ) {
            // The route string must match what BusinessAndEmploymentDetailsFragment.getDrawable
            // compares against; only "route_type_business" changes the banner there.
            callDetail(it, "route_type_business")
        }
        requireView().rec_item_employment.adapter = BusinessAndEmploymentAdapter(
            mContext,
            businessAndEmploymentListResponse?.employment ?: arrayListOf()
        ) {
            // Any value other than "route_type_business" gets the employment banner for
            // "ic_rak_jobs" in the detail screen.
            callDetail(it, "route_type_employment")
        }
    }

    /**
     * Each tap creates a fresh detail fragment that carries the item and route type, and hands it
     * to FragmentUtil.replaceFragment together with the detail fragment's TAG.
     */
    private fun callDetail(item: Item, routeType: String) {
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            BusinessAndEmploymentDetailsFragment.newInstance(item, routeType),
            true,
            "slide_up_down",
            BusinessAndEmploymentDetailsFragment.TAG
        )
    }

}
