/*
 * Runs the checkout screen for licence fines: it totals the selected violations, lets the user
 * pick a payment channel and starts payment. Proceed builds a single or multi payment request as
 * JSON, saves it through CheckoutViewModel and keeps the returned reference id. A second call
 * fetches invoice e-Dirham codes to form the e-service code, then PaymentHandlerActivity opens
 * with a JSON PaymentDetail. A private route field ties the steps together: when the screen
 * resumes after payment it loads service details and shows the receipt, and on the next resume it
 * pops the back stack.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.EDirhamChargesHelper
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.RakPayChargesHelper
import ae.nornetix.ega.mrak.history.HistoryDetailsFragment
import ae.nornetix.ega.mrak.network.request.payment.common.MultiPymtPayData
import ae.nornetix.ega.mrak.network.request.payment.common.MultiPymtRequest
import ae.nornetix.ega.mrak.network.request.payment.common.SinglePymtPayData
import ae.nornetix.ega.mrak.network.request.payment.common.SinglePymtRequest
import ae.nornetix.ega.mrak.network.responses.ded.LicenseViolations
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.services.PaymentDetail
import ae.nornetix.ega.mrak.services.PaymentHandlerActivity
import ae.nornetix.ega.mrak.services.payment.common.CheckoutViewModel
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_checkout.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Each instance needs a violations list in its arguments, so create it through newInstance;
 * otherwise fetchBundle fails in onCreate.
 */
class LicenseFinesCheckoutFragment : BaseFragment() {

    companion object {
        val TAG = LicenseFinesCheckoutFragment::class.java.simpleName!!
        const val KEY_LIST_PENDING_INVOICES = "key_list_pending_invoices"
        const val ROUTE_FROM_PPD = "route_from_ppd"
        const val ROUTE_FROM_COURTS = "route_from_courts"
        const val ROUTE_FROM_MUN = "route_from_mun"
        private const val PAYMENT_METHOD_E_DIRHAM = "EDIRHAM"
        private const val PAYMENT_METHOD_CREDIT_CARD = "CREDITCARD"
        private const val ROUTE_NONE = "route_none"
        private const val ROUTE_PAYMENT = "route_payment"
        private const val ROUTE_PAYMENT_RECEIPT = "route_payment_receipt"

        /**
         * The credit card charge uses both constants: 1.4% of the amount plus 0.5, then another
         * 0.5 (see amountCalculationProcess).
         */
        private const val SERVICE_CHARGE_PERCENTAGE = 0.014
        private const val SERVICE_CHARGE_AMOUNT = 0.5

        /**
         * The list is stored as a parcelable list under KEY_LIST_PENDING_INVOICES, which
         * fetchBundle reads back. With no list given, the empty default hides the amount label.
         */
        fun newInstance(violationsList: ArrayList<LicenseViolations> = ArrayList()): LicenseFinesCheckoutFragment {
            val fragment = LicenseFinesCheckoutFragment()
            fragment.arguments = Bundle()?.apply {
                putParcelableArrayList(
                    KEY_LIST_PENDING_INVOICES, violationsList
                )
            }
            return fragment
        }
    }

    /**
     * The view model is resolved lazily through Koin on first use, which is the first API call
     * after Proceed.
     */
    private val checkoutViewModel by lazy { getViewModel<CheckoutViewModel>() }
    private var progressDialog: ProgressDialog? = null
    private var invoiceNumber = ""
    private var referenceId = ""
    /**
     * Base sum of the selected violations, set by amountCalculationProcess. Every payment request
     * and PaymentDetail sends this value, with no service charge added.
     */
    private var amount = 0.0
    private lateinit var licenseViolationsList: ArrayList<LicenseViolations>
    /**
     * Holds one of the two PAYMENT_METHOD_ constants once a channel row is tapped. It stays empty
     * until then, and in that case no source is set on the request.
     */
    private var paymentMethod = ""
    /**
     * These public fields are read into requests and PaymentDetail unchanged, so the code that
     * sets them must do so before Proceed is tapped.
     */
    var serviceId = ""
    var merchantId = ""
    var terminalId = ""
    var secretKey = ""
    var eServiceCode = ""
    private lateinit var dialogFragment: AlertDialogFragment
    private var pymtRequestStr = ""
    lateinit var routeFrom: String
    /**
     * Tracks where the payment flow stands for onResume: ROUTE_NONE, then ROUTE_PAYMENT once the
     * payment activity is launched, then ROUTE_PAYMENT_RECEIPT once the receipt is shown.
     */
    private var route = ROUTE_NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The checkout layout goes into contentContainer from the base fragment, and the base view
        // is returned so the shared frame stays around it.
        inflater.inflate(R.layout.fragment_checkout, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog cannot be cancelled, so the user cannot leave while a save or detail call is
        // running.
        progressDialog = ProgressDialog(mContext)?.apply {
            setCancelable(false)
        }
        progressDialog?.setMessage(getString(R.string.loading))
        //E-Dirham
        EDirhamChargesHelper.handleEDirhamChargesView(clPaymentMethod)
        // Each channel row ignores taps while the Proceed button shows loading, so the method
        // cannot change during a request.
        clEDirham?.setOnClickListener {
            if (btnProceed == null || !btnProceed.isLoading) eDirhamSelectionProcess()
        }
        //Rak Bank
        RakPayChargesHelper.handleRakPayChargesView(clPaymentMethod)
        clRakPay?.setOnClickListener {
            if (btnProceed == null || !btnProceed.isLoading) rakPaySelectionProcess()
        }
        //Credit Card
        clCreditCard?.setOnClickListener {
            if (btnProceed == null || !btnProceed.isLoading) creditCardSelectionProcess()
        }
        tvServiceCharge?.visibility = View.VISIBLE
        //Footer Button
        btnProceed?.setOnClickListener { preparePymtRequest() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.payment_summary)
        updateUIProcess()
    }

    override fun onResume() {
        super.onResume()
        // The host activity's tab bar is hidden on every resume, including the return from the
        // payment activity.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        if (route == ROUTE_PAYMENT) {
            // The flag is checked only after the payment activity was launched from here, and it
            // is cleared right away so the receipt loads only once per payment.
            if (LocalStore.isPaymentDone) {
                callGetPaymentServiceDetails()
                LocalStore.isPaymentDone = false
            }
        }
        // After the receipt fragment is pushed, the next resume of this fragment pops three
        // entries off the activity back stack.
        if (route == ROUTE_PAYMENT_RECEIPT) {
            activity?.supportFragmentManager?.popBackStack()
            activity?.supportFragmentManager?.popBackStack()
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun fetchBundle() {
        // The !! throws if arguments or the list are missing, so the screen cannot open without
        // data.
        licenseViolationsList =
            arguments?.getParcelableArrayList<LicenseViolations>(KEY_LIST_PENDING_INVOICES)!!
    }


    fun updateUIProcess() {
        showBusinessPartnerNumber()
        adapterProcess()
        calculateTotalAmountProcess()
    }


    /**
     * Tapping a row does nothing, because the click lambda given to the adapter is empty.
     */
    private fun adapterProcess() {
        rvInvoices
            ?.apply {
                val listItemClick: (data: LicenseViolations) -> Unit = {

                }
                adapter =
                    LicenseFinesCheckoutAdapter(mContext, licenseViolationsList, listItemClick)
            }
    }

    /**
     * Only selected items are added. For example, selected fines of 100 and 50 plus an unselected
     * 30 give 150. The header shows the raw sum, while amountCalculationProcess rounds the
     * per-channel labels. With an empty list the header is hidden and the amount field stays 0.0.
     */
    private fun calculateTotalAmountProcess() {
        if (licenseViolationsList.isNotEmpty()) {
            var amount = 0.0
            licenseViolationsList.forEach {
                if (it.isSelected) amount += it.amount
            }
            tvAmount?.apply {
                this.text = "$amount ${getString(R.string.aed)}"
            }
            amountCalculationProcess(amount)
        } else {
            tvAmount?.visibility = View.GONE
        }
    }

    /**
     * Worked example for pAmount 100: (100 + 0.5) × 0.014 + 0.5 = 1.907 service charge, for a
     * total of 101.907. Only the credit card row shows this total; the e-Dirham and RakPay rows
     * show the base 100.
     */
    private fun amountCalculationProcess(pAmount: Double) {
        amount = pAmount
        val serviceCharge =
            (pAmount + SERVICE_CHARGE_AMOUNT) * SERVICE_CHARGE_PERCENTAGE + SERVICE_CHARGE_AMOUNT
        val totalAmount = amount + serviceCharge
        tvEDAmount?.text = "${NumberUtil.getAmountAfterRound(amount)} ${getString(R.string.aed)}"
        tvRBAmount?.text = "${NumberUtil.getAmountAfterRound(amount)} ${getString(R.string.aed)}"
        tvCCAmount?.text =
            "${NumberUtil.getAmountAfterRound(totalAmount)} ${getString(R.string.aed)}"
        tvServiceCharge?.text =
            "${getString(R.string.service_charge)} ${NumberUtil.getAmountAfterRound(serviceCharge)} ${getString(
                R.string.aed
            )}"
    }

    /**
     * Each selection method marks its own row blue and visible, turns the other two grey with
     * hidden ticks, and then calls enableButton.
     */
    private fun eDirhamSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        ivEDSelection?.visibility = View.VISIBLE
        tvEDLabel?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        tvEDAmount?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        ivRBSelection?.visibility = View.INVISIBLE
        tvRBLabel?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        tvRBAmount?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        ivCCSelection?.visibility = View.INVISIBLE
        tvCCLabel?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        tvCCAmount?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        enableButton()
    }

    private fun rakPaySelectionProcess() {
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        ivEDSelection?.visibility = View.INVISIBLE
        tvEDLabel?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        tvEDAmount?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        ivRBSelection?.visibility = View.VISIBLE
        tvRBLabel?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        tvRBAmount?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        ivCCSelection?.visibility = View.INVISIBLE
        tvCCLabel?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        tvCCAmount?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        enableButton()
    }

    private fun creditCardSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_CREDIT_CARD
        ivEDSelection?.visibility = View.INVISIBLE
        tvEDLabel?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        tvEDAmount?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        ivRBSelection?.visibility = View.INVISIBLE
        tvRBLabel?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        tvRBAmount?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        ivCCSelection?.visibility = View.VISIBLE
        tvCCLabel?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        tvCCAmount?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        enableButton()
    }

    private fun enableButton() {
        // The button is only ever enabled here, never disabled, so once any tick is visible
        // Proceed stays active.
        if (ivEDSelection?.visibility == View.VISIBLE || ivRBSelection?.visibility == View.VISIBLE || ivCCSelection?.visibility == View.VISIBLE) {
            btnProceed?.enableButton(true)
        }
    }


    private fun preparePymtRequest() {
        if (isSinglePymtRequest()) singlePymtRequestProcess()
        else multiPymtRequestProcess()
    }

    /**
     * The check stops at the second selected item. Zero or one selected returns true, so an empty
     * selection also goes down the single payment path.
     */
    private fun isSinglePymtRequest(): Boolean {
        var selectedCount = 0
        licenseViolationsList.forEach {
            if (it.isSelected) {
                selectedCount++
                if (selectedCount > 1) return false
            }
        }
        return true
    }

    private fun singlePymtRequestProcess() {
        val pymtData = SinglePymtPayData()
        run {
            licenseViolationsList.forEach {
                if (it.isSelected) {
                    return@run
                }
            }
        }
        // The amount is the base sum from amountCalculationProcess, without the credit card
        // service charge.
        pymtData.amount = amount
        pymtData.mobile = user?.mobile

        // Source is set only for the two known method constants; for any other value it keeps
        // whatever SinglePymtPayData starts with.
        if (paymentMethod == PAYMENT_METHOD_E_DIRHAM) {
            pymtData.source = "1"
        }

        if (paymentMethod == PAYMENT_METHOD_CREDIT_CARD) {
            pymtData.source = "2"
        }

        // When no user is held, the user id falls back to "0".
        pymtData.userId = user?.userId ?: "0"


        // The uuid is sent only for guest sign-in; otherwise the field keeps its initial value.
        if (user?.isGuestSignedIn == true) {
            pymtData.userUuid = user?.userUuid ?: ""
        }
        pymtData.prodCode = "DUE_PAY_SAP"
        pymtData.isDuePayment = true
        pymtData.sourceName = paymentMethod
        pymtData.lang = LanguageUtil.getLanguage()
        pymtData.serviceId = serviceId

        val singlePymtRequest = SinglePymtRequest()
        singlePymtRequest.singlePymtRequest = pymtData
        val gson = Gson()
        // The request is kept in pymtRequestStr because the save call reads that field rather than
        // taking a parameter.
        pymtRequestStr = gson.toJson(singlePymtRequest)
        callSinglePymtSaveServiceDetailsApi()
    }

    private fun callSinglePymtSaveServiceDetailsApi() {
        // Proceed and the dialog both show loading until the observer fires, and both are cleared
        // before the result is checked.
        btnProceed?.showLoading()
        progressDialog?.show()
        checkoutViewModel.callSinglePymtSaveServiceDetailsApi(pymtRequestStr)
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                btnProceed?.hideLoading()
                progressDialog?.dismiss()
                when {
                    it?.paymentDetailResponse != null -> {
                        // On 200 the reference id is stored (empty if null) for PaymentDetail and
                        // the later service-detail lookup, and the invoice info call follows. On
                        // 30010 the server message is shown. Any other code, or a null response,
                        // shows the generic error.
                        when (it.paymentDetailResponse!!.statusCode) {
                            200 -> {
                                referenceId = it.paymentDetailResponse!!.referenceId ?: ""
                                callGetInvoicePaymentInfoApi(invoiceNumber)
                            }
                            30010 -> showAlertDialog(
                                it.paymentDetailResponse!!.msg ?: ""
                            )
                            else -> somethingWentWrong()
                        }
                    }
                    else -> somethingWentWrong()
                }
            })
    }

    private fun multiPymtRequestProcess() {
        val pymtData = MultiPymtPayData()
        pymtData.prodCode = "DUE_PAY_SAP"
        pymtData.duePayment = true
        pymtData.amount = amount
        // Selected violations are gathered here, but only the summed amount is copied into the
        // request.
        val invoiceIds = ArrayList<LicenseViolations>()
        licenseViolationsList.forEach {
            if (it.isSelected) {
                invoiceIds.add(it)
            }
        }
        pymtData.multiPay = true
        pymtData.mobile = user?.mobile

        if (paymentMethod == PAYMENT_METHOD_E_DIRHAM) {
            pymtData.source = "1"
        }

        if (paymentMethod == PAYMENT_METHOD_CREDIT_CARD) {
            pymtData.source = "2"
        }

        pymtData.sourceName = paymentMethod
        pymtData.lang = LanguageUtil.getLanguage()
        pymtData.serviceId = serviceId
        pymtData.userId = user?.userId ?: "0"
        // The uuid is cleared first, so a non-guest user always sends an empty string; for guests
        // it is then replaced by the user's uuid.
        pymtData.userUuid = ""

        if (user?.isGuestSignedIn == true) {
            pymtData.userUuid = user?.userUuid
        }

        val multiPymtRequest = MultiPymtRequest()
        multiPymtRequest.multiPymtPayData = pymtData
        val gson = Gson()
        pymtRequestStr = gson.toJson(multiPymtRequest)
        callMultiPymtSaveServiceDetailsApi()
    }


    /**
     * This mirrors the single save path: it sends the stored JSON to the multi-pay endpoint and
     * handles status codes the same way.
     */
    private fun callMultiPymtSaveServiceDetailsApi() {
        btnProceed?.showLoading()
        progressDialog?.show()
        checkoutViewModel.callMultiSaveServiceDetailsMultiPayApi(pymtRequestStr)
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                btnProceed?.hideLoading()
                progressDialog?.dismiss()
                when {
                    it?.paymentDetailResponse != null -> {
                        when (it.paymentDetailResponse!!.statusCode) {
                            200 -> {
                                referenceId = it.paymentDetailResponse!!.referenceId ?: ""
                                callGetInvoicePaymentInfoApi(invoiceNumber)
                            }
                            30010 -> showAlertDialog(
                                it.paymentDetailResponse!!.msg ?: ""
                            )
                            else -> somethingWentWrong()
                        }
                    }
                    else -> somethingWentWrong()
                }
            })
    }

    /**
     * The payment handler opens only when both e-Dirham codes are non-empty, and they are joined
     * with a hyphen: main "A" and sub "B" give "A-B". If the code block is missing, the generic
     * error is shown; if either code is empty, the not-supported dialog is shown.
     */
    private fun callGetInvoicePaymentInfoApi(invoiceNumber: String) {
        checkoutViewModel.callGetInvoicePaymentInfoApi(invoiceNumber)
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                val eDirhamCodes = it?.envelope?.body?.invoicePymtInfo?.eSEDIRHAMCODES
                when {
                    eDirhamCodes == null -> somethingWentWrong()
                    !eDirhamCodes.MAINCODE.isNullOrEmpty() && !eDirhamCodes.SUBCODE.isNullOrEmpty()
                    -> {
                        eServiceCode = eDirhamCodes.MAINCODE + "-" + eDirhamCodes.SUBCODE
                        openPaymentHandlerActivity()
                    }
                    else -> showEPaymentNotSupportedDialog()
                }
            })
    }

    private fun showEPaymentNotSupportedDialog() {
        val msg = getString(R.string.epayment_not_supported)
        val cancelButton = getString(R.string.ok)
        val fragment = AlertDialogFragment.newInstance(message = msg, cancel = cancelButton)
        // The !! throws if the fragment is detached when the result arrives, so this assumes an
        // attached activity.
        fragment.show(activity?.supportFragmentManager!!, AlertDialogFragment.TAG)
        fragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                fragment.dismiss()
            }

            override fun onCancelClick() {

            }
        })
    }

    private fun openPaymentHandlerActivity() {
        // The route is set before launching, so onResume knows this return comes from the payment
        // activity.
        route = ROUTE_PAYMENT
        val intent = Intent(mContext, PaymentHandlerActivity::class.java)
        // The title extra follows paymentMethod. Both the e-Dirham and RakPay rows set the
        // e-Dirham constant, so both get the RakPay title string.
        if (paymentMethod == PAYMENT_METHOD_E_DIRHAM) {
            intent.putExtra(
                "key_title",
                getString(R.string.rak_pay)
            )
        }
        if (paymentMethod == PAYMENT_METHOD_CREDIT_CARD) {
            intent.putExtra(
                "key_title",
                getString(R.string.credit_card)
            )
        }
        intent.putExtra("key_payment_detail", getPaymentDetail())
        activity?.startActivity(intent)
    }

    /**
     * The payment handler receives a JSON snapshot of the amount, method, ids, merchant keys,
     * e-service code and user data held at this moment. The timestamp is in whole seconds since
     * the epoch.
     */
    private fun getPaymentDetail(): String {
        val paymentDetail = PaymentDetail()
        paymentDetail.amount = amount
        paymentDetail.source = paymentMethod
        paymentDetail.serviceId = serviceId
        paymentDetail.refId = referenceId
        paymentDetail.email = user?.email
        paymentDetail.lang = LanguageUtil.getLanguage()
        paymentDetail.timestamp = System.currentTimeMillis() / 1000
        paymentDetail.merchantId = merchantId
        paymentDetail.terminalid = terminalId
        paymentDetail.secretkey = secretKey
        paymentDetail.eservicecode = eServiceCode
        paymentDetail.userId = user?.userId
        val gson = Gson()
        return gson.toJson(paymentDetail)
    }

    private fun showAlertDialog(msg: String) {
        val cancelButton = getString(R.string.ok)
        // The dialog is kept in a field so the listener below can dismiss the same instance.
        // Showing it is skipped when the fragment has no activity.
        dialogFragment =
            AlertDialogFragment.newInstance(message = msg, cancel = cancelButton)
        activity?.supportFragmentManager?.let { dialogFragment.show(it, AlertDialogFragment.TAG) }
        dialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                dialogFragment.dismiss()
            }

            override fun onCancelClick() {

            }
        })
    }

    /**
     * The detail lookup uses the serviceId and referenceId stored during the save step. Its
     * observer is tied to the fragment lifecycle rather than the view's, and any non-null response
     * opens the receipt.
     */
    private fun callGetPaymentServiceDetails() {
        btnProceed?.showLoading()
        progressDialog?.show()
        checkoutViewModel.callGetPaymentServiceDetails(serviceId, referenceId)
            .observe(this, androidx.lifecycle.Observer {
                btnProceed?.hideLoading()
                progressDialog?.dismiss()
                when {
                    it != null -> openPaymentReceiptScreen(it)
                    else -> somethingWentWrong()
                }
            })
    }


    private fun openPaymentReceiptScreen(receiptResponse: PaymentReceiptResponse) {
        // Receipt details are loaded again by HistoryDetailsFragment from the reference and
        // service ids, so the response passed in here is not used. The fragment is added to the
        // back stack with the slide_up_down animation key.
        FragmentUtil.replaceFragment(
            mContext as AppCompatActivity,
            HistoryDetailsFragment.newInstance(referenceId, serviceId),
            true,
            "slide_up_down",
            HistoryDetailsFragment.TAG
        )
        // Setting this after the replace means the next resume of this fragment triggers the three
        // pops in onResume.
        route = ROUTE_PAYMENT_RECEIPT
    }


    private fun showBusinessPartnerNumber() {
    }

}
