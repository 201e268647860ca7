/*
 * Shows a read-only summary of a deposit case taken from a view model shared with the host
 * activity, and lets the user go on to payment. The base fragment builds the outer frame, and this
 * fragment inflates its own layout into that frame's content container. It then fills the case
 * labels, the deposit amount and a partner list from the shared model. The Pay button and the fees
 * row both depend on whether the first payment voucher has a non-empty results list, and Pay opens
 * the deposit payment fragment through FragmentUtil.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.PartnerResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchByDepositSummaryFragment : BaseFragment() {

    companion object {
        val TAG: String = SearchByDepositSummaryFragment::class.java.simpleName

        fun newInstance() = SearchByDepositSummaryFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The summary layout is attached to contentContainer with attachToRoot true, so the view
        // returned is the base fragment's root and not the inflated summary layout.
        val mRootView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_search_by_deposit_summary, contentContainer, true)
        return mRootView
    }

    private var applicantAdapter: DepositSummaryPartnerAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.let { btnSubmit ->
            btnSubmit.setText(getString(R.string.pay))
            // Plain let, not ?.let, runs the block even when caseDetails is null, so the button
            // always gets an enabled state and a click listener.
            pymtPPDViewModel.caseDetails.let { caseDetails ->
                val fees =
                    caseDetails?.paymentVoucherList?.firstOrNull()?.voucherSet?.results?.isNotEmpty()
                // The button is enabled only when the first voucher's result list exists and is
                // non-empty; an empty paymentVoucherList leaves it disabled.
                var isEnable = caseDetails != null &&
                        caseDetails.paymentVoucherList != null &&
                        caseDetails.paymentVoucherList?.firstOrNull() != null &&
                        caseDetails.paymentVoucherList?.firstOrNull()?.voucherSet != null &&
                        caseDetails.paymentVoucherList?.firstOrNull()?.voucherSet?.results != null &&
                        fees != null &&
                        fees
                btnSubmit.enableButton(isEnable)
                btnSubmit.setOnClickListener {
                    openCheckoutScreen()
                }
            }
        }

        // The fees row uses the same test as the button; for example, null caseDetails makes the
        // first operand null, which fails the != null check and gives GONE.
        this.requireView().findViewById<LinearLayoutCompat>(R.id.llFees).let { llFees ->
            pymtPPDViewModel.caseDetails.let { caseDetails ->
                llFees.visibility =
                    if (caseDetails?.paymentVoucherList?.firstOrNull()?.voucherSet?.results?.isNotEmpty() != null &&
                        caseDetails.paymentVoucherList?.firstOrNull()?.voucherSet?.results?.isNotEmpty()!!
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, so requireView() already returns the inflated hierarchy.
        updateUI()
    }

    private fun updateUI() {
        this.requireView().findViewById<CustomTextView>(R.id.tvCaseType).text =
            pymtPPDViewModel.caseType?.name
        this.requireView().findViewById<CustomTextView>(R.id.tvCaseNumber).text =
            pymtPPDViewModel.caseNumber
        this.requireView().findViewById<CustomTextView>(R.id.tvCaseYear).text =
            pymtPPDViewModel.caseYear
        this.requireView().findViewById<CustomTextView>(R.id.tvDocType).text =
            pymtPPDViewModel.docType?.name
        this.requireView().findViewById<CustomTextView>(R.id.tvDocNumber).text =
            pymtPPDViewModel.docNumber
        val sb: StringBuilder = StringBuilder()
        // get(0) throws on an empty voucher or result list, and the catch leaves sb empty; the
        // field then shows only a space and the aed string, while an amount of 150 gives 150, a
        // space, then that string.
        try {
            sb.append(
                pymtPPDViewModel.caseDetails?.paymentVoucherList?.get(0)?.voucherSet?.results?.get(
                    0
                )?.amount ?: ""
            )
        } catch (ignored: IndexOutOfBoundsException) {
        }
        sb.append(" ").append(getString(R.string.aed))
        this.requireView().findViewById<CustomTextView>(R.id.tvDepositValue).text =
            sb.toString()
        applicantAdapterProcess()
    }


    override fun onResume() {
        super.onResume()
        val title: String =
            if (pymtPPDViewModel.productId == "YDEX")
                getString(R.string.deposit_experience)
            else
                getString(R.string.public_deposit)
        toolbarProcess(
            title
        )
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
        // The activity's tab layout is hidden only if the activity has one.
        activity?.let {
            it.findViewById<LinearLayout>(R.id.tabLayout)?.let { toolBar ->
                toolBar.visibility = View.GONE
            }
        }
    }

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of that activity
     * get the same instance and its values.
     */
    private val pymtPPDViewModel: PPDPymtViewModel by sharedViewModel()


    private fun applicantAdapterProcess() {
        // The adapter is built once, from the first associated BP entry's partners or an empty
        // list. Later calls reattach that same adapter and its first list to the current
        // RecyclerView.
        applicantAdapter ?: run {
            val applicants: ArrayList<PartnerResponse> =
                pymtPPDViewModel.caseDetails?.associatedBPList?.firstOrNull()?.PARTNER_LIST
                    ?: arrayListOf()
            applicantAdapter =
                DepositSummaryPartnerAdapter(activity as HomeActivity, applicants)
        }
        this.requireView().findViewById<RecyclerView>(R.id.rvPartners)?.adapter = applicantAdapter

    }


    private fun openCheckoutScreen() {
        // This replaces the current screen with a new PPDDepositPymtFragment registered under that
        // fragment's TAG.
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            PPDDepositPymtFragment.newInstance(),
            true,
            tag = PPDDepositPymtFragment.TAG
        )
    }


}
