/*
 * Shows the payment summary for one PPD case and starts its payment. The fragment gets the case
 * and its detail as parcelable arguments, lists the detail rows through
 * PPDMyCasePymtProductAdapter and sums their DUE_TO_PAY into a total. On activity creation it
 * fetches e-service payment settings keyed by the case type. The proceed button needs the
 * eServiceCode from those settings before it sends the encrypted payment request. A successful
 * request hands its reference id on to the payment handler.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.ServicePymtDetailRequest
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestRes
import ae.nornetix.ega.mrak.network.responses.ppd.PPDMyCase
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.PPDMyCaseDetail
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
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Bundle keys shared by newInstance and onCreate; both must match or the case data is lost when
 * the fragment is recreated.
 */
private const val ARG_OBJECT_CASE_DETAIL = "arg_object_case_detail"

private const val ARG_OBJECT_MY_CASE = "arg_object_my_case"

class PPDMyCasePymtFragment : PymtDetailBaseFragment() {

    companion object {
        val TAG: String = PPDMyCasePymtFragment::class.java.simpleName

        /**
         * Either argument may be null, and onCreate then leaves the matching field null. That
         * gives an empty product list, a zero total and empty ids in the requests.
         */
        fun newInstance (myCase: PPDMyCase?, myCaseDetail: PPDMyCaseDetail?) : PPDMyCasePymtFragment{
            val fragment = PPDMyCasePymtFragment()
            val args = bundleOf(
                ARG_OBJECT_MY_CASE to myCase,
                ARG_OBJECT_CASE_DETAIL to myCaseDetail
            )
            fragment.arguments = args
            return fragment
        }
    }

    private val ppdMyCasePymtViewModel : PPDMyCasePymtViewModel by lazy { getViewModel() }
    private var myCase: PPDMyCase? = null
    private var myCaseDetail: PPDMyCaseDetail? = null

    /**
     * Shown while the save-payment call runs and dismissed when its response arrives; it is
     * created in onCreate, so it exists before any click can use it.
     */
    private lateinit var logoutDialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logoutDialog = DialogUtil.getLogoutDialog(requireContext())
        // Runs before onActivityCreated, so both case fields are set by the time updateUIProcess
        // and the request builders read them.
        arguments?.let {
            myCase = it.getParcelable(ARG_OBJECT_MY_CASE)
            myCaseDetail = it.getParcelable(ARG_OBJECT_CASE_DETAIL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The page layout is inflated into the base class container with attachToRoot true, and
        // the base class view is what gets returned.
        inflater.inflate(R.layout.fragment_ppd_my_case_pymt, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.setOnClickListener {
            // An empty eServiceCode blocks the payment request and shows the not-supported dialog
            // instead, for example when the settings response carried no code.
            if(eServiceCode.isEmpty())
                showEPaymentNotSupportedDialog()
            else
                callSaveServiceRequestPaymentDetailsApi()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The summary is drawn before the settings call, and the call result only updates payment
        // fields without redrawing the summary.
        updateUIProcess()
        callGetEServiceCodeDetailsApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.payment_summary)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

        // After coming back from the receipt, this pops back to the PPDFragment entry and keeps
        // that entry, since the flag is 0. It then resets the route so a later resume does not pop
        // again.
        if (route == "route_payment_receipt")
            activity?.supportFragmentManager?.popBackStack(PPDFragment.TAG, 0)
        route = "route_none"
    }

    private fun updateUIProcess () {
        requireView().findViewById<CustomTextView>(R.id.tvName)?.text = user?.name ?: ""
        productAdapterProcess()
        // The total sums DUE_TO_PAY, while the rows and the product list sent for payment use
        // PROD_AMT. Example: dues of 4.5 and 3.0 give 7.5, which is below 10.
        var totalAmount = 0.0
        myCaseDetail?.results?.forEach { product ->
            totalAmount += product.DUE_TO_PAY
        }
        requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text =
            "${NumberUtil.getAmountAfterRound(totalAmount)} ${getString(R.string.aed)}"

        // Totals below 10 show the "payment not required" state instead of payment options
        if (totalAmount < 10) {
            requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility = View.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.llProceed)?.visibility = View.GONE
        }
        else {
            // Only totals of 10 or more reach the base class amount calculation, and the payment
            // method and proceed views keep their layout visibility.
            amountCalculationProcess(totalAmount)
        }
    }

    private fun productAdapterProcess () {
        // A missing detail gives the adapter an empty list, and the route argument is passed as an
        // empty string.
        val productAdapter = PPDMyCasePymtProductAdapter(
            requireContext(),
            myCaseDetail?.results ?: ArrayList(),
            ""
        )
        requireView().findViewById<RecyclerView>(R.id.rvProduct)?.adapter = productAdapter
    }

    private fun callGetEServiceCodeDetailsApi () {
        ppdMyCasePymtViewModel.callGetEServiceCodeDetailsApi(prepareRequest())
            .observe(viewLifecycleOwner, Observer { servicePymtDetailResponse ->
                if (servicePymtDetailResponse != null) {
                    // A null response or a null detail leaves all five payment fields unchanged,
                    // and null values inside the detail become empty strings.
                    servicePymtDetailResponse.servicePymtDetail?.let { servicePymtDetail ->
                        serviceId = servicePymtDetail.serviceID ?: ""
                        merchantId = servicePymtDetail.merchantID ?: ""
                        terminalId = servicePymtDetail.terminalID ?: ""
                        secretKey = servicePymtDetail.secretKey ?: ""
                        eServiceCode = servicePymtDetail.eserviceCode ?: ""
                    }
                }
            })
    }

    private fun prepareRequest () : String {
        val request = ServicePymtDetailRequest(
            myCase?.CASE_TYPE_ID ?: ""
        )
        // A missing CASE_TYPE_ID is sent as an empty id, and if encryption returns null the body
        // is an empty string.
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    private fun showErrorView () {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    private fun callSaveServiceRequestPaymentDetailsApi() {
        // Each click shows the dialog and starts a new observed call, and the observer dismisses
        // the dialog on any response, null included.
        logoutDialog.show()
        ppdMyCasePymtViewModel.callSaveServiceRequestPaymentDetailsApi(preparePymtRequest())
            .observe(viewLifecycleOwner, Observer { paymentDetailResponse ->
                if(logoutDialog.isShowing)
                    logoutDialog.dismiss()

                if (paymentDetailResponse != null) {
                    // Only status 200 stores the reference id and opens the payment handler, and
                    // 30010 shows the server message. Any other non-null status just closes the
                    // dialog and leaves the screen as it is.
                    if (paymentDetailResponse.statusCode == 200) {
                        referenceId = paymentDetailResponse.referenceId ?: ""
                        openPaymentHandlerActivity()
                    }
                    if (paymentDetailResponse.statusCode == 30010)
                        showAlertDialog(paymentDetailResponse.msg ?: "")
                }
                else {
                    somethingWentWrong()
                }
            })
    }

    private fun preparePymtRequest () : String {
        // The fields come from three places: the case ids, the user's contact and BP data, and
        // payment state already set on the fragment (amount, method and serviceId).
        val data = PayData()
        data.prodCode = myCase?.CASE_TYPE_ID
        data.amount = amount.toString()
        data.mobile = user?.mobile
        data.source = paymentMethodCode
        data.sourceName = paymentMethod
        data.lang = LanguageUtil.getLanguage()
        data.serviceId = serviceId
        data.userId = user?.userId
        data.bpNumber = user?.bpNumber
        data.bpName = user?.bpName
        data.requestId = myCase?.CASE_ID
        data.fromPage = "myCases"
        data.productList = getProductList()
        val request = PPDRSPymtRequest()
        request.payData = data
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    private fun getProductList () : ArrayList<CreateRequestRes> {
        val productList = ArrayList<CreateRequestRes>()
        // Builds one CreateRequestRes per detail row, copying its case and service ids and its
        // PROD_AMT as text; a missing detail yields an empty list.
        myCaseDetail?.results?.forEach { product ->
            val productItem = CreateRequestRes()
            productItem.CASE_ID = product.CASE_ID
            productItem.SERVICE_ID = product.SERVICE_ID
            productItem.PROD_AMT = product.PROD_AMT.toString()
            productList.add(productItem)
        }
        return productList
    }
}
