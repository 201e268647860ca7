/*
 * Displays a bill passed in as JSON, lets the user pick one of three payment tiles, and drives the
 * payment from the first request to the receipt. The bill is parsed in onCreate, and its amounts
 * are shown once the view exists. Tapping a tile records paymentMethod and enables the proceed
 * button. Proceeding sends an encrypted save request; a 200 reply stores the reference id and
 * starts PaymentHandlerActivity. The route field then tells onResume whether it is returning from
 * payment, in which case it fetches the service details and opens the receipt, or returning from
 * the receipt, in which case it pops back out.
 */
package ae.nornetix.ega.mrak.services.payment.psd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.EDirhamChargesHelper
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.PSD_E_SERVICE_CODE
import ae.nornetix.ega.mrak.helpers.PSD_MERCHANT_ID
import ae.nornetix.ega.mrak.helpers.PSD_SECRET_KEY
import ae.nornetix.ega.mrak.helpers.PSD_TERMINAL_ID
import ae.nornetix.ega.mrak.helpers.RakPayChargesHelper
import ae.nornetix.ega.mrak.history.HistoryDetailsFragment
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.request.payment.psd.PaymentPSDDetailRequest
import ae.nornetix.ega.mrak.network.request.payment.psd.PaymentPSDDetailRequestWrapper
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.payment.psd.BillDetail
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

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import com.google.gson.Gson

import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentPSDDetailFragment : BaseFragment() {

    /**
     * Injected by Koin; both network calls go through it and return LiveData observed in this
     * fragment.
     */
    private val paymentPSDViewModel: PaymentPSDViewModel by viewModel()

    private var progressDialog: ProgressDialog? = null

    /**
     * Recreated on each showAlertDialog call, so it refers only to the most recent alert.
     */
    private lateinit var dialogFragment: AlertDialogFragment

    /**
     * Tracks where the flow stands between resumes: ROUTE_NONE at start, ROUTE_PAYMENT once the
     * payment activity is launched, and ROUTE_PAYMENT_RECEIPT once the receipt screen replaces
     * this one.
     */
    private var route: String = ROUTE_NONE
    /**
     * Rounded bill amount set by amountCalculationProcess. It stays 0.0 when the bill amount is
     * empty or zero, and it is the value sent in both the save request and the payment detail.
     */
    private var amount: Double = 0.0
    /**
     * Empty until a payment tile is tapped; sent as the payment source and checked to choose the
     * handler title.
     */
    private var paymentMethod: String = ""
    /**
     * Set only by fetchBundle; reading it before a non-empty bill JSON was parsed throws, so
     * newInstance must be given the bill JSON.
     */
    private lateinit var paymentPSDDetail: BillDetail
    private var paymentPSDRequestStr = ""
    /**
     * Filled from the save response on status 200 and reused for the payment detail and the
     * receipt lookup.
     */
    private var referenceId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parsed before any view exists, so updateUIProcess can read the bill once the activity is
        // created.
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached to the base fragment's contentContainer, and the base view is
        // returned rather than the inflated layout.
        inflater.inflate(R.layout.fragment_payment_detail, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Progress Bar Initialization
        progressDialog = ProgressDialog(mContext)
        progressDialog?.setCancelable(false)
        progressDialog?.setMessage(getString(R.string.loading))

        EDirhamChargesHelper.handleEDirhamChargesView(
            requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)
        )

        // Each tile ignores taps while the proceed button is loading, so the method cannot change
        // during a request; a missing button counts as not loading.
        requireView().findViewById<ConstraintLayout>(R.id.clEDirham)?.setOnClickListener {
            if (requireView().findViewById<SubmitButton>(R.id.btnProceed)?.isLoading != true) {
                eDirhamSelectionProcess()
            }
        }

        RakPayChargesHelper.handleRakPayChargesView(
            requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)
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

        requireView().findViewById<CustomTextView>(R.id.tvServiceCharge)?.visibility = View.VISIBLE

        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.setOnClickListener {
            callSavePSDPaymentDetailsApi()
        }

        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.text =
            getString(R.string.proceed_to_payment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so requireView is available for filling in the bill fields.
        toolbarProcess(R.string.payment_detail)
        updateUIProcess()
    }

    override fun onResume() {
        super.onResume()

        activity?.let { activity ->
            activity.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        }

        // Taken only after the payment activity was launched and reported completion through the
        // shared LocalStore flag. The flag is cleared so that a later resume does not fetch the
        // details again.
        if (route == ROUTE_PAYMENT && LocalStore.isPaymentDone) {
            callGetPaymentServiceDetails()
            LocalStore.isPaymentDone = false
        }

        // Returning here from the receipt screen pops two back-stack entries instead of staying on
        // this page.
        if (route == ROUTE_PAYMENT_RECEIPT) {
            activity?.let { activity ->
                activity.supportFragmentManager?.popBackStack()
            }
            activity?.let { activity ->
                activity.supportFragmentManager?.popBackStack()
            }
        }
    }

    private fun fetchBundle(bundle: Bundle?) {
        // A missing bundle or key gives an empty string and skips parsing, which leaves
        // paymentPSDDetail uninitialised.
        val paymentPSDDetailStr = bundle?.getString(KEY_PAYMENT_PSD_DETAIL) ?: ""
        if (paymentPSDDetailStr.isNotEmpty()) {
            paymentPSDDetail = Gson().fromJson(paymentPSDDetailStr, BillDetail::class.java)
        }
    }

    private fun updateUIProcess() {
        requireView().findViewById<CustomTextView>(R.id.tvAccountNo)?.text =
            paymentPSDDetail.billNo ?: ""

        requireView().findViewById<CustomTextView>(R.id.tvName)?.text =
            paymentPSDDetail.ownerName ?: ""

        requireView().findViewById<CustomTextView>(R.id.tvBalance)?.text =
            NumberUtil.getAmountAfterRound(paymentPSDDetail.billAmount?.toDouble() ?: 0.0)

        // A null or empty amount leaves both the payment options and the amount labels untouched.
        if (paymentPSDDetail.billAmount.isNullOrEmpty().not()) {
            paymentPSDDetail.billAmount?.toDouble()?.let { billAmount ->
                if (billAmount == 0.0) {
                    // Nothing to pay: hide the payment options
                    requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility = View.GONE
                    requireView().findViewById<LinearLayoutCompat>(R.id.llProceed)?.visibility = View.GONE
                } else {
                    // Any non-zero amount, including a negative one, goes on to the charge
                    // calculation.
                    amountCalculationProcess(billAmount)
                }
            }
        }
    }

    /**
     * The eDirham and Rak Bank labels show the raw bill amount, while the credit-card label adds a
     * service charge of (amount + fee) × rate + fee.
     */
    private fun amountCalculationProcess(amountLocal: Double) {
        // Round-Off amount
        val roundedAmount: Double = NumberUtil.roundDouble(amountLocal).toDouble()
        // Only the rounded base amount is stored and sent; the credit-card service charge computed
        // below is used only for display in this class.
        amount = roundedAmount

        // Rak Bank Amount
        val rbAmount: Double = amountLocal

        // Credit Card Amount
        val serviceCharge: Double = (amountLocal + SERVICE_CHARGE_AMOUNT) *
                SERVICE_CHARGE_PERCENTAGE + SERVICE_CHARGE_AMOUNT
        val ccAmount: Double = amountLocal + serviceCharge

        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.text =
            "${NumberUtil.getAmountAfterRound(amountLocal)} ${getString(R.string.aed)}"
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.text =
            "${NumberUtil.getAmountAfterRound(rbAmount)} ${getString(R.string.aed)}"
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.text =
            "${NumberUtil.getAmountAfterRound(ccAmount)} ${getString(R.string.aed)}"
        requireView().findViewById<CustomTextView>(R.id.tvServiceCharge)?.text =
            "${getString(R.string.service_charge)} ${
                NumberUtil.getAmountAfterRound(serviceCharge)
            } ${getString(R.string.aed)}"
    }

    /**
     * Each selection handler sets paymentMethod, shows its own check icon with its texts in
     * clear_blue, greys the other two tiles, then calls enableButton.
     */
    private fun eDirhamSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.clear_blue)
        )
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.clear_blue)
        )

        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility = View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.content_grey)
        )
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.content_grey)
        )

        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility = View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.content_grey)
        )
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.content_grey)
        )

        enableButton()
    }

    private fun rakPaySelectionProcess() {
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility = View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.content_grey)
        )
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.content_grey)
        )

        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.clear_blue)
        )
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.clear_blue)
        )

        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility = View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.content_grey)
        )
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.content_grey)
        )

        enableButton()
    }

    private fun creditCardSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_CREDIT_CARD
        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility = View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.content_grey)
        )
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.content_grey)
        )

        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility = View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.content_grey)
        )
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.content_grey)
        )

        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.clear_blue)
        )
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.setTextColor(
            ContextCompat.getColor(mContext, R.color.clear_blue)
        )

        enableButton()
    }

    /**
     * Only ever enables the button, never disables it. It is reached right after a selection icon
     * was made visible, so the check passes after any tile tap.
     */
    private fun enableButton() {
        if (requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility == View.VISIBLE
            || requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility == View.VISIBLE
            || requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility == View.VISIBLE) {
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.enableButton(true)
        }
    }

    /**
     * Shows both loading indicators before building and encrypting the request; the observer hides
     * them whatever the response.
     */
    private fun callSavePSDPaymentDetailsApi() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()

        val bodyWrapper: PaymentPSDDetailRequestWrapper = preparePaymentPSDRequest()
        val encryptedRequest: String? = ApiRequestCreator.createEncryptedRequest(bodyWrapper)

        // The observer is attached only when encryption returns a non-null string.
        encryptedRequest?.let {
            paymentPSDViewModel.callSavePSDPaymentDetailsApi(it)
                .observe(viewLifecycleOwner, Observer { response ->
                    requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
                    progressDialog?.dismiss()

                    // A null response shows the generic error. Statuses other than 200 and 30010
                    // only clear the loading state.
                    if (response != null) {
                        if (response.statusCode == 200) {
                            referenceId = response.referenceId ?: ""
                            openPaymentHandlerActivity()
                        }

                        // Shows the server's message, or an empty one when msg is null.
                        if (response.statusCode == 30010) {
                            showAlertDialog(response.msg ?: "")
                        }
                    } else {
                        somethingWentWrong()
                    }
                })
        }
    }

    /**
     * Builds the save request from the bill number, the rounded amount and the selected method,
     * wrapped for ApiRequestCreator.
     */
    private fun preparePaymentPSDRequest(): PaymentPSDDetailRequestWrapper {
        val paymentPSDDetailRequest = PaymentPSDDetailRequest()
        paymentPSDDetailRequest.billNumber = paymentPSDDetail.billNo
        paymentPSDDetailRequest.amount = amount
        paymentPSDDetailRequest.lang = LanguageUtil.getLanguage()
        paymentPSDDetailRequest.paymentSource = paymentMethod
        // A missing user or userId sends 0; a non-numeric userId would throw from toInt.
        paymentPSDDetailRequest.userId = getUser()?.userId?.toInt() ?: 0
        // userUuid is sent empty unless the user is signed in as a guest.
        paymentPSDDetailRequest.userUuid = ""
        if (getUser()?.isGuestSignedIn == true) {
            paymentPSDDetailRequest.userUuid = getUser()?.userUuid
        }
        // The same service id string is used in the payment detail and in the receipt lookup.
        paymentPSDDetailRequest.serviceId = "1071"
        paymentPSDDetailRequest.mobile = getUser()?.mobile

        val paymentPSDDetailRequestWrapper = PaymentPSDDetailRequestWrapper()
        paymentPSDDetailRequestWrapper.paymentPSDDetail = paymentPSDDetailRequest

        return paymentPSDDetailRequestWrapper
    }

    private fun openPaymentHandlerActivity() {
        // Set before starting the activity so that onResume, which runs when the user returns,
        // takes the payment-done branch.
        route = ROUTE_PAYMENT
        val intent = Intent(mContext, PaymentHandlerActivity::class.java)
        // The title extra depends on paymentMethod; when it matches neither constant, no title is
        // added.
        if (paymentMethod == PAYMENT_METHOD_E_DIRHAM) {
            intent.putExtra("key_title", getString(R.string.rak_pay))
        }
        if (paymentMethod == PAYMENT_METHOD_CREDIT_CARD) {
            intent.putExtra("key_title", getString(R.string.credit_card))
        }
        intent.putExtra("key_payment_detail", getPaymentDetail())
        activity?.startActivity(intent)
    }

    /**
     * Serialises the data handed to PaymentHandlerActivity as JSON under key_payment_detail.
     */
    private fun getPaymentDetail(): String {
        val paymentDetail = PaymentDetail()
        paymentDetail.amount = amount
        paymentDetail.source = paymentMethod
        paymentDetail.serviceId = "1071"
        paymentDetail.refId = referenceId
        paymentDetail.email = getUser()?.email
        paymentDetail.lang = LanguageUtil.getLanguage()
        // Milliseconds divided by 1000 and truncated, so 12 345 ms becomes 12 s.
        val timeStamp: Long = System.currentTimeMillis() / 1000
        paymentDetail.timestamp = timeStamp
        // The merchant, terminal, key and e-service constants from helpers are copied into the
        // JSON.
        paymentDetail.merchantId = PSD_MERCHANT_ID
        paymentDetail.terminalid = PSD_TERMINAL_ID
        paymentDetail.secretkey = PSD_SECRET_KEY
        paymentDetail.eservicecode = PSD_E_SERVICE_CODE
        paymentDetail.userId = getUser()?.userId

        return Gson().toJson(paymentDetail)
    }

    /**
     * Confirm dismisses the dialog; cancel leaves it as it is.
     */
    private fun showAlertDialog(message: String) {
        dialogFragment = AlertDialogFragment.newInstance(
            message,
            "",
            null,
            getString(R.string.ok)
        )
        activity?.let {
            it.supportFragmentManager?.let {
                dialogFragment.show(it, AlertDialogFragment.TAG)
            }
        }
        dialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                dialogFragment.dismiss()
            }

            override fun onCancelClick() {
            }
        })
    }

    /**
     * Fetches the paid service's details with the stored reference id after the payment activity
     * reports success, observed with the fragment itself as the lifecycle owner.
     */
    private fun callGetPaymentServiceDetails() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()

        paymentPSDViewModel.callGetPaymentServiceDetails("1071", referenceId)
            .observe(this, Observer { response ->
                requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
                progressDialog?.dismiss()

                // Any non-null response opens the receipt screen.
                if (response != null) {
                    openPaymentReceiptScreen(response)
                } else {
                    somethingWentWrong()
                }
            })
    }

    /**
     * Requires the fragment to be hosted by HomeActivity, or the cast throws. Replaces this screen
     * with the history detail for the stored reference id.
     */
    private fun openPaymentReceiptScreen(paymentReceiptResponse: PaymentReceiptResponse) {
        FragmentUtil.replaceFragment(
            context as HomeActivity,
            HistoryDetailsFragment.newInstance(referenceId, "1071"),
            true,
            "slide_up_down",
            HistoryDetailsFragment.TAG
        )

        // Set after the replace call, so this fragment's onResume only sees it when the user
        // navigates back here.
        route = ROUTE_PAYMENT_RECEIPT
    }

    companion object {
        @JvmField
        val TAG: String = PaymentPSDDetailFragment::class.java.simpleName

        /**
         * Values for route, compared only inside this class.
         */
        private const val ROUTE_NONE = "route_none"
        private const val ROUTE_PAYMENT = "route_payment"
        private const val ROUTE_PAYMENT_RECEIPT = "route_payment_receipt"

        private const val KEY_PAYMENT_PSD_DETAIL = "key_payment_psd_detail"
        /**
         * Values stored in paymentMethod and sent as the payment source.
         */
        private const val PAYMENT_METHOD_E_DIRHAM = "EDIRHAM"
        private const val PAYMENT_METHOD_CREDIT_CARD = "CREDITCARD"

        /**
         * Fixed fee and rate of the credit-card service charge in amountCalculationProcess.
         */
        private const val SERVICE_CHARGE_AMOUNT = 0.5
        private const val SERVICE_CHARGE_PERCENTAGE = 0.014

        /**
         * The default empty string leaves paymentPSDDetail unset, and updateUIProcess then throws,
         * so callers must pass the bill JSON.
         */
        fun newInstance(
            paymentPSDDetail: String = ""
        ) = PaymentPSDDetailFragment().apply {
            arguments = bundleOf(
                KEY_PAYMENT_PSD_DETAIL to paymentPSDDetail
            )
        }
    }
}
