/*
 * Shows a payment summary for the request passed in the fragment arguments, lets the user pick a
 * payment method, and then takes the payment through to a receipt screen. Arguments are read in
 * onCreate, click listeners are set up in onViewCreated, and onActivityCreated fills in the
 * amounts and fetches the e-service payment details that the proceed button depends on. Proceeding
 * saves the request through the view model and then launches PaymentHandlerActivity with a JSON
 * PaymentDetail. The route field and LocalStore's payment-done flag tell onResume what to do on
 * return: first fetch the receipt, and on a later resume pop the payment screens off the back
 * stack.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.EDirhamChargesHelper
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.RakPayChargesHelper
import ae.nornetix.ega.mrak.history.HistoryDetailsFragment
import ae.nornetix.ega.mrak.network.request.ServicePymtDetailRequest
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetail
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.services.PaymentDetail
import ae.nornetix.ega.mrak.services.PaymentHandlerActivity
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * All state lives in plain fields, so it is rebuilt from the arguments and the network calls
 * whenever the fragment is created again.
 */
class PPDRSPymtDetailFragment : BaseFragment() {
    private val ppdRSPymtViewModel: PPDRSPymtViewModel by viewModel()
    private var department: String? = null
    private var ppdRSPymtRequest: PPDRSPymtRequest? = null
    /**
     * Stays null until callGetEServiceCodeDetailsApi succeeds, and while it is null the proceed
     * button only shows the not-supported dialog.
     */
    private var servicePymtDetail: ServicePymtDetail? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Stays empty with code 0 until a payment row is tapped. Both the eDirham and RakPay rows
     * store the EDIRHAM name and code 1; only the credit card row stores CREDITCARD and code 2.
     */
    private var paymentMethod = ""
    private var paymentMethodCode = 0
    /**
     * Holds the rounded base amount from the request. It stays 0.0 if the request amount is
     * missing or zero, because amountCalculationProcess is never called in those cases.
     */
    private var amount = 0.0
    private lateinit var dialogFragment: AlertDialogFragment
    /**
     * Filled from a successful save response and later used to look up the receipt and open the
     * history details.
     */
    private var referenceId = ""
    /**
     * Goes ROUTE_NONE, then ROUTE_PAYMENT when the payment activity is launched, then
     * ROUTE_PAYMENT_RECEIPT once the receipt screen is pushed. onResume acts on it and then resets
     * it.
     */
    private var route = ROUTE_NONE

    companion object {
        val TAG: String = PPDRSPymtDetailFragment::class.java.simpleName

        private const val KEY_DEPARTMENT = "key_department"
        private const val KEY_OBJECT_PPD_RS_PYMT_REQUEST = "key_object_ppd_rs_pymt_request"

        private const val PAYMENT_METHOD_E_DIRHAM = "EDIRHAM"
        private const val PAYMENT_METHOD_E_DIRHAM_CODE = 1
        private const val PAYMENT_METHOD_CREDIT_CARD = "CREDITCARD"
        private const val PAYMENT_METHOD_CREDIT_CARD_CODE = 2

        const val STATUS_SUCCESS = "Success"
        const val STATUS_FAILED = "Failed"

        /**
         * Worked example with a base amount of 100: (100 + 0.5) * 0.014 + 0.5 = 1.907, so the card
         * total shown is 101.907 before display rounding.
         */
        private const val SERVICE_CHARGE_AMOUNT = 0.5
        private const val SERVICE_CHARGE_PERCENTAGE = 0.014

        private const val ROUTE_PAYMENT = "route_payment"
        private const val ROUTE_PAYMENT_RECEIPT = "route_payment_receipt"
        private const val ROUTE_NONE = "route_none"
        fun newInstance(
            department: String?,
            ppdRSPymtRequest: PPDRSPymtRequest?
        ): PPDRSPymtDetailFragment {
            return PPDRSPymtDetailFragment().apply {
                // The request object goes in as a Parcelable, so fetchBundle reads it back with
                // getParcelable under the same key.
                arguments = bundleOf(
                        KEY_DEPARTMENT to department,
                        KEY_OBJECT_PPD_RS_PYMT_REQUEST to ppdRSPymtRequest
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here, before any view exists, so department and ppdRSPymtRequest are
        // ready when onActivityCreated fills the UI.
        fetchBundle(arguments)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The base fragment builds the outer layout, and this screen's layout is inflated into its
        // contentContainer, which must therefore already exist when this line returns.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
                R.layout.fragment_ppd_rs_payment_detail,
                contentContainer, true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressDialog = ProgressDialog(mContext)
        progressDialog?.setCancelable(false)
        progressDialog?.setMessage(getString(R.string.loading))


        EDirhamChargesHelper.handleEDirhamChargesView(requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod))
        requireView().findViewById<ConstraintLayout>(R.id.clEDirham)?.setOnClickListener {
            // Taps are ignored while the proceed button shows loading, so the chosen method cannot
            // change during a save or receipt request.
            if (requireView().findViewById<SubmitButton>(R.id.btnProceed)?.isLoading() != true) {
                eDirhamSelectionProcess()
            }
        }

        RakPayChargesHelper.handleRakPayChargesView(requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod))
        requireView().findViewById<ConstraintLayout>(R.id.clRakPay)?.setOnClickListener {
            if (requireView().findViewById<SubmitButton>(R.id.btnProceed)?.isLoading() != true) {
                rakPaySelectionProcess()
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.clCreditCard)?.setOnClickListener {
            if (requireView().findViewById<SubmitButton>(R.id.btnProceed)?.isLoading() != true) {
                creditCardSelectionProcess()
            }
        }


        // The service charge label is made visible unconditionally, and its text comes only from
        // amountCalculationProcess.
        requireView().findViewById<CustomTextView>(R.id.tvServiceCharge)?.visibility = View.VISIBLE
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.setOnClickListener {
            // eserviceCode is missing both before the service-details call returns and when that
            // call fails, and in both cases no save is attempted.
            if (servicePymtDetail?.eserviceCode.isNullOrEmpty()) {
                showEPaymentNotSupportedDialog()
            } else {
                callSaveServiceRequestPaymentDetailsApi()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so requireView() is available here. The UI is filled from the
        // arguments before the network call that sets the service name.
        updateUIProcess()
        callGetEServiceCodeDetailsApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.payment_summary)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        // This is set just before PaymentHandlerActivity starts, so this branch runs on the first
        // resume after returning from it. The receipt is fetched only if that activity marked the
        // payment done, and the flag is then cleared so a later resume does not fetch it again.
        if (route == ROUTE_PAYMENT) {
            if (LocalStore.isPaymentDone()) {
                callGetPaymentServiceDetails()
                LocalStore.setPaymentDone(false)
            }
        }
        if (route == ROUTE_PAYMENT_RECEIPT) {
            // Leave the payment flow once the receipt has been shown
            for (i in 0..4) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
        // Reset on every resume, so each route causes at most one action, even when the payment
        // was not marked done.
        route = ROUTE_NONE
    }

    private fun fetchBundle(arguments: Bundle?) {
        arguments?.getString(KEY_DEPARTMENT)?.let {
            department = it
        }
        // A missing key leaves the field null, and that later makes callGetEServiceCodeDetailsApi
        // report an error.
        arguments?.getParcelable<PPDRSPymtRequest>(KEY_OBJECT_PPD_RS_PYMT_REQUEST)?.let {
            ppdRSPymtRequest = it
        }

    }

    private fun updateUIProcess() {
        requireView().findViewById<CustomTextView>(R.id.tvDepartment)?.text = department
        // Interpolating nullable values means a missing user shows the literal text "null null".
        requireView().findViewById<CustomTextView>(R.id.tvName)?.text =
                "${getUser()?.firstName} ${getUser()?.lastName}"
        requireView().findViewById<CustomTextView>(R.id.tvCaseId)?.text =
                ppdRSPymtRequest?.payData?.requestId
        requireView().findViewById<CustomTextView>(R.id.tvBalance)?.text =
                "${ppdRSPymtRequest?.payData?.amount} ${getString(R.string.aed)}"
        requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text =
                "${ppdRSPymtRequest?.payData?.amount} ${getString(R.string.aed)}"

        // Only a non-empty amount string is parsed. A zero amount hides the method list and the
        // proceed row so nothing can be paid; any other value fills in the per-method amounts.
        if (!ppdRSPymtRequest?.payData?.amount.isNullOrEmpty()) {
            val amt = ppdRSPymtRequest?.payData?.amount?.toDouble()
            if (amt != null) {
                if (amt == 0.0) {
                    requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired).visibility =
                            View.VISIBLE
                    requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility =
                            View.GONE
                    requireView().findViewById<LinearLayoutCompat>(R.id.llProceed)?.visibility =
                            View.GONE
                } else {
                    amountCalculationProcess(amt)
                }
            }
        }
    }

    /**
     * The parameter shadows the field: the field gets the rounded value, while the service charge
     * below is computed from the unrounded parameter.
     */
    private fun amountCalculationProcess(amount: Double) {
        this.amount = NumberUtil.roundDouble(amount).toDouble()
        // Credit card payments carry a fixed charge plus a percentage fee
        val serviceCharge =
                (amount + SERVICE_CHARGE_AMOUNT) * SERVICE_CHARGE_PERCENTAGE + SERVICE_CHARGE_AMOUNT
        // Only the credit card row shows the surcharge. The eDirham and RakPay rows show the base
        // amount unchanged.
        val creditAmount = amount + serviceCharge
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.text =
                "${NumberUtil.getAmountAfterRound(amount)} ${getString(R.string.aed)}"
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.text =
                "${NumberUtil.getAmountAfterRound(amount)} ${getString(R.string.aed)}"
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.text =
                "${NumberUtil.getAmountAfterRound(creditAmount)} ${getString(R.string.aed)}"

        requireView().findViewById<CustomTextView>(R.id.tvServiceCharge)?.text =
                "${getString(R.string.service_charge)} ${NumberUtil.getAmountAfterRound(serviceCharge)} ${getString(R.string.aed)}"
    }

    private fun callGetEServiceCodeDetailsApi() {
        // The request's product code is used as the e-commerce service code in the lookup. If it
        // is absent, an error is shown and servicePymtDetail stays null.
        val eCommServicecode = ppdRSPymtRequest?.payData?.prodCode
        if (eCommServicecode != null) {
            val encryptedRequest = ApiRequestCreator.createEncryptedRequest(
                    prepareRequest(eCommServicecode)
            )
            if (encryptedRequest != null) {
                // The observer is tied to the view lifecycle, so it stops delivering once the view
                // is destroyed.
                ppdRSPymtViewModel.callGetEServiceCodeDetailsApi(encryptedRequest)
                        .observe(
                                viewLifecycleOwner,
                                { ePaymentResponse: ServicePymtDetailResponse? ->
                                    if (ePaymentResponse?.servicePymtDetail != null) {
                                        servicePymtDetail = ePaymentResponse.servicePymtDetail
                                        // The two language checks are independent. If neither is
                                        // true, tvService keeps its layout text.
                                        if (LanguageUtil.isArabic()) {
                                            requireView().findViewById<CustomTextView>(R.id.tvService)?.text =
                                                    servicePymtDetail?.nameAR
                                        }
                                        if (LanguageUtil.isEnglish()) {
                                            requireView().findViewById<CustomTextView>(R.id.tvService)?.text =
                                                    servicePymtDetail?.nameEN
                                        }
                                    } else {
                                        somethingWentWrong()
                                    }
                                })
            } else {
                somethingWentWrong()
            }
        } else {
            somethingWentWrong()
        }
    }

    private fun prepareRequest(eCommServicecode: String): ServicePymtDetailRequest {
        return ServicePymtDetailRequest(eCommServicecode)
    }

    /**
     * Each selection method marks its own row with a visible check and blue text, greys out the
     * other two rows, and then lets enableButton turn on proceed.
     */
    private fun eDirhamSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        paymentMethodCode = PAYMENT_METHOD_E_DIRHAM_CODE

        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility =
                View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))

        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility =
                View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))

        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility =
                View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))

        enableButton()
    }

    private fun rakPaySelectionProcess() {
        // The RakPay row records the same method name and code as eDirham, so the save request and
        // the payment handler cannot tell the two apart.
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        paymentMethodCode = PAYMENT_METHOD_E_DIRHAM_CODE

        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility =
                View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))

        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility =
                View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))

        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility =
                View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))

        enableButton()
    }

    private fun creditCardSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_CREDIT_CARD
        paymentMethodCode = PAYMENT_METHOD_CREDIT_CARD_CODE

        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility =
                View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))

        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility =
                View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))

        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility =
                View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))

        enableButton()
    }

    /**
     * Only ever enables the button. Each selection method makes one check visible before calling
     * this, so after any tap proceed is on.
     */
    private fun enableButton() {
        val ivEDSelected =
                requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility == View.VISIBLE
        val ivRBSelected =
                requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility == View.VISIBLE
        val ivCCSelected =
                requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility == View.VISIBLE
        if (ivEDSelected || ivRBSelected || ivCCSelected) {
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.enableButton(true)
        }
    }

    private fun showEPaymentNotSupportedDialog() {
        val title = getString(R.string.epayment_not_supported)
        val confirmText = getString(R.string.ok)
        val alertDialogFragment = AlertDialogFragment.newInstance(
                title, null, null, confirmText
        )
        // The dialog only acknowledges the message: confirm dismisses it and cancel does nothing.
        alertDialogFragment.show(activity?.supportFragmentManager!!, AlertDialogFragment.TAG)

        alertDialogFragment.setOnAlertDialogListener(object :
                AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                alertDialogFragment.dismiss()
            }

            override fun onCancelClick() {}
        })
    }

    private fun callSaveServiceRequestPaymentDetailsApi() {
        // Loading is shown on the button and in the dialog, and both are hidden in every branch of
        // the response handler and of the null-request path.
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()
        val encryptedRequest =
                ApiRequestCreator.createEncryptedRequest(preparePPDRSRequest())
        if (encryptedRequest != null) {
            ppdRSPymtViewModel.callSaveServiceRequestPaymentDetailsApi(encryptedRequest)
                    .observe(
                            viewLifecycleOwner,
                            { paymentDetailResponse: PaymentDetailResponse? ->
                                requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
                                progressDialog?.dismiss()
                                if (paymentDetailResponse != null) {
                                    // A 200 response stores the reference id and leaves for the
                                    // payment handler. For 30010 the server's message is shown.
                                    // Any other code only clears the loading state.
                                    if (paymentDetailResponse.statusCode == 200) {
                                        referenceId = paymentDetailResponse.referenceId ?: ""
                                        openPaymentHandlerActivity()
                                    } else if (paymentDetailResponse.statusCode == 30010) {
                                        showAlertDialog(paymentDetailResponse.msg ?: "")
                                    }
                                } else {
                                    somethingWentWrong()
                                }
                            })
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
            progressDialog?.dismiss()
            somethingWentWrong()
        }
    }

    /**
     * Mutates the shared ppdRSPymtRequest in place and serializes it. The amount sent is the
     * rounded base amount, not the card total shown with the service charge.
     */
    private fun preparePPDRSRequest(): String {
        ppdRSPymtRequest?.payData?.amount = amount.toString()
        ppdRSPymtRequest?.payData?.currency = "AED"
        ppdRSPymtRequest?.payData?.lang = LanguageUtil.getLanguage()
        ppdRSPymtRequest?.payData?.source = paymentMethodCode
        ppdRSPymtRequest?.payData?.sourceName = paymentMethod
        ppdRSPymtRequest?.payData?.userId = getUser()?.userId
        ppdRSPymtRequest?.payData?.userUuid = ""
        // userUuid stays empty unless the user's isGuestSignedIn flag is true.
        if (getUser()?.isGuestSignedIn!!) {
            ppdRSPymtRequest?.payData?.userUuid = getUser()?.userUuid
        }
        ppdRSPymtRequest?.payData?.mobile = getUser()?.mobile
        // serviceId comes from the e-service lookup, which must have succeeded because the proceed
        // button checks eserviceCode first.
        ppdRSPymtRequest?.payData?.serviceId = servicePymtDetail?.serviceID
        ppdRSPymtRequest?.payData?.requestId =
                ppdRSPymtRequest?.payData?.requestId
        ppdRSPymtRequest?.payData?.fromPage = "serviceCreation"

        return Gson().toJson(ppdRSPymtRequest)
    }

    private fun openPaymentHandlerActivity() {
        // Set before the activity starts so that onResume knows, on return, that a payment may
        // have happened.
        route = ROUTE_PAYMENT
        val intent = Intent(mContext, PaymentHandlerActivity::class.java)
        // EDIRHAM, which both the eDirham and RakPay rows store, gets the RakPay title. Credit
        // card gets its own title. A method left empty gets no title extra.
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
        intent.putExtra(
                "key_payment_detail",
                getPaymentDetail()
        )
        activity?.startActivity(intent)
    }

    /**
     * Builds the JSON that the payment handler receives, combining the base amount and chosen
     * method with the merchant and terminal data from the e-service lookup and the reference id
     * from the save response.
     */
    private fun getPaymentDetail(): String {
        val paymentDetail = PaymentDetail()
        paymentDetail.amount = amount
        paymentDetail.source = paymentMethod
        paymentDetail.serviceId = servicePymtDetail?.serviceID
        paymentDetail.refId = referenceId
        paymentDetail.email = getUser()?.email
        paymentDetail.lang = LanguageUtil.getLanguage()
        // Converted from milliseconds to whole seconds since the epoch.
        val timeStamp = System.currentTimeMillis() / 1000
        paymentDetail.timestamp = timeStamp
        paymentDetail.merchantId = servicePymtDetail?.merchantID
        paymentDetail.terminalid = servicePymtDetail?.terminalID
        paymentDetail.secretkey = servicePymtDetail?.secretKey
        paymentDetail.eservicecode = servicePymtDetail?.eserviceCode
        paymentDetail.userId = getUser()?.userId
        return Gson().toJson(paymentDetail)
    }

    private fun showAlertDialog(message: String) {
        val okText = getString(R.string.ok)
        // Kept in a field so the listener below can dismiss the same instance.
        dialogFragment = AlertDialogFragment.newInstance(message, "", null, okText)
        // The dialog is shown only while the fragment is attached to an activity, yet the listener
        // is set either way.
        activity?.let {
            it.supportFragmentManager?.let {
                dialogFragment.show(it, AlertDialogFragment.TAG)
            }
        }

        dialogFragment.setOnAlertDialogListener(object :
                AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                dialogFragment.dismiss()
            }

            override fun onCancelClick() {

            }

        })
    }


    private fun callGetPaymentServiceDetails() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()
        // A missing service id is sent as an empty string. The reference id is the one stored by
        // the save call.
        ppdRSPymtViewModel.callGetPaymentServiceDetails(servicePymtDetail?.serviceID?:"", referenceId).observe(this, Observer {
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
            progressDialog?.dismiss()
            if (it != null) {
                openPaymentReceiptScreen(it)
            } else {
                somethingWentWrong()
            }

        })
    }

    private fun openPaymentReceiptScreen(paymentReceiptResponse: PaymentReceiptResponse) {
        // The receipt is shown as HistoryDetailsFragment, looked up by reference id and service
        // id. The fetched response itself is not passed on.
        FragmentUtil.replaceFragment(activity as AppCompatActivity,
                HistoryDetailsFragment.newInstance(referenceId,servicePymtDetail?.serviceID?:""),
                true,
                "slide_up_down",
                HistoryDetailsFragment.TAG
        )
        // Set after the receipt fragment is pushed, so when the user comes back to this fragment
        // onResume pops the payment screens.
        route = ROUTE_PAYMENT_RECEIPT
    }
}
