/*
 * Drives a payment-details screen that subclasses fill with a reference, service, amount and
 * merchant values. Tapping one of three method rows stores a method name and code, highlights that
 * row and enables the proceed button. openPaymentHandlerActivity then sends a JSON payment record
 * to PaymentHandlerActivity and sets route to ROUTE_PAYMENT. When the fragment resumes with that
 * route and LocalStore reports a finished payment, it fetches the payment details through the view
 * model and replaces itself with HistoryDetailsFragment. The route field is the shared state that
 * ties the outgoing payment to the check on return.
 */
package ae.nornetix.ega.mrak.services.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.EDirhamChargesHelper
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.RakPayChargesHelper
import ae.nornetix.ega.mrak.history.HistoryDetailsFragment
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.services.PaymentDetail
import ae.nornetix.ega.mrak.services.PaymentHandlerActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.gson.Gson

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Subclasses must set referenceId, serviceId, eServiceCode and the merchant fields, and call
 * amountCalculationProcess, before the user proceeds; getPaymentDetail reads them all.
 */
abstract class PymtDetailBaseFragment : BaseFragment() {

    companion object {
        val TAG: String = PymtDetailBaseFragment::class.java.simpleName
        /**
         * Route values form a small state machine: ROUTE_NONE at start, ROUTE_PAYMENT once the
         * payment activity is launched, ROUTE_PAYMENT_RECEIPT once the receipt screen is shown.
         */
        const val ROUTE_NONE = "route_none"
        const val ROUTE_PAYMENT = "route_payment"
        const val ROUTE_PAYMENT_RECEIPT = "route_payment_receipt"

        /**
         * The string goes into PaymentDetail.source and picks the handler title; the numeric code
         * is stored alongside it for subclasses.
         */
        const val PAYMENT_METHOD_E_DIRHAM = "EDIRHAM"
        const val PAYMENT_METHOD_E_DIRHAM_CODE = 1
        const val PAYMENT_METHOD_CREDIT_CARD = "CREDITCARD"
        const val PAYMENT_METHOD_CREDIT_CARD_CODE = 2

        /**
         * Used only in amountCalculationProcess for the credit-card service charge shown on
         * screen.
         */
        private const val SERVICE_CHARGE_PERCENTAGE = 0.014
        private const val SERVICE_CHARGE_AMOUNT = 0.5
        const val STATUS_SUCCESS = "Success"
        const val STATUS_FAILED = "Failed"
    }

    /**
     * Supplies the LiveData polled in callGetPaymentServiceDetails after a payment returns.
     */
    private val pymtDetailViewModel: PymtDetailViewModel by viewModel()

    private lateinit var dialogFragment: AlertDialogFragment

    /**
     * Built in onViewCreated; before that the null-safe calls on it do nothing.
     */
    private var progressDialog: ProgressDialog? = null

    var referenceId = ""
    var serviceId = ""
    /**
     * Read by onResume to decide whether to look up a finished payment; written by
     * openPaymentHandlerActivity and openPaymentReceiptScreen.
     */
    var route = ROUTE_NONE
    var paymentMethod = ""
    var paymentMethodCode = 0
    /**
     * Holds the rounded base amount sent in the payment record, not the credit-card total.
     */
    var amount = 0.0
    var eServiceCode = ""

    var merchantId = ""
    var terminalId = ""
    var secretKey = ""


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading Dialog
        progressDialog = ProgressDialog(mContext).apply {
            setCancelable(false)
            setMessage(getString(R.string.loading))
        }

        // The helper receives the method container view, which may be null if the layout lacks it.
        EDirhamChargesHelper.handleEDirhamChargesView(view.findViewById(R.id.clPaymentMethod))
        view.findViewById<ConstraintLayout?>(R.id.clEDirham)?.setOnClickListener {
            // Taps are ignored while the proceed button shows its loading state, so the method
            // cannot change while callGetPaymentServiceDetails is running.
            if (view.findViewById<SubmitButton?>(R.id.btnProceed)?.isLoading() != true) {
                eDirhamSelectionProcess()
            }
        }

        RakPayChargesHelper.handleRakPayChargesView(view.findViewById(R.id.clPaymentMethod))
        view.findViewById<ConstraintLayout?>(R.id.clRakPay)?.setOnClickListener {
            if (view.findViewById<SubmitButton?>(R.id.btnProceed)?.isLoading() != true) {
                rakPaySelectionProcess()
            }
        }

        view.findViewById<ConstraintLayout?>(R.id.clCreditCard)?.setOnClickListener {
            if (view.findViewById<SubmitButton?>(R.id.btnProceed)?.isLoading() != true) {
                creditCardSelectionProcess()
            }
        }

        // Service charges View
        view.findViewById<CustomTextView?>(R.id.tvServiceCharge)?.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()

        // Only after this fragment launched the payment activity; the flag is cleared right after
        // starting the lookup so a later resume does not fetch again.
        if (route == ROUTE_PAYMENT) {
            if (LocalStore.isPaymentDone()) {
                callGetPaymentServiceDetails()
                LocalStore.setPaymentDone(false)
            }
        }
        if (route == ROUTE_PAYMENT_RECEIPT) {

        }
    }

    /**
     * The stored amount is rounded, but the charge below uses the raw argument. For amount 100:
     * (100 + 0.5) × 0.014 + 0.5 = 1.907, so the credit-card row shows 101.907 before display
     * rounding.
     */
    fun amountCalculationProcess(amount: Double) {
        this.amount = NumberUtil.roundDouble(amount).toDouble()
        val serviceChargeAmount =
            ((amount + SERVICE_CHARGE_AMOUNT) * SERVICE_CHARGE_PERCENTAGE) + SERVICE_CHARGE_AMOUNT

        val creditCardAmount = amount + serviceChargeAmount

        // The e-Dirham and RakPay rows both show the base amount; only the credit-card row adds
        // the service charge.
        view?.findViewById<CustomTextView?>(R.id.tvEDAmount)?.text =
            NumberUtil.getAmountAfterRound(amount) + " " + getString(R.string.aed)
        view?.findViewById<CustomTextView?>(R.id.tvRBAmount)?.text =
            NumberUtil.getAmountAfterRound(amount) + " " + getString(R.string.aed)
        view?.findViewById<CustomTextView?>(R.id.tvRBAmount)?.text =
            NumberUtil.getAmountAfterRound(amount) + " " + getString(R.string.aed)
        view?.findViewById<CustomTextView?>(R.id.tvCCAmount)?.text =
            NumberUtil.getAmountAfterRound(creditCardAmount) + " " + getString(R.string.aed)
        view?.findViewById<CustomTextView?>(R.id.tvServiceCharge)?.text =
            getString(R.string.service_charge) + " " + NumberUtil.getAmountAfterRound(
                serviceChargeAmount
            ) + " " + getString(R.string.aed)
    }


    /**
     * Each selection method shows its own check icon and blue text and greys the other two rows,
     * so exactly one row looks selected when it finishes; subclasses may override to add checks.
     */
    open fun eDirhamSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        paymentMethodCode = PAYMENT_METHOD_E_DIRHAM_CODE

        view?.findViewById<AppCompatImageView?>(R.id.ivEDSelection)?.visibility = View.VISIBLE
        view?.findViewById<CustomTextView?>(R.id.tvEDLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        view?.findViewById<CustomTextView?>(R.id.tvEDAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))

        view?.findViewById<AppCompatImageView?>(R.id.ivRBSelection)?.visibility = View.INVISIBLE
        view?.findViewById<CustomTextView?>(R.id.tvRBLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        view?.findViewById<CustomTextView?>(R.id.tvRBAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))

        view?.findViewById<AppCompatImageView?>(R.id.ivCCSelection)?.visibility = View.INVISIBLE
        view?.findViewById<CustomTextView?>(R.id.tvCCLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        view?.findViewById<CustomTextView?>(R.id.tvCCAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))

        enableButton()
    }

    /**
     * Stores the same method name and code as the e-Dirham choice, so getPaymentDetail and
     * openPaymentHandlerActivity treat both the same; only the highlighted row differs.
     */
    open fun rakPaySelectionProcess() {
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        paymentMethodCode = PAYMENT_METHOD_E_DIRHAM_CODE

        view?.findViewById<AppCompatImageView?>(R.id.ivEDSelection)?.visibility = View.INVISIBLE
        view?.findViewById<CustomTextView?>(R.id.tvEDLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        view?.findViewById<CustomTextView?>(R.id.tvEDAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))

        view?.findViewById<AppCompatImageView?>(R.id.ivRBSelection)?.visibility = View.VISIBLE
        view?.findViewById<CustomTextView?>(R.id.tvRBLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        view?.findViewById<CustomTextView?>(R.id.tvRBAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))

        view?.findViewById<AppCompatImageView?>(R.id.ivCCSelection)?.visibility = View.INVISIBLE
        view?.findViewById<CustomTextView?>(R.id.tvCCLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        view?.findViewById<CustomTextView?>(R.id.tvCCAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))

        enableButton()
    }

    open fun creditCardSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_CREDIT_CARD
        paymentMethodCode = PAYMENT_METHOD_CREDIT_CARD_CODE

        view?.findViewById<AppCompatImageView?>(R.id.ivEDSelection)?.visibility = View.INVISIBLE
        view?.findViewById<CustomTextView?>(R.id.tvEDLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        view?.findViewById<CustomTextView?>(R.id.tvEDAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))

        view?.findViewById<AppCompatImageView?>(R.id.ivRBSelection)?.visibility = View.INVISIBLE
        view?.findViewById<CustomTextView?>(R.id.tvRBLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        view?.findViewById<CustomTextView?>(R.id.tvRBAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))

        view?.findViewById<AppCompatImageView?>(R.id.ivCCSelection)?.visibility = View.VISIBLE
        view?.findViewById<CustomTextView?>(R.id.tvCCLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        view?.findViewById<CustomTextView?>(R.id.tvCCAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))

        enableButton()
    }

    /**
     * Only turns the button on, never off, and only if a selection icon is visible; with no view
     * attached it does nothing.
     */
    private fun enableButton() {
        if (view?.findViewById<AppCompatImageView?>(R.id.ivEDSelection)?.visibility == View.VISIBLE
            || view?.findViewById<AppCompatImageView?>(R.id.ivRBSelection)?.visibility == View.VISIBLE
            || view?.findViewById<AppCompatImageView?>(R.id.ivCCSelection)?.visibility == View.VISIBLE
        ) {
            view?.findViewById<SubmitButton?>(R.id.btnProceed)?.apply {
                enableButton(true)
            }
        }
    }

    fun showEPaymentNotSupportedDialog() {
        val messageText = getString(R.string.epayment_not_supported)
        val positiveButtonText = getString(R.string.ok)
        val dialogFragment = AlertDialogFragment.newInstance(
            messageText,
            positiveButtonText = positiveButtonText
        )
        // The non-null assertion throws if the fragment is no longer attached to an activity.
        dialogFragment.show(activity?.supportFragmentManager!!, AlertDialogFragment.TAG)
        dialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                dialogFragment.dismiss()
            }

            override fun onCancelClick() {

            }
        })
    }

    /**
     * Setting the route before starting the activity lets onResume, on return, check LocalStore
     * for a completed payment. With no method chosen, no title extra is added.
     */
    fun openPaymentHandlerActivity() {
        route = ROUTE_PAYMENT
        val intent = Intent(mContext, PaymentHandlerActivity::class.java).apply {
            // The e-Dirham method gets the RakPay title string, which also covers the RakPay row
            // because both store this method.
            if (paymentMethod == PAYMENT_METHOD_E_DIRHAM) {
                putExtra("key_title", getString(R.string.rak_pay))
            }
            if (paymentMethod == PAYMENT_METHOD_CREDIT_CARD) {
                putExtra("key_title", getString(R.string.credit_card))
            }
            putExtra("key_payment_detail", getPaymentDetail())
        }
        activity?.startActivity(intent)
    }

    fun showAlertDialog(text: String) {
        val positiveButtonText = getString(R.string.ok)

        // Kept in the field so the listener below dismisses this same dialog instance.
        dialogFragment = AlertDialogFragment.newInstance(
            text,
            "",
            positiveButtonText = positiveButtonText
        )
        activity?.apply {
            if (supportFragmentManager != null) {
                dialogFragment.show(this.supportFragmentManager, AlertDialogFragment.TAG)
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
     * Flattens the fragment's fields and the current user into a PaymentDetail and serialises it
     * with Gson; the timestamp is whole seconds since the epoch (milliseconds divided by 1000).
     * The user's email and id are null when getUser returns null.
     */
    private fun getPaymentDetail(): String {
        val paymentDetail = PaymentDetail().apply {
            amount = this@PymtDetailBaseFragment.amount
            source = paymentMethod
            serviceId = this@PymtDetailBaseFragment.serviceId
            refId = referenceId
            email = getUser()?.email
            lang = LanguageUtil.getLanguage()
            timestamp = System.currentTimeMillis() / 1000L

            merchantId = this@PymtDetailBaseFragment.merchantId
            terminalid = this@PymtDetailBaseFragment.terminalId
            secretkey = this@PymtDetailBaseFragment.secretKey
            eservicecode = eServiceCode
            userId = getUser()?.userId
        }

        return Gson().toJson(paymentDetail)
    }

    /**
     * Shows the button spinner and a non-cancelable progress dialog, and clears both in the
     * observer whichever way the response turns out. The observer is tied to the fragment's
     * lifecycle, so it stops receiving updates once the fragment is destroyed.
     */
    fun callGetPaymentServiceDetails() {
        view?.findViewById<SubmitButton?>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()
        pymtDetailViewModel.callGetPaymentServiceDetails(serviceId, referenceId)
            .observe(this, Observer { response ->
                view?.findViewById<SubmitButton?>(R.id.btnProceed)?.hideLoading()
                progressDialog?.dismiss()
                // A null response is treated as a failed lookup and reported through
                // somethingWentWrong.
                if (response != null) {
                    openPaymentReceiptScreen(response)
                } else {
                    somethingWentWrong()
                }
            })
    }

    /**
     * Needs the hosting context to be a HomeActivity; the cast throws otherwise. The details
     * screen is built from referenceId and serviceId and added with the slide transition.
     */
    private fun openPaymentReceiptScreen(
        response: PaymentReceiptResponse,
    ) {
        FragmentUtil.replaceFragment(
            context as HomeActivity,
            HistoryDetailsFragment.newInstance(referenceId, serviceId),
            true,
            "slide_up_down",
            HistoryDetailsFragment.TAG,
        )
        // Moving off ROUTE_PAYMENT stops onResume from repeating the payment lookup when this
        // fragment comes back into view.
        route = ROUTE_PAYMENT_RECEIPT
    }
}
