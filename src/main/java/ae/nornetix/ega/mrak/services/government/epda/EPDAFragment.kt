/*
 * Shows the environment department's service menu and opens a service screen in place of this one
 * when its label is tapped. The menu layout goes into the container that the base fragment
 * creates. Each tap passes a new fragment to FragmentUtil.replaceFragment with the back-stack flag
 * set. onResume then sets the toolbar title and shows the activity's tab bar.
 */
package ae.nornetix.ega.mrak.services.government.epda

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.services.government.epda.renewalinquiry.RenewalInquiryFragment
import ae.nornetix.ega.mrak.services.government.epda.servicesfees.ServicesFeesFragment
import ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus.TrackingLicenseFragment
import ae.nornetix.ega.mrak.services.government.epda.viewpermit.ViewPermitFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

class EPDAFragment : BaseFragment() {

    companion object {
        @JvmField
        val TAG: String = EPDAFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Attaching to contentContainer rather than container keeps the base fragment's view as
        // the root that is returned.
        inflater.inflate(
            R.layout.fragment_epda_list, contentContainer, true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tap builds a fresh target fragment and passes its TAG as the fragment tag; the host
        // activity must be an AppCompatActivity, or the cast throws.
        view.findViewById<CustomTextView>(R.id.tvTrackingLicense).setOnClickListener {
            FragmentUtil.replaceFragment(
                this.activity as AppCompatActivity,
                TrackingLicenseFragment(),
                true,
                "slide_up_down",
                TrackingLicenseFragment.TAG
            )
        }

        view.findViewById<CustomTextView>(R.id.tvRenewalInquiry).setOnClickListener {
            FragmentUtil.replaceFragment(
                this.activity as AppCompatActivity,
                RenewalInquiryFragment(),
                true,
                "slide_up_down",
                RenewalInquiryFragment.TAG
            ) }

        view.findViewById<CustomTextView>(R.id.tvViewPermit).setOnClickListener {
            FragmentUtil.replaceFragment(
                this.activity as AppCompatActivity,
                ViewPermitFragment(),
                true,
                "slide_up_down",
                ViewPermitFragment.TAG
            )
        }

        view.findViewById<CustomTextView>(R.id.tvServicesFees).setOnClickListener {
            // Unlike the other three, this call passes no animation name, so replaceFragment's
            // default for that parameter applies.
            FragmentUtil.replaceFragment(
                this.activity as AppCompatActivity, ServicesFeesFragment(), addToBackStack = true, tag = ServicesFeesFragment.TAG
            )
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.environment_department)
        // EPDAInquiryBaseFragment sets this tab bar to GONE, so making it visible here restores it
        // when the user returns to the menu.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
    }

}
