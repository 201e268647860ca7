/*
 * Hosts a tabbed cases screen that shows one of five child fragments in its content area. The PPD
 * child is placed first when the activity is created, and a tab listener attached in onViewCreated
 * swaps in another child whenever a tab is selected. The selected position is stored so that
 * onResume can reselect it when the screen comes back. The PPD child is created lazily in a
 * nullable field, while the other four are built with this fragment and reused on every swap.
 */
package ae.nornetix.ega.mrak.mycases

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.MyCasesTabLayout
import ae.nornetix.ega.mrak.mycases.courts.CourtsCasesHomeFragment
import ae.nornetix.ega.mrak.mycases.ded.DEDCasesHomeFragment
import ae.nornetix.ega.mrak.mycases.municipality.MunicipalityCasesHomeFragment
import ae.nornetix.ega.mrak.mycases.ppd.PPDCasesHomeFragment
import ae.nornetix.ega.mrak.mycases.psd.PSDCasesHomeFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout

class MyCasesFragment : BaseFragment() {
    companion object {
        val TAG: String = MyCasesFragment::class.java.simpleName
    }

    var ppdCasesHomeFragment: PPDCasesHomeFragment? = null
    /**
     * Index of the last selected tab; it starts at 0, so the PPD tab is the default, and onResume
     * reselects it.
     */
    private var selectedFragmentPosition: Int = 0

    val courtsCasesHomeFragment = CourtsCasesHomeFragment()
    val municipalityCasesHomeFragment = MunicipalityCasesHomeFragment()
    val dedCasesHomeFragment = DEDCasesHomeFragment()
    val psdCasesHomeFragment = PSDCasesHomeFragment()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The base class builds the outer view, and this screen's layout is inflated into its
        // content container, so the outer root is what gets returned.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        inflater.inflate(R.layout.fragment_my_cases, getContentContainer(), true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run after the view exists, because tabLayoutProcess finds the tab layout
        // through view!!.
        tabLayoutProcess()     //handle tab selection
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The null check keeps the PPD child from being created and placed again if this callback
        // runs more than once on the same instance; the field must be set before tab 0 is
        // selected, since that branch dereferences it with !!.
        if (ppdCasesHomeFragment == null) {
            ppdCasesHomeFragment = PPDCasesHomeFragment()
            FragmentUtil.replaceChildFragment(
                this,
                ppdCasesHomeFragment!!,
                false,
                "none",
                PPDCasesHomeFragment.TAG
            )
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.my_cases)

        // The tab strip belongs to the activity, so it is made visible every time this screen
        // resumes.
        activity?.findViewById<LinearLayout?>(R.id.tabLayout)?.visibility = View.VISIBLE

        // If this tab is not already selected, selecting it fires onTabSelected, which replaces
        // the child again; for example, leaving on tab 2 and coming back reselects tab 2 and shows
        // the municipality fragment.
        view!!.findViewById<MyCasesTabLayout>(R.id.tlDeptMyCases)
            ?.getTabAt(selectedFragmentPosition)?.select()
    }


    private fun tabLayoutProcess() {
        val tabLayoutMyCases = view!!.findViewById<MyCasesTabLayout>(R.id.tlDeptMyCases)
        tabLayoutMyCases?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab stores 0, but every check below compares tab?.position, so a null tab
                // matches no branch and nothing is replaced.
                selectedFragmentPosition = tab?.position ?: 0
                // Each position from 0 to 4 maps to one child fragment, and any other position
                // replaces nothing.
                if (tab?.position == 0) {
                    FragmentUtil.replaceChildFragment(
                        this@MyCasesFragment,
                        ppdCasesHomeFragment!!,
                        false,
                        "none",
                        PPDCasesHomeFragment.TAG
                    )
                }
                if (tab?.position == 1) {
                    FragmentUtil.replaceChildFragment(
                        this@MyCasesFragment,
                        courtsCasesHomeFragment,
                        false,
                        "none",
                        CourtsCasesHomeFragment.TAG
                    )
                }
                if (tab?.position == 2) {
                    FragmentUtil.replaceChildFragment(
                        this@MyCasesFragment,
                        municipalityCasesHomeFragment,
                        false,
                        "none",
                        MunicipalityCasesHomeFragment.TAG
                    )
                }
                if (tab?.position == 3) {
                    FragmentUtil.replaceChildFragment(
                        this@MyCasesFragment,
                        dedCasesHomeFragment,
                        false,
                        "none",
                        DEDCasesHomeFragment.TAG
                    )
                }

                if (tab?.position == 4) {
                    FragmentUtil.replaceChildFragment(
                        this@MyCasesFragment,
                        psdCasesHomeFragment,
                        false,
                        "none",
                        PSDCasesHomeFragment.TAG
                    )
                }
            }
        })
    }
}
