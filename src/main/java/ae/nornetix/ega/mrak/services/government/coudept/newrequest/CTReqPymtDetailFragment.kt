/*
 * Shows a payment summary for a court service request and saves its payment details before handing
 * off to payment. Once the activity exists it fetches the e-service payment settings for the
 * request's service type and stores the returned IDs and key on the fragment. Each resume
 * refreshes the toolbar and the summary from the passed service. The proceed button then either
 * reports that e-payment is unsupported, or encrypts a payment request, saves it through
 * CTReqPymtViewModel and opens the payment handler with the returned reference.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.mycases.MyCasesFragment
import ae.nornetix.ega.mrak.network.request.ServicePymtDetailRequest
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.services.common.PymtDetailBaseFragment
import ae.nornetix.ega.mrak.services.government.coudept.CourtsFragment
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
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.viewModel

class CTReqPymtDetailFragment : PymtDetailBaseFragment() {
    private val ctReqPymtViewModel by viewModel<CTReqPymtViewModel>()
    private lateinit var logoutDialog: Dialog
    /**
     * Parcelable request read from the arguments; when it is null the summary shows the error view
     * instead of the content.
     */
    private var service: CreateServiceResponse? = null
    /**
     * Read from the arguments in onCreate, empty when absent, and sent as fromPage in the payment
     * request.
     */
    private var paymentThrough =""

    companion object {
        val TAG: String = CTReqPymtDetailFragment::class.java.simpleName

        /**
         * Both values go into the arguments under keys that onCreate reads back, so the key
         * strings must match; service has to be Parcelable for bundleOf and getParcelable.
         */
        fun newInstance(paymentThrough: String?,service: CreateServiceResponse?): CTReqPymtDetailFragment {
            val fragment = CTReqPymtDetailFragment()
            fragment.arguments= bundleOf(Pair("arg_payment_through",paymentThrough),Pair("arg_object",service))
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once here and then shown and dismissed around each save call.
        logoutDialog = DialogUtil.getLogoutDialog(requireContext())
        paymentThrough = this.arguments?.getString("arg_payment_through") ?:""
        service= arguments?.getParcelable("arg_object")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_ct_req_pymt_detail, contentContainer, true)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val proceedButton = requireView().findViewById<SubmitButton>(R.id.btnProceed)
        proceedButton?.let {
            it.setOnClickListener {
                // eServiceCode is only set by the details call started in onActivityCreated; while
                // it is empty, a tap shows the not-supported dialog instead of saving.
                if (eServiceCode.isEmpty()) {
                    showEPaymentNotSupportedDialog()
                } else {
                    callSaveServiceRequestPaymentDetailsApi()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the view exists, so viewLifecycleOwner is valid for observing the result.
        callGetEServiceCodeDetailsApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.payment_summary)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        // Coming back from a payment receipt pops the back stack down to the cases and courts
        // screens; flag 0 keeps those entries, and route is reset afterwards so the pop runs once
        // per return.
        if (route == "route_payment_receipt") {
            activity?.supportFragmentManager?.popBackStack(MyCasesFragment.TAG, 0)
            activity?.supportFragmentManager?.popBackStack(CourtsFragment.TAG, 0)
        }
        route = "route_none"
        updateUIProcess()
    }

    private fun updateUIProcess() {
        val currentService = service
        if (currentService != null) {
            requireView().findViewById<CustomTextView>(R.id.tvName)?.text = user?.name
            requireView().findViewById<ConstraintLayout>(R.id.clService).visibility =
                if (currentService.getServiceName().isEmpty()) View.GONE else View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvService)?.text = currentService.getServiceName()
            requireView().findViewById<CustomTextView>(R.id.tvCaseId)?.text = currentService.requestID ?: ""

            // A null or empty fee leaves the amount rows unchanged. For example, fee "0" gives
            // 0.0, which shows the payment-not-required panel and hides the method and proceed
            // areas, while fee "150" passes 150.0 to amountCalculationProcess.
            if (!currentService.serviceFee.isNullOrEmpty()) {
                val amount = currentService?.serviceFee?.toDouble() ?: 0.0
                val amtTxt = "${NumberUtil.getAmountAfterRound(amount)} ${getString(R.string.aed)}"
                requireView().findViewById<CustomTextView>(R.id.tvAmount)?.text = amtTxt
                requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text = amtTxt
                if (amount == 0.0) {
                    requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility =
                        View.GONE
                    requireView().findViewById<LinearLayoutCompat>(R.id.llProceed)?.visibility =
                        View.GONE
                } else {
                    amountCalculationProcess(amount)
                }
            }
        } else {
            showErrorView()
        }
    }

    private fun callGetEServiceCodeDetailsApi() {
        ctReqPymtViewModel.callGetEServiceCodeDetailsApi(prepareRequest()).observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // A null response or a missing detail block leaves the stored values as they were;
                // each missing field inside it becomes an empty string.
                it.servicePymtDetail?.run {
                    serviceId = this.serviceID ?: ""
                    merchantId = this.merchantID ?: ""
                    terminalId = this.terminalID ?: ""
                    // Qualified because inside run, secretKey would resolve to the response's own
                    // property.
                    this@CTReqPymtDetailFragment.secretKey = this.secretKey ?: ""
                    eServiceCode = this.eserviceCode ?: ""
                }
            }
        })
    }

    private fun prepareRequest(): String {
        // A null service sends an empty service type, and a null encryption result becomes an
        // empty body.
        val request = ServicePymtDetailRequest(service?.serviceType ?: "")
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    private fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    private fun callSaveServiceRequestPaymentDetailsApi() {
        logoutDialog.show()
        ctReqPymtViewModel.callSaveServiceRequestPaymentDetailsApi(preparePymtRequest()).observe(viewLifecycleOwner, Observer {
            // Dismissed on every emission before the result is checked, so it closes whatever the
            // outcome.
            if (logoutDialog.isShowing) logoutDialog.dismiss()
            if (it != null) {
                // Status 200 stores the reference that the payment handler uses, 30010 shows the
                // server message, and any other code only closes the dialog; a null response shows
                // the generic error.
                if (it.statusCode == 200) {
                    referenceId = it.referenceId ?: ""

                    openPaymentHandlerActivity()
                }
                if (it.statusCode == 30010) {
                    showAlertDialog(it.msg ?: "")
                }

            } else {
                somethingWentWrong()
            }
        })
    }

    private fun preparePymtRequest(): String {
        val payData = PayData()
        payData.prodCode = service?.serviceType
        // The fragment's current amount value, sent as text.
        payData.amount = "$amount"
        payData.mobile = user?.mobile
        payData.source = paymentMethodCode
        payData.sourceName = paymentMethod
        payData.lang = LanguageUtil.getLanguage()
        payData.serviceId = serviceId
        payData.userId = user?.userId
        payData.bpNumber = user?.bpNumber
        payData.bpName = user?.bpName
        // requestId carries the billing reference, while paymentReqNo carries the request ID.
        payData.requestId = service?.billingRefID
        payData.paymentReqNo = service?.requestID
        payData.fromPage = paymentThrough
        val payRequest = PPDRSPymtRequest()
        payRequest.payData = payData
        return ApiRequestCreator.createEncryptedRequest(payRequest) ?: ""
    }
}
