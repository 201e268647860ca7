/*
 * Top-level DED payments screen with two tabs: position 0 shows the user's pending payments and
 * position 1 starts a new payment. onActivityCreated picks the first child. Guests and users
 * without a business partner number get the tab strip hidden and only the new-payment child.
 * Everyone else sees my payments, with the new-payment child created but not yet shown. The tab
 * listener swaps the cached children and stores the position that onResume reselects.
 * openDEDMyPaymentsFragment pushes a pending-invoice list from the new-payment flow, and
 * onBackPressed decides whether to pop the child back stack or the activity's.
 */
package ae.nornetix.ega.mrak.services.payment.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.DEDPymtTabLayout
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.tabs.TabLayout

class DEDPymtFragment : BaseFragment() {
    private var myPaymentsFragment: DEDMyPaymentsFragment? = null
    private var myPaymentsFragmentFromNewPayment: DEDMyPaymentsFragment? = null
    private var newPymtFragment: DEDNewPymtFragment? = null
    private var selectedFragmentPosition = 0
    /**
     * This class only ever resets it to NONE, in onResume when position 0 is selected.
     */
    var routeFrom = RouteFrom.NONE

    enum class RouteFrom{
        NONE, CHECKOUT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is attached inside the base class's contentContainer, and the base
        // class's root view is returned.
        inflater.inflate(R.layout.fragment_ded_pymt, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayoutProcess()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Guests and users without a business partner number only get the new payment screen
        val bpNumber = getUser()?.dedObject?.businessPartnerNumber
        if (bpNumber.isNullOrEmpty() || getUser()?.isGuestSignedIn == true) {
            view?.findViewById<FrameLayout>(R.id.flTabLayout)?.visibility = View.GONE
            // Stored as 1 so that onResume reselects the new-payment tab even though the strip is
            // hidden.
            selectedFragmentPosition = 1
            if (newPymtFragment == null) {
                newPymtFragment = DEDNewPymtFragment()
                FragmentUtil.replaceChildFragment(this, newPymtFragment!!, true, "none", DEDNewPymtFragment.TAG)
            }
        } else {
            if (myPaymentsFragment == null) {
                myPaymentsFragment = DEDMyPaymentsFragment()
                FragmentUtil.replaceChildFragment(this, myPaymentsFragment!!, true, "none", DEDMyPaymentsFragment.TAG)
            }
            // Built here without being shown, so that selecting tab 1 later has an instance for
            // newPymtFragment!!.
            if (newPymtFragment == null) {
                newPymtFragment = DEDNewPymtFragment()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.economic)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        // If that tab is already selected, TabLayout calls onTabReselected, which does nothing, so
        // the child is not replaced again.
        view?.findViewById<DEDPymtTabLayout>(R.id.tlDEDPymt)?.getTabAt(selectedFragmentPosition)?.select()

        if(selectedFragmentPosition == 0) routeFrom = RouteFrom.NONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Swaps the back arrow for a close icon, and routes its click through onBackPressed so
        // that nested children are popped first.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun tabLayoutProcess() {
        view?.findViewById<DEDPymtTabLayout>(R.id.tlDEDPymt)?.apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab is stored as position 0; positions other than 0 and 1 update only
                    // the stored position.
                    selectedFragmentPosition = tab?.position ?: 0
                    if(tab?.position == 0) FragmentUtil.replaceChildFragment(this@DEDPymtFragment, myPaymentsFragment!!, true, "none", DEDMyPaymentsFragment.TAG)
                    if(tab?.position == 1) FragmentUtil.replaceChildFragment(this@DEDPymtFragment, newPymtFragment!!, true, "none", DEDNewPymtFragment.TAG)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

            })
        }
    }

    fun openDEDMyPaymentsFragment(pendingInvoiceList: ArrayList<PendingInvoice>) {
        // Built only on the first call; later calls reuse that instance with its original invoice
        // list and ignore the new one.
        if(myPaymentsFragmentFromNewPayment == null) {
            myPaymentsFragmentFromNewPayment = DEDMyPaymentsFragment.newInstance(pendingInvoiceList)
        }
        // Only the tag is given by name; the remaining parameters keep FragmentUtil's defaults.
        FragmentUtil.replaceChildFragment(this, myPaymentsFragmentFromNewPayment!!, true, tag = DEDMyPaymentsFragment.TAG)
    }

    fun onBackPressed() {
        // A my-payments list showing while tab 1 is selected sits over the new-payment tab, so
        // only the child back stack is popped; in every other case the whole screen is popped from
        // the activity.
        if (childFragmentManager.findFragmentById(R.id.menuHostFragment) is DEDMyPaymentsFragment){
            if(view?.findViewById<DEDPymtTabLayout>(R.id.tlDEDPymt)?.getTabAt(1)?.isSelected == true){
                childFragmentManager.popBackStack()
            }else{
                activity?.supportFragmentManager?.popBackStack()
            }
        }else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    companion object {
        val TAG = DEDPymtFragment::class.java.simpleName
    }
}
