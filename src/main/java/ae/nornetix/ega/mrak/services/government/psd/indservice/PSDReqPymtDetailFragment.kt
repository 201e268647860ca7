/*
 * Shows the payment summary for one PSD transaction and submits its payment request. newInstance
 * packs the transaction and a payment-through string into arguments, which onCreate reads back.
 * onCreateView places this screen's layout inside the base fragment's content container, and
 * onActivityCreated fills it from the transaction and copies the service's payment credentials
 * into inherited fields. Choosing credit card or e-Dirham sets the matching merchant id. Tapping
 * Proceed builds a PayData request from the transaction, the user and the inherited amount and
 * method, encrypts it and sends it through PSDReqPymtViewModel; a 200 response stores the
 * reference id and opens the payment handler.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.mycases.MyCasesFragment
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.psd.PSDTransaction
import ae.nornetix.ega.mrak.services.common.PymtDetailBaseFragment
import ae.nornetix.ega.mrak.services.government.psd.PSDFragmentNew
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.viewModel

class PSDReqPymtDetailFragment : PymtDetailBaseFragment() {

    companion object {
        val TAG: String = PSDReqPymtDetailFragment::class.java.simpleName
        /**
         * Argument keys; the transaction is read back with getParcelable, so PSDTransaction must
         * be Parcelable for bundleOf to store it and for it to round-trip.
         */
        private const val OBJECT_PSD_TRANSACTION = "object_psd_transaction"
        private const val KEY_PAYMENT_THROUGH = "key_payment_through"

        /**
         * Puts the inputs in the arguments Bundle so they survive the fragment being recreated; a
         * null transaction is stored as is and later leads to the error view.
         */
        fun newInstance(
            psdTransaction: PSDTransaction?,
            paymentThrough: String
        ): PSDReqPymtDetailFragment {
            val fragment =
                PSDReqPymtDetailFragment()
            fragment.arguments = bundleOf(
                OBJECT_PSD_TRANSACTION to psdTransaction,
                KEY_PAYMENT_THROUGH to paymentThrough
            )
            return fragment
        }
    }

    private var psdTransaction: PSDTransaction? = null

    private val psdReqPymtViewModel by viewModel<PSDReqPymtViewModel>()
    /**
     * Sent to the server as fromPage in the payment request.
     */
    private var paymentThrough = ""

    /**
     * Missing arguments leave psdTransaction null and paymentThrough empty rather than throwing.
     */
    private fun fetchBundle(arguments: Bundle?) {
        psdTransaction = arguments?.getParcelable(OBJECT_PSD_TRANSACTION)
        paymentThrough = arguments?.getString(KEY_PAYMENT_THROUGH) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so both fields are set before any view callback uses them.
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment supplies the outer view and this layout is attached inside its content
        // container, so the ids looked up later live within the returned view.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_req_pymt_detail, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tap starts a new save call with its own observer.
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.setOnClickListener {
            callSaveServiceRequestPaymentDetailsApi()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so requireView() is available while the summary is filled.
        updateUIProcess()
    }

    override fun onResume() {
        super.onResume()

        toolbarProcess(R.string.payment_summary)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

        // After a payment receipt, popBackStack with flags 0 pops the entries above the named one
        // and keeps that entry, first for MyCasesFragment and then for PSDFragmentNew.
        when (route) {
            "route_payment_receipt" -> {
                activity?.supportFragmentManager?.popBackStack(
                    MyCasesFragment.TAG,
                    0
                )
                activity?.supportFragmentManager?.popBackStack(
                    PSDFragmentNew.TAG,
                    0
                )
            }
        }

        // Reset so the back-stack unwinding happens only once for a given route value.
        route = "route_none"
    }

    /**
     * Each missing level (transaction, payment object or service payment detail) shows the error
     * view instead of the content; null text values fall back to empty strings.
     */
    private fun updateUIProcess() {
        psdTransaction?.let {
            requireView().findViewById<CustomTextView>(R.id.tvServiceType)?.text = it.getTransType() ?: ""
            requireView().findViewById<CustomTextView>(R.id.tvTransactionId)?.text = it.getPaymentReqId() ?: ""
            requireView().findViewById<CustomTextView>(R.id.tvName)?.text = it.getCustName() ?: ""

            it.getPaymentObj()?.let { paymentObj ->
                requireView().findViewById<CustomTextView>(R.id.tvPaymentFor)?.text = paymentObj.paymentFor ?: ""
                requireView().findViewById<CustomTextView>(R.id.tvAmount)?.text =
                    "${NumberUtil.getAmountAfterRound(paymentObj.feesAmnt)} ${getString(R.string.aed)}"

                //VAT
                if (paymentObj.feesVATAmnt > 0.0) {
                    // The VAT row appears only for a positive amount: 5.0 shows it, while 0.0
                    // hides it.
                    requireView().findViewById<ConstraintLayout>(R.id.clVat)?.visibility = View.VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.tvVAT)?.text =
                        "${NumberUtil.getAmountAfterRound(paymentObj.feesVATAmnt)} ${getString(R.string.aed)}"
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.clVat)?.visibility = View.GONE
                }

                //Insurance
                if (paymentObj.insuranceAmnt > 0.0) {
                    requireView().findViewById<ConstraintLayout>(R.id.clInsurance)?.visibility = View.VISIBLE
                    // With insurance present, the plain amount row is relabelled as the fees
                    // amount so it reads apart from the insurance row.
                    requireView().findViewById<CustomTextView>(R.id.tvAmountLabel)?.text =
                        getString(R.string.fees_amount)
                    requireView().findViewById<CustomTextView>(R.id.tvInsuranceAmount)?.text =
                        "${NumberUtil.getAmountAfterRound(paymentObj.insuranceAmnt)} ${getString(R.string.aed)}"
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.clInsurance)?.visibility = View.GONE
                }

                //Total Amount
                val amount = paymentObj.totalAmnt
                // This local amount shadows the inherited amount; only amountCalculationProcess
                // receives it, while preparePymtRequest reads the inherited field.
                requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text =
                    "${NumberUtil.getAmountAfterRound(amount)} ${getString(R.string.aed)}"

                // An exact zero total means no payment is needed: the payment methods and the
                // Proceed button are hidden, so no request can be sent. Any non-zero total goes to
                // amountCalculationProcess instead.
                if (amount == 0.0) {
                    requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility = View.GONE
                    requireView().findViewById<LinearLayoutCompat>(R.id.llProceed)?.visibility = View.GONE
                } else {
                    amountCalculationProcess(amount)
                }
            } ?: showErrorView()

            it.getServicePymtDetail()?.let { servicePymtDetail ->
                serviceId = servicePymtDetail.serviceID ?: ""
                // These inherited credentials are copied from the service payment detail, with
                // null values becoming empty strings.
                terminalId = servicePymtDetail.terminalID ?: ""
                secretKey = servicePymtDetail.secretKey ?: ""
                eServiceCode = servicePymtDetail.eserviceCode ?: ""
            } ?: showErrorView()

            // The e-Dirham option is only ever hidden here, so it stays visible when the
            // transaction allows it.
            if (!it.getPaymentEdirham()) {
                requireView().findViewById<ConstraintLayout>(R.id.clEDirham)?.visibility = View.GONE
            }
        } ?: showErrorView()
    }

    /**
     * Swaps the content for the something-went-wrong panel; repeated calls from updateUIProcess
     * just apply the same visibility changes again.
     */
    private fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    override fun creditCardSelectionProcess() {
        super.creditCardSelectionProcess()
        // Assigned after super runs, so this is the value left in merchantId; a missing id becomes
        // an empty string.
        merchantId = psdTransaction?.getServicePymtDetail()?.etisalatMerchantId ?: ""
    }

    override fun eDirhamSelectionProcess() {
        super.eDirhamSelectionProcess()
        // Same order as the credit-card case, using the e-Dirham merchant id.
        merchantId = psdTransaction?.getServicePymtDetail()?.edirhamMerchantId ?: ""
    }

    private fun callSaveServiceRequestPaymentDetailsApi() {
        // The observer below clears this loading state on each response.
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()

        val pymtRequest = preparePymtRequest()
        // The request is encrypted before sending; when createEncryptedRequest returns null, no
        // call is made.
        ApiRequestCreator.createEncryptedRequest(pymtRequest)?.let {
            // Observed with viewLifecycleOwner so the callback stops once this fragment's view is
            // destroyed.
            psdReqPymtViewModel.callSaveServiceRequestPaymentDetailsApi(it)
                .observe(viewLifecycleOwner,
                    Observer<PaymentDetailResponse?> { response ->
                        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
                        if (response != null) {

                            // On 200 the server reference id is stored and the payment handler
                            // opens; on 30010 the server message is shown in an alert. Other
                            // status codes do nothing beyond hiding the loading state.
                            if (response.statusCode == 200) {
                                referenceId = response.referenceId ?: ""
                                openPaymentHandlerActivity()
                            }

                            if (response.statusCode == 30010) {
                                showAlertDialog(
                                    response.msg ?: ""
                                )
                            }
                        } else {
                            // A null response is treated as a failed call.
                            somethingWentWrong()
                        }
                    })
        }
    }

    /**
     * amount, paymentMethodCode and paymentMethod are inherited, so the payload carries whatever
     * values the base fragment holds when Proceed is tapped.
     */
    private fun preparePymtRequest(): PPDRSPymtRequest {
        val payData = PayData()
        payData.prodCode = psdTransaction?.getTransTypeID()
        payData.amount = amount.toString()
        payData.mobile = getUser()?.mobile
        payData.source = paymentMethodCode
        payData.sourceName = paymentMethod
        payData.lang = LanguageUtil.getLanguage()
        payData.serviceId = psdTransaction?.getServicePymtDetail()?.serviceID
        payData.userId = getUser()?.userId
        payData.bpNumber = getUser()?.bpNumber
        payData.bpName = getUser()?.bpName
        payData.requestId = psdTransaction?.getPaymentReqId()
        // The payment object's payType is sent as paymentReqNo.
        payData.paymentReqNo = psdTransaction?.getPaymentObj()?.payType
        payData.fromPage = paymentThrough
        val request = PPDRSPymtRequest()
        request.payData = payData
        return request
    }
}
