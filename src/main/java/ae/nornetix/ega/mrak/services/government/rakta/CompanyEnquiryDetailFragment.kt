/*
 * Hosts a company enquiry result as five tabs (info, activities, vehicles, drivers and fines),
 * each showing a child fragment built from one part of the CompanyEnquiryDetail read from the
 * arguments. The info child is created and shown in onActivityCreated. The other children are
 * created the first time their tab is selected and kept in fields, so switching back to a tab
 * reuses the same instance. The listener registered in onViewCreated records the selected index,
 * and onResume selects that tab again after setting the toolbar.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CompanyEnquiryTabLayout
import ae.nornetix.ega.mrak.network.responses.rakta.CompanyEnquiryDetail
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.google.android.material.tabs.TabLayout

private const val ARG_COMPANY_ENQUIRY_DETAIL = "arg_company_enquiry_detail"

class CompanyEnquiryDetailFragment : BaseFragment() {

    /**
     * Stays null when the argument is missing; every child fragment then receives null for its
     * part.
     */
    private var companyEnquiryDetail: CompanyEnquiryDetail? = null

    /**
     * Cached child fragments, each null until its tab is first shown; the info one is created in
     * onActivityCreated.
     */
    private var companyInfoFragment: CompanyInfoFragment? = null
    private var companyActivityFragment: CompanyActivityFragment? = null
    private var companyVehicleFragment: CompanyVehicleFragment? = null
    private var companyDriverFragment: CompanyDriverFragment? = null
    private var companyFineFragment: CompanyFineFragment? = null

    /**
     * Index of the last selected tab. Only 0 to 4 show a child, and a null tab is stored as 0.
     */
    private var selectedFragmentPosition = 0

    companion object {
        val TAG: String = CompanyEnquiryDetailFragment::class.java.simpleName

        fun newInstance(companyEnquiryDetail: CompanyEnquiryDetail?) = CompanyEnquiryDetailFragment().apply {
            arguments = bundleOf(
                "arg_company_enquiry_detail" to companyEnquiryDetail
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must use the same key string as newInstance, or the detail is silently null.
        companyEnquiryDetail = arguments?.getParcelable("arg_company_enquiry_detail")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout goes into the base fragment's content container, and the base view is
        // returned.
        inflater.inflate(R.layout.fragment_company_enquiry_detail, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering the listener here puts it in place before onResume calls select on a tab.
        tabLayoutProcess()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The info child is created and shown only while its field is null; later displays of it
        // go through tab selection.
        if (companyInfoFragment == null) {
            companyInfoFragment = CompanyInfoFragment.newInstance(companyEnquiryDetail)
            FragmentUtil.replaceChildFragment(
                this, companyInfoFragment
                    ?: CompanyInfoFragment.newInstance(null), false, "none", CompanyInfoFragment.TAG
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets the title, then hides a separate activity-level view with the tabLayout ID, which
        // is not the enquiry tab bar.
        toolbarProcess(getString(R.string.company_enquiry))
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        // Restores the last tab. If that tab is already selected, TabLayout reports a reselection,
        // which the listener ignores, so no child is replaced.
        requireView().findViewById<CompanyEnquiryTabLayout>(R.id.tlCompanyEnquiry)?.getTabAt(selectedFragmentPosition)?.select()
    }


    private fun tabLayoutProcess() {
        requireView().findViewById<CompanyEnquiryTabLayout>(R.id.tlCompanyEnquiry)
            ?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) = Unit

                override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab leaves position null, so no branch below matches even though 0 is
                    // stored.
                    val position = tab?.position
                    selectedFragmentPosition = position ?: 0

                    // Reuses the info instance made in onActivityCreated and falls back to an
                    // empty one only if that was never created.
                    if (position == 0) {
                        FragmentUtil.replaceChildFragment(
                            this@CompanyEnquiryDetailFragment, companyInfoFragment
                                ?: CompanyInfoFragment.newInstance(null), false, "none", CompanyInfoFragment.TAG
                        )
                    }

                    if (position == 1) {
                        // Example: the first selection of tab 1 builds the activities child from
                        // the detail's activities; later selections of tab 1 show that same
                        // instance.
                        if (companyActivityFragment == null)
                            companyActivityFragment = CompanyActivityFragment.newInstance(companyEnquiryDetail?.activities)
                        FragmentUtil.replaceChildFragment(
                            this@CompanyEnquiryDetailFragment, companyActivityFragment
                                ?: CompanyActivityFragment.newInstance(null), false, "none", CompanyActivityFragment.TAG
                        )
                    }

                    if (position == 2) {
                        if (companyVehicleFragment == null)
                            companyVehicleFragment = CompanyVehicleFragment.newInstance(companyEnquiryDetail?.vehicles)
                        FragmentUtil.replaceChildFragment(
                            this@CompanyEnquiryDetailFragment, companyVehicleFragment
                                ?: CompanyVehicleFragment.newInstance(null), false, "none", CompanyVehicleFragment.TAG
                        )
                    }

                    // The drivers child receives the detail's drivers list, which
                    // CompanyDriverFragment reads back from its own arguments.
                    if (position == 3) {
                        if (companyDriverFragment == null)
                            companyDriverFragment = CompanyDriverFragment.newInstance(companyEnquiryDetail?.drivers)
                        FragmentUtil.replaceChildFragment(
                            this@CompanyEnquiryDetailFragment, companyDriverFragment
                                ?: CompanyDriverFragment.newInstance(null), false, "none", CompanyDriverFragment.TAG
                        )
                    }

                    // The fines child is told it was opened from the company route, along with the
                    // detail's fines.
                    if (position == 4) {
                        if (companyFineFragment == null)
                            companyFineFragment = CompanyFineFragment.newInstance(
                                CompanyFineFragment.RouteFrom.COMPANY,
                                companyEnquiryDetail?.fines
                            )
                        FragmentUtil.replaceChildFragment(
                            this@CompanyEnquiryDetailFragment,
                            companyFineFragment ?: CompanyFineFragment.newInstance(
                                CompanyFineFragment.RouteFrom.COMPANY,
                                null
                            ), false, "none", CompanyFineFragment.TAG
                        )
                    }
                }
            })
    }
}
