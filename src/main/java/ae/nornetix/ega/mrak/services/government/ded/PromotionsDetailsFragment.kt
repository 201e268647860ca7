/*
 * Shows the details of one promotion. The promotion id is read from the fragment arguments in
 * onCreate, and the details request starts in onViewCreated through a view model. Once the
 * response arrives, setData fills labelled rows from it and hides each row whose value is empty or
 * missing. A loader and the scroll container swap visibility around the request. The id must be
 * stored before the request runs, and setData reads only the response the observer has saved.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ded.PromotionsDetailsResponse
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.getViewModel

class PromotionsDetailsFragment : BaseFragment() {
    /**
     * Reassigned for each non-empty list in setData, so it ends up holding only the last adapter
     * created; each RecyclerView keeps its own adapter through its adapter property.
     */
    private var promotionDetailsAdapter: PromotionsDetailsAdapter? = null

    private var promotionsDetailsResponse: PromotionsDetailsResponse? = null
    private var promotionId: String? = null
    /**
     * Resolved through Koin on first access, which happens in callGetPromotionsDetails after the
     * view exists.
     */
    private val searchPromotionsViewModel by lazy {
        getViewModel<SearchPromotionsViewModel>()
    }

    companion object {
        val TAG: String = PromotionsDetailsFragment::class.java.simpleName

        /**
         * Shared key: newInstance writes the promotion id under it and fetchBundle reads it back,
         * so both must see the same value.
         */
        var KEY_OBJECT_MY_LICENSE_RESPONSE = "my_license_response"

        /**
         * A null promotionId is stored as null, read back as null, and passed on unchanged to
         * callGetPromotionDetails.
         */
        fun newInstance(promotionId: String?): PromotionsDetailsFragment {
            val fragment = PromotionsDetailsFragment()
            val args = bundleOf(Pair(KEY_OBJECT_MY_LICENSE_RESPONSE, promotionId))
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the arguments here makes promotionId available before onViewCreated starts the
        // request.
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment builds the outer view. The screen layout is attached into the
        // inherited contentContainer, so its views are reachable through requireView.
        val mainContainer = super.onCreateView(inflater, container, savedInstanceState)

        inflater.inflate(R.layout.fragment_promotions_details, contentContainer, true)

        return mainContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Started here rather than in onCreateView because requireView and viewLifecycleOwner both
        // need the created view.
        callGetPromotionsDetails()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the title and close icon are set again when the user returns
        // from another screen.
        toolbarProcess(R.string.Promotions_Details)

        // Hides the activity's tab layout while this screen is shown; nothing in this fragment
        // makes it visible again.
        if (activity != null) {
            val tlContainer = activity?.findViewById<LinearLayout>(R.id.tabLayout)
            tlContainer?.visibility = View.GONE
        }

    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Set Custom Icon
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        // The close icon leaves the screen by popping the activity's back stack.
        homeToolbar.setNavigationOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun setData() {
        // Returns without changes when there is no response or no content, leaving every row in
        // its inflated state.
        val promotionsDetailsMap = promotionsDetailsResponse?.responseContent ?: return

        // Only the first age entry is shown. For From 18 and To 25, English gives "18-25" and the
        // other language gives "25-18".
        if (promotionsDetailsMap.customerAges.isNullOrEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llCustomerAge).visibility = View.GONE
        } else {
            if (LanguageUtil.isEnglish())
                requireView().findViewById<CustomTextView>(R.id.tvCustomerAge).text =
                    promotionsDetailsMap.customerAges?.get(0)?.customerAge_From.toString() + "-" + promotionsDetailsMap.customerAges?.get(0)?.customerAge_To.toString()
            else
                requireView().findViewById<CustomTextView>(R.id.tvCustomerAge).text =
                    promotionsDetailsMap.customerAges?.get(0)?.customerAge_To.toString() + "-" + promotionsDetailsMap.customerAges?.get(0)?.customerAge_From.toString()
        }



        if (promotionsDetailsMap.discountPercentage.isNullOrEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llPercentage).visibility = View.GONE
        } else {
            // The value is shown with a spaced percent sign, for example "15" becomes "15 %".
            requireView().findViewById<CustomTextView>(R.id.tvPercentage).text =
                """${promotionsDetailsMap.discountPercentage} %"""
        }

        if (promotionsDetailsMap.description.isNullOrEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llDescription).visibility =
                View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvDescription).text =
                promotionsDetailsMap.description
        }

        if (promotionsDetailsMap.discountName.isNullOrEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llName).visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvName).text =
                promotionsDetailsMap.discountName
        }

        if (promotionsDetailsMap.startDate.isNullOrEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llFrom).visibility = View.GONE
        } else {
            // Start and end dates go through DateAndTimeUtilKT.convertDateTimeToDate before
            // display; rows with empty dates are hidden instead.
            requireView().findViewById<CustomTextView>(R.id.tvFrom).text =
                DateAndTimeUtilKT.convertDateTimeToDate(promotionsDetailsMap.startDate.toString())
        }

        if (promotionsDetailsMap.endDate.isNullOrEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llTo).visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvTo).text =
                DateAndTimeUtilKT.convertDateTimeToDate(promotionsDetailsMap.endDate.toString())
        }

        // The current language picks the field, English or Arabic. Both branches share the same
        // row, so an empty value in the chosen language hides the row even when the other language
        // has one.
        if (LanguageUtil.isEnglish()){
            if (promotionsDetailsMap.discountTypeEn.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llDiscountType).visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvDiscountType).text =
                    promotionsDetailsMap.discountTypeEn
            }
        } else {
            if (promotionsDetailsMap.discountTypeAr.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llDiscountType).visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvDiscountType).text =
                    promotionsDetailsMap.discountTypeAr
            }
        }


        // The seven list sections below follow one pattern: a list with items gets a new adapter
        // on its RecyclerView, and otherwise its whole section is hidden. For example, three legal
        // forms produce an adapter over three items.
        if (promotionsDetailsMap.legalForms?.size!! > 0) {
            promotionDetailsAdapter = PromotionsDetailsAdapter(mContext, promotionsDetailsMap.legalForms)
            requireView().findViewById<RecyclerView>(R.id.rvLegalForm).adapter = promotionDetailsAdapter
        } else
            requireView().findViewById<LinearLayoutCompat>(R.id.llLegalForm).visibility = View.GONE

        if (promotionsDetailsMap.licenseCategories?.size!! > 0) {
            promotionDetailsAdapter = PromotionsDetailsAdapter(mContext, promotionsDetailsMap.licenseCategories)
            requireView().findViewById<RecyclerView>(R.id.rvLicenseCategory).adapter = promotionDetailsAdapter
        } else
            requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseCategory).visibility = View.GONE

        if (promotionsDetailsMap.licenseTypes?.size!! > 0) {
            promotionDetailsAdapter = PromotionsDetailsAdapter(mContext, promotionsDetailsMap.licenseTypes)
            requireView().findViewById<RecyclerView>(R.id.rvLicenseType).adapter = promotionDetailsAdapter
        } else
            requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseType).visibility = View.GONE

        if (promotionsDetailsMap.activityTypes?.size!! > 0) {
            promotionDetailsAdapter = PromotionsDetailsAdapter(mContext, promotionsDetailsMap.activityTypes)
            requireView().findViewById<RecyclerView>(R.id.rvActivityType).adapter = promotionDetailsAdapter
        } else
            requireView().findViewById<LinearLayoutCompat>(R.id.llActivityType).visibility = View.GONE

        if (promotionsDetailsMap.activities?.size!! > 0) {
            promotionDetailsAdapter = PromotionsDetailsAdapter(mContext, promotionsDetailsMap.activities)
            requireView().findViewById<RecyclerView>(R.id.rvActivities).adapter = promotionDetailsAdapter
        } else
            requireView().findViewById<LinearLayoutCompat>(R.id.llActivities).visibility = View.GONE

        if (promotionsDetailsMap.permitTypes?.size!! > 0) {
            promotionDetailsAdapter = PromotionsDetailsAdapter(mContext, promotionsDetailsMap.permitTypes)
            requireView().findViewById<RecyclerView>(R.id.rvPermitType).adapter = promotionDetailsAdapter
        } else
            requireView().findViewById<LinearLayoutCompat>(R.id.llPermitType).visibility = View.GONE

        if (promotionsDetailsMap.permitSubTypes?.size!! > 0) {
            promotionDetailsAdapter = PromotionsDetailsAdapter(mContext, promotionsDetailsMap.permitSubTypes)
            requireView().findViewById<RecyclerView>(R.id.rvPermitSubType).adapter = promotionDetailsAdapter
        } else
            requireView().findViewById<LinearLayoutCompat>(R.id.llPermitSubType).visibility = View.GONE
    }

    /**
     * A missing argument leaves promotionId null.
     */
    private fun fetchBundle(arguments: Bundle?) {
        promotionId = arguments?.getString(KEY_OBJECT_MY_LICENSE_RESPONSE)
    }

    private fun callGetPromotionsDetails() {
        // The loader is shown and the content hidden until the observer runs.
        requireView().findViewById<ProgressBar>(R.id.pbLoaderPromotionDetails)?.visibility =
            View.VISIBLE
        requireView().findViewById<NestedScrollView>(R.id.nsPromotions)?.visibility = View.GONE
        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed. The ?.
        // skips observing when the call returns no LiveData.
        searchPromotionsViewModel.callGetPromotionDetails(promotionId)?.observe(viewLifecycleOwner) {
            // Visibility is swapped before the null check, so both success and failure end the
            // loading state.
            requireView().findViewById<NestedScrollView>(R.id.nsPromotions)?.visibility =
                View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.pbLoaderPromotionDetails)?.visibility =
                View.GONE
            // A null result counts as failure. Otherwise the response is saved first, because
            // setData reads it from the field.
            if (it != null) {
                promotionsDetailsResponse = it

                setData()
            } else
                somethingWentWrong()
        }
    }
}
