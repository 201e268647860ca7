/*
 * Shows the payment summary for a petition case and starts its payment. The case detail and
 * payment source come from the fragment arguments, and the products come from a view model shared
 * with the host activity. The product amounts are summed to decide between a "payment not
 * required" panel and the base class's amount handling. When the activity is created, a
 * service-payment-details call fills the merchant, terminal and e-service fields kept in the base
 * class. The proceed button depends on that e-service code: it sends an encrypted payment request
 * and, on status 200, stores the reference id and opens the payment handler.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.ServicePymtDetailRequest
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.services.common.PymtDetailBaseFragment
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
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bundle key for the parcelable CreateRequestD passed to newInstance.
 */
private const val ARG_OBJECT_REQUEST_DETAIL: String = "arg_object_request_detail"

private const val ARG_PAYMENT_THROUGH: String = "arg_payment_through"

class EPetitionPymtFragment : PymtDetailBaseFragment() {

    private lateinit var logoutDialog: Dialog
    private var requestDetail: CreateRequestD? = null
    /**
     * Scoped to the host activity, so the caseDetail and service set on earlier screens of the
     * flow are readable here. The payment view model below belongs to this fragment alone.
     */
    private val ePetitionViewModel: EPetitionViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private val ePetitionPymtViewModel: EPetitionPymtViewModel by viewModel()
    /**
     * Falls back to "" when the argument is missing. It is sent unchanged as fromPage in the
     * payment request.
     */
    private var paymentThrough = ""

    companion object {

        val TAG: String = EPetitionPymtFragment::class.java.simpleName

        fun newInstance(
            paymentThrough: String,
            requestDetail: CreateRequestD?
        ): EPetitionPymtFragment {
            val fragment = EPetitionPymtFragment()
            // requestDetail may be null. In that case CASE_ID and productList end up null in the
            // UI and in the payment request.
            val args = bundleOf(
                ARG_OBJECT_REQUEST_DETAIL to requestDetail,
                ARG_PAYMENT_THROUGH to paymentThrough
            )
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance. It is shown while the save-payment call is pending and
        // dismissed on its response.
        logoutDialog = DialogUtil.getLogoutDialog(requireContext())
        requestDetail = arguments?.getParcelable(ARG_OBJECT_REQUEST_DETAIL)
        paymentThrough = arguments?.getString(ARG_PAYMENT_THROUGH) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view owns contentContainer. This layout is attached inside it, so the returned
        // view is the base view, not the inflated layout.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_e_petition_pymt, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // eServiceCode stays empty until the e-service details response supplies it. A tap before
        // that response arrives, or after one without a code, only shows the not-supported dialog.
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.setOnClickListener {
            if (eServiceCode.isEmpty())
                showEPaymentNotSupportedDialog()
            else {
                callSaveServiceRequestPaymentDetailsApi()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // updateUIProcess uses requireView, so it can only run once the view exists. The e-service
        // call is started here, on every activity creation.
        updateUIProcess()
        callGetEServiceCodeDetailsApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.payment_summary)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        // route is base-class state. On the receipt route, the back stack is popped to the
        // PPDFragment entry; flag 0 keeps that entry itself.
        if (route == "route_payment_receipt")
            activity?.supportFragmentManager?.popBackStack(PPDFragment.TAG, 0)
        // Reset so that a later resume does not pop the back stack again.
        route = "route_none"
    }

    private fun updateUIProcess() {
        //set the name and Case Id
        requireView().findViewById<CustomTextView>(R.id.tvName)?.text = user?.screenName ?: ""
        requireView().findViewById<CustomTextView>(R.id.tvCaseID)?.text = requestDetail?.CASE_ID
        // calling product adapter method which set up product adapter and attach with recycler view
        productAdapterProcess()
        // calculate the total amount
        var totalAmount = 0.0
        // A null caseDetail or productList leaves the total at 0.0, which falls below the
        // threshold.
        ePetitionViewModel.caseDetail?.productList?.forEach {
            totalAmount += it.PROD_AMOUNT
        }
        //set the total amount in text view
        requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text =
            "${NumberUtil.getAmountAfterRound(totalAmount)} ${getString(R.string.aed)}"
        // Example: product amounts 4.0 and 5.5 give 9.5, which is below 10. The not-required panel
        // shows and the payment method and proceed sections are hidden, so no payment can start. A
        // total of 10.0 or more goes to amountCalculationProcess instead.
        if (totalAmount < 10) {
            //payment not required layout shows
            requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired)?.visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.llProceed)?.visibility = View.GONE
        }else {
            amountCalculationProcess(totalAmount)
        }
    }

    /**
     * This function setup product adapter class and attaches it with Recycler view.
     * */
    private fun productAdapterProcess() {
        // A null product list is replaced by an empty ArrayList, so the adapter always receives a
        // list.
        val productAdapter = EPetitionPymtProductAdapter(
            requireContext(),
            ePetitionViewModel.caseDetail?.productList ?: ArrayList(),
            ""
        )
        requireView().findViewById<RecyclerView>(R.id.rvProduct)?.adapter = productAdapter
    }

    private fun callGetEServiceCodeDetailsApi() {
        // Observed with viewLifecycleOwner, so emissions stop once the view is destroyed. A null
        // response or null servicePymtDetail leaves the earlier values untouched, and each missing
        // field becomes "".
        ePetitionPymtViewModel.callGetEServiceCodeDetailsApi(prepareRequest())
            .observe(viewLifecycleOwner, Observer {
                it?.let {
                    it.servicePymtDetail?.let {
                        serviceId = it.serviceID ?: ""
                        merchantId = it.merchantID ?: ""
                        terminalId = it.terminalID ?: ""
                        secretKey = it.secretKey ?: ""
                        eServiceCode = it.eserviceCode ?: ""
                    }
                }
            })
    }

    private fun prepareRequest(): String {
        // The product id, or "" when the service is missing, is wrapped and encrypted. A null
        // result from the encrypter becomes "".
        return ApiRequestCreator.createEncryptedRequest(
            ServicePymtDetailRequest(
                ePetitionViewModel.service?.product_id ?: ""
            )
        ) ?: ""
    }

    private fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility =
            View.GONE
    }

    private fun callSaveServiceRequestPaymentDetailsApi() {
        logoutDialog.show()
        ePetitionPymtViewModel.callSaveServiceRequestPaymentDetailsApi(
            preparePymtRequest()
        ).observe(viewLifecycleOwner, Observer {
            // Dismissed on any emission, including a null one.
            if (logoutDialog.isShowing)
                logoutDialog.dismiss()
            if (it != null) {
                // Only statuses 200 and 30010 are acted on. Any other non-null status just closes
                // the dialog.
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
        return ApiRequestCreator.createEncryptedRequest(PPDRSPymtRequest().apply {
            payData = PayData().apply {
                prodCode = ePetitionViewModel.service?.product_id
                // amount is base-class state and is sent as its toString form.
                amount = this@EPetitionPymtFragment.amount.toString()
                mobile = user?.mobile
                source = paymentMethodCode
                sourceName = paymentMethod
                lang = LanguageUtil.getLanguage()
                serviceId = this@EPetitionPymtFragment.serviceId
                userId = user?.userId
                bpNumber = user?.bpNumber
                bpName = user?.bpName
                requestId = requestDetail?.CASE_ID
                fromPage = paymentThrough
                // Taken from the argument's request detail rather than from the shared view
                // model's case products.
                productList =
                    if (requestDetail != null) requestDetail!!.productList else null
            }
        }) ?: ""
    }
}
