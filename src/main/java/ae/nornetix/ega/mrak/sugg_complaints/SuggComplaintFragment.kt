/*
 * Shows a two-tab screen whose body swaps between a suggestions child fragment and a complaints
 * child fragment. The layout is inflated into the base class's content container, the tab listener
 * is added in onViewCreated, and onActivityCreated loads position 0, so the suggestions child
 * appears before any tab is tapped. onResume resets the toolbar title and hides the activity's own
 * tab strip, and toolbarProcess replaces the navigation icon with a close icon.
 */
package ae.nornetix.ega.mrak.sugg_complaints

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_sugg_complaint.*

class SuggComplaintFragment : BaseFragment() {

    companion object {
        val TAG: String = SuggComplaintFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates with attachToRoot true into the base container, so the view returned is the
        // base class's view, not this layout's root.
        inflater.inflate(R.layout.fragment_sugg_complaint, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTabs()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        replaceFragment(0)
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Suggestions_and_complaints)
        // This is the activity's LinearLayout with id tabLayout, not the tlSugg tabs inside this
        // fragment.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
    }

    private fun initTabs() {
        tlSugg.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0, the suggestions child.
                replaceFragment(tab?.position ?: 0)
            }

        })
    }

    // Position 0 loads a new SuggestionsFragment, and any other value (1, or even 5) loads a new
    // ComplaintsFragment; each call creates a fresh child instance.
    fun replaceFragment(position: Int) {
        if (position == 0)
            FragmentUtil.replaceChildFragment(
                this, SuggestionsFragment(), true, "none",
                SuggestionsFragment.TAG
            )
        else
            FragmentUtil.replaceChildFragment(
                this, ComplaintsFragment(), true, "none",
                ComplaintsFragment.TAG
            )
    }
}
