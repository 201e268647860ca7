/*
 * Shows one court case's details and takes the user through paying its due amount. The arguments
 * supply a payment request template and the case item. Once the activity exists, two view-model
 * calls run side by side: one fills the screen with the case's payment details, and the other
 * fetches the service payment settings that every later payment request reads. Choosing a payment
 * method stores its name and code and enables Proceed, which sends the encrypted payment request
 * and, on status 200, opens PaymentHandlerActivity with a JSON PaymentDetail. The route field
 * carries state across that activity: on the next onResume, if LocalStore reports a finished
 * payment, the receipt is fetched and the history details screen is shown.
 */
package ae.nornetix.ega.mrak.mycases.courts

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
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.ResultsItem
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.myCasesDetails.MyCasesDetailsCDResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.services.PaymentDetail
import ae.nornetix.ega.mrak.services.PaymentHandlerActivity
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.google.gson.Gson

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Shows the details of a court case and lets the user pay for it.
 */
class MyCasesDetailsCDFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of the same
     * activity get the same instance. Every network call here goes through it and returns LiveData
     * that is observed below.
     */
    private val myCasesCDViewModel: MyCasesCDViewModel by sharedViewModel()

    /**
     * Due amount after NumberUtil.roundDouble, set only by amountCalculationProcess. It stays 0.0
     * when no payable amount was computed. It is the amount that preparePPDRSRequest and
     * getPaymentDetail both send, without the service charge.
     */
    private var amount: Double = 0.0
    /**
     * Empty until a payment method row is tapped. It feeds payData.sourceName and
     * PaymentDetail.source, and it picks the PaymentHandlerActivity title.
     */
    private var paymentMethod: String = ""
    /**
     * Taken from a status-200 save response. It is later the key for the receipt lookup and for
     * HistoryDetailsFragment.
     */
    private var referenceId: String = ""
    /**
     * Numeric counterpart of paymentMethod, sent as payData.source; 0 until a method is chosen.
     */
    private var paymentMethodCode: Int = 0
    /**
     * Filled asynchronously by callGetEServiceCodeDetailsApi. While it is null, the service,
     * merchant and terminal fields sent later are null, and the receipt lookup uses an empty
     * service id.
     */
    private var servicePymtDetail: ServicePymtDetail? = null
    /**
     * Template read from the arguments; preparePPDRSRequest writes its payData fields in place
     * before serialising it.
     */
    private var ppdRSPymtRequest: PPDRSPymtRequest? = null
    /**
     * Case item read from the arguments; its eXTKEY, pRODUCTID and description fields drive the
     * lookups and labels.
     */
    private var request: ResultsItem? = null
    /**
     * Set to ROUTE_PAYMENT just before the payment activity starts and read in onResume; onResume
     * resets it to ROUTE_NONE every time.
     */
    private var route: String = ROUTE_NONE
    /**
     * Created in onViewCreated as non-cancelable, so the user cannot dismiss it while a payment
     * call is in flight.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Assigned only in showAlertDialog; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogFragment: AlertDialogFragment
    /**
     * Payment request number of the first result, copied into payData.paymentReqNo; it stays empty
     * when the details had no result.
     */
    private var paymentRequestNo = ""

    companion object {

        val TAG: String = MyCasesDetailsCDFragment::class.java.simpleName

        /**
         * Bundle keys are written by newInstance and read back by fetchBundle, so both sides must
         * use the same constant.
         */
        private const val KEY_OBJECT_PPD_RS_PYMT_REQUEST = "key_object_ppd_rs_pymt_request"

        private const val ITEM = "item"

        private const val ROUTE_NONE = "route_none"

        /**
         * Flat fee used twice in the card charge: for a due amount of 100, ((100 + 0.5) * 0.014) +
         * 0.5 = 1.907 service charge, and the card total is 101.907 before display rounding.
         */
        private const val SERVICE_CHARGE_AMOUNT = .5

        private const val SERVICE_CHARGE_PERCENTAGE = .014

        /**
         * The name and code constants go together in pairs and are always set together by the
         * selection handlers.
         */
        private const val PAYMENT_METHOD_E_DIRHAM = "EDIRHAM"

        private const val PAYMENT_METHOD_E_DIRHAM_CODE = 1

        private const val PAYMENT_METHOD_CREDIT_CARD = "CREDITCARD"

        private const val PAYMENT_METHOD_CREDIT_CARD_CODE = 2

        private const val ROUTE_PAYMENT = "route_payment"

        private const val ROUTE_PAYMENT_RECEIPT = "route_payment_receipt"

        const val STATUS_SUCCESS = "Success"

        const val STATUS_FAILED = "Failed"

        /**
         * Both objects go into the arguments bundle as Parcelables, so they survive fragment
         * recreation and are read back in onCreate.
         */
        fun newInstance(ppdRSPymtRequest: PPDRSPymtRequest, request: ResultsItem) =
            MyCasesDetailsCDFragment().apply {
                arguments = bundleOf(
                    KEY_OBJECT_PPD_RS_PYMT_REQUEST to ppdRSPymtRequest,
                    ITEM to request
                )
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs in onCreate, so request and ppdRSPymtRequest are set before onActivityCreated
        // starts the lookups that read them.
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The layout is attached to the base fragment's contentContainer, and the base view is
        // returned, so toolbar and content stay under BaseFragment's root.
        inflater.inflate(R.layout.fragment_my_cases_details_cd, contentContainer, true)

        return view
    }

    private fun fetchBundle(arguments: Bundle?) {
        arguments?.let { bundle ->
            ppdRSPymtRequest = bundle.getParcelable(
                KEY_OBJECT_PPD_RS_PYMT_REQUEST
            )
            request = bundle.getParcelable(ITEM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // mContext is used here because the dialog is reused for both the save call and the
        // receipt call.
        progressDialog = ProgressDialog(mContext)
        progressDialog?.setCancelable(false)
        progressDialog?.setMessage(getString(R.string.loading))

        EDirhamChargesHelper.handleEDirhamChargesView(
            requireView().findViewById(R.id.clPaymentMethod)
        )

        // Each method row ignores taps while Proceed shows its loader, so the chosen method cannot
        // change during a save request.
        requireView().findViewById<ConstraintLayout>(R.id.clEDirham)?.setOnClickListener {
            if (requireView().findViewById<SubmitButton>(R.id.btnProceed)?.isLoading != true) {
                eDirhamSelectionProcess()
            }
        }

        RakPayChargesHelper.handleRakPayChargesView(
            requireView().findViewById(R.id.clPaymentMethod)
        )

        requireView().findViewById<ConstraintLayout>(R.id.clRakPay)?.setOnClickListener {
            if (requireView().findViewById<SubmitButton>(R.id.btnProceed)?.isLoading != true) {
                rakPaySelectionProcess()
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.clCreditCard)?.setOnClickListener {
            if (requireView().findViewById<SubmitButton>(R.id.btnProceed)?.isLoading != true) {
                creditCardSelectionProcess()
            }
        }

        // The service charge label is always visible; its text is filled only when
        // amountCalculationProcess runs.
        requireView().findViewById<CustomTextView>(R.id.tvServiceCharge)?.visibility = View.VISIBLE

        // Proceed sends whatever method is currently stored; enableButton is what turns it on
        // after a selection.
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.setOnClickListener {
            callSaveServiceRequestPaymentDetailsApi()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both calls are started without waiting on each other, so the user may pick a method and
        // tap Proceed before servicePymtDetail has arrived.
        callGetEServiceCodeDetailsApi()

        // When request is null, no details are loaded and the content layout keeps its initial
        // visibility.
        request?.let {
            getTransaction(it.eXTKEY)
        }
    }

    override fun onResume() {
        super.onResume()

        toolbarProcess(R.string.my_cases)

        // This only acts on the first resume after PaymentHandlerActivity was launched, because
        // route is reset to ROUTE_NONE at the end of every onResume.
        if (route == ROUTE_PAYMENT) {
            if (LocalStore.isPaymentDone) {
                callGetPaymentServiceDetails()
                // The flag is cleared so that a later resume does not fetch the same receipt
                // again.
                LocalStore.isPaymentDone = false
            }
        }

        if (route == ROUTE_PAYMENT_RECEIPT) {

        }
        route = ROUTE_NONE
    }

    private fun getTransaction(caseReqId: String?) {
        // The loader is hidden again in the observer whatever the result, before content or the
        // error panel is shown.
        requireView().findViewById<ProgressBar>(R.id.pbLoader).visibility = View.VISIBLE

        // A null eXTKEY is sent as an empty string rather than skipping the call.
        myCasesCDViewModel.myCasesCDDetails(caseReqId ?: "")
            .observe(viewLifecycleOwner, { myCasesDetailsCDResponse ->
                requireView().findViewById<ProgressBar>(R.id.pbLoader).visibility = View.GONE

                // A null response shows only the error panel and leaves clContent hidden.
                when {
                    myCasesDetailsCDResponse != null -> {
                        setData(myCasesDetailsCDResponse)
                        requireView().findViewById<ConstraintLayout>(R.id.clContent).visibility = View.VISIBLE
                    }

                    else -> {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                            View.VISIBLE
                    }
                }
            })
    }

    /**
     * Fills the labels from the first result and decides whether payment is offered. It hands the
     * due amount to amountCalculationProcess, or falls back to setDataFalse when there is no
     * result.
     */
    private fun setData(myCasesCDDetailsResponse: MyCasesDetailsCDResponse?) {
        // Only the first result is read; an empty results list falls through to setDataFalse.
        val result = myCasesCDDetailsResponse?.D?.results?.firstOrNull()

        if (result != null) {
            requireView().findViewById<CustomTextView>(R.id.tvServiceDescription)?.text =
                request?.cASETYPEDESCRIPTION

            requireView().findViewById<CustomTextView>(R.id.tvCaseRequestId)?.text = result.caseReqId

            requireView().findViewById<CustomTextView>(R.id.tvPayReqDocNo)?.text = result.paymentReqNo

            // A null dueToPay is shown as 0.0 AED; the formatting of the number is left to
            // NumberUtil.getAmountAfterRound.
            requireView().findViewById<CustomTextView>(R.id.tvAmount)?.text = String.format(
                "%s %s",
                NumberUtil.getAmountAfterRound(result.dueToPay?.toDouble() ?: 0.0),
                getString(R.string.aed)
            )

            requireView().findViewById<CustomTextView>(R.id.tvStatus).text =
                request?.sTATORDERNODESCRIPTION

            // When dueToPay is null or empty, the payment section keeps its layout visibility and
            // amount stays 0.0.
            val isPaymentRequired = result.dueToPay?.isNotEmpty() == true
            if (isPaymentRequired) {
                val dueToPay = result.dueToPay?.toDouble()
                // Amounts below 10 are not payable here: "9.5" hides the method list and Proceed
                // and shows the not-required panel, while "10" goes on to the charge calculation.
                if (dueToPay != null && dueToPay < 10) {
                    requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility =
                        View.GONE
                    requireView().findViewById<LinearLayoutCompat>(R.id.llProceed)?.visibility = View.GONE
                } else {
                    result.dueToPay?.let { dueToPayAmount -> amountCalculationProcess(dueToPayAmount.toDouble()) }
                }
            }
            // This is stored even when payment is not offered, so preparePPDRSRequest always has a
            // non-null number.
            paymentRequestNo = result.paymentReqNo ?: ""
        } else {
            // With no result, the item's own fields are shown and all payment parts are hidden;
            // clContent is made visible here because getTransaction only does so on a non-null
            // response.
            setDataFalse()
            requireView().findViewById<ConstraintLayout>(R.id.clContent).visibility = View.VISIBLE
        }
    }

    /**
     * Uses only fields from the case item, so it works when the details call returned no result.
     */
    private fun setDataFalse() {
        requireView().findViewById<CustomTextView>(R.id.tvServiceDescription).text = request?.cASETYPEDESCRIPTION

        requireView().findViewById<CustomTextView>(R.id.tvStatus).text = request?.sTATORDERNODESCRIPTION

        requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod).visibility = View.GONE

        requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired).visibility =
            View.VISIBLE

        // Here the case request id label shows the item's eXTKEY, the same key that was sent to
        // the details call.
        requireView().findViewById<CustomTextView>(R.id.tvCaseRequestId).text = request?.eXTKEY

        requireView().findViewById<LinearLayoutCompat>(R.id.llProceed).visibility = View.GONE

        requireView().findViewById<ConstraintLayout>(R.id.clAmount).visibility = View.GONE

        requireView().findViewById<ConstraintLayout>(R.id.clPayReq).visibility = View.GONE
    }

    /**
     * Stores the rounded amount for the payment request, then fills the per-method amount labels
     * and the service charge text.
     */
    private fun amountCalculationProcess(amount: Double) {
        this.amount = NumberUtil.roundDouble(amount).toDouble()

        // The charge is computed from the unrounded parameter, not this.amount. For example, 50
        // gives (50.5 * 0.014) + 0.5 = 1.207.
        val serviceCharges = ((amount + SERVICE_CHARGE_AMOUNT) * SERVICE_CHARGE_PERCENTAGE) + SERVICE_CHARGE_AMOUNT
        val totalCharges = amount + serviceCharges

        // The eDirham and RakPay rows show the plain amount; only the credit card row adds the
        // service charge.
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.text = java.lang.String.format(
            "%s %s",
            NumberUtil.getAmountAfterRound(amount),
            getString(R.string.aed)
        )

        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.text = java.lang.String.format(
            "%s %s",
            NumberUtil.getAmountAfterRound(amount),
            getString(R.string.aed)
        )

        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.text = java.lang.String.format(
            "%s %s",
            NumberUtil.getAmountAfterRound(totalCharges),
            getString(R.string.aed)
        )

        // The service charge label always shows the card surcharge, whichever method is selected.
        requireView().findViewById<CustomTextView>(R.id.tvServiceCharge)?.text = String.format(
            "%s %s %s",
            getString(R.string.service_charge),
            NumberUtil.getAmountAfterRound(serviceCharges),
            getString(R.string.aed)
        )
    }

    /**
     * Loads the merchant and service settings for the case's product; several later steps read the
     * result from servicePymtDetail.
     */
    private fun callGetEServiceCodeDetailsApi() {
        val productId = request?.pRODUCTID

        // With no product id, or when encryption returns null, no call is made and the generic
        // error is shown instead.
        if (productId != null) {

            val encryptedRequest = ApiRequestCreator.createEncryptedRequest(prepareRequest(productId))

            if (encryptedRequest != null) {

                myCasesCDViewModel.callGetEServiceCodeDetailsApi(encryptedRequest)
                    .observe(viewLifecycleOwner, { servicePymtDetailResponse ->
                        if (servicePymtDetailResponse != null) {
                            // A response without servicePymtDetail is treated like no response:
                            // the e-payment-not-supported dialog is shown, and servicePymtDetail
                            // stays null.
                            if (servicePymtDetailResponse.servicePymtDetail != null) {
                                servicePymtDetail = servicePymtDetailResponse.servicePymtDetail
                            } else {
                                DialogUtil.showEPaymentNotSupportedDialog(requireContext())
                            }
                        } else {
                            DialogUtil.showEPaymentNotSupportedDialog(requireContext())
                        }
                    })
            } else {
                somethingWentWrong()
            }
        } else {
            somethingWentWrong()
        }
    }

    private fun prepareRequest(productId: String): ServicePymtDetailRequest {
        return ServicePymtDetailRequest(productId)
    }

    /**
     * Each of the three selection handlers marks its own row in clear_blue with a visible tick,
     * greys and hides the other two, and then calls enableButton.
     */
    private fun eDirhamSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        paymentMethodCode = PAYMENT_METHOD_E_DIRHAM_CODE

        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.clear_blue
            )
        )
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.clear_blue
            )
        )

        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility = View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.content_grey
            )
        )
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.content_grey
            )
        )

        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility = View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.content_grey
            )
        )
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.content_grey
            )
        )

        enableButton()
    }

    /**
     * The RakPay row stores the same E_DIRHAM name and code as the eDirham row, so the two send
     * identical payData.source and sourceName values.
     */
    private fun rakPaySelectionProcess() {
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        paymentMethodCode = PAYMENT_METHOD_E_DIRHAM_CODE

        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility = View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.content_grey
            )
        )
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.content_grey
            )
        )

        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.clear_blue
            )
        )
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.clear_blue
            )
        )

        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility = View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.content_grey
            )
        )
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.content_grey
            )
        )

        enableButton()
    }

    /**
     * Only this handler stores the credit card name and code, whose row price includes the service
     * charge.
     */
    private fun creditCardSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_CREDIT_CARD
        paymentMethodCode = PAYMENT_METHOD_CREDIT_CARD_CODE

        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility = View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.content_grey
            )
        )
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.content_grey
            )
        )

        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility = View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.content_grey
            )
        )
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.content_grey
            )
        )

        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.clear_blue
            )
        )
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.clear_blue
            )
        )

        enableButton()
    }

    /**
     * Enables Proceed when any of the three ticks is visible. Every caller has just made one
     * visible, so the button is always enabled here, and this method never disables it.
     */
    private fun enableButton() {
        if ((
                requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility ==
                    View.VISIBLE
                ) ||
            (
                requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility ==
                    View.VISIBLE
                ) ||
            (
                requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility ==
                    View.VISIBLE
                )
        ) {
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.enableButton(true)
        }
    }

    /**
     * Sends the serialised and encrypted payment request; the loader and progress dialog stay up
     * until the observer or the encryption failure clears them.
     */
    private fun callSaveServiceRequestPaymentDetailsApi() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()

        val encryptedRequest = ApiRequestCreator.createEncryptedRequest(preparePPDRSRequest())

        // When encryption returns null, the loader and progress dialog are cleared and an error shown.
        if (encryptedRequest != null) {

            // The observer is tied to the view lifecycle, so a response that arrives after the
            // view is destroyed is not delivered.
            myCasesCDViewModel.callSaveServiceRequestPaymentDetailsApi(encryptedRequest)
                .observe(viewLifecycleOwner, { paymentDetailResponse ->
                    requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
                    progressDialog?.dismiss()

                    if (paymentDetailResponse != null) {

                        when {
                            // Only status 200 moves on to payment; referenceId must be stored
                            // first because getPaymentDetail reads it.
                            paymentDetailResponse.statusCode == 200 -> {
                                referenceId = paymentDetailResponse.referenceId ?: ""
                                openPaymentHandlerActivity()
                            }
                            // Status 30010 shows the server message. Any other status only hides
                            // the loader, with no further message.
                            paymentDetailResponse.statusCode == 30010 -> {
                                showAlertDialog(paymentDetailResponse.msg ?: "")
                            }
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
     * Writes the current case, user, method and amount into the template's payData and returns it
     * as JSON. If the template or payData is null, the assignments are skipped.
     */
    private fun preparePPDRSRequest(): String {
        ppdRSPymtRequest?.payData?.prodCode = request?.pRODUCTID
        ppdRSPymtRequest?.payData?.duePayment = false
        // Double.toString, so 100.0 is sent as "100.0"; the service charge is not included.
        ppdRSPymtRequest?.payData?.amount = amount.toString()
        ppdRSPymtRequest?.payData?.currency = "AED"
        ppdRSPymtRequest?.payData?.mobile = user?.mobile
        ppdRSPymtRequest?.payData?.source = paymentMethodCode
        ppdRSPymtRequest?.payData?.sourceName = paymentMethod
        ppdRSPymtRequest?.payData?.lang = LanguageUtil.getLanguage()
        ppdRSPymtRequest?.payData?.serviceId = servicePymtDetail?.serviceID
        ppdRSPymtRequest?.payData?.userId = user?.userId
        ppdRSPymtRequest?.payData?.requestId = request?.eXTKEY
        ppdRSPymtRequest?.payData?.paymentReqNo = paymentRequestNo
        ppdRSPymtRequest?.payData?.fromPage = "myCases"

        // The returned JSON is then encrypted by ApiRequestCreator in
        // callSaveServiceRequestPaymentDetailsApi.
        return Gson().toJson(ppdRSPymtRequest)
    }

    private fun openPaymentHandlerActivity() {
        // route is set before the activity starts, so the onResume that follows its return can
        // check LocalStore.isPaymentDone.
        route = ROUTE_PAYMENT

        val intent = Intent(mContext, PaymentHandlerActivity::class.java)

        // Both the eDirham and RakPay selections store PAYMENT_METHOD_E_DIRHAM, so either of them
        // gets the rak_pay title.
        if (paymentMethod == PAYMENT_METHOD_E_DIRHAM) {
            intent.putExtra("key_title", getString(R.string.rak_pay))
        }

        if (paymentMethod == PAYMENT_METHOD_CREDIT_CARD) {
            intent.putExtra("key_title", getString(R.string.credit_card))
        }

        // PaymentDetail is passed as a JSON string rather than a Parcelable.
        intent.putExtra("key_payment_detail", getPaymentDetail())

        activity?.startActivity(intent)
    }

    private fun getPaymentDetail(): String {
        val paymentDetail = PaymentDetail()

        paymentDetail.amount = amount
        paymentDetail.source = paymentMethod
        paymentDetail.serviceId = servicePymtDetail?.serviceID
        paymentDetail.refId = referenceId
        paymentDetail.email = user?.email
        paymentDetail.lang = LanguageUtil.getLanguage()
        // The timestamp is in whole seconds, so 1 700 000 123 456 ms becomes 1 700 000 123.
        paymentDetail.timestamp = System.currentTimeMillis() / 1000
        paymentDetail.merchantId = servicePymtDetail?.merchantID
        paymentDetail.terminalid = servicePymtDetail?.terminalID
        paymentDetail.secretkey = servicePymtDetail?.secretKey
        paymentDetail.eservicecode = servicePymtDetail?.eserviceCode
        paymentDetail.userId = user?.userId

        return Gson().toJson(paymentDetail)
    }

    /**
     * Shows a single-button dialog with the given text; confirming dismisses it, and cancel does
     * nothing.
     */
    private fun showAlertDialog(text: String) {
        val positiveButtonTitle = getString(R.string.ok)

        dialogFragment = AlertDialogFragment.newInstance(text, "", positiveButtonText = positiveButtonTitle)

        activity?.supportFragmentManager?.let {
            dialogFragment.show(it, AlertDialogFragment.TAG)
        }

        // The listener is attached after show() is called; when activity is null, the dialog is
        // never shown but still gets the listener.
        dialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                dialogFragment.dismiss()
            }

            override fun onCancelClick() {
            }
        })
    }

    /**
     * Fetches the receipt for the payment just made, keyed by the service id and the referenceId
     * from the save response.
     */
    private fun callGetPaymentServiceDetails() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()

        // This observer uses the fragment itself as lifecycle owner, unlike the other calls here,
        // which use viewLifecycleOwner.
        myCasesCDViewModel.callGetPaymentServiceDetails(
            servicePymtDetail?.serviceID ?: "",
            referenceId
        ).observe(this, { paymentReceiptResponse ->
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
            progressDialog?.dismiss()

            if (paymentReceiptResponse != null) {
                openPaymentReceiptScreen(paymentReceiptResponse)
            } else {
                somethingWentWrong()
            }
        })
    }

    private fun openPaymentReceiptScreen(paymentReceiptResponse: PaymentReceiptResponse) {
        // The top entry of the activity's back stack is popped first, then HistoryDetailsFragment
        // is added with back-stack entry true and the slide_up_down animation.
        removeFragments()

        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            HistoryDetailsFragment.newInstance(referenceId, servicePymtDetail?.serviceID ?: ""),
            true,
            "slide_up_down",
            HistoryDetailsFragment.TAG
        )
        // route is set after the transaction; the next onResume does nothing for this value and
        // then resets it to ROUTE_NONE.
        route = ROUTE_PAYMENT_RECEIPT
    }

    /**
     * popBackStack is asynchronous, so the pop is carried out together with the replace that
     * openPaymentReceiptScreen queues right after it.
     */
    private fun removeFragments() {
        activity?.supportFragmentManager?.popBackStack()
    }
}
