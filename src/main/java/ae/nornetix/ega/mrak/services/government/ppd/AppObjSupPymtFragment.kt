/*
 * Shows the payment summary for a created appeal request and starts its payment. The request
 * detail comes from the fragment arguments, while the fees and the selected service come from a
 * view model shared with the host activity. Once the view exists, the fee total is shown and a
 * payment-detail lookup fills the merchant fields held by the base fragment. The proceed button
 * then sends an encrypted payment record and, on success, opens the payment screen.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.ServicePymtDetailRequest
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetail
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.services.common.PymtDetailBaseFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.AppealViewModel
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
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bundle key written by newInstance and read back in onCreate, so both sides must use this same
 * key.
 */
private const val ARG_OBJECT_REQUEST_DETAIL = "arg_object_request_detail"

/**
 * Appeal Objection Support
 * Payment page
 */
class AppObjSupPymtFragment : PymtDetailBaseFragment() {

    companion object {
        val TAG: String = AppObjSupPymtFragment::class.java.simpleName

        /**
         * Stores the detail in the arguments so it is restored with the fragment; a null detail
         * leaves the case ID and request ID empty.
         */
        fun newInstance(requestDetail: CreateRequestD?): AppObjSupPymtFragment {
            val fragment = AppObjSupPymtFragment()
            val bundle = bundleOf(ARG_OBJECT_REQUEST_DETAIL to requestDetail)
            fragment.arguments = bundle

            return fragment
        }
    }

    private val appObjSupPymtViewModel: AppObjSupPymtViewModel by viewModel()
    /**
     * Scoped to the activity, so feesList and service hold what other screens of the same activity
     * set; this fragment only reads them.
     */
    private val appealViewModel: AppealViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    /**
     * Created in onCreate and shown while the save call runs, so it exists before the proceed
     * button can be tapped.
     */
    private lateinit var logoutDialog: Dialog
    private var requestDetail: CreateRequestD? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logoutDialog = DialogUtil.getLogoutDialog(requireContext())

        arguments?.apply {
            requestDetail = getParcelable(ARG_OBJECT_REQUEST_DETAIL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        inflater.inflate(R.layout.fragment_app_obj_sup_pymt, contentContainer, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.setOnClickListener {
            // eServiceCode stays empty until the lookup returns a code, so a tap before that
            // reply, or after a reply without a code, shows the not-supported dialog instead of
            // saving.
            if (eServiceCode.isEmpty()) {
                showEPaymentNotSupportedDialog()
            } else {
                callSaveServiceRequestPaymentDetailsApi()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both steps call requireView(), so they run here after the view exists; the total is
        // shown before the lookup starts.
        updateUIProcess()
        callGetEServiceCodeDetailsApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.payment_summary)

        // Hide tab Layout
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

        // On return from the receipt, this pops every fragment above PPDFragment; flag 0 keeps
        // PPDFragment itself on the stack.
        if (route == "route_payment_receipt") {
            activity?.supportFragmentManager?.popBackStack(PPDFragment.TAG, 0)
        }

        // Reset so that a later resume without a new receipt route does not pop again.
        route = "route_none"
    }

    private fun updateUIProcess() {
        requireView().findViewById<CustomTextView>(R.id.tvName)?.text = user?.screenName ?: ""
        requireView().findViewById<CustomTextView>(R.id.tvCaseID)?.text = requestDetail?.CASE_ID
        productAdapterProcess()

        // An empty fee list sums to 0 and so takes the no-payment branch.
        val totalAmount = appealViewModel.feesList.map { it.PROD_AMOUNT }.sum()
        val totalAmountStr = "${NumberUtil.getAmountAfterRound(totalAmount)} ${getString(R.string.aed)}"
        requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text = totalAmountStr

        // Example: fees of 4 and 5 sum to 9, which is below 10, so the payment controls are
        // hidden; fees of 4 and 6 sum to 10 and go to amountCalculationProcess.
        if (totalAmount < 10) {
            requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility = View.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.llProceed)?.visibility = View.GONE
        } else {
            amountCalculationProcess(totalAmount)
        }
    }

    private fun productAdapterProcess() {
        val list = appealViewModel.feesList
        val adapter = EPetitionPymtProductAdapter(requireContext(), list, "")
        requireView().findViewById<RecyclerView>(R.id.rvProduct)?.adapter = adapter
    }

    private fun callGetEServiceCodeDetailsApi() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed).showLoading()
        // The button spinner stays until the observer fires. A null response or a missing
        // servicePymtDetail leaves the five fields as they were, and each null field is stored as
        // an empty string.
        appObjSupPymtViewModel.callGetEServiceCodeDetailsApi(prepareRequest())
            .observe(viewLifecycleOwner, {
                requireView().findViewById<SubmitButton>(R.id.btnProceed).hideLoading()
                if (it != null) {
                    val data: ServicePymtDetail? = it.servicePymtDetail

                    if (data != null) {
                        serviceId = data.serviceID ?: ""
                        merchantId = data.merchantID ?: ""
                        terminalId = data.terminalID ?: ""
                        secretKey = data.secretKey ?: ""
                        eServiceCode = data.eserviceCode ?: ""
                    }
                }
            })
    }

    private fun prepareRequest(): String {
        // A missing service sends an empty product ID, and a null result from encryption becomes
        // an empty body.
        val request = appealViewModel.service?.product_id ?: ""

        return ApiRequestCreator.createEncryptedRequest(ServicePymtDetailRequest(request)) ?: ""
    }

    private fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    private fun callSaveServiceRequestPaymentDetailsApi() {
        logoutDialog.show()
        appObjSupPymtViewModel.callSaveServiceRequestPaymentDetailsApi(preparePymtRequest())
            .observe(viewLifecycleOwner, {
                // Dismissed on every reply, because the dialog was shown before the call.
                if (logoutDialog.isShowing) {
                    logoutDialog.dismiss()
                }
                if (it != null) {
                    // Only status 200 stores the reference ID and opens the payment screen; status
                    // 30010 shows the server message; any other non-null reply does nothing
                    // further.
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
        payData.prodCode = appealViewModel.service?.product_id ?: ""
        // amount is the base fragment's value, set by amountCalculationProcess, and is sent in its
        // string form.
        payData.amount = "$amount"
        payData.mobile = user?.mobile
        payData.source = paymentMethodCode
        payData.sourceName = paymentMethod
        payData.lang = LanguageUtil.getLanguage()
        // Stays empty unless the lookup has already answered.
        payData.serviceId = serviceId
        payData.userId = user?.userId
        payData.bpNumber = user?.bpNumber
        payData.bpName = user?.bpName
        // The request ID is the same case ID that is shown on screen.
        payData.requestId = requestDetail?.CASE_ID
        payData.fromPage = "serviceCreation"
        payData.productList = requestDetail?.productList

        val request = PPDRSPymtRequest()
        request.payData = payData

        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }
}
