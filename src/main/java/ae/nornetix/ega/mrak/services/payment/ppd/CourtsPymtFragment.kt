/*
 * Lets the user search court payments in one of three ways, one tab for each, and shows the chosen
 * search as a child fragment. Its layout is inflated into the base fragment's content container.
 * onViewCreated then finds the TabLayout and wires it up, and each tab selection swaps in the
 * matching child fragment. The current tab position lives in the companion object, so every
 * instance shares it. Child fragments write to it, and onResume reselects that tab.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout

class CourtsPymtFragment : BaseFragment() {

    lateinit var tlCourts : TabLayout

    /**
     * Each search fragment is built once for this host, and the same instance is passed in every
     * time its tab is shown.
     */
    private val courtsSearchByBPFragment = CourtsSearchByBPFragment()
    private val courtsSearchByFileDetail = CourtsSearchByFileDetail()
    private val courtsSearchByPymtOrderNum = CourtsSearchByPymtOrderNum()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets the shared position so that a new host opens on the first tab, whatever tab an
        // earlier instance left recorded.
        selectedTapPos = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Attaches the courts layout inside the base container; the base root view is still the
        // one returned.
        inflater.inflate(R.layout.fragment_pymt_courts, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tlCourts = view.findViewById(R.id.tlCourts)
        initTabs()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.rak_courts_department)
        this.activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        // Selecting a tab that is already selected does not call onTabSelected, so the child
        // fragment shown at start comes from initTabs and not from here.
        tlCourts.getTabAt(selectedTapPos)?.select()
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        this.homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
    }

    private fun initTabs() {
        // Shows the saved tab's fragment before the listener is added, because the tab that starts
        // out selected never fires a selection event.
        replaceFragment(selectedTapPos)
        tlCourts.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // A null tab falls back to the first search.
            override fun onTabSelected(tab: TabLayout.Tab?) { replaceFragment(tab?.position ?: 0) }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * The parameter hides the companion field of the same name. Only positions 0 to 2 swap a
     * fragment; any other value leaves the current child in place.
     */
    fun replaceFragment(selectedTapPos: Int) {
        when (selectedTapPos) {
            0 -> FragmentUtil.replaceChildFragment(this, courtsSearchByBPFragment, false, "none", CourtsSearchByBPFragment.TAG)
            1 -> FragmentUtil.replaceChildFragment(this, courtsSearchByFileDetail, false, "none", CourtsSearchByFileDetail.getTAG())
            2 -> FragmentUtil.replaceChildFragment(this, courtsSearchByPymtOrderNum, false, "none", CourtsSearchByPymtOrderNum.TAG)
        }
    }

    companion object {
        val TAG: String = CourtsPymtFragment::class.java.simpleName
        /**
         * Shared by all instances and set by the child search fragments, so it survives the host
         * being recreated.
         */
        var selectedTapPos = 0
    }
}
