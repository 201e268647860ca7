/*
 * Runs the history screen, whose tab strip swaps child fragments into this fragment's content
 * container through FragmentUtil.replaceChildFragment. Tab positions 0 to 6 map, in order, to
 * payment, ticket, PPD, courts, municipality, DED and PSD history. The payment child is made in
 * onActivityCreated and shown first, while the other six are made along with this fragment and
 * reused on every selection of their tab. selectedFragmentPosition records the last chosen tab,
 * and onResume selects that tab again. Selecting tab 0 needs onActivityCreated to have run first.
 */
package ae.nornetix.ega.mrak.history

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.HistoryTabLayout
import ae.nornetix.ega.mrak.mycases.courts.CourtsCasesHistoryFragment
import ae.nornetix.ega.mrak.mycases.ded.DEDCasesHistoryFragment
import ae.nornetix.ega.mrak.mycases.municipality.MunicipalityCasesHistoryFragment
import ae.nornetix.ega.mrak.mycases.ppd.PPDCasesHistoryFragment
import ae.nornetix.ega.mrak.mycases.psd.PSDCasesHistoryFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.material.tabs.TabLayout

class HistoryFragment : BaseFragment() {

    companion object {
        private val TAG = HistoryFragment::class.java.simpleName
        /**
         * Exposes the private TAG to callers outside this class.
         */
        fun getTAG(): String {
            return TAG
        }
    }

    /**
     * Null until onActivityCreated builds it; the tab-0 branch dereferences it with !!.
     */
    private var paymentHistoryFragment: PaymentHistoryFragment? = null
    /**
     * Written by the tab listener and read back in onResume; a null tab stores 0.
     */
    private var selectedFragmentPosition = 0
    /**
     * Made once per HistoryFragment instance, so each tab reuses the same child object across
     * selections.
     */
    private val ticketHistoryFragment = TicketHistoryFragment()
    private val ppdCasesHistoryFragment = PPDCasesHistoryFragment()
    private val courtsCasesHistoryFragment = CourtsCasesHistoryFragment()
    private val municipalityCasesHistoryFragment = MunicipalityCasesHistoryFragment()
    private val dedCasesHistoryFragment = DEDCasesHistoryFragment()
    private val psdCasesHistoryFragment = PSDCasesHistoryFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the root view and provides contentContainer; fragment_history is
        // attached inside it, and the base root is what gets returned.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_history, contentContainer, true)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tab listener is registered on each newly created view, since it is bound to that
        // view's HistoryTabLayout.
        tabLayoutProcess()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The null check makes and shows the payment child only once per HistoryFragment instance,
        // even if onActivityCreated runs again.
        if (paymentHistoryFragment == null) {
            paymentHistoryFragment = PaymentHistoryFragment()
            FragmentUtil.replaceChildFragment(
                this, paymentHistoryFragment!!, false, "none",
                PaymentHistoryFragment.TAG
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Toolbar title and the activity's tabLayout visibility are set on every resume, so they
        // come back after returning from another screen.
        toolbarProcess(R.string.history_new)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.apply {
            visibility = View.VISIBLE
        }
        val historyTabLayout = view?.findViewById<HistoryTabLayout>(R.id.tlDeptHistory)
        if (historyTabLayout != null) {
            // Selecting the stored position brings back the child that was showing before the
            // pause.
            historyTabLayout.getTabAt(selectedFragmentPosition)?.select()
        }
    }

    private fun tabLayoutProcess() {
        val historyTabLayout = view?.findViewById<HistoryTabLayout>(R.id.tlDeptHistory)
        historyTabLayout?.run {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // For a null tab, position stays null, so no branch below matches and no child
                    // is replaced, though 0 is stored.
                    val position = tab?.position
                    selectedFragmentPosition = position ?: 0
                    // The !! throws if this tab is chosen before onActivityCreated has set
                    // paymentHistoryFragment.
                    if (position == 0) {
                        FragmentUtil.replaceChildFragment(
                            this@HistoryFragment, paymentHistoryFragment!!,
                            false,
                            "none",
                            PaymentHistoryFragment.TAG
                        )

                    }
                    if (position == 1) {
                        FragmentUtil.replaceChildFragment(
                            this@HistoryFragment, ticketHistoryFragment, false,
                            "none",
                            TicketHistoryFragment.TAG
                        )
                    }

                    if (position == 2) {


                        FragmentUtil.replaceChildFragment(
                            this@HistoryFragment, ppdCasesHistoryFragment, false,
                            "none",
                            PPDCasesHistoryFragment.TAG
                        )
                    }
                    if (position == 3) {
                        FragmentUtil.replaceChildFragment(
                            this@HistoryFragment, courtsCasesHistoryFragment, false,
                            "none",
                            CourtsCasesHistoryFragment.TAG
                        )
                    }

                    if (position == 4) {
                        FragmentUtil.replaceChildFragment(
                            this@HistoryFragment, municipalityCasesHistoryFragment, false,
                            "none",
                            MunicipalityCasesHistoryFragment.TAG
                        )
                    }
                    if (position == 5) {
                        FragmentUtil.replaceChildFragment(
                            this@HistoryFragment, dedCasesHistoryFragment, false,
                            "none",
                            DEDCasesHistoryFragment.TAG
                        )
                    }
                    if (position == 6) {
                        FragmentUtil.replaceChildFragment(
                            this@HistoryFragment, psdCasesHistoryFragment, false,
                            "none",
                            PSDCasesHistoryFragment.TAG
                        )
                    }
                }

                // Reselecting or leaving a tab does nothing, so tapping the current tab keeps its
                // child as is.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

            })
        }

    }


}
