/*
 * Shows the confirmation after a transaction request is sent. onCreate reads the transaction and
 * title from the arguments, and onViewCreated shows the case id and wires the buttons. When the
 * transaction requires payment, the Proceed-to-payment button replaces Done and opens the payment
 * details screen. Done, back and View my cases each pop one back-stack entry; View my cases then
 * opens the cases list.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomButton
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.mycases.common.PSDCasesDeptFragment
import ae.nornetix.ega.mrak.network.responses.psd.PSDTransaction
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

class IndividualsServicesSuccessFragment : BaseFragment() {

    /**
     * This stays null when the argument is missing.
     */
    private var psdTransaction: PSDTransaction? = null
    private var title: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extension accepts a null bundle, so missing arguments leave both fields null instead
        // of throwing.
        arguments.fetchBundle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            inflater.inflate(
                R.layout.fragment_individuals_services_success,
                contentContainer, true
            )
        }
    }

    private fun Bundle?.fetchBundle() {
        psdTransaction = this?.getParcelable(OBJECT_PSD_TRANSACTION)
        title = this?.getString(TITLE_NAME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The case id is the localized label, a space, then the transaction's payment request id.
        val caseId = "${getString(R.string.case_id_with_colon)} ${psdTransaction?.getPaymentReqId()}"
        requireView().findViewById<CustomTextView>(R.id.tvCaseId)?.text = caseId

        requireView().findViewById<CustomButton>(R.id.btnDone)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                removePreviousTransactions()
            }
        })

        requireView().findViewById<CustomButton>(R.id.btnProceedToPymt)?.let {
            // Done is hidden only in the payment case, so exactly one of the two buttons leads
            // onward there.
            if (psdTransaction != null && psdTransaction!!.getPaymentRequired()) {
                it.visibility = View.VISIBLE
                requireView().findViewById<CustomButton>(R.id.btnDone)?.visibility = View.GONE
            }

            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The transaction is passed on together with the "serviceCreation" string as
                    // paymentThrough.
                    FragmentUtil.replaceFragment(
                        (activity as AppCompatActivity),
                        PSDReqPymtDetailFragment.newInstance(
                            psdTransaction = psdTransaction,
                            paymentThrough = "serviceCreation"
                        ),
                        addToBackStack = true,
                        tag = PSDReqPymtDetailFragment.TAG
                    )
                }
            })
        }

        requireView().findViewById<CustomTextView>(R.id.btnViewMyCases)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // One entry is popped before the cases list replaces the current content.
                    removePreviousTransactions()

                    FragmentUtil.replaceFragment(
                        (activity as HomeActivity),
                        PSDCasesDeptFragment(),
                        addToBackStack = true,
                        tag = PSDCasesDeptFragment.TAG
                    )
                }
            })
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(title ?: "")
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    /**
     * Every call of this resource-id overload also hides the toolbar's back icon.
     */
    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.hideBackIcon((activity as HomeActivity))
    }

    /**
     * Back takes the same path as Done.
     */
    fun onBackPressed() {
        removePreviousTransactions()
    }

    private fun removePreviousTransactions() {
        // popBackStack removes only the top entry, and it runs asynchronously. Nothing happens if
        // the fragment has no activity.
        activity?.supportFragmentManager?.popBackStack()
    }

    companion object {
        private const val OBJECT_PSD_TRANSACTION = "object_psd_transaction"
        private const val TITLE_NAME = "title_name"
        val TAG: String = IndividualsServicesSuccessFragment::class.java.simpleName

        /**
         * A null transaction is allowed. The screen then shows no payment button change, and the
         * case id is read through a null reference.
         */
        fun newInstance(psdTransaction: PSDTransaction?, title: String) =
            IndividualsServicesSuccessFragment().apply {
                arguments = bundleOf(
                    OBJECT_PSD_TRANSACTION to psdTransaction,
                    TITLE_NAME to title
                )
            }
    }
}
