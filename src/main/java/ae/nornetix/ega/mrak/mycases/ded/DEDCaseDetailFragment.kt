/*
 * Shows one DED case passed in as a parcelable argument and lets the user pay for it or cancel it.
 * onCreate reads the case, and onActivityCreated fetches the payment merchant details for product
 * code "DED000" and fills the views. Proceed then sends a payment-details request and, on status
 * 200, opens the payment handler with the stored reference id. Cancel asks for confirmation and
 * calls a cancel API chosen by the case's English request name. servicePymtDetail must be loaded
 * before Proceed can succeed; until then Proceed only reports an error.
 */
package ae.nornetix.ega.mrak.mycases.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.mycases.common.DEDCasesDeptFragment
import ae.nornetix.ega.mrak.network.request.ServicePymtDetailRequest
import ae.nornetix.ega.mrak.network.request.common.DEDCaseDetail
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetail
import ae.nornetix.ega.mrak.network.responses.ded.DEDCase
import ae.nornetix.ega.mrak.services.common.PymtDetailBaseFragment
import ae.nornetix.ega.mrak.services.government.ded.MyLicenseViewModel
import ae.nornetix.ega.mrak.services.government.ded.TradeNameAvailabilityViewModel
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.getViewModel

class DEDCaseDetailFragment : PymtDetailBaseFragment() {

    /**
     * Stays null if the arguments lack the case; updateUIProcess then changes nothing and Cancel
     * passes an empty request id.
     */
    private var dedCase: DEDCase? = null
    /**
     * Used here as a progress dialog around the payment save call; it is lateinit and created in
     * onCreate, so it exists before any click handler can show it.
     */
    private lateinit var logoutDialog: Dialog
    /**
     * Assigned only from a non-null details response; callSaveServiceRequestPaymentDetailsApi
     * refuses to proceed while it is null.
     */
    private var servicePymtDetail: ServicePymtDetail? = null
    /**
     * Each view model is obtained through Koin on first access, so a cancel view model is created
     * only when its cancel path runs.
     */
    private val tradeNameAvailabilityViewModel by lazy { getViewModel<TradeNameAvailabilityViewModel>() }
    private val dedCaseDetailViewModel by lazy { getViewModel<DEDCaseDetailViewModel>() }
    private val myLicenseViewModel by lazy { getViewModel<MyLicenseViewModel>() }

    companion object {

        val TAG: String = DEDCaseDetailFragment::class.java.simpleName

        private const val KEY_DED_CASE = "key_ded_case"

        /**
         * The case travels in the arguments bundle, so it is restored with the fragment after
         * recreation; fetchBundle reads it back with getParcelable.
         */
        fun newInstance(dedCase: DEDCase): DEDCaseDetailFragment {
            val fragment = DEDCaseDetailFragment()
            val bundle = bundleOf(KEY_DED_CASE to dedCase)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so that it already exists before the Proceed click can show it.
        logoutDialog = DialogUtil.getLogoutDialog(requireContext())
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val parentView = super.onCreateView(inflater, container, savedInstanceState)
        // The case layout is inflated into the base class's contentContainer; the base view is
        // returned so its frame wraps this content.
        inflater.inflate(R.layout.fragment_ded_case_detail, contentContainer, true)
        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<SubmitButton>(R.id.btnProceed)?.setOnClickListener { callSaveServiceRequestPaymentDetailsApi() }
        this.view?.findViewById<GreyStrokeButton>(R.id.btnCancel)?.setOnClickListener {
            // A missing case or request id becomes an empty string rather than null.
            val requestId = dedCase?.requestId.orEmpty()
            showCancelDialog(requestId)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, so the view lookups in updateUIProcess find the inflated
        // layout.
        callGetEServiceCodeDetailsApi()
        updateUIProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.my_cases)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        // On returning from the payment receipt, the back stack is popped down to the
        // DEDCasesDeptFragment entry; flag 0 keeps that entry itself.
        if (route == "route_payment_receipt") {
            activity?.supportFragmentManager?.popBackStack(DEDCasesDeptFragment.TAG, 0)
        }
        // Reset on every resume so that a later resume does not pop the stack again.
        route = "route_none"
    }

    private fun fetchBundle(bundle: Bundle?) {
        dedCase = bundle?.getParcelable(KEY_DED_CASE)
    }

    private fun callGetEServiceCodeDetailsApi() {
        // If encryption yields null, no call is made and servicePymtDetail stays null.
        val encryptedRequest = ApiRequestCreator.createEncryptedRequest(prepareRequest())
        if (encryptedRequest != null) {
            dedCaseDetailViewModel.callGetEServiceCodeDetailsApi(encryptedRequest)
                    .observe(viewLifecycleOwner, Observer { response ->
                        val detail = response?.servicePymtDetail
                        if (detail != null) {
                            servicePymtDetail = detail
                            // Each merchant field falls back to "" when the response omits it, so
                            // later payment steps never see null here.
                            serviceId = detail.serviceID.orEmpty()
                            merchantId = detail.merchantID.orEmpty()
                            terminalId = detail.terminalID.orEmpty()
                            secretKey = detail.secretKey.orEmpty()
                            eServiceCode = detail.eserviceCode.orEmpty()
                        } else {
                            somethingWentWrong()
                        }
                    })
        }
    }

    private fun prepareRequest(): ServicePymtDetailRequest {
        // Same product code as prodCode in preparePymtRequest.
        return ServicePymtDetailRequest("DED000")
    }

    private fun updateUIProcess() {
        dedCase?.run {
            view?.findViewById<CustomTextView>(R.id.tvRequestNo)?.text = requestNumber
            view?.findViewById<CustomTextView>(R.id.tvName)?.text = requestName
            // Parses the timestamp pattern and keeps only the year-month-day part for display.
            view?.findViewById<CustomTextView>(R.id.tvDate)?.text = DateAndTimeUtilKT.changeFormat(date, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
            view?.findViewById<CustomTextView>(R.id.tvStatus)?.text = status
            view?.findViewById<CustomTextView>(R.id.tvStage)?.text = stage
            // No SAP document number means there is nothing to pay: the amount rows and all
            // payment controls are hidden.
            if (sapDocumentNumber.isNullOrEmpty()) {
                showPaymentNotRequiredView()
            } else {
                val amount = totalAmount
                view?.findViewById<CustomTextView>(R.id.tvAmount)?.text = "${NumberUtil.getAmountAfterRound(amount)} ${getString(R.string.aed)}"
                view?.findViewById<CustomTextView>(R.id.tvTotalAmount)?.text = "${NumberUtil.getAmountAfterRound(amount)} ${getString(R.string.aed)}"
                // Example traces: 0.00 hides the amount rows and payment controls; 5.5 keeps both
                // amount rows visible but hides payment method and Proceed; 25 goes to
                // amountCalculationProcess. Negative amounts also take the below-10 branch.
                when {
                    amount == 0.00 -> {
                        showPaymentNotRequiredView()
                    }
                    // Amounts below 10 are marked as not requiring payment, but the amount stays visible
                    amount < 10 -> {
                        showPaymentNotRequiredView(false)
                    }
                    else -> {
                        amountCalculationProcess(amount)
                    }
                }
            }

            // Cancel is offered only for the two named request types, at the Payment or Submit
            // Request stage, and only while the status is not "cancelled" (compared in lower
            // case). Showing it also hides the payment-not-required panel.
            if ((dedCase?.requestNameEN == "License Renew Request" || dedCase?.requestNameEN == "Trade Name Reservation") && (dedCase?.stageEN == "Payment" || dedCase?.stageEN == "Submit Request") && (dedCase?.requestStatusEN != "cancelled")) {
                view?.findViewById<GreyStrokeButton>(R.id.btnCancel)?.visibility = View.VISIBLE
                if (view?.findViewById<ConstraintLayout>(R.id.clPaymentNotRequired)?.visibility == View.VISIBLE) {
                    view?.findViewById<ConstraintLayout>(R.id.clPaymentNotRequired)?.visibility = View.GONE
                }
            } else {
                view?.findViewById<GreyStrokeButton>(R.id.btnCancel)?.visibility = View.GONE
            }

            // Completed or cancelled cases lose the bottom bar and payment method section,
            // whatever the amount branches above set.
            if (dedCase?.requestStatusEN == "Completed" || dedCase?.requestStatusEN == "cancelled") {
                view?.findViewById<FrameLayout>(R.id.flBottomView)?.visibility = View.GONE
                view?.findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility = View.GONE
            }
        }
    }

    private fun showCancelDialog(requestId: String) {
        val message = this.resources.getString(R.string.head_message)
        val cancelText = this.resources.getString(R.string.cancel)
        val okText = this.resources.getString(R.string.ok)

        // The second argument is passed as an empty string.
        val dialog = AlertDialogFragment.newInstance(message, "", cancelText, okText)
        dialog.show(activity?.supportFragmentManager!!, AlertDialogFragment.TAG)

        // The listener is attached after show; onCancelClick does nothing, and confirming for any
        // other request name does nothing either.
        dialog.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onCancelClick() {}
            override fun onConfirmClick() {
                when (dedCase?.requestNameEN) {
                    "Trade Name Reservation" -> {
                        cancelTradName(requestId)
                    }
                    "License Renew Request" -> {
                        cancelRenewLicence(requestId)
                    }
                }

            }
        })
    }


    private fun cancelTradName(requestId: String) {
        // The loading overlay stays up until the observer runs.
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE

        val response = tradeNameAvailabilityViewModel.cancelTradeName(requestId)
        response?.observe(viewLifecycleOwner, Observer {
            view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
            // A non-null result pops two back stack entries; a null result only hides the overlay,
            // with no error message, unlike cancelRenewLicence.
            if (it != null) {
                repeat(2) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        })
    }

    private fun cancelRenewLicence(requestId: String) {
        // Shows the same loading overlay, which the observer hides before checking the result.
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        myLicenseViewModel.callRenewCancelApi(requestId).observe(viewLifecycleOwner, Observer {
            view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
            // Like cancelTradName, this pops two entries only for a non-null result.
            if (it != null) {
                repeat(2) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            } else {
                somethingWentWrong()
            }
        })
    }


    /**
     * The default true also hides both amount rows; passing false keeps them visible. Payment
     * method and Proceed are hidden in both cases.
     */
    private fun showPaymentNotRequiredView(isWithoutAmount: Boolean = true) {
        view?.findViewById<ConstraintLayout>(R.id.clPaymentNotRequired)?.visibility = View.VISIBLE
        if (isWithoutAmount) {
            view?.findViewById<ConstraintLayout>(R.id.clAmount)?.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.clTotalAmount)?.visibility = View.GONE
        }
        view?.findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility = View.GONE
        view?.findViewById<SubmitButton>(R.id.btnProceed)?.visibility = View.GONE
    }

    private fun callSaveServiceRequestPaymentDetailsApi() {
        // Each of the three failure paths (details not loaded, encryption null, null response)
        // ends in somethingWentWrong.
        if (servicePymtDetail != null) {
            val encryptedRequest = ApiRequestCreator.createEncryptedRequest(preparePymtRequest())
            if (encryptedRequest != null) {

                //SHOW PROGRESS DIALOG
                logoutDialog.show()

                dedCaseDetailViewModel.callSaveServiceRequestPaymentDetailsApi(encryptedRequest)
                        .observe(viewLifecycleOwner, Observer { response ->
                            //DISMISS PROGRESS DIALOG
                            if (logoutDialog.isShowing) {
                                logoutDialog.dismiss()
                            }
                            if (response != null) {
                                // Status 200 stores the reference id before the payment handler
                                // opens, since that screen needs it.
                                if (response.statusCode == 200) {
                                    referenceId = response.referenceId.orEmpty()
                                    openPaymentHandlerActivity()
                                }
                                // 30010 shows the server's message; any other status only
                                // dismisses the progress dialog and shows nothing.
                                if (response.statusCode == 30010) {
                                    showAlertDialog(response.msg.orEmpty())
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

    /**
     * Builds the payment payload from the logged-in user, the selected payment method, the loaded
     * service details and the case.
     */
    private fun preparePymtRequest(): PPDRSPymtRequest {
        return PPDRSPymtRequest().apply {
            payData = PayData().apply {
                prodCode = "DED000"
                // The qualified this is needed because PayData has its own amount property; this
                // uses the fragment's amount field, not dedCase.totalAmount.
                amount = this@DEDCaseDetailFragment.amount.toString()
                mobile = user?.mobile
                source = paymentMethodCode
                sourceName = paymentMethod
                lang = LanguageUtil.getLanguage()
                serviceId = servicePymtDetail?.serviceID
                userId = user?.userId
                bpNumber = user?.bpNumber
                bpName = user?.bpName
                // The request id sent to payment is the case's SAP document number, which
                // updateUIProcess requires before showing payment controls.
                requestId = dedCase?.sapDocumentNumber
                // Always sent as an empty string.
                paymentReqNo = ""
                caseDetail = DEDCaseDetail().apply {
                    caseId = dedCase?.requestNumber
                    caseDescAr = dedCase?.requestNameAR
                    caseDescEn = dedCase?.requestNameEN
                    // The section fields carry the case's request status, and the fees-type fields
                    // below carry its stage.
                    sectionAr = dedCase?.requestStatusAR
                    sectionEn = dedCase?.requestStatusEN
                    feesTypeAr = dedCase?.stageAR
                    feesTypeEn = dedCase?.stageEN
                    invoiceDate = dedCase?.requestDate
                }
            }
        }
    }
}
