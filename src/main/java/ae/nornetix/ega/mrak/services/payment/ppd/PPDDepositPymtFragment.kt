/*
 * Shows the payment summary for a deposit case and starts its payment. During onCreate it reads
 * the fee and transaction id from the shared PPD view model's case details. Once the activity
 * exists it requests the e-service payment configuration, copies it into the inherited merchant
 * fields, shows the amount and picks a view state from the fee. Pressing proceed sends an
 * encrypted payment request built from those fields. On a 200 status it keeps the reference id and
 * opens the payment handler. Until the configuration response arrives, servicePymtDetail is null
 * and proceed only reports an error.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.mycases.ded.DEDCaseDetailViewModel
import ae.nornetix.ega.mrak.network.request.ServicePymtDetailRequest
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetail
import ae.nornetix.ega.mrak.services.common.PymtDetailBaseFragment
import ae.nornetix.ega.mrak.services.payment.PaymentFragment
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PPDDepositPymtFragment : PymtDetailBaseFragment() {

    /**
     * Shown while the save-payment call runs and dismissed as soon as any response, null included,
     * reaches the observer.
     */
    private lateinit var logoutDialog: Dialog

    /**
     * Both are set in initializeData during onCreate, so they are ready before updateUIProcess and
     * preparePymtRequest read them.
     */
    private lateinit var totalFees: String
    private lateinit var requestId: String
    /**
     * Stays null until the configuration response carries a detail;
     * callSaveServiceRequestPaymentDetailsApi checks it first.
     */
    private var servicePymtDetail: ServicePymtDetail? = null

    /**
     * Activity-scoped through Koin, so caseDetails, productId and docNumber come from whichever
     * screen filled this view model earlier.
     */
    private val pymtPPDViewModel by sharedViewModel<PPDPymtViewModel>()
    /**
     * Scoped to this fragment, unlike the shared view model above.
     */
    private val dedCaseDetailViewModel by viewModel<DEDCaseDetailViewModel>()
    private var requestDate: String = ""

    companion object {

        val TAG: String = PPDDepositPymtFragment::class.java.simpleName

        fun newInstance(): PPDDepositPymtFragment {
            return PPDDepositPymtFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initializeData()
        logoutDialog = DialogUtil.getLogoutDialog(requireContext())
        // The formatter may return null, and then an empty string is stored.
        requestDate = DateAndTimeUtilKT.getCurrentDate(DateAndTimeUtil.OLD_MY_CASES_PPD_FORMAT) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment builds the outer view; this screen's layout is attached into
        // contentContainer, so only the base view is returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        inflater.inflate(
            R.layout.fragment_deposit_search_pymt,
            contentContainer,
            true
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click handler does not check the fee, but a fee under 10 hides llProceed and the
        // button with it.
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.let {
            it.setBackground(mContext, SubmitButton.SBColor.GREEN)
            it.setOnClickListener {
                callSaveServiceRequestPaymentDetailsApi()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The configuration call is asynchronous, so updateUIProcess runs right away without
        // waiting for its response.
        callGetEServiceCodeDetailsApi()
        updateUIProcess()
    }

    override fun onResume() {
        super.onResume()

        toolbarProcess(R.string.payment_summary)
        // Hides the activity's tab bar while this summary is shown.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

        // After coming back from the payment receipt, the back stack is popped to the payments menu,
        // and the entry tagged PaymentFragment stays on the stack (the flag is 0). Resetting
        // route afterwards stops this from happening again on a later resume.
        if (route == "route_payment_receipt") {
            activity?.let {
                it.supportFragmentManager.popBackStack(
                    PaymentFragment.TAG,
                    0
                )
            }
        }

        route = "route_none"
    }

    private fun initializeData() {
        // Reads only the first result of the first voucher in the first voucher list. An empty
        // list gives null here, and so an empty string.
        totalFees = pymtPPDViewModel.caseDetails?.paymentVoucherList?.firstOrNull()?.voucherSet?.results?.firstOrNull()
            ?.amount.orEmpty()

        requestId =
            pymtPPDViewModel.caseDetails?.paymentVoucherList?.firstOrNull()?.voucherSet?.results?.firstOrNull()?.transaction.orEmpty()
    }

    private fun callGetEServiceCodeDetailsApi() {
        // If encryption gives null, no request is sent and no error appears, so servicePymtDetail
        // stays null.
        ApiRequestCreator.createEncryptedRequest(prepareRequest())?.let {
            dedCaseDetailViewModel.callGetEServiceCodeDetailsApi(it)
                .observe(viewLifecycleOwner, Observer { response ->
                    if (response != null) {
                        val servicePymtDetail = response.servicePymtDetail
                        if (servicePymtDetail != null) {
                            this.servicePymtDetail = servicePymtDetail
                            // These base-class fields feed the payment handler; a missing value
                            // becomes an empty string, not null.
                            serviceId = servicePymtDetail.serviceID.orEmpty()
                            merchantId = servicePymtDetail.merchantID.orEmpty()
                            terminalId = servicePymtDetail.terminalID.orEmpty()
                            secretKey = servicePymtDetail.secretKey.orEmpty()
                            eServiceCode = servicePymtDetail.eserviceCode.orEmpty()
                        } else {
                            somethingWentWrong()
                        }
                    } else {
                        somethingWentWrong()
                    }
                })
        }
    }

    private fun prepareRequest(): ServicePymtDetailRequest {
        return ServicePymtDetailRequest(pymtPPDViewModel.productId)
    }

    private fun updateUIProcess() {
        requireView().findViewById<CustomTextView>(R.id.tvService)?.let {
            it.text =
                if (pymtPPDViewModel.productId == "YDEX") getString(R.string.deposit_experience) else getString(
                    R.string.public_deposit
                )
        }

        // An empty or non-numeric fee string becomes 0.0, so a case without vouchers is treated as
        // free.
        val fees = totalFees.toDoubleOrNull() ?: .0

        requireView().findViewById<CustomTextView>(R.id.tvAmount)?.let {
            it.text = "${NumberUtil.getAmountAfterRound(fees)} ${getString(R.string.aed)}"
        }

        requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.let {
            it.text = "${NumberUtil.getAmountAfterRound(fees)} ${getString(R.string.aed)}"
        }

        // For example, 0.0 shows the not-required panel with the amounts hidden, 5.0 shows it but
        // keeps the amounts, and 10.0 or 25.0 go to amountCalculationProcess in the base class.
        if (fees == .0) {
            showPaymentNotRequiredView()
        } else if (fees < 10) {
            showPaymentNotRequiredView(hideAmount = false)
        } else {
            amountCalculationProcess(fees)
        }
    }

    /**
     * Whatever hideAmount is, the payment method and proceed rows are always hidden, so payment
     * cannot be started from this state.
     */
    private fun showPaymentNotRequiredView(hideAmount: Boolean = true) {
        requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired).visibility =
            View.VISIBLE

        if (hideAmount) {
            requireView().findViewById<ConstraintLayout>(R.id.clAmount)?.visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clTotalAmount)?.visibility =
                View.GONE
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility =
            View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llProceed)?.visibility =
            View.GONE
    }

    private fun callSaveServiceRequestPaymentDetailsApi() {
        servicePymtDetail?.let {
            // Built fresh on each click, so it uses the payment method the user has chosen at that
            // moment.
            val encryptedRequest = ApiRequestCreator.createEncryptedRequest(preparePymtRequest())

            if (encryptedRequest != null) {
                logoutDialog.show()
                dedCaseDetailViewModel.callSaveServiceRequestPaymentDetailsApi(encryptedRequest)
                    .observe(viewLifecycleOwner, Observer { response ->
                        if (logoutDialog.isShowing) {
                            logoutDialog.dismiss()
                        }

                        if (response != null) {
                            // Only status 200 counts as success; any other status shows the server
                            // message, or an empty alert if there is none.
                            if (response.statusCode == 200) {
                                // Must be set before openPaymentHandlerActivity, which belongs to
                                // the base class and runs right after.
                                referenceId = response.referenceId.orEmpty()
                                openPaymentHandlerActivity()
                            } else {
                                showAlertDialog(response.msg.orEmpty())
                            }
                        } else {
                            somethingWentWrong()
                        }
                    })
            } else {
                somethingWentWrong()
            }
        } ?: run { somethingWentWrong() }
    }

    private fun preparePymtRequest(): PPDRSPymtRequest {
        return PPDRSPymtRequest().apply {
            payData = PayData().apply {
                prodCode = pymtPPDViewModel.productId
                // Uses the base fragment's amount field, not totalFees; it is converted to a
                // string as it stands.
                amount = this@PPDDepositPymtFragment.amount.toString()
                mobile = user?.mobile
                source = paymentMethodCode
                sourceName = paymentMethod
                lang = LanguageUtil.getLanguage()
                // Read again from the nullable detail, which the caller has already checked is
                // present.
                serviceId = servicePymtDetail?.serviceID
                userId = user?.userId
                bpNumber = user?.bpNumber
                bpName = user?.bpName
                // The transaction id of the first voucher, or an empty string if there is none.
                requestId = this@PPDDepositPymtFragment.requestId
                // Fixed tag telling the server this payment starts from the cases flow.
                fromPage = "myCases"
                paymentReqNo = pymtPPDViewModel.docNumber
            }
        }
    }
}
