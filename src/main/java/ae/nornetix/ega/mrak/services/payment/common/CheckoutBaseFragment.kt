/*
 * Base screen for the checkout step of paying pending invoices: it shows the selected invoices,
 * their total and the amount under each payment method, lets the user pick a method, and starts
 * payment. The invoice list comes from the fragment arguments in onCreate, and the summary is
 * drawn in onActivityCreated once the views exist. Proceed builds a single or multi payment
 * request as JSON, encrypts it and saves it through CheckoutViewModel. The returned reference id
 * then drives an invoice info lookup and the launch of PaymentHandlerActivity. The route field
 * records progress, so onResume can fetch the receipt after payment and later pop back to
 * PaymentFragment.
 */
package ae.nornetix.ega.mrak.services.payment.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.EDirhamChargesHelper
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.RakBankChargesHelper
import ae.nornetix.ega.mrak.helpers.RakPayChargesHelper
import ae.nornetix.ega.mrak.history.HistoryDetailsFragment
import ae.nornetix.ega.mrak.network.request.payment.common.MultiPymtPayData
import ae.nornetix.ega.mrak.network.request.payment.common.MultiPymtRequest
import ae.nornetix.ega.mrak.network.request.payment.common.SinglePymtPayData
import ae.nornetix.ega.mrak.network.request.payment.common.SinglePymtRequest
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.services.PaymentDetail
import ae.nornetix.ega.mrak.services.PaymentHandlerActivity
import ae.nornetix.ega.mrak.services.government.coudept.AcceptRejectDecisionDialog
import ae.nornetix.ega.mrak.services.payment.DialogAcceptRejectDonationRakbank
import ae.nornetix.ega.mrak.services.payment.PaymentFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_checkout.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Subclasses supply routeFrom and the service and merchant fields, and may override
 * updateUIProcess and callGetInvoicePaymentInfoApi.
 */
abstract class CheckoutBaseFragment : BaseFragment() {

    /**
     * Filled from the arguments in onCreate. The isSelected flag on each invoice decides what is
     * totalled and paid.
     */
    lateinit var pendingInvoiceList: ArrayList<PendingInvoice>
    /**
     * Never assigned in this class, so a subclass or caller must set it before onActivityCreated;
     * adapterProcess reads it, and reading an unset lateinit throws.
     */
    lateinit var routeFrom: String
    /**
     * Set only by the donation dialog on the RAKBank path and sent as donationEnabled in the
     * payment detail.
     */
    var willingToDonate: Boolean = false

    /**
     * Sum of the selected invoices' DUEAMOUNT, set by amountCalculationProcess. It excludes the
     * card service charge, and this is the figure sent in both requests and in the payment detail.
     */
    private var amount: Double = 0.0
    private var progressDialog: ProgressDialog? = null
    private val checkoutViewModel: CheckoutViewModel by viewModel()
    /**
     * Moves from ROUTE_NONE to ROUTE_PAYMENT when the payment activity is launched, then to
     * ROUTE_PAYMENT_RECEIPT once the receipt is shown. onResume reads it.
     */
    private var route = ROUTE_NONE
    /**
     * Number of the first selected invoice, set while the request is built and later used for the
     * invoice info lookup.
     */
    private var invoiceNumber = ""
    private lateinit var dialogFragment: AlertDialogFragment
    /**
     * Empty until a method row is tapped. It picks the request source, the donation dialog and the
     * activity title.
     */
    private var paymentMethod = ""
    /**
     * Request JSON kept between building the payload and encrypting it for the save call.
     */
    private var pymtRequestStr = ""
    /**
     * Returned by a successful save call. It is reused for the payment detail and the receipt
     * lookup.
     */
    private var referenceId = ""

    /**
     * Not assigned here; they default to empty and are copied unchanged into the request payloads
     * and the payment detail.
     */
    var serviceId = ""
    var merchantId = ""
    var terminalId = ""
    var secretKey = ""
    var eServiceCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so the list is ready for onActivityCreated. It throws if
        // the arguments lack the list.
        fetchBundle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The checkout layout is inflated into the base fragment's content container, while the
        // base view is returned as the root.
        inflater.inflate(R.layout.fragment_checkout, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Non-cancelable, so the user cannot dismiss it while a request is in flight. Every
        // network callback dismisses it.
        progressDialog = ProgressDialog(getMContext())
        progressDialog?.setCancelable(false)
        progressDialog?.setMessage(getString(R.string.loading))

        EDirhamChargesHelper.handleEDirhamChargesView(clPaymentMethod)
        // Each row ignores taps while the proceed button shows loading, so the chosen method
        // cannot change during a request.
        clEDirham?.setOnClickListener {
            if (btnProceed?.isLoading() != true) eDirhamSelectionProcess()
        }

        RakPayChargesHelper.handleRakPayChargesView(clPaymentMethod)
        clRakPay?.setOnClickListener {
            if (btnProceed?.isLoading() != true) rakPaySelectionProcess()
        }

        RakBankChargesHelper.handleRakBankChargesView(clPaymentMethod)
        clRakBankPay?.setOnClickListener {
            if (btnProceed?.isLoading() != true) rakBankPaySelectionProcess()
        }
        // The RAKBank row is hidden right after being wired, so its listener and the donation path
        // are reachable only if the row is shown again.
        clRakBankPay.setVisibility(View.GONE)

        clCreditCard?.setOnClickListener {
            if (btnProceed?.isLoading() != true) creditCardSelectionProcess()
        }

        tvServiceCharge?.setVisibility(View.VISIBLE)

        // Only RAKBank asks the donation question first, and both answers go on to the same
        // request. Any other method goes straight to the request.
        btnProceed?.setOnClickListener {
            if (paymentMethod == PAYMENT_METHOD_RAKBANK) {
                openDonationDialog({
                    //Yes
                    willingToDonate = true
                    preparePymtRequest()
                }, {
                    //No
                    willingToDonate = false
                    preparePymtRequest()
                })

            } else {
                preparePymtRequest()
            }
        }

    }

    fun openDonationDialog(yes: () -> Unit, no: () -> Unit) {
        // Both lambdas are handed to the dialog, which runs one of them based on the user's
        // choice.
        val acceptRejectDecisionDialog = DialogAcceptRejectDonationRakbank(yes, no)
        acceptRejectDecisionDialog.show(
            requireActivity().supportFragmentManager,
            AcceptRejectDecisionDialog.TAG
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.payment_summary)
        // Runs here rather than in onViewCreated. By this point the arguments are loaded and the
        // synthetic views resolve.
        updateUIProcess()
    }

    override fun onResume() {
        super.onResume()

        // Hides the host activity's tab bar each time this screen comes to the front.
        activity
            ?.findViewById<LinearLayout>(R.id.tabLayout)
            ?.setVisibility(View.GONE)

        // Reached on return from PaymentHandlerActivity. The receipt is fetched only if LocalStore
        // says the payment finished, and the flag is cleared so a later resume does not fetch
        // again.
        if (route == ROUTE_PAYMENT) {
            if (LocalStore.isPaymentDone()) {
                callGetPaymentServiceDetails()
                LocalStore.setPaymentDone(false)
            }
        }

        // After the receipt was opened, returning here pops the back stack to PaymentFragment.
        // With flags 0, PaymentFragment itself stays on the stack.
        if (route == ROUTE_PAYMENT_RECEIPT) {
            activity?.supportFragmentManager?.popBackStack(PaymentFragment.TAG, 0)
        }
    }

    private fun fetchBundle() {
        pendingInvoiceList = arguments?.getParcelableArrayList(KEY_LIST_PENDING_INVOICES)
            ?: throw NullPointerException()
    }

    /**
     * Order matters: the total step sets amount, which the request builders use later.
     */
    open fun updateUIProcess() {
        showBusinessPartnerNumber()
        adapterProcess()
        calculateTotalAmountProcess()
    }

    private fun showBusinessPartnerNumber() {
        // Takes the name from the first invoice in the list, whether or not that invoice is
        // selected. If the name is empty, the label is hidden.
        if (pendingInvoiceList.isNotEmpty()) {

            if (pendingInvoiceList[0].BPNAME.isNullOrEmpty()) {
                tvBPName?.setVisibility(View.GONE)

            } else {
                tvBPName?.setText(pendingInvoiceList[0].BPNAME)
            }
        }
    }

    private fun adapterProcess() {
        val adapter: CheckoutAdapter? =
            CheckoutAdapter(getMContext(), pendingInvoiceList, routeFrom) { }
        rvInvoices?.setAdapter(adapter)
    }

    private fun calculateTotalAmountProcess() {
        // Example: selected dues of 120.5 and 79.5 give 200.0, shown unrounded as "200.0 AED". An
        // empty list hides the total and skips amountCalculationProcess, leaving amount at 0.0.
        if (pendingInvoiceList.isNotEmpty()) {
            var amount = 0.0
            pendingInvoiceList.forEach {
                if (it.isSelected) amount += it.DUEAMOUNT
            }
            tvAmount?.text = "$amount ${getString(R.string.aed)}"
            amountCalculationProcess(amount)

        } else {
            tvAmount?.setVisibility(View.GONE)
        }
    }

    private fun amountCalculationProcess(pAmount: Double) {
        amount = pAmount

        // Service charge applies to credit card payments only
        val serviceCharge = SERVICE_CHARGE_AMOUNT + (pAmount + SERVICE_CHARGE_AMOUNT) * SERVICE_CHARGE_PERCENTAGE
        val amountDueWithServiceCharge = serviceCharge + pAmount

        // Every row except the credit card row shows the plain invoice total.
        tvEDAmount?.text =
            "${NumberUtil.getAmountAfterRound(pAmount)} ${getString(R.string.aed)}"
        tvRBAmount?.text =
            "${NumberUtil.getAmountAfterRound(pAmount)} ${getString(R.string.aed)}"
        tvCCAmount?.text =
            "${NumberUtil.getAmountAfterRound(amountDueWithServiceCharge)} ${getString(R.string.aed)}"
        tvRBankAmount?.text =
            "${NumberUtil.getAmountAfterRound(pAmount)} ${getString(R.string.aed)}"

        tvServiceCharge?.text =
            "${getString(R.string.service_charge)} ${NumberUtil.getAmountAfterRound(serviceCharge)} ${getString(R.string.aed)}"
    }

    /**
     * Stores the method, highlights the chosen row in blue, greys out the three others, and then
     * enables proceed.
     */
    private fun updateSelection(
        paymentMethod: String,
        selectedIv: ImageView?,
        selectedTvLabel: TextView?,
        selectedTvAmount: TextView?,
        deselectedItems: List<Triple<ImageView?, TextView?, TextView?>>
    ) {
        // Assigns the field rather than the same-named parameter, which shadows it inside this
        // method.
        this.paymentMethod = paymentMethod
        selectedIv?.visibility = View.VISIBLE
        selectedTvLabel?.setTextColor(ContextCompat.getColor(getMContext(), R.color.clear_blue))
        selectedTvAmount?.setTextColor(ContextCompat.getColor(getMContext(), R.color.clear_blue))
        deselectedItems.forEach { (iv, label, amount) ->
            iv?.visibility = View.INVISIBLE
            label?.setTextColor(ContextCompat.getColor(getMContext(), R.color.content_grey))
            amount?.setTextColor(ContextCompat.getColor(getMContext(), R.color.content_grey))
        }
        enableButton()
    }

    /**
     * Each selection method passes its own row as selected and the other three rows as deselected
     * triples of check icon, label and amount.
     */
    private fun eDirhamSelectionProcess() {
        updateSelection(
            PAYMENT_METHOD_E_DIRHAM,
            ivEDSelection,
            tvEDLabel,
            tvEDAmount,
            listOf(
                Triple(ivRBSelection, tvRBLabel, tvRBAmount),
                Triple(ivCCSelection, tvCCLabel, tvCCAmount),
                Triple(ivRBankSelection, tvRBankLabel, tvRBankAmount)
            )
        )
    }

    private fun rakPaySelectionProcess() {
        updateSelection(
            PAYMENT_METHOD_E_DIRHAM,
            ivRBSelection,
            tvRBLabel,
            tvRBAmount,
            listOf(
                Triple(ivEDSelection, tvEDLabel, tvEDAmount),
                Triple(ivCCSelection, tvCCLabel, tvCCAmount),
                Triple(ivRBankSelection, tvRBankLabel, tvRBankAmount)
            )
        )
    }

    private fun rakBankPaySelectionProcess() {
        updateSelection(
            PAYMENT_METHOD_RAKBANK,
            ivRBankSelection,
            tvRBankLabel,
            tvRBankAmount,
            listOf(
                Triple(ivEDSelection, tvEDLabel, tvEDAmount),
                Triple(ivCCSelection, tvCCLabel, tvCCAmount),
                Triple(ivRBSelection, tvRBLabel, tvRBAmount)
            )
        )
    }

    private fun creditCardSelectionProcess() {
        updateSelection(
            PAYMENT_METHOD_CREDIT_CARD,
            ivCCSelection,
            tvCCLabel,
            tvCCAmount,
            listOf(
                Triple(ivEDSelection, tvEDLabel, tvEDAmount),
                Triple(ivRBSelection, tvRBLabel, tvRBAmount),
                Triple(ivRBankSelection, tvRBankLabel, tvRBankAmount)
            )
        )
    }

    /**
     * Only ever enables the button. Any selection leaves one check icon visible, so the button
     * stays enabled once a method is picked.
     */
    private fun enableButton() {
        if (ivEDSelection?.visibility == View.VISIBLE
            || ivRBSelection?.visibility == View.VISIBLE
            || ivCCSelection?.visibility == View.VISIBLE
            || ivRBankSelection?.visibility == View.VISIBLE
        ) {
            btnProceed?.enableButton(true)
        }
    }

    /**
     * Entry point for both dialog answers and the plain proceed tap.
     */
    internal fun preparePymtRequest() {
        if (isSinglePymtRequest()) singlePymtRequestProcess()
        else multiPymtRequestProcess()
    }

    /**
     * Returns false as soon as a second selected invoice is found. With one or with no selected
     * invoices it returns true.
     */
    private fun isSinglePymtRequest(): Boolean {
        var isSinglePayment = false
        var count = 0
        pendingInvoiceList.forEach {
            if (it.isSelected) {
                count++
                if (count > 1) {
                    return isSinglePayment
                }
            }
        }
        isSinglePayment = true
        return isSinglePayment
    }

    private fun singlePymtRequestProcess() {
        val singlePymtPayData = SinglePymtPayData()

        // Only the first selected invoice is copied. Its number serves as both reqNo and
        // invoiceNumber.
        for (pendingInvoice in pendingInvoiceList) {
            if (pendingInvoice.isSelected) {
                singlePymtPayData.reqNo = pendingInvoice.INVOICENUMBER ?: ""
                singlePymtPayData.reqId = pendingInvoice.CASEID ?: ""
                singlePymtPayData.bpName = pendingInvoice.BPNAME ?: ""
                singlePymtPayData.bpNumber = pendingInvoice.BPNUMBER ?: ""
                singlePymtPayData.invoiceNumber = pendingInvoice.INVOICENUMBER ?: ""
                val pendingInvoices = ArrayList<PendingInvoice>()
                pendingInvoices.add(pendingInvoice)
                singlePymtPayData.pendingInvoiceList = pendingInvoices
                invoiceNumber = pendingInvoice.INVOICENUMBER ?: ""
                break
            }
        }

        singlePymtPayData.amount = amount
        singlePymtPayData.mobile = getUser()?.mobile
        // Only e-dirham and credit card map to a source code of "1" or "2"; for other methods
        // source is left as its default.
        if (paymentMethod == PAYMENT_METHOD_E_DIRHAM) singlePymtPayData.source = "1"
        if (paymentMethod == PAYMENT_METHOD_CREDIT_CARD) singlePymtPayData.source = "2"
        // A missing user gives userId "0". A uuid is sent only for a guest sign-in.
        singlePymtPayData.userId = getUser()?.userId ?: "0"
        if (getUser()?.isGuestSignedIn == true) {
            singlePymtPayData.userUuid = getUser()?.userUuid ?: ""
        }
        singlePymtPayData.prodCode = "DUE_PAY_SAP"
        singlePymtPayData.isDuePayment = true
        singlePymtPayData.sourceName = paymentMethod
        singlePymtPayData.lang = LanguageUtil.getLanguage()
        singlePymtPayData.serviceId = serviceId

        val pymtRequest = SinglePymtRequest()
        pymtRequest.singlePymtRequest = singlePymtPayData

        pymtRequestStr = Gson().toJson(pymtRequest)
        callSinglePymtSaveServiceDetailsApi()
    }

    private fun callSinglePymtSaveServiceDetailsApi() {
        btnProceed?.showLoading()
        progressDialog?.show()

        // The save call is made only when encryption yields a request.
        val request = ApiRequestCreator.createEncryptedRequest(pymtRequestStr)
        request?.let {
            checkoutViewModel.callSinglePymtSaveServiceDetailsApi(request)
                .observe(viewLifecycleOwner, Observer {
                    btnProceed?.hideLoading()
                    progressDialog?.dismiss()

                    it?.paymentDetailResponse?.let { response ->
                        when (response.statusCode) {
                            200 -> {
                                referenceId = response.referenceId ?: ""
                                callGetInvoicePaymentInfoApi(invoiceNumber)
                            }

                            30010 -> {
                                showAlertDialog(response.msg ?: "")
                            }

                            else -> somethingWentWrong()
                        }
                    } ?: somethingWentWrong()
                })
        }
    }

    private fun multiPymtRequestProcess() {
        val multiPymtPayData = MultiPymtPayData()

        multiPymtPayData.prodCode = "DUE_PAY_SAP"
        multiPymtPayData.duePayment = true
        multiPymtPayData.amount = amount

        val pendingInvoices = ArrayList<PendingInvoice>()
        pendingInvoiceList.forEach {
            if (it.isSelected) pendingInvoices.add(it)
        }
        // Reached only when at least two invoices are selected, so index 0 exists. Its number is
        // used for the later info lookup.
        invoiceNumber = pendingInvoices[0].INVOICENUMBER ?: ""
        multiPymtPayData.pendingInvoiceList = pendingInvoices
        multiPymtPayData.multiPay = true
        multiPymtPayData.mobile = getUser()?.mobile
        if (paymentMethod == PAYMENT_METHOD_E_DIRHAM) multiPymtPayData.source = "1"
        if (paymentMethod == PAYMENT_METHOD_CREDIT_CARD) multiPymtPayData.source = "2"
        multiPymtPayData.sourceName = paymentMethod
        multiPymtPayData.lang = LanguageUtil.getLanguage()
        multiPymtPayData.serviceId = serviceId
        multiPymtPayData.userId = getUser()?.userId ?: "0"
        // Cleared first, so non-guest users send an empty uuid and guests send theirs.
        multiPymtPayData.userUuid = ""
        if (getUser()?.isGuestSignedIn == true) {
            multiPymtPayData.userUuid = getUser()?.userUuid
        }

        val multiPymtRequest = MultiPymtRequest()
        multiPymtRequest.multiPymtPayData = multiPymtPayData

        pymtRequestStr = Gson().toJson(multiPymtRequest)
        callMultiPymtSaveServiceDetailsApi()
    }

    /**
     * Same flow as the single call, except it goes through the multi-pay view model endpoint.
     */
    private fun callMultiPymtSaveServiceDetailsApi() {
        btnProceed?.showLoading()
        progressDialog?.show()

        val request = ApiRequestCreator.createEncryptedRequest(pymtRequestStr)
        request?.let {
            checkoutViewModel.callMultiSaveServiceDetailsMultiPayApi(request)
                .observe(viewLifecycleOwner, Observer {
                    btnProceed?.hideLoading()
                    progressDialog?.dismiss()

                    it?.paymentDetailResponse?.let { response ->
                        when (response.statusCode) {
                            200 -> {
                                referenceId = response.referenceId ?: ""
                                callGetInvoicePaymentInfoApi(invoiceNumber)
                            }

                            30010 -> {
                                showAlertDialog(response.msg ?: "")
                            }

                            else -> somethingWentWrong()
                        }
                    } ?: somethingWentWrong()
                })
        }
    }

    /**
     * Both codes must be non-empty. They are joined as MAINCODE-SUBCODE, for example "12" and "3"
     * give "12-3", before the payment activity opens. A missing code block gives the generic
     * error.
     */
    protected open fun callGetInvoicePaymentInfoApi(invoiceNumber: String) {
        checkoutViewModel.callGetInvoicePaymentInfoApi(invoiceNumber)
            .observe(viewLifecycleOwner, Observer {
                it?.envelope?.body?.invoicePymtInfo?.eSEDIRHAMCODES?.let { it2 ->
                    if (it2.MAINCODE?.isNotEmpty() == true && it2.SUBCODE?.isNotEmpty() == true) {
                        eServiceCode = "${it2.MAINCODE}-${it2.SUBCODE}"
                        openPaymentHandlerActivity()

                    } else showEPaymentNotSupportedDialog()
                } ?: somethingWentWrong()
            })
    }

    private fun showEPaymentNotSupportedDialog() {
        val message = getString(R.string.epayment_not_supported)
        val middleButtonText = getString(R.string.ok)
        val fragment = AlertDialogFragment.newInstance(
            message,
            positiveButtonText = middleButtonText
        )
        (activity?.supportFragmentManager
            ?: throw NullPointerException()).let {
            fragment.show(
                it,
                AlertDialogFragment.TAG
            )
        }
        // Attached after show. Confirm only dismisses, so the user stays on checkout.
        fragment.setOnAlertDialogListener(object :
            AlertDialogFragment.OnAlertDialogListener {
            override fun onCancelClick() {}

            override fun onConfirmClick() {
                fragment.dismiss()
            }
        })
    }

    fun openPaymentHandlerActivity() {
        // Set before launching, so the next onResume checks whether the payment finished.
        route = ROUTE_PAYMENT

        val intent = Intent(getMContext(), PaymentHandlerActivity::class.java)

        // The title comes from the method; a method not matched here launches the activity without
        // key_title.
        if (paymentMethod == PAYMENT_METHOD_E_DIRHAM) {
            intent.putExtra("key_title", getString(R.string.rak_pay))
        }

        if (paymentMethod == PAYMENT_METHOD_CREDIT_CARD) {
            intent.putExtra("key_title", getString(R.string.credit_card))
        }

        if (paymentMethod == PAYMENT_METHOD_RAKBANK) {
            intent.putExtra("key_title", getString(R.string.rak_bank))
        }

        // The handler activity gets all payment data as one JSON string.
        intent.putExtra("key_payment_detail", getPaymentDetail())

        activity?.startActivity(intent)
    }

    private fun getPaymentDetail(): String {
        val detail = PaymentDetail()
        detail.donationEnabled = willingToDonate
        detail.amount = amount
        detail.source = paymentMethod
        detail.serviceId = serviceId
        detail.refId = referenceId
        detail.email = getUser()?.email
        detail.lang = LanguageUtil.getLanguage()
        // The Emirates ID is read from LocalStore's user, while the other user fields come from
        // getUser().
        detail.emiratesId = LocalStore.getUser()?.emiratesID ?: ""
        // Unix time in whole seconds: milliseconds divided by 1000 with integer division.
        detail.timestamp = System.currentTimeMillis() / 1000
        detail.merchantId = merchantId
        detail.terminalid = terminalId
        detail.secretkey = secretKey
        detail.eservicecode = eServiceCode
        detail.userId = getUser()?.userId
        detail.userName = getUser()?.screenName
        detail.mobile = getUser()?.mobile

        return Gson().toJson(detail)
    }

    private fun showAlertDialog(text: String) {
        val middleButton = getString(R.string.ok)
        // Kept in a field so the confirm callback can dismiss this same instance. If there is no
        // activity, the dialog is created but not shown.
        dialogFragment = AlertDialogFragment.newInstance(
            message = text,
            positiveButtonText = middleButton
        )
        activity?.supportFragmentManager?.let {
            dialogFragment.show(it, AlertDialogFragment.TAG)
        }
        dialogFragment.setOnAlertDialogListener(object :
            AlertDialogFragment.OnAlertDialogListener {
            override fun onCancelClick() {
                //Do nothing
            }

            override fun onConfirmClick() {
                dialogFragment.dismiss()
            }
        })
    }

    private fun callGetPaymentServiceDetails() {
        btnProceed?.showLoading()
        progressDialog?.show()

        // Observes with the fragment as owner rather than its view, since it runs from onResume.
        // It needs the referenceId saved by the earlier save call.
        checkoutViewModel.callGetPaymentServiceDetails(serviceId, referenceId)
            .observe(this, Observer {
                btnProceed?.hideLoading()
                progressDialog?.dismiss()

                if (it != null) openPaymentReceiptScreen(it) else somethingWentWrong()
            })
    }

    private fun openPaymentReceiptScreen(it: PaymentReceiptResponse) {
        // The host context is cast to AppCompatActivity, so this fragment must live in one. The
        // receipt is added to the back stack above checkout.
        FragmentUtil.replaceFragment(
            getMContext() as AppCompatActivity,
            HistoryDetailsFragment.newInstance(
                referenceNo = referenceId,
                serviceId = serviceId
            ),
            addToBackStack = true,
            animationType = "slide_up_down",
            tag = HistoryDetailsFragment.TAG
        )
        // Marks the receipt as shown, so the next onResume returns to PaymentFragment.
        route = ROUTE_PAYMENT_RECEIPT
    }

    companion object {
        val TAG: String = CheckoutBaseFragment::class.java.simpleName
        /**
         * Argument key under which callers must put the parcelable invoice list.
         */
        const val KEY_LIST_PENDING_INVOICES = "key_list_pending_invoices"
        const val ROUTE_FROM_MUN = "route_from_mun"
        const val ROUTE_FROM_PPD = "route_from_ppd"
        const val ROUTE_FROM_DED = "route_from_ded"
        const val ROUTE_FROM_DCA = "route_from_dca"
        const val ROUTE_FROM_COURTS = "route_from_courts"
        /**
         * These method strings are also sent as sourceName in the requests and as source in the
         * payment detail.
         */
        private const val PAYMENT_METHOD_E_DIRHAM = "EDIRHAM"
        private const val PAYMENT_METHOD_RAKBANK = "RAKBank"
        private const val PAYMENT_METHOD_CREDIT_CARD = "CREDITCARD"
        private const val ROUTE_NONE = "route_none"
        private const val ROUTE_PAYMENT = "route_payment"
        private const val ROUTE_PAYMENT_RECEIPT = "route_payment_receipt"
        /**
         * Fixed part of the card charge in AED. The percentage is applied to the amount plus this
         * fee, as 0.014 = 1.4%.
         */
        private const val SERVICE_CHARGE_AMOUNT = 0.50
        private const val SERVICE_CHARGE_PERCENTAGE = 0.014
    }
}
