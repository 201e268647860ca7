/*
 * Hosts a two-tab payment search screen and swaps the matching search fragment into a child
 * container. Tab 0 holds search by company ID, and every other position holds search by request
 * ID. The first tab's fragment is placed before the tab listener is attached, so a fragment is
 * showing even before any tab event. On every resume the fragment hides the activity-level tab bar
 * and sets a close icon on the toolbar.
 */
package ae.nornetix.ega.mrak.services.payment.dca

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.PymtDCATabLayout
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout

class DCAPymtFragment : BaseFragment() {
    /**
     * Both child fragments are created once with the host and reused on each tab switch, so
     * switching tabs reinserts the same instances.
     */
    private val dcaSearchByCompanyIDFragment = SearchByCompanyIDFragment()
    private val dcaSearchByRequestIDFragment = SearchByReqIDFragment()

    companion object {
        val TAG: String = DCAPymtFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout goes into the inherited contentContainer, and the base view is returned as
        // the root.
        inflater.inflate(R.layout.fragment_pymt_dca, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        replaceFragment(0)
        initTabs()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.rak_dca_payment)
    }

    override fun onResume() {
        super.onResume()
        // Repeated on each resume, so the activity tab bar stays hidden after returning from other
        // screens.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
    }

    private fun initTabs() {
        requireView().findViewById<PymtDCATabLayout>(R.id.tlTabsDCA).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab falls back to position 0, the company ID search.
                    replaceFragment(tab?.position ?: 0)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
    }

    fun replaceFragment(position: Int) {
        // Only 0 selects the company search; 1 or any other value selects the request search.
        if (position == 0) {
            replaceChildFragment(dcaSearchByCompanyIDFragment, SearchByCompanyIDFragment.TAG)
        } else {
            replaceChildFragment(dcaSearchByRequestIDFragment, SearchByReqIDFragment.TAG)
        }
    }

    fun replaceChildFragment(fragment: Fragment, TAG: String) {
        FragmentUtil.replaceChildFragment(
            this, fragment, true,
            "none", TAG
        )
    }
}
