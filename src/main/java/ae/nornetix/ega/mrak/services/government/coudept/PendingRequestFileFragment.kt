/*
 * Shows a case-file screen with three tabs and swaps a child fragment under them as the user picks
 * a tab, starting with the decisions content. The screen's layout is inflated inside the base
 * fragment's content container, and the toolbar is given a close icon and a filter menu item. The
 * filter item opens FileFilterFragment through the activity. The FileFilterViewModel is scoped to
 * the activity, so its values outlive this fragment's view: moving to a different tab clears
 * selectedFilter, and onDestroy clears both selectedFilter and filters. The last selected tab
 * position is kept so onResume can select that tab again when the screen comes back.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.FileDetailTabLayout
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelStoreOwner

import com.google.android.material.tabs.TabLayout

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PendingRequestFileFragment : BaseFragment() {

    /**
     * Index of the tab last handled by the tab listener; onResume selects it again. It starts at 0
     * to match the decisions fragment shown first in onActivityCreated.
     */
    private var selectedFragmentPosition = 0

    /**
     * Taken from the hosting activity's ViewModelStore, so every fragment using the same activity
     * scope gets this one instance rather than a fresh one per fragment.
     */
    private val viewModel: FileFilterViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    companion object {
        val TAG: String = PendingRequestFileFragment::class.java.simpleName

        fun newInstance(): PendingRequestFileFragment {
            return PendingRequestFileFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The returned view is the one the base class built. This screen's layout is attached
        // inside its contentContainer instead of being returned on its own.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_pending_request_file, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called here because tabLayoutProcess finds the tab layout through requireView(), which
        // needs the view to exist.
        tabLayoutProcess()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the first child content to decisions, which matches the starting tab position of 0.
        FragmentUtil.replaceChildFragment(
            this,
            FileDecisionsFragment.newInstance(),
            false,
            "none",
            FileDecisionsFragment.TAG
        )
    }

    override fun onResume() {
        super.onResume()
        val title = getString(R.string.case_file)
        toolbarProcess(title)
        // Hides the activity-level tab bar so that only this fragment's own tlFileDetails tabs are
        // visible.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        homeToolbar.navigationIcon =
            ContextCompat.getDrawable(MRAKApplication.applicationContext(), R.drawable.ic_close)
        // Selecting the stored tab again restores the highlight. If that tab is already the
        // selected one, TabLayout reports a reselect, which the listener ignores, so no child
        // fragment is replaced.
        requireView().findViewById<FileDetailTabLayout>(R.id.tlFileDetails)
            ?.getTabAt(selectedFragmentPosition)?.select()
    }


    override fun toolbarProcess(titleStr: String) {
        super.toolbarProcess(titleStr)
        // Runs after the base setup, so the close icon is the one applied last.
        homeToolbar.backIcon((activity as AppCompatActivity), R.drawable.ic_close)
    }

    private fun tabLayoutProcess() {
        requireView().findViewById<FileDetailTabLayout>(R.id.tlFileDetails)?.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val position = tab?.position
                    // The filter is cleared only when the position really changes. For example, if
                    // 0 is stored and tab 2 is picked, the stored value becomes 2, selectedFilter
                    // is emptied and attachments are shown. A null tab resets the stored value to
                    // 0.
                    if (position == null || selectedFragmentPosition != position) {
                        selectedFragmentPosition = position ?: 0
                        viewModel.selectedFilter = ""
                    }
                    // A null position, or any value outside 0 to 2, matches no branch, so the
                    // current child fragment stays on screen.
                    when (position) {
                        0 -> {
                            FragmentUtil.replaceChildFragment(
                                this@PendingRequestFileFragment,
                                FileDecisionsFragment.newInstance(),
                                false,
                                "none",
                                FileDecisionsFragment.TAG
                            )
                        }
                        1 -> {
                            FragmentUtil.replaceChildFragment(
                                this@PendingRequestFileFragment,
                                FileAnnouncementsFragment.newInstance(),
                                false,
                                "none",
                                FileAnnouncementsFragment.TAG
                            )
                        }
                        2 -> {
                            FragmentUtil.replaceChildFragment(
                                this@PendingRequestFileFragment,
                                FileAttachmentsFragment.newInstance(),
                                false,
                                "none",
                                FileAttachmentsFragment.TAG
                            )
                        }
                    }
                }

                // Both callbacks do nothing, so tapping the current tab again does not rebuild its
                // child fragment.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val item = menu.findItem(R.id.attractions_filter)

        // The attractions_filter item from the options menu is reused here as this screen's filter
        // button.
        item.isVisible = true
        item.setIcon(R.drawable.ic_filter_android)
        item.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(it: MenuItem): Boolean {
                // The filter screen is placed through the activity rather than as a child of this
                // fragment. Returning true marks the click as handled.
                FragmentUtil.replaceFragment(
                    activity as BaseActivity,
                    FileFilterFragment.newInstance(),
                    true,
                    tag = FileFilterFragment.TAG,
                )
                return true
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reset here because the view model lives as long as the activity, so without this it
        // would keep this screen's filter state after the screen closes.
        viewModel.selectedFilter = ""
        viewModel.filters = arrayListOf()
    }
}
