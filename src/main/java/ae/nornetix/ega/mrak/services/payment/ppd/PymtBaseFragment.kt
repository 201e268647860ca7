/*
 * Builds a two-level tab screen for payments: it adds its layout to the base fragment's content
 * container and turns tab selections into one integer page index for the subclass's
 * replaceFragment. The top tab bar picks a group: its tab 0 shows tlTabs and uses that bar's index
 * unchanged, and its tab 1 shows the deposit tabs and adds 2 to their index. tlTabs must be
 * assigned in onViewCreated before initTabs attaches the listeners that read it. Subclasses map
 * each index to a fragment, usually through replaceChildFragment.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.DepositPymtPPDTabLayout
import ae.nornetix.ega.mrak.customviews.PPDPymtTabLayout
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout

abstract class PymtBaseFragment : BaseFragment() {

    companion object {
        val TAG: String = PymtBaseFragment::class.java.simpleName
    }

    /**
     * Assigned in onViewCreated; since it is lateinit, reading it earlier throws.
     */
    lateinit var flTabLayout: FrameLayout

    lateinit var tlTabs: TabLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is attached to the base fragment's content container, while the root
        // view built by super is what gets returned.
        inflater.inflate(R.layout.fragment_pymt_ppd, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        flTabLayout = view.findViewById(R.id.flTabLayout)
        tlTabs = view.findViewById(R.id.tlTabs)
        // This runs after tlTabs is assigned, because the top-level listener reads tlTabs.
        initTabs()
    }

    override fun onResume() {
        super.onResume()
        // Hides the activity's own tab row each time this screen resumes.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private fun initTabs() {
        requireView().findViewById<PPDPymtTabLayout>(R.id.tlDEDPymt).apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab counts as position 0, so tlTabs is shown only for top tab 0, and
                    // the deposit tabs only for top tab 1.
                    tlTabs.visibility = if (tab?.position ?: 0 == 0) View.VISIBLE else View.GONE
                    requireView().findViewById<DepositPymtPPDTabLayout>(R.id.tlDepositTabs).visibility =
                        if (tab?.position ?: 0 == 1) View.VISIBLE else View.GONE
                    // Switching groups reopens the page already selected in that group; for
                    // example, top tab 1 with deposit tab 1 selected gives replaceFragment(3).
                    replaceFragment(
                        if (tab?.position ?: 0 == 0) tlTabs.selectedTabPosition
                        else requireView().findViewById<DepositPymtPPDTabLayout>(R.id.tlDepositTabs).selectedTabPosition + 2
                    )
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
        tlTabs.apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Indexes from tlTabs are passed through unchanged, so they occupy the low end
                    // of the index range.
                    replaceFragment(tab?.position ?: 0)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
        requireView().findViewById<DepositPymtPPDTabLayout>(R.id.tlDepositTabs).apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The offset of 2 keeps deposit pages apart from tlTabs pages: deposit tab 0
                    // becomes index 2 and deposit tab 1 becomes index 3.
                    replaceFragment((tab?.position ?: 0) + 2)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
    }

    /**
     * Receives the combined index built by the listeners in initTabs.
     */
    abstract fun replaceFragment(position: Int)

    /**
     * Delegates to FragmentUtil with this fragment as host, the flag true, the string "none" and
     * the caller's tag.
     */
    fun replaceChildFragment(fragment: Fragment, TAG: String) {
        FragmentUtil.replaceChildFragment(
            this,
            fragment,
            true,
            "none",
            TAG
        )
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Swaps the toolbar's navigation icon for a close icon after the base setup.
        homeToolbar.navigationIcon = mContext!!.getDrawable(R.drawable.ic_close)
    }
}
