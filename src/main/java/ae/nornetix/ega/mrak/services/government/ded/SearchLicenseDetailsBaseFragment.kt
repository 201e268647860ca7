/*
 * Shows one trade license picked from a search, with the license's details, activities and
 * location on three tabs. `newInstance` stores the chosen search result in the arguments, and
 * `onCreate` reads it back into `licenseObject`. Once the view exists, a license id starts a
 * details request and wires the tab listener. The request's observer keeps the loaded response in
 * `licenseDetails` and shows the details child first. After that, each tab change rebuilds its
 * child fragment from `licenseDetails`, and `onResume` reselects the tab last chosen.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.LicenseDetailsTabLayout
import ae.nornetix.ega.mrak.network.responses.ded.LicenseDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ded.ResponseContent
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import com.google.android.material.tabs.TabLayout

import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchLicenseDetailsBaseFragment : BaseFragment() {
    companion object {
        val TAG: String = SearchLicenseDetailsBaseFragment::class.java.simpleName
        /**
         * Bundle key that `newInstance` writes the search result under and `fetchBundle` reads it
         * back from.
         */
        val LICENSEOBJECT:String = "license_object"
        /**
         * Builds the fragment with the search result in its arguments, so the value is there again
         * when the system re-creates the fragment.
         */
        fun newInstance(license: ResponseContent): SearchLicenseDetailsBaseFragment {
            val bundle = bundleOf(
                LICENSEOBJECT to license
            )
            val searchFragment = SearchLicenseDetailsBaseFragment()
            searchFragment.arguments = bundle
            return searchFragment
        }
    }

    private val searchLicenseViewModel: SearchLicenseViewModel by viewModel()
    /**
     * Set only by the observer in `callGetLicenseStatus`, so it stays null until a response
     * arrives, and a tab chosen before then passes null to its child.
     */
    private var licenseDetails: LicenseDetailsResponse? = null
    private var licenseObject: ResponseContent? = null
    /**
     * Tab index kept by the tab listener so that `onResume` can select the same tab again; it
     * starts at 0, the details tab.
     */
    private var selectedFragmentPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are read here so that `licenseObject` is set before `onViewCreated` and
        // `onResume` check its fields.
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val parent = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates this screen into the base class's `contentContainer` and attaches it there,
        // then returns the base parent view, so the content sits inside the base layout.
        inflater.inflate(
            R.layout.fragment_search_license_details,
            contentContainer,
            true
        )
        return parent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no license id, no request is made and no tab listener is added, so the content
        // stays empty and tab taps do nothing.
        if( licenseObject?.licenseId != null ) {
            callGetLicenseStatus()
            tabLayoutProcess()
        }
    }

    override fun onResume() {
        super.onResume()
        if( licenseObject?.licenseNumber != null  ) {
            toolbarProcess(getString(R.string.License_No)+" "+ licenseObject?.licenseNumber.toString())
        } else {
            toolbarProcess(getString(R.string.License_No))
        }

        // Hides the activity's own tab strip while this screen is showing.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
            // If the stored tab is already selected, `TabLayout` reports a reselect instead, which
            // the listener ignores, so the child fragment is not rebuilt.
            requireView().findViewById<LicenseDetailsTabLayout>(R.id.tlLicenseDetails)
                ?.getTabAt(selectedFragmentPosition)
                ?.select()
    }
    override fun toolbarProcess(titleStr: String) {
        super.toolbarProcess(titleStr)
        // Uses a close icon in place of the back arrow on the toolbar.
        homeToolbar.backIcon( activity as AppCompatActivity, R.drawable.ic_close )
    }

    private fun fetchBundle(arguments: Bundle?) {
        licenseObject = arguments?.getParcelable(LICENSEOBJECT)
    }
    private fun tabLayoutProcess() {
        requireView().findViewById<LicenseDetailsTabLayout>(R.id.tlLicenseDetails)?.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab counts as position 0.
                selectedFragmentPosition = tab?.position ?: 0
                // Positions map to children as follows: 0 is details, 1 is activities and 2 is
                // location, and each is built from the current `licenseDetails`.
                if (tab?.position == 0) {
                    FragmentUtil.replaceChildFragment(
                        this@SearchLicenseDetailsBaseFragment,
                        SearchLicenseDetailsFragment.newInstance(licenseDetails),
                        false, "none",
                        SearchLicenseDetailsFragment.TAG
                    )
                }
                if (tab?.position == 1) {
                    FragmentUtil.replaceChildFragment(
                        this@SearchLicenseDetailsBaseFragment,
                        SearchLicenseActivitiesFragment.newInstance(licenseDetails),
                        false, "none",
                        SearchLicenseActivitiesFragment.TAG
                    )
                }
                if (tab?.position == 2) {
                    FragmentUtil.replaceChildFragment(this@SearchLicenseDetailsBaseFragment,
                        SearchLicenseLocationFragment.newInstance(licenseDetails), false, "none", SearchLicenseLocationFragment.TAG)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }
    private fun callGetLicenseStatus() {
        // The loader shows until the observer gets its first emission.
        requireView().findViewById<ProgressBar>(R.id.pbLoaderDetails)?.visibility = View.VISIBLE
        searchLicenseViewModel.callGetLicenseDetailsById( licenseObject?.licenseId )?.observe(
            viewLifecycleOwner,
            object : Observer<LicenseDetailsResponse?> {
                override fun onChanged(response: LicenseDetailsResponse?) {
                    requireView().findViewById<ProgressBar>(R.id.pbLoaderDetails)?.visibility = View.GONE
                    // A null response goes to the shared error handler, and `licenseDetails` keeps
                    // its previous value.
                    if (null == response) {
                        somethingWentWrong()
                        return
                    }
                    licenseDetails = response
                    // A loaded response always replaces the child with the details fragment,
                    // whichever tab is selected at that moment.
                    FragmentUtil.replaceChildFragment(this@SearchLicenseDetailsBaseFragment,
                        SearchLicenseDetailsFragment.newInstance(response), false, "none", SearchLicenseDetailsFragment.TAG)

                }
            })
    }
}
