/*
 * Shows the payment summary for a community service request and starts its online payment. The
 * request detail comes from a view model shared with the hosting activity and fills the service,
 * name, file and amount fields. `onActivityCreated` fetches the payment configuration, which sets
 * the service, merchant, terminal, key and e-service code fields. The proceed button stays blocked
 * behind a dialog until `eServiceCode` holds a value. On proceed, a JSON payment request is
 * posted, and a 200 status stores the reference id and opens the payment handler.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.mycases.MyCasesFragment
import ae.nornetix.ega.mrak.network.request.ServicePymtDetailRequest
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.services.common.PymtDetailBaseFragment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.CTReqPymtViewModel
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
import androidx.core.view.isVisible
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommunityServiceRequestPymtDetailFragment : PymtDetailBaseFragment() {

    /**
     * Activity-scoped through Koin, so it holds the request detail chosen on an earlier screen;
     * `ctReqPymtViewModel` below is scoped to this fragment only.
     */
    private val communityRequestViewModel: CTServiceRequestViewModel by sharedViewModel()
    private val ctReqPymtViewModel: CTReqPymtViewModel by viewModel()

    /**
     * Filled from arguments in `onCreate` and sent as `fromPage` in the payment request.
     */
    private var paymentThrough: String = ""

    companion object {
        val TAG: String = CommunityServiceRequestPymtDetailFragment::class.java.simpleName
        /**
         * Keeping the value in `arguments` lets it survive fragment recreation, unlike a
         * constructor parameter.
         */
        fun newInstance(paymentThrough: String) =
            CommunityServiceRequestPymtDetailFragment().apply {
                arguments = bundleOf(
                    "arg_payment_through" to paymentThrough
                )
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, never null.
        paymentThrough = arguments?.getString("arg_payment_through").orEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Attaches the layout inside `contentContainer` from the base view, so the returned view
        // is the base one.
        inflater.inflate(
            R.layout.fragment_community_svc_req_pymt_detail, contentContainer, true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.setOnClickListener {
            // `eServiceCode` stays empty until the fetch started in `onActivityCreated` answers
            // with one, so an early tap or a response without a code shows the not-supported
            // dialog.
            if (eServiceCode.isEmpty()) {
                showEPaymentNotSupportedDialog()
            } else {
                callSaveServiceRequestPaymentDetailsApi()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here because `updateUIProcess` uses `requireView`, which needs the view to exist.
        updateUIProcess()
        callGetEServiceCodeDetailsApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.payment_summary)

        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

        // Returning from the payment receipt pops back to the `MyCasesFragment` entry, then to the
        // `CourtsFragment` entry; flag 0 keeps each named entry on the stack.
        if (route == "route_payment_receipt"){
            activity?.supportFragmentManager?.popBackStack(MyCasesFragment.TAG, 0)
            activity?.supportFragmentManager?.popBackStack(CourtsFragment.TAG, 0)
        }

        // Resetting the route stops the pops from repeating on the next resume.
        route = "route_none"

    }

    private fun updateUIProcess() {
        communityRequestViewModel.service?.let {
            requireView().findViewById<CustomTextView>(R.id.tvService)?.text = it.name
        }
        requireView().findViewById<CustomTextView>(R.id.tvName)?.text = user?.name
        communityRequestViewModel.serviceRequestDetail?.let {
            requireView().findViewById<CustomTextView>(R.id.tvFile)?.text =
                "${it.applicantName}, ${it.fileNo}, ${it.fileYear}"
            // A null fee counts as 0.0; for example, a fee of "150" becomes 150.0 and shows as the
            // rounded amount followed by the AED string in both amount fields.
            val totalAmount = it.serviceFee?.let { total ->
                total.toDouble()
            } ?: 0.0
            val billWithCurrency = "${NumberUtil.getAmountAfterRound(totalAmount)} ${getString(R.string.aed)}"
            requireView().findViewById<CustomTextView>(R.id.tvAmount)?.text = billWithCurrency
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text = billWithCurrency

            // A zero total, including a missing fee, hides the payment method and proceed
            // sections, so no payment can start.
            if (totalAmount == 0.0) {
                requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired).isVisible =
                    true
                requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.isVisible =
                    false
                requireView().findViewById<LinearLayoutCompat>(R.id.llProceed)?.isVisible = false
            } else {
                amountCalculationProcess(totalAmount)
            }
        } ?: run {
            // Without a request detail there is nothing to pay, so the content is swapped for the
            // error view.
            showErrorView()
        }
    }

    private fun callGetEServiceCodeDetailsApi() {
        // A null response is ignored, so the payment fields keep their previous values.
        ctReqPymtViewModel.callGetEServiceCodeDetailsApi(prepareRequest())
            .observe(viewLifecycleOwner) { response ->
                response?.let {
                    it.servicePymtDetail?.let { pd ->
                        serviceId = pd.serviceID.orEmpty()
                        merchantId = pd.merchantID.orEmpty()
                        terminalId = pd.terminalID.orEmpty()
                        secretKey = pd.secretKey.orEmpty()
                        eServiceCode = pd.eserviceCode.orEmpty()
                    }
                }
            }
    }

    private fun prepareRequest(): String {
        // A missing detail sends an empty service type; a null encrypted result becomes an empty
        // string.
        val serviceType = communityRequestViewModel.serviceRequestDetail?.serviceType.orEmpty()
        return ApiRequestCreator.createEncryptedRequest(ServicePymtDetailRequest(serviceType))
            .orEmpty()
    }

    private fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.isVisible = true
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.isVisible = false
    }

    private fun callSaveServiceRequestPaymentDetailsApi() {
        // The spinner is hidden when the observer receives any response, null included.
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        ctReqPymtViewModel.callSaveServiceRequestPaymentDetailsApi(
            preparePymtRequest()
        ).observe(viewLifecycleOwner) { response ->
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
            response?.let {
                // `referenceId` is stored before `openPaymentHandlerActivity` runs. Status codes
                // other than 200 and 30010 only hide the spinner.
                if (it.statusCode == 200) {
                    referenceId = it.referenceId.orEmpty()
                    openPaymentHandlerActivity()
                }
                if (response.statusCode == 30010) {
                    showAlertDialog(response.msg.orEmpty())
                }
            } ?: run {
                somethingWentWrong()
            }

        }
    }

    private fun preparePymtRequest(): String {
        val pr = PPDRSPymtRequest()
        val pd = PayData()
        val sr = communityRequestViewModel.serviceRequestDetail
        // Note the mapping: `billingRefID` goes to `requestId` and `requestID` goes to
        // `paymentReqNo`.
        pd.prodCode = sr?.serviceType
        // `amount` is read from the base fragment's state, not from the fee shown on screen.
        pd.amount = amount.toString()
        pd.mobile = user?.mobile
        pd.source = paymentMethodCode
        pd.sourceName = paymentMethod
        pd.lang = LanguageUtil.getLanguage()
        pd.serviceId = serviceId
        pd.userId = user?.userId
        pd.bpNumber = user?.bpNumber
        pd.bpName = user?.bpName
        pd.requestId = sr?.billingRefID
        pd.paymentReqNo = sr?.requestID
        pd.fromPage = paymentThrough
        pr.payData = pd
        // The single request is wrapped in a list, so Gson emits a JSON array. Unlike
        // `prepareRequest`, this body is plain JSON with no encryption step.
        val req = listOf(pr)
        return Gson().toJson(req)
    }

}
