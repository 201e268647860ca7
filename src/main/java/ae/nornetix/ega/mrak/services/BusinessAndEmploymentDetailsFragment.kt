/*
 * Shows the detail screen for one business or employment entry: a banner, a title, a description
 * and a list of its services. onCreateView inflates the detail layout into BaseFragment's
 * contentContainer. onActivityCreated then reads the Item and route type from the arguments, sets
 * the action bar title, fills the views and builds BusinessAndEmploymentDetailsParentAdapter. The
 * banner depends on both the icon name and the route type, so the same "ic_rak_jobs" icon gets a
 * different banner on the business route than on the employment route.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.busandemp.Item
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.fragment_business_and_employment_details.view.*

private const val ARG_ROUTE_TYPE = "arg_route_type"

class BusinessAndEmploymentDetailsFragment : BaseFragment() {

    /**
     * Assigned only in onActivityCreated when arguments exist; processAdapter reads it, so it must
     * run after that assignment.
     */
    private lateinit var item: Item
    private var routeType: String? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view is what the fragment returns; the detail layout is attached inside its
        // contentContainer with attachToRoot true, so the result of inflate is not kept.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_business_and_employment_details,
            contentContainer as ViewGroup,
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            item = it.getSerializable(getString(R.string.intent_business_and_employments_item)) as Item
            // A missing route type becomes an empty string, which getDrawable treats like any
            // route other than "route_type_business".
            routeType = it.getString(getString(R.string.intent_business_and_employments_route_type)) ?: ""
            (activity as AppCompatActivity).supportActionBar?.title = if (LanguageUtil.isArabic()) item.nameAr else item.nameEn
            // Example: icon "ic_rak_jobs" with route "route_type_business" gives
            // ic_doing_business_buisiness_rakjobs, while "route_type_employment" or "" gives
            // ic_business_employment_rakjobs.
            val bannerRes = getDrawable(item.icon ?: "", routeType ?: "")
            // 0 means no icon matched, so the banner is cleared instead of passing 0 to
            // ContextCompat.getDrawable.
            requireView().iv_banner.setImageDrawable(if (bannerRes != 0) ContextCompat.getDrawable(mContext, bannerRes) else null)
            if (LanguageUtil.isArabic()) {
                requireView().tv_be_details_title.text = item.nameAr
                requireView().tv_be_details_description.text = item.descriptionAr
            } else {
                requireView().tv_be_details_title.text = item.nameEn
                requireView().tv_be_details_description.text = item.descriptionEn
            }

            processAdapter()
        }
    }

    private fun processAdapter() {
        requireView().rec_item_sub.isNestedScrollingEnabled = false
        // A null services list is passed on as an empty one, so the adapter always gets a list.
        requireView().rec_item_sub.adapter = BusinessAndEmploymentDetailsParentAdapter(mContext, routeType ?: "", item.services ?: arrayListOf())
    }

    private fun getDrawable(iconName: String, routeType: String): Int {
        return when (iconName) {
            "ic_licensing_and_renewals" -> R.drawable.ic_doing_business_buisiness_licencing_two
            "ic_rak_jobs" -> {
                when (routeType) {
                    "route_type_business" -> {
                        R.drawable.ic_doing_business_buisiness_rakjobs
                    }
                    else -> {
                        R.drawable.ic_business_employment_rakjobs
                    }
                }
            }
            "ic_leasing_services" -> R.drawable.ic_doing_business_business_leasing
            "ic_mazeed_services" -> R.drawable.ic_doing_business_business_mazeed
            "ic_government_services_be" -> R.drawable.ic_doing_business_government_services
            "ic_new_company_set_up" -> R.drawable.ic_doing_business_new_company
            "ic_company_set_up_steps" -> R.drawable.ic_doing_business_company_set_up_stpes
            "ic_min" -> R.drawable.ic_business_employment_min
            "ic_search_employment" -> R.drawable.ic_business_employment_search_employment
            "ic_livein_rak_services" -> R.drawable.ic_business_employement_live
            else -> 0
        }
    }

    companion object {

        val TAG = BusinessAndEmploymentDetailsFragment::class.java.simpleName

        /**
         * Packs the item and route type into the arguments bundle, under the keys "item" and
         * ARG_ROUTE_TYPE.
         */
        @JvmStatic
        fun newInstance(item: Item, routeType: String) =
            BusinessAndEmploymentDetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("item", item)
                    putString(ARG_ROUTE_TYPE, routeType)
                }
            }
    }
}
