/*
 * Builds tabs from the signed-in user's manager list. For the chosen tab it shows a TaskFragment
 * in flInboxContainer, replacing the previous one in the child fragment manager. Tab 0 passes an
 * empty manager user name, and tab n passes managers[n - 1].userName. newInstance takes a manager
 * index, and the starting tab is that index plus one.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.google.android.material.tabs.TabLayout

/**
 * The Tarrish inbox of an employee who also assists managers: one tab for the employee's own
 * inbox and one per manager in user.tarrishObject.managersList, each showing a TaskFragment.
 */
class MyInboxFragment : BaseFragment() {

    companion object {
        val TAG: String = MyInboxFragment::class.java.simpleName
        private const val KEY_MANAGER_POSITION = "key_manager_position"

        fun newInstance(position: Int): MyInboxFragment {
            return MyInboxFragment().apply {
                arguments = bundleOf(KEY_MANAGER_POSITION to position)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_my_inbox, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A user without Tarrish data or managers gets only the own-inbox tab.
        val managers = user?.tarrishObject?.managersList ?: arrayListOf()
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tlInbox)
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.my_inbox)))
        managers.forEach {
            // Tab labels follow the app language, using the Arabic name or the English name.
            tabLayout.addTab(
                tabLayout.newTab().setText(if (LanguageUtil.isArabic()) it.arName else it.enName)
            )
        }
        // Registered after the tabs are added, so the automatic selection of the first tab during
        // addTab does not reach it. That is why the own inbox is shown explicitly below.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A null userName falls back to the empty string, the same value the own inbox
                // uses.
                showInbox(if (tab.position == 0) "" else managers[tab.position - 1].userName ?: "")
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // With no arguments this gives 0, and with no stored index it gives -1 + 1 = 0. For
        // example, manager index 2 opens tab 3.
        val start = arguments?.getInt(KEY_MANAGER_POSITION, -1)?.plus(1) ?: 0
        // On recreation the child fragment manager restores the existing TaskFragment, so nothing
        // is replaced.
        if (savedInstanceState == null) {
            // An index outside the tabs falls back to the own inbox. For example, index 5 with two
            // managers gives start 6, but tabCount is 3. Selecting a valid tab fires the listener,
            // which shows that manager's inbox.
            if (start in 1 until tabLayout.tabCount) tabLayout.getTabAt(start)?.select()
            else showInbox("")
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.inbox)
    }

    private fun showInbox(managerUsername: String) {
        childFragmentManager.beginTransaction()
            .replace(R.id.flInboxContainer, TaskFragment.newInstance(getString(R.string.inbox), managerUsername))
            .commit()
    }
}
