/*
 * Shows the details of one fine passed in through the fragment arguments and, when the fine is
 * unpaid, lets the user pay it through members this class does not declare. The fine is read from
 * the arguments in onCreate, and the payment configuration for DED005 is fetched in onViewCreated
 * and copied into those fields. The screen is filled in onActivityCreated, once the view exists.
 * Tapping proceed builds a PayData body, encrypts it and sends it; a 200 reply stores the
 * reference and opens the payment handler. If proceed is tapped before the configuration reply
 * arrives, the request carries a null service ID.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetail
import ae.nornetix.ega.mrak.network.responses.ded.MyFine
import ae.nornetix.ega.mrak.network.responses.ded.MyFinesResponse
import ae.nornetix.ega.mrak.services.common.PymtDetailBaseFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Uses members not declared here, such as contentContainer, amount, user, paymentMethod,
 * paymentMethodCode and the payment ID fields; the values set in this class feed those members.
 */
class MyFinesDetailsFragment : PymtDetailBaseFragment() {
    /**
     * Created once in onCreate and used as the busy indicator for the save call: shown before the
     * request and dismissed when its reply arrives.
     */
    private lateinit var logoutDialog: Dialog
    private val myFineDetailViewModel: MyFineDetailViewModel by viewModel()
    /**
     * Stays null if the arguments hold no fine; setAllData then fills nothing and hides the
     * payment views.
     */
    private var myFine: MyFine? = null
    /**
     * Set only by the configuration reply, and prepareDEDRSRequest reads its service ID from here.
     */
    private var servicePymtDetail: ServicePymtDetail? = null

    companion object {
        val TAG = MyFinesResponse::class.java.simpleName

        const val KEY_OBJECT_MY_FINES_RESPONSE = "Key_object_my_fines_response"

        /**
         * Compared only with the English status; a fine with exactly this status hides the payment
         * method block and the proceed button.
         */
        const val PAID = "Paid"

        /**
         * Stores the fine under the same key that fetchBundle reads back with getParcelable.
         */
        fun newInstance(myFinesResponse: MyFine) = MyFinesDetailsFragment().apply {
            arguments = bundleOf(KEY_OBJECT_MY_FINES_RESPONSE to myFinesResponse)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logoutDialog = DialogUtil.getLogoutDialog(requireContext())
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is true, so the details layout is added under the base container and the
        // base view is what gets returned.
        inflater.inflate(R.layout.fragment_my_fines_details, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The reply is observed with viewLifecycleOwner, so it is not delivered once this view is
        // destroyed.
        callGetEServiceCodeDetailsApi()
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.setOnClickListener {
            callSaveServiceRequestPaymentDetailsApi()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so requireView() inside setAllData finds the inflated details
        // layout.
        setAllData()
    }

    private fun setAllData() {
        myFine?.let { myFine ->
            //Hide payment details
            if (!myFine.violationStatusEN.isNullOrEmpty()){
                // An exact, case-sensitive match; any other status leaves the payment views to the
                // "Not Paid" check below.
                if (myFine.violationStatusEN == PAID){
                    requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility = View.GONE
                    requireView().findViewById<SubmitButton>(R.id.btnProceed)?.visibility = View.GONE
                }
            }
            when {
                // Any language other than English takes the AR fields.
                LanguageUtil.isEnglish() -> {
                    // Every row follows one pattern: a non-empty value fills the text view, while
                    // a null or empty value hides the whole row.
                    if (!myFine.violationNameEN.isNullOrEmpty()) {
                        requireView().findViewById<CustomTextView>(R.id.tvFineName).text = myFine.violationNameEN
                    } else requireView().findViewById<LinearLayoutCompat>(R.id.llFineName).visibility = View.GONE
                    if (!myFine.violationTypeEN.isNullOrEmpty()) {
                        requireView().findViewById<CustomTextView>(R.id.tvFineType).text = myFine.violationTypeEN
                    } else requireView().findViewById<LinearLayoutCompat>(R.id.llFineType).visibility = View.GONE
                    if (!myFine.licenseNameEN.isNullOrEmpty()) {
                        requireView().findViewById<CustomTextView>(R.id.tvLicenseName).text = myFine.licenseNameEN
                    } else requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseName).visibility = View.GONE
                    if (!myFine.violationStatusEN.isNullOrEmpty()) {
                        requireView().findViewById<CustomTextView>(R.id.tvFineStatus).text = myFine.violationStatusEN
                    } else requireView().findViewById<LinearLayoutCompat>(R.id.llFineStatus).visibility = View.GONE
                    if (!myFine.licenseNameEN.isNullOrEmpty()) {
                        requireView().findViewById<CustomTextView>(R.id.tvLicenseName).text = myFine.licenseNameEN
                    } else requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseName).visibility = View.GONE
                }
                else -> {
                    if (!myFine.violationNameAR.isNullOrEmpty()) {
                        requireView().findViewById<CustomTextView>(R.id.tvFineName).text = myFine.violationNameAR
                    } else requireView().findViewById<LinearLayoutCompat>(R.id.llFineName).visibility = View.GONE
                    if (!myFine.violationTypeAR.isNullOrEmpty()) {
                        requireView().findViewById<CustomTextView>(R.id.tvFineType).text = myFine.violationTypeAR
                    } else requireView().findViewById<LinearLayoutCompat>(R.id.llFineType).visibility = View.GONE
                    if (!myFine.licenseNameAR.isNullOrEmpty()) {
                        requireView().findViewById<CustomTextView>(R.id.tvLicenseName).text = myFine.licenseNameAR
                    } else requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseName).visibility = View.GONE
                    if (!myFine.violationStatusAR.isNullOrEmpty()) {
                        requireView().findViewById<CustomTextView>(R.id.tvFineStatus).text = myFine.violationStatusAR
                    } else requireView().findViewById<LinearLayoutCompat>(R.id.llFineStatus).visibility = View.GONE
                    if (!myFine.licenseNameAR.isNullOrEmpty()) {
                        requireView().findViewById<CustomTextView>(R.id.tvLicenseName).text = myFine.licenseNameAR
                    } else requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseName).visibility = View.GONE
                }
            }
            // toString turns a null status into "null", so a fine without a status is treated like
            // a paid one: llAmount is hidden and no amount is set.
            if (myFine.violationStatusEN.toString() == "Not Paid") {
                val amount = myFine.amount
                // Hands the fine amount to the inherited amount handling; prepareDEDRSRequest
                // later sends the inherited amount field as a string.
                amountCalculationProcess(amount)
                // The text is the value from getAmountAfterRound, a space, then the currency
                // string.
                requireView().findViewById<CustomTextView>(R.id.tvAmount)?.text =
                    "${NumberUtil.getAmountAfterRound(amount)} ${getString(R.string.aed)}"
            } else requireView().findViewById<LinearLayoutCompat>(R.id.llAmount).visibility = View.GONE
            if (!myFine.violationNumber.isNullOrEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvFineNumber).text = myFine.violationNumber
            } else requireView().findViewById<LinearLayoutCompat>(R.id.llFineNumber).visibility = View.GONE
            if (!myFine.licenseNumber.isNullOrEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvLicenseNo).text = myFine.licenseNumber
            } else requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseNo).visibility = View.GONE
            if (!myFine.violationDate.isNullOrEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvFineDate).text = myFine.violationDate
            } else requireView().findViewById<LinearLayoutCompat>(R.id.llFineDate).visibility = View.GONE
            // The dates are shown as received, with no formatting applied here.
            if (!myFine.paymentDate.isNullOrEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvPaymentDate).setText(myFine.paymentDate)
            } else requireView().findViewById<LinearLayoutCompat>(R.id.llPaymentDate).visibility = View.GONE
        }


        // Runs unless the fine is "Not Paid" (the one status whose amount is set above), so the
        // payment method section and the proceed row are hidden when there is nothing to pay.
        if (myFine?.violationStatusEN.toString() != "Not Paid") showPaymentNotRequiredView()
    }

    /**
     * Hides the payment method block and the proceed row; the amount row is handled separately in
     * setAllData.
     */
    private fun showPaymentNotRequiredView(hideAmount: Boolean = true) {
        requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llProceed)?.visibility = View.GONE

    }



    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so coming back to this fragment sets the
        // My_Fines toolbar again.
        toolbarProcess(R.string.My_Fines)
    }

    private fun fetchBundle(arguments: Bundle?) {
        // Null arguments or a missing key leave myFine null.
        myFine = arguments?.getParcelable(KEY_OBJECT_MY_FINES_RESPONSE)
    }

    private fun callGetEServiceCodeDetailsApi() {
        // DED005 is the same product code that prepareDEDRSRequest sends.
        myFineDetailViewModel.callGetEServiceCodeDetailsApi("DED005")
            .observe(viewLifecycleOwner, Observer { response ->
                response?.servicePymtDetail?.let { servicePymtDetail ->
                    this.servicePymtDetail = servicePymtDetail
                    // Null fields become empty strings. A null response, or one without
                    // servicePymtDetail, calls somethingWentWrong instead.
                    serviceId = servicePymtDetail.serviceID ?: ""
                    merchantId = servicePymtDetail.merchantID ?: ""
                    terminalId = servicePymtDetail.terminalID ?: ""
                    secretKey = servicePymtDetail.secretKey ?: ""
                    eServiceCode = servicePymtDetail.eserviceCode ?: ""
                } ?: somethingWentWrong()
            })
    }

    private fun callSaveServiceRequestPaymentDetailsApi() {
        val convertDedRequest =
            ApiRequestCreator.createEncryptedRequest(prepareDEDRSRequest())
        // If the encrypted request is null, the tap does nothing: no dialog is shown and no
        // request is sent.
        convertDedRequest?.let {
            logoutDialog.show()
            myFineDetailViewModel.callSaveServiceRequestPaymentDetailsApi(convertDedRequest)
                .observe(viewLifecycleOwner, Observer { response ->
                    if (logoutDialog.isShowing) {
                        logoutDialog.dismiss()
                    }
                    response?.let { paymentDetailResponse ->
                        when (paymentDetailResponse.statusCode) {
                            200 -> {
                                // Stored before openPaymentHandlerActivity runs on the next line;
                                // a missing ID becomes an empty string.
                                referenceId = paymentDetailResponse.referenceId ?: ""
                                openPaymentHandlerActivity()
                            }
                            30010 -> {
                                // Shows the server message, or an alert with an empty message when
                                // msg is null.
                                showAlertDialog(paymentDetailResponse.msg ?: "")
                            }
                        }
                    } ?: somethingWentWrong()

                })
        }

    }

    /**
     * Reads the inherited amount, the user, the selected payment method and the configured service
     * ID at the moment of the tap. Values that are null at that point stay null in PayData.
     */
    private fun prepareDEDRSRequest(): PPDRSPymtRequest {
        val payData = PayData().apply {
            prodCode = "DED005"
            /*amount*/
            amount = this@MyFinesDetailsFragment.amount.toString()
            /*mobile number*/
            mobile = user?.mobile
            /*source*/
            source = paymentMethodCode
            /*sourceName*/
            sourceName = paymentMethod
            /*lang*/
            lang = LanguageUtil.getLanguage()
            /*serviceId*/
            serviceId = servicePymtDetail?.serviceID
            // userId, bpNumber and bpName all come from user, so a null user leaves these three
            // and mobile null.
            userId = user?.userId
            /*bp Number*/
            bpNumber = user?.bpNumber
            /*Name */
            bpName = user?.bpName
        }
        return PPDRSPymtRequest().apply {
            // The PayData is the only content set on the wrapper, which
            // callSaveServiceRequestPaymentDetailsApi then encrypts.
            this.payData = payData
        }
    }

}
