/*
 * Shows the details of one case from a list, lets the user pick a payment method and pay the
 * amount due, then moves to a receipt screen once payment completes. The arguments supply the
 * listing item and a prefilled payment request. After the activity is created, two view-model
 * calls start one after the other and answer independently: one loads service payment settings by
 * product id, the other loads the case details by the item's external key. The case details decide
 * whether the payment panel shows and set the amount; tapping a method records its name and code
 * and enables Proceed. Proceed saves the payment details, keeps the returned reference id and
 * starts PaymentHandlerActivity; the next onResume, if LocalStore reports the payment done,
 * fetches the receipt and replaces this screen with HistoryDetailsFragment. The fields
 * servicePymtDetail, referenceId, paymentRequestNo and amount carry state between these steps, so
 * the save and receipt calls rely on the earlier loads having finished.
 */
package ae.nornetix.ega.mrak.mycases.ppd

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
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.ResultsItem
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.myCasesPPDDetails.MyCasesPPDDetailsResponse
import ae.nornetix.ega.mrak.services.PaymentDetail
import ae.nornetix.ega.mrak.services.PaymentHandlerActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.annotation.SuppressLint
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import com.google.gson.Gson

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PPDCaseDetailFragment : BaseFragment() {

    /**
     * Listing item from the arguments; null when the bundle lacks it, in which case the service
     * settings call reports an error and the case details load is skipped.
     */
    private var request: ResultsItem? = null
    /**
     * Prefilled payment request from the arguments; preparePPDRSRequest fills its payData in place
     * before each save call.
     */
    private var ppdRSPymtRequest: PPDRSPymtRequest? = null
    /**
     * Method name and code set together by the selection handlers and read when building the
     * request, the payment detail and the activity title; they stay empty and 0 until a method is
     * tapped.
     */
    private var paymentMethod: String = ""
    private var paymentMethodCode: Int=0

    /**
     * Tells onResume whether the user is coming back from the payment activity; set to
     * ROUTE_PAYMENT just before that activity starts.
     */
    private var route: String = ROUTE_NONE
    /**
     * Scoped to the hosting activity, so the view model outlives this fragment and is shared with
     * other fragments of the same activity.
     */
    private val myCasesPPDViewModel: PPDCasesViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    /**
     * Assigned only in showAlertDialog, right before it is shown, so it is never read before
     * initialisation.
     */
    private lateinit var dialogFragment: AlertDialogFragment
    private var progressDialog: ProgressDialog? = null

    /**
     * Service settings from the product id lookup; supplies the service id, merchant data and
     * display name, and stays null if that lookup fails.
     */
    private var servicePymtDetail: ServicePymtDetail? = null
    /**
     * Reference returned by a successful save call; passed to the payment activity and later used
     * to fetch the receipt and open the history screen.
     */
    private var referenceId = ""
    private var paymentRequestNo = ""
    /**
     * Rounded due amount set by amountCalculationProcess; stays 0.0 when nothing is due or the due
     * value is missing.
     */
    private var amount: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so request and ppdRSPymtRequest are ready before onActivityCreated uses
        // them.
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val baseView = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the case layout into the base fragment's content container and returns the base
        // view, so the toolbar and frame of BaseFragment wrap this screen.
        inflater.inflate(R.layout.fragment_my_cases_details_ppd, getContentContainer(), true)
        return baseView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Not cancelable, so the user cannot dismiss it while a save or receipt call is running.
        progressDialog = ProgressDialog(mContext)
        progressDialog?.setCancelable(false)
        progressDialog?.setMessage(getString(R.string.loading))

        EDirhamChargesHelper.handleEDirhamChargesView(requireView().findViewById(R.id.clPaymentMethod))
        // Each payment option ignores taps while Proceed shows loading, so the chosen method
        // cannot change mid-request; if the button is missing, the check passes and the tap is
        // handled.
        requireView().findViewById<ConstraintLayout>(R.id.clEDirham)?.setOnClickListener {
            if (requireView().findViewById<SubmitButton>(R.id.btnProceed)?.isLoading() != true) {
                eDirhamSelectionProcess()
            }
        }

        RakPayChargesHelper.handleRakPayChargesView(requireView().findViewById(R.id.clPaymentMethod))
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
        requireView().findViewById<CustomTextView>(R.id.tvServiceCharge)?.visibility=View.VISIBLE

        // Proceed starts the save call directly; it becomes usable once enableButton runs after a
        // method is chosen.
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.setOnClickListener {
            callSaveServiceRequestPaymentDetailsApi()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both loads start here, once the view exists, because their observers use
        // viewLifecycleOwner and requireView.
        callGetEServiceCodeDetailsApi()
        request?.let { getTransaction(it.eXTKEY) }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.my_cases)
        // Checks only the first resume after the payment activity starts, because route is reset
        // to ROUTE_NONE below; the LocalStore flag is cleared so a later return does not fetch the
        // receipt again.
        if (route == ROUTE_PAYMENT && LocalStore.isPaymentDone) {
            callGetPaymentServiceDetails()
            LocalStore.isPaymentDone = false
        }
        route == ROUTE_PAYMENT_RECEIPT
        route = ROUTE_NONE
    }

    private fun fetchBundle(arguments: Bundle?) {
        // Either value may be null if the bundle is missing or lacks the key.
        ppdRSPymtRequest=arguments?.getParcelable(KEY_OBJECT_PPD_RS_PYMT_REQUEST)
        request = arguments?.getParcelable(ITEM)
    }

    /**
     * Shows the loader, then on response either fills the screen and reveals the content, or shows
     * the error panel for a null response; a null key is sent as an empty string.
     */
    private fun getTransaction(caseReqId: String?) {
        requireView().findViewById<ProgressBar>(R.id.pbLoader).visibility=View.VISIBLE
        myCasesPPDViewModel.myCasesPPDDetails(caseReqId ?: "").observe(viewLifecycleOwner, Observer<MyCasesPPDDetailsResponse?> {
            requireView().findViewById<ProgressBar>(R.id.pbLoader).visibility=View.GONE
            if (it != null) {
                setData(it)
                requireView().findViewById<ConstraintLayout>(R.id.clContent).visibility=View.VISIBLE
            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility=View.VISIBLE
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setData(myCasesPPDDetailsResponse: MyCasesPPDDetailsResponse?) {
        // Only the first result is used; a null response chain or an empty list falls through to
        // setDataFalse.
        val resultsItem = myCasesPPDDetailsResponse?.D?.results?.firstOrNull()
        if (resultsItem != null) {
            // Description and status come from the listing item, while id, document number and
            // amount come from the fetched result.
            requireView().findViewById<CustomTextView>(R.id.tvServiceDescription)?.text=request?.cASETYPEDESCRIPTION
            requireView().findViewById<CustomTextView>(R.id.tvCaseRequestId)?.text=resultsItem.caseReqId
            requireView().findViewById<CustomTextView>(R.id.tvPayReqDocNo)?.text=resultsItem.paymentReqNo
            requireView().findViewById<CustomTextView>(R.id.tvAmount)?.text="${NumberUtil.getAmountAfterRound(resultsItem.dueToPay?.toDouble() ?: 0.0)}${" "}${getString(R.string.aed)}"
            requireView().findViewById<CustomTextView>(R.id.tvStatus).text=request?.fINALDECISIONDESCRIPTION

            // Amounts below 10 need no payment
            if (resultsItem.dueToPay != null && resultsItem.dueToPay.isNotEmpty() && resultsItem.dueToPay.toDouble() < 10){
                requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired).visibility=View.VISIBLE
                requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility=View.GONE
                requireView().findViewById<LinearLayoutCompat>(R.id.llProceed)?.visibility=View.GONE
            }else if (resultsItem.dueToPay != null && resultsItem.dueToPay.isNotEmpty()){
                amountCalculationProcess(resultsItem.dueToPay.toDouble())
            }
            // Kept for the save request, where it is sent as paymentReqNo; an absent value is
            // stored as an empty string.
            paymentRequestNo = resultsItem.paymentReqNo.orEmpty()
        } else {
            setDataFalse()
            requireView().findViewById<ConstraintLayout>(R.id.clContent).visibility=View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setDataFalse(){
        requireView().findViewById<CustomTextView>(R.id.tvServiceDescription).text=request?.cASETYPEDESCRIPTION
        requireView().findViewById<CustomTextView>(R.id.tvStatus).text= request?.fINALDECISIONDESCRIPTION
        requireView().findViewById<CustomTextView>(R.id.tvCaseRequestId).text= request?.eXTKEY
        requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod).visibility=View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired).visibility=View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llProceed).visibility=View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clAmount).visibility=View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clPayReq).visibility=View.GONE

    }

    /**
     * Stores the rounded amount and shows the per-method totals: the first two options show the
     * plain amount, and the card option adds a service charge. The charge is worked out from the
     * unrounded parameter, not from the stored field. Example with 100: (100 + 0.5) * 0.014 + 0.5
     * = 1.907, so the card total is 101.907 before display rounding.
     */
    private fun amountCalculationProcess(amount: Double) {
        this.amount = NumberUtil.roundDouble(amount).toDouble()
        val serviceCharge =
            (amount + SERVICE_CHARGE_AMOUNT)*SERVICE_CHARGE_PERCENTAGE + SERVICE_CHARGE_AMOUNT
        val creditTotal =
            amount + serviceCharge

        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.text =
            "${NumberUtil.getAmountAfterRound(amount)}${getString(R.string.aed)}"
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.text =
            "${NumberUtil.getAmountAfterRound(amount)}${getString(R.string.aed)}"
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.text =
            "${NumberUtil.getAmountAfterRound(creditTotal)} ${getString(R.string.aed)}"
        requireView().findViewById<CustomTextView>(R.id.tvServiceCharge)?.text =
        "${getString(R.string.service_charge)} ${NumberUtil.getAmountAfterRound(serviceCharge)} ${getString(R.string.aed)}"

    }

    @SuppressLint("SetTextI18n")
    private fun callGetEServiceCodeDetailsApi() {
        val productID = request?.pRODUCTID
        if (productID != null) {
            val encryptedRequest = ApiRequestCreator.createEncryptedRequest(prepareRequest(productID))
            if (encryptedRequest != null) {
                myCasesPPDViewModel.callGetEServiceCodeDetailsApi(encryptedRequest).observe(viewLifecycleOwner, Observer<ServicePymtDetailResponse?> {
                    if (it != null && it.servicePymtDetail != null) {
                        servicePymtDetail = it.servicePymtDetail
                        // Picks the service name for the current language; if neither check
                        // matches, tvService keeps its layout text.
                        if (LanguageUtil.isArabic()){
                            requireView().findViewById<CustomTextView>(R.id.tvService)?.text=servicePymtDetail?.nameAR
                        }
                        if (LanguageUtil.isEnglish()){
                            requireView().findViewById<CustomTextView>(R.id.tvService)?.text=servicePymtDetail?.nameEN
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

    private fun prepareRequest(productID: String): ServicePymtDetailRequest {
        return ServicePymtDetailRequest(productID)
    }

    /**
     * Each selection handler sets the method fields, highlights its own option (visible tick, blue
     * texts), greys the other two, then calls enableButton.
     */
    private fun eDirhamSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        paymentMethodCode = PAYMENT_METHOD_E_DIRHAM_CODE
        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility=View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility=View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility=View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        enableButton()
    }

    private fun rakPaySelectionProcess() {
        // Stores the same method name and code as the E-Dirham option, so the request and the
        // activity title match that option.
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        paymentMethodCode = PAYMENT_METHOD_E_DIRHAM_CODE
        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility=View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility=View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility=View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        enableButton()
    }

    private fun creditCardSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_CREDIT_CARD
        paymentMethodCode = PAYMENT_METHOD_CREDIT_CARD_CODE
        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility=View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility=View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility=View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        enableButton()
    }

    /**
     * Enables Proceed when any selection tick is visible; it never disables it, so once a method
     * is picked the button stays enabled.
     */
    private fun enableButton() {
        var enabled = false
        if (requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility == View.VISIBLE) {
            enabled = true
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility == View.VISIBLE) {
            enabled = true
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility == View.VISIBLE) {
            enabled = true
        }
        if (enabled) {
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.enableButton(true)
        }
    }

    /**
     * Shows loading on both the button and the dialog, and hides both on every response path.
     */
    private fun callSaveServiceRequestPaymentDetailsApi() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()
        val encryptedRequest = ApiRequestCreator.createEncryptedRequest(preparePPDRSRequest())
        if (encryptedRequest != null) {
            myCasesPPDViewModel.callSaveServiceRequestPaymentDetailsApi(encryptedRequest).observe(viewLifecycleOwner, Observer<PaymentDetailResponse?> {
                requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
                progressDialog?.dismiss()
                if (it != null) {
                    // Only status 200 keeps the reference id and opens payment, and 30010 shows
                    // the server message in a dialog; any other code just hides the loaders.
                    if (it.statusCode == 200) {
                        referenceId = it.referenceId ?: ""
                        openPaymentHandlerActivity()
                    } else if (it.statusCode == 30010) {
                        showAlertDialog(it.msg ?: "")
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
     * Mutates the argument object's payData and serialises the whole request with Gson; if
     * ppdRSPymtRequest is null, every assignment is skipped and Gson writes it as null. The amount
     * is sent as Double.toString, e.g. 100.0 becomes "100.0".
     */
    private fun preparePPDRSRequest(): String {
        ppdRSPymtRequest?.payData?.prodCode = request?.pRODUCTID
        ppdRSPymtRequest?.payData?.duePayment = false
        ppdRSPymtRequest?.payData?.amount = amount.toString()
        ppdRSPymtRequest?.payData?.currency = "AED"
        ppdRSPymtRequest?.payData?.mobile=getUser()?.mobile
        ppdRSPymtRequest?.payData?.source=paymentMethodCode
        ppdRSPymtRequest?.payData?.sourceName=paymentMethod
        ppdRSPymtRequest?.payData?.lang= LanguageUtil.getLanguage()
        ppdRSPymtRequest?.payData?.serviceId = servicePymtDetail?.serviceID
        ppdRSPymtRequest?.payData?.userId = getUser()?.userId
        ppdRSPymtRequest?.payData?.requestId = request?.eXTKEY
        ppdRSPymtRequest?.payData?.paymentReqNo = paymentRequestNo
        // Cleared first so only a guest-signed-in user sends a uuid; others send an empty string.
        ppdRSPymtRequest?.payData?.userUuid = ""
        if (getUser()?.isGuestSignedIn == true) {
            ppdRSPymtRequest?.payData?.userUuid = getUser()?.userUuid
        }
        ppdRSPymtRequest?.payData?.fromPage = "myCases"
        return Gson().toJson(ppdRSPymtRequest)
    }

    private fun openPaymentHandlerActivity() {
        // Set before starting the activity, so onResume on return knows to check
        // LocalStore.isPaymentDone.
        route = ROUTE_PAYMENT
        val intent = Intent(mContext, PaymentHandlerActivity::class.java)
        // The title depends on the method name: the E-Dirham name maps to the rak_pay string, and
        // the card name maps to credit_card.
        if (paymentMethod == PAYMENT_METHOD_E_DIRHAM) {
            intent.putExtra("key_title", getString(R.string.rak_pay))
        }
        if (paymentMethod == PAYMENT_METHOD_CREDIT_CARD){
            intent.putExtra("key_title",getString(R.string.credit_card))
        }
        intent.putExtra("key_payment_detail", getPaymentDetail())
        activity?.startActivity(intent)
    }

    /**
     * Packs the data the payment activity needs into JSON: amount and method from the selection,
     * ids and merchant fields from servicePymtDetail, and the reference id from the save call.
     */
    private fun getPaymentDetail(): String {
        val paymentDetail =
            PaymentDetail()
        paymentDetail.amount = amount
        paymentDetail.source = paymentMethod
        paymentDetail.serviceId = servicePymtDetail?.serviceID
        paymentDetail.refId = referenceId
        paymentDetail.email = getUser()?.email
        paymentDetail.lang = LanguageUtil.getLanguage()
        // Unix time in whole seconds; e.g. 12,345,678 ms becomes 12,345 because of integer
        // division.
        paymentDetail.timestamp = System.currentTimeMillis() / 1000L
        paymentDetail.merchantId = servicePymtDetail?.merchantID
        paymentDetail.terminalid = servicePymtDetail?.terminalID
        paymentDetail.secretkey = servicePymtDetail?.secretKey
        paymentDetail.eservicecode = servicePymtDetail?.eserviceCode
        paymentDetail.userId = getUser()?.userId
        return Gson().toJson(paymentDetail)
    }

    private fun showAlertDialog(dialogMessage: String) {
        val dialogActionText = getString(R.string.ok)
        // A new dialog is built on each call, so only the most recent instance is held in
        // dialogFragment.
        dialogFragment =
            AlertDialogFragment.newInstance(
                dialogMessage,
                "",
                null,
                dialogActionText
            )
        activity?.supportFragmentManager?.let { dialogFragment.show(it, AlertDialogFragment.TAG) }
        // The listener is set after show is requested; confirm dismisses the dialog and cancel
        // does nothing.
        dialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                dialogFragment.dismiss()
            }

            override fun onCancelClick() {}
        })
    }

    /**
     * Fetches the receipt by service id and reference id after a reported payment; a null response
     * shows the error state instead of navigating.
     */
    private fun callGetPaymentServiceDetails() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()
        val serviceId = servicePymtDetail?.serviceID.orEmpty()
        // Observes with the fragment itself as lifecycle owner, unlike the other calls, which use
        // viewLifecycleOwner.
        myCasesPPDViewModel.callGetPaymentServiceDetails(serviceId, referenceId).observe(this, Observer<PaymentReceiptResponse?> {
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
        // Pops the top back-stack entry before adding the history screen, so the history screen
        // replaces the current one instead of stacking on it.
        removeFragments()
        val requestId = referenceId
        val productId = servicePymtDetail?.serviceID.orEmpty()
        // The history screen is opened with the reference id as its request id and the service id
        // as its product id, added to the back stack with the slide animation.
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity, HistoryDetailsFragment.newInstance(requestId, productId),
            true, "slide_up_down", HistoryDetailsFragment.TAG
        )
        route = ROUTE_PAYMENT_RECEIPT
    }

    private fun removeFragments() {
        activity?.supportFragmentManager?.popBackStack()
    }

    companion object {
        val TAG: String = PPDCaseDetailFragment::class.java.simpleName
        private const val KEY_OBJECT_PPD_RS_PYMT_REQUEST = "key_object_ppd_rs_pymt_request"
        private const val ITEM="item"

        private const val ROUTE_NONE = "route_none"
        private const val ROUTE_PAYMENT = "route_payment"
        private const val ROUTE_PAYMENT_RECEIPT = "route_payment_receipt"

        /**
         * Fixed fee and rate for the card surcharge: the fee is added to the amount, the sum is
         * multiplied by the rate, and the fee is added once more (see amountCalculationProcess).
         */
        private const val SERVICE_CHARGE_AMOUNT = 0.5
        private const val SERVICE_CHARGE_PERCENTAGE = 0.014

        private const val PAYMENT_METHOD_E_DIRHAM = "EDIRHAM"
        private const val PAYMENT_METHOD_CREDIT_CARD = "CREDITCARD"

        /**
         * Sent as payData.source next to the matching method name in sourceName.
         */
        private const val PAYMENT_METHOD_E_DIRHAM_CODE = 1
        private const val PAYMENT_METHOD_CREDIT_CARD_CODE = 2

        const val STATUS_FAILED = "Failed"
        const val STATUS_SUCCESS = "Success"

        /**
         * Puts both parcelables into the arguments under the keys fetchBundle reads, so the
         * fragment can rebuild its state when recreated.
         */
        fun newInstance(ppdRSPymtRequest: PPDRSPymtRequest,request: ResultsItem) = PPDCaseDetailFragment().apply {
            arguments = bundleOf(
                KEY_OBJECT_PPD_RS_PYMT_REQUEST to (ppdRSPymtRequest),
                ITEM to (request)
            )
        }
    }
}
