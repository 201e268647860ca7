/*
 * Shows the payment summary for a license renewal request, loads the payment configuration for the
 * service, and then sends the payment details before opening the payment handler. onCreate reads
 * the arguments and stamps the current date. onActivityCreated starts the configuration call and
 * fills the summary from the arguments alone. The Proceed button works only once the configuration
 * response has filled servicePymtDetail and the inherited gateway fields. On resume, a route value
 * set elsewhere can send the user back to the cases list.
 */
package ae.nornetix.ega.mrak.mycases.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.mycases.common.DEDCasesDeptFragment
import ae.nornetix.ega.mrak.network.request.ServicePymtDetailRequest
import ae.nornetix.ega.mrak.network.request.common.DEDCaseDetail
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetail
import ae.nornetix.ega.mrak.services.common.PymtDetailBaseFragment
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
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

import org.koin.androidx.viewmodel.ext.android.getViewModel

class DEDCaseDetailSuccFragment : PymtDetailBaseFragment() {

    companion object {
        val TAG: String = DEDCaseDetailSuccFragment::class.java.simpleName

        const val KEY_LICENSE_NAME = "key_license_name"
        const val REQUEST_ID = "request_id"
        const val REQUEST_NO = "request_no"
        const val SAP_DOCUMENT_NO = "sap_document_no"
        const val TOTAL_FEES = "total_fees"

        /**
         * Puts all five values into the arguments bundle under the keys above, and fetchBundle
         * reads them back in onCreate, so a recreated fragment keeps them.
         */
        fun newInstance(licenseName: String, requestId: String, requestNo: String, sapDocumentNumber: String, totalFees: String): DEDCaseDetailSuccFragment {
            val fragment = DEDCaseDetailSuccFragment()
            fragment.arguments = bundleOf(KEY_LICENSE_NAME to licenseName, REQUEST_ID to requestId, REQUEST_NO to requestNo, SAP_DOCUMENT_NO to sapDocumentNumber, TOTAL_FEES to totalFees)
            return fragment
        }
    }

    /**
     * Resolved through Koin on first access, which is the configuration call in onActivityCreated.
     */
    private val dedCaseDetailViewModel: DEDCaseDetailViewModel by lazy {
        getViewModel()
    }

    /**
     * Built in onCreate, shown while the save call runs and dismissed when its response arrives.
     */
    private lateinit var logoutDialog: Dialog
    /**
     * Stays null until the configuration response arrives, and the save call refuses to run while
     * it is null.
     */
    private var servicePymtDetail: ServicePymtDetail? = null
    private var licenseName: String = ""
    lateinit var requestId: String
    private lateinit var requestNo: String
    private lateinit var sapDocumentNumber: String
    private lateinit var totalFees: String
    /**
     * Fixed texts in both languages. The name is shown in tvService, and all of them are copied
     * into the DEDCaseDetail of the payment request.
     */
    private var requestStatusAR = "قيد التنفيذ"
    private var requestStatusEN = "In Progress"
    private var requestNameAR = "طلب تجديد رخصة"
    private var requestNameEN = "License Renew Request"
    private var stageAR = "تقديم الطلب"
    private var stageEN = "Submit Request"
    private var requestDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logoutDialog = DialogUtil.getLogoutDialog(requireContext())
        fetchBundle(arguments)

        // An empty string is used if the formatter returns null, and the value is later sent as
        // invoiceDate.
        requestDate = DateAndTimeUtilKT.getCurrentDate(DateAndTimeUtil.OLD_MY_CASES_PPD_FORMAT) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached inside the base class's content container, and the base view is
        // what gets returned.
        inflater.inflate(R.layout.fragment_renew_license_pymt, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout has no such button, no listener is set and payment can't be started from
        // this screen.
        view.findViewById<SubmitButton>(R.id.btnProceed)?.run {
            setBackground(mContext, SubmitButton.SBColor.GREEN)
            setOnClickListener {
                callSaveServiceRequestPaymentDetailsApi()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fetch is asynchronous, so updateUIProcess runs before any response and uses only the
        // values from the arguments.
        callGetEServiceCodeDetailsApi()
        updateUIProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.payment_summary)
        activity?.run {
            findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        }
        
        // When route is route_payment_receipt on resume, the back stack is popped to the
        // DEDCasesDeptFragment entry (flag 0 keeps that entry). Route is then reset so this
        // happens once.
        if (route == "route_payment_receipt") {
            activity?.supportFragmentManager?.popBackStack(DEDCasesDeptFragment.TAG, 0)
        }
        route = "route_none"
    }

    private fun fetchBundle(arguments: Bundle?) {
        // Missing arguments give empty strings, so every lateinit field is set here before
        // anything reads it.
        this.licenseName = arguments?.getString(KEY_LICENSE_NAME).orEmpty()
        this.requestId = arguments?.getString(REQUEST_ID).orEmpty()
        this.requestNo = arguments?.getString(REQUEST_NO).orEmpty()
        this.sapDocumentNumber = arguments?.getString(SAP_DOCUMENT_NO).orEmpty()
        this.totalFees = arguments?.getString(TOTAL_FEES).orEmpty()
    }

    private fun callGetEServiceCodeDetailsApi() {
        // If the encrypted request can't be built, no call is made and no error is shown.
        ApiRequestCreator.createEncryptedRequest(prepareRequest())?.let { eServiceCodeReq ->
            dedCaseDetailViewModel.callGetEServiceCodeDetailsApi(eServiceCodeReq).observe(viewLifecycleOwner, Observer { response ->
                if (response == null || response.servicePymtDetail == null) {
                    // The inherited gateway fields keep their previous values in this case.
                    somethingWentWrong()
                    return@Observer
                }
                servicePymtDetail = response.servicePymtDetail
                // Copies the gateway configuration into base-class properties, turning nulls into
                // empty strings.
                serviceId = servicePymtDetail?.serviceID.orEmpty()
                merchantId = servicePymtDetail?.merchantID.orEmpty()
                terminalId = servicePymtDetail?.terminalID.orEmpty()
                secretKey = servicePymtDetail?.secretKey.orEmpty()
                eServiceCode = servicePymtDetail?.eserviceCode.orEmpty()
            })
        }
    }

    private fun prepareRequest(): ServicePymtDetailRequest { //DED004
        // The same fixed code is sent as prodCode in preparePymtRequest.
        return ServicePymtDetailRequest("DED004")
    }

    private fun updateUIProcess() {
        if (LanguageUtil.isArabic()) {
            requireView().findViewById<CustomTextView>(R.id.tvService)?.text = requestNameAR
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvService)?.text = requestNameEN
        }
        requireView().findViewById<CustomTextView>(R.id.tvLicenseName)?.text = licenseName
        
        // An empty SAP document number skips fee parsing altogether. Otherwise, "0" hides the
        // amounts, "7.5" shows the notice but keeps the amounts visible, and "150" goes to
        // amountCalculationProcess(150.0).
        if (sapDocumentNumber.isEmpty()) {
            showPaymentNotRequiredView()
        } else {
            totalFees.toDouble().run {
                requireView().findViewById<CustomTextView>(R.id.tvAmount)?.text = "${NumberUtil.getAmountAfterRound(this)} ${getString(R.string.aed)}"
                requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text = "${NumberUtil.getAmountAfterRound(this)} ${getString(R.string.aed)}"
                when {
                    this == 0.0 -> showPaymentNotRequiredView()
                    this < 10 -> showPaymentNotRequiredView(false)
                    else -> amountCalculationProcess(this)
                }
            }
        }
    }

    /**
     * Always shows the notice and hides the payment method and Proceed rows. Only the default true
     * also hides the amount rows.
     */
    private fun showPaymentNotRequiredView(hideAmount: Boolean = true) {
        requireView().findViewById<ConstraintLayout>(R.id.clPaymentNotRequired).visibility = View.VISIBLE

        if (hideAmount) {
            requireView().findViewById<ConstraintLayout>(R.id.clAmount)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clTotalAmount)?.visibility = View.GONE
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llProceed)?.visibility = View.GONE
    }

    private fun callSaveServiceRequestPaymentDetailsApi() {
        // A missing configuration, an unbuildable request and a null response each end in
        // somethingWentWrong.
        if (servicePymtDetail != null) {
            ApiRequestCreator.createEncryptedRequest(preparePymtRequest())?.let { saveServiceReq ->
                logoutDialog.show()
                dedCaseDetailViewModel.callSaveServiceRequestPaymentDetailsApi(saveServiceReq).observe(viewLifecycleOwner, Observer { response ->
                    if (logoutDialog.isShowing) logoutDialog.dismiss()
                    response?.run {
                        if (statusCode == 200) {
                            // The qualified this is needed because the response also has a
                            // referenceId. A non-null response with a status other than 200 or
                            // 30010 produces no feedback.
                            this@DEDCaseDetailSuccFragment.referenceId = referenceId.orEmpty()
                            openPaymentHandlerActivity()
                        }
                        // For 30010, the server's message is shown in an alert, with an empty
                        // message if it is null.
                        if (statusCode == 30010) {
                            showAlertDialog(msg.orEmpty())
                        }
                    } ?: somethingWentWrong()
                })
            } ?: somethingWentWrong()
        } else {
            somethingWentWrong()
        }
    }

    private fun preparePymtRequest(): PPDRSPymtRequest {
        val payData = PayData()
        payData.prodCode = "DED004"
        // Amount and payment method come from base-class properties, converted here as they stand.
        payData.amount = amount.toString()
        payData.mobile = getUser()?.mobile
        payData.source = paymentMethodCode
        payData.sourceName = paymentMethod
        payData.lang = LanguageUtil.getLanguage()
        payData.serviceId = servicePymtDetail?.serviceID
        payData.userId = getUser()?.userId
        payData.bpNumber = getUser()?.bpNumber
        payData.bpName = getUser()?.bpName
        // The payload's requestId carries the SAP document number, not the requestId argument, and
        // paymentReqNo is sent empty.
        payData.requestId = sapDocumentNumber

        payData.paymentReqNo = ""
        val caseDetail = DEDCaseDetail()
        // The case id is the request number, while the fixed bilingual texts fill the description,
        // section and fee type.
        caseDetail.caseId = requestNo
        caseDetail.caseDescAr = requestNameAR
        caseDetail.caseDescEn = requestNameEN
        caseDetail.sectionAr = requestStatusAR
        caseDetail.sectionEn = requestStatusEN
        caseDetail.feesTypeAr = stageAR
        caseDetail.feesTypeEn = stageEN
        caseDetail.invoiceDate = requestDate
        payData.caseDetail = caseDetail
        val ppdRSPymtRequest = PPDRSPymtRequest()
        ppdRSPymtRequest.payData = payData
        return ppdRSPymtRequest
    }
}
