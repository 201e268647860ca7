/*
 * Lets a user review an accepted or rejected decision, edit its text, and then view the decision
 * letter, sign it, or submit it to sign later. onCreate copies the decision type and request
 * details from the arguments into MakeDecisionViewModel, which holds the state every API call
 * reads. Other shared view models supply the Arabic details, the user's bp name and the signing
 * status. Each user action sets onScreenRoute and goes through checkPermissions. permissionGranted
 * then fetches the missing Arabic data before acting on the route. Digital signing runs
 * SignDocumentActivity, generates the document, sends a sign request, waits for the shared signing
 * status, fetches the signed document and submits the decision.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.common.DecisionType
import ae.nornetix.ega.mrak.common.SignatureType
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.mycases.courts.MyCasesCDViewModel
import ae.nornetix.ega.mrak.network.request.UserBPInfoRequest
import ae.nornetix.ega.mrak.network.responses.UAEPASSUser
import ae.nornetix.ega.mrak.network.responses.coudept.Decision
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequestDetails
import ae.nornetix.ega.mrak.network.responses.coudept.SignatureStatus
import ae.nornetix.ega.mrak.services.common.UAEPASSSignConfirmationFragment
import ae.nornetix.ega.mrak.services.common.UAEPASSSignatureConfirmationViewModel
import ae.nornetix.ega.mrak.services.government.ppd.ViewPdfFragment
import ae.nornetix.ega.mrak.tarrish.SignDocumentActivity
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FileUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.gson.Gson

import java.util.concurrent.Executor

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Bundle keys for the two arguments. newInstance and onCreate write the same literal strings, so a
 * change to a key must be made in all three places.
 */
private const val ARG_OBJECT_PENDING_REQUEST_DETAIL = "arg_object_pending_request_detail"
private const val ARG_DECISION = "arg_decision"

class MakeDecisionFragment : BaseFragment(), EasyPermissions.PermissionCallbacks {

    /**
     * These view models are shared through Koin's activity scope, so their values outlive this
     * fragment and are seen by the fragments it opens, such as the signing and confirmation
     * screens.
     */
    private val myCasesCDViewModel: MyCasesCDViewModel by sharedViewModel()
    private val makeDecisionViewModel: MakeDecisionViewModel by sharedViewModel()
    private val pendingRequestsViewModel: PendingRequestsViewModel by sharedViewModel()
    private val signatureConfirmationViewModel: UAEPASSSignatureConfirmationViewModel by sharedViewModel()

    private var biometricPrompt: BiometricPrompt? = null
    /**
     * Set in onCreate to the main-thread executor before the BiometricPrompt that uses it is
     * built.
     */
    private lateinit var executor: Executor

    /**
     * Records which action started the permission check, so permissionGranted and
     * callGenerateDocumentAPI know what to do when their async results arrive. NONE means no
     * action is pending.
     */
    private var onScreenRoute: OnScreenRoute = OnScreenRoute.NONE
    /**
     * These flags make each Arabic lookup run at most once per fragment instance. Once true they
     * stay true, so later actions go straight to the route.
     */
    private var isArabicDetailsGotten = false
    private var isJudgeNameGotten = false

    private var signDecisionDialog: SignDecisionDialog? = null

    private var promptInfo: BiometricPrompt.PromptInfo? = null
    /**
     * Filled only from the SignDocumentActivity result; until then, document generation gets an
     * empty Arabic full name.
     */
    private var uaepassUser: UAEPASSUser? = null

    // region SIGN DOCUMENT
    private var pdfX = 0
    /**
     * Signature position sent with the sign request. Nothing in this class assigns pdfX or pdfY
     * after their declarations, so both are sent as 0.
     */
    private var pdfY = 0

    /**
     * Filled from the sign response and sent back when fetching the signed document; all three are
     * empty until callSignDocumentApi gets a response.
     */
    private var taskId: String = ""
    private var processId: String = ""
    private var accessToken: String = ""
    // endregion

    var progressDialog: ProgressDialog? = null

    companion object {
        val TAG: String = MakeDecisionFragment::class.java.simpleName
        const val DOC_NAME_ELECTRONIC_DECISION_LETTER = "Digital Electronic Letter"

        private const val DOC_NAME_DIGITAL_DECISION_LETTER = "Digital Decision Letter"

        /**
         * Request code that onActivityResult compares against to recognise the
         * SignDocumentActivity result.
         */
        private const val RC_SIGN_DOCUMENT = 1

        /**
         * pendingRequestDetails may be null. If the decision argument is missing, onCreate falls
         * back to ACCEPTED.
         */
        fun newInstance(
            decision: DecisionType,
            pendingRequestDetails: PendingRequestDetails?
        ): MakeDecisionFragment {
            val fragment = MakeDecisionFragment()
            val arguments = Bundle()
            arguments.putParcelable(
                "arg_object_pending_request_detail",
                pendingRequestDetails
            )
            arguments.putParcelable("arg_decision", decision)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments go into the shared view model here, before onViewCreated fills the editor
        // and onActivityCreated calls updateUI, both of which read them.
        makeDecisionViewModel.decisionType =
            arguments?.getParcelable("arg_decision") ?: DecisionType.ACCEPTED
        makeDecisionViewModel.pendingRequestDetails =
            arguments?.getParcelable("arg_object_pending_request_detail")

        executor = ContextCompat.getMainExecutor(requireContext())

        // Only success is handled, by opening SignatureFragment over this screen; errors and
        // failures keep the base callback behaviour.
        biometricPrompt = BiometricPrompt(this, executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    FragmentUtil.replaceFragment(
                        (activity as AppCompatActivity),
                        SignatureFragment.newInstance(), true,
                        "slide_up_down",
                        SignatureFragment.TAG
                    )
                }
            })

        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Biometric login for my app")
            .setSubtitle("Log in using your biometric credential")
            .setNegativeButtonText("Cancel")
            .build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_make_decision, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE

        // A non-cancelable dialog shown during the signature status, sign, signed-document and
        // submit calls. Each call dismisses it when its result arrives.
        progressDialog = ProgressDialog(mContext)
        progressDialog?.setCancelable(false)
        progressDialog?.setMessage(getString(R.string.loading))

        // The editor is prefilled with the approval or rejection text, and the same text goes into
        // decisionTextValue and decisionText. An unedited decision is therefore submitted with
        // that text. Missing details or text become an empty string.
        if (makeDecisionViewModel.decisionType == DecisionType.ACCEPTED) {
            requireView().findViewById<CustomEditText>(R.id.etDecisionText)?.setText(
                makeDecisionViewModel.pendingRequestDetails?.approvalText ?: ""
            )
            makeDecisionViewModel.decisionTextValue =
                makeDecisionViewModel.pendingRequestDetails?.approvalText ?: ""
            makeDecisionViewModel.pendingRequestDetails
                ?.decisionText = makeDecisionViewModel.pendingRequestDetails?.approvalText ?: ""
        } else {
            requireView().findViewById<CustomEditText>(R.id.etDecisionText)?.setText(
                makeDecisionViewModel.pendingRequestDetails?.rejectionText ?: ""
            )
            makeDecisionViewModel.decisionTextValue =
                makeDecisionViewModel.pendingRequestDetails?.rejectionText ?: ""
            makeDecisionViewModel.pendingRequestDetails
                ?.decisionText = makeDecisionViewModel.pendingRequestDetails?.rejectionText ?: ""
        }

        // Each edit stores the trimmed text in both decisionTextValue and the details'
        // decisionText, keeping them equal; for example, "  ok " is stored as "ok".
        requireView().findViewById<CustomEditText>(R.id.etDecisionText)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                makeDecisionViewModel.decisionTextValue = s.toString().trim()
                makeDecisionViewModel.pendingRequestDetails?.decisionText = s.toString().trim()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Viewing the letter goes through the storage permission check. The route is recorded
        // first, so permissionGranted ends in callGenerateDocumentAPI.
        requireView().findViewById<ConstraintLayout>(R.id.clDecisionLetter)?.setOnClickListener {
            onScreenRoute = OnScreenRoute.VIEW_DECISION_LETTER

            checkPermissions()
        }

        requireView().findViewById<SubmitButton>(R.id.sbSign)?.apply {
            enableButton(true)

            setOnClickListener {
                showSignDecisionDialog()
            }
        }

        // Sign later sends no document. pdfAsBase64 is cleared and the signature type is set
        // before submitting, and the submit success branch uses that type to open the sign-later
        // confirmation.
        requireView().findViewById<GreyStrokeButton>(R.id.gsbSignLater)?.setOnClickListener {
            makeDecisionViewModel.pdfAsBase64 = ""
            makeDecisionViewModel.selectedSignatureType = SignatureType.SIGN_LATER
            callSubmitDecisionApi()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs here because updateUI looks up views through requireView, which is available once
        // onViewCreated has run.
        updateUI()

        // The UAE PASS confirmation screen posts to this shared status. true fetches the signed
        // document and then submits, false shows the failure toast, and null (the reset value) is
        // ignored.
        signatureConfirmationViewModel.docSigningStatus.observe(viewLifecycleOwner) { signed ->
            if (signed != null) {
                if (signed) {
                    callGetSignedDocumentApi()
                } else {
                    signingUnsuccessful()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.make_decision)

        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onDestroy() {
        // Clearing the shared status stops a leftover true or false from firing as soon as a later
        // instance of this screen starts observing, since LiveData delivers its current value to
        // new observers.
        signatureConfirmationViewModel.setDocSigningStatus(null)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for RC_SIGN_DOCUMENT continues. The UAEPassUser extra is JSON parsed
        // with Gson, and its Arabic full name is used when the document is generated.
        if (requestCode == RC_SIGN_DOCUMENT && resultCode == Activity.RESULT_OK) {
            uaepassUser =
                Gson().fromJson(data?.getStringExtra("UAEPassUser"), UAEPASSUser::class.java)
            callGenerateDocumentAPI()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions reads the result and calls onPermissionsGranted or onPermissionsDenied
        // on this fragment.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /**
     * Any grant resumes the pending route; the request code and the list of granted permissions
     * are not checked.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        permissionGranted()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a permanent denial opens the app settings dialog. A plain denial does nothing, and
        // the route stays recorded until the next action replaces it.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    /**
     * If the storage permissions are already held, the flow continues at once. Otherwise, when
     * permissionCheck is not PERMISSION_GRANTED, they are requested with code 16, and the flow
     * resumes in onPermissionsGranted.
     */
    private fun checkPermissions() {
        val perms = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val permissionCheck = ContextCompat.checkSelfPermission(
            requireContext(),
            perms.toString()
        )
        when {
            EasyPermissions.hasPermissions(requireContext(), *perms) -> {
                permissionGranted()
            }

            permissionCheck != PackageManager.PERMISSION_GRANTED -> {
                EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.permission_decision_letter),
                    16,
                    *perms
                )
            }
        }
    }

    /**
     * Works as a resumable chain: each missing prerequisite starts its API call, and that call's
     * success calls this method again, until both are present and the route is dispatched. For
     * example, in English with nothing fetched: Arabic details, then the judge name, then the
     * route. In Arabic the details step is skipped.
     */
    internal fun permissionGranted() {
        when {
            LanguageUtil.isEnglish() &&
                    !isArabicDetailsGotten -> callGetArabicPendingRequestDetailsApi()

            !isJudgeNameGotten -> callGetArabicJudgeNameApi()

            else -> {
                // Each route sets selectedSignatureType before its call, because
                // callSubmitDecisionApi reads it later to choose the confirmation screen. Any
                // other route resets to NONE.
                when (onScreenRoute) {
                    OnScreenRoute.VIEW_DECISION_LETTER -> {
                        makeDecisionViewModel.selectedSignatureType = SignatureType.NONE
                        callGenerateDocumentAPI()
                    }

                    OnScreenRoute.ELECTRONIC_SIGNATURE -> {
                        makeDecisionViewModel.selectedSignatureType = SignatureType.ELECTRONIC
                        callGetESignatureStatusApi()
                    }

                    OnScreenRoute.DIGITAL_SIGNATURE -> {
                        makeDecisionViewModel.selectedSignatureType = SignatureType.DIGITAL
                        startActivityForResult(Intent(
                            requireContext(), SignDocumentActivity::class.java
                        ).apply {
                            putExtra("key_caller", Companion.hashCode())
                        }, RC_SIGN_DOCUMENT)
                    }

                    else -> onScreenRoute = OnScreenRoute.NONE
                }
            }
        }
    }

    /**
     * Generation gets the bp name from the judge name lookup, falling back to the user's name and
     * then to an empty string. It also gets the Arabic full name, which stays empty unless
     * SignDocumentActivity has returned before.
     */
    private fun callGenerateDocumentAPI() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE

        makeDecisionViewModel.callGenerateDocumentAPI(
            makeDecisionViewModel.bpName ?: user?.userName ?: "",
            uaepassUser?.fullnameAR ?: "", "", makeDecisionViewModel.pendingRequestDetails
        ).observe(viewLifecycleOwner) {
            requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE

            if (it?.data != null) {
                if (it.data.isSuccessful == true) {
                    // The base64 PDF is written to a decisionLetter .pdf file; a missing document
                    // is passed on as an empty string.
                    val file = FileUtil.convertBase64ToDoc(
                        MRAKApplication.applicationContext(),
                        it.data.pdfDocument ?: "", ".pdf", "decisionLetter"
                    )
                    // One result serves two routes. View opens the file in ViewPdfFragment.
                    // Digital keeps the file Uri and the base64 text, then asks to sign with page
                    // 0, which is sent as page 1.
                    when (onScreenRoute) {
                        OnScreenRoute.VIEW_DECISION_LETTER -> {
                            FragmentUtil.replaceFragment(
                                (activity as AppCompatActivity),
                                ViewPdfFragment.newInstance(
                                    getString(R.string.decision_letter), file?.let { it1 ->
                                        Uri.fromFile(file)
                                    }.toString()
                                ), true,
                                "slide_up_down", ViewPdfFragment.TAG
                            )
                        }

                        OnScreenRoute.DIGITAL_SIGNATURE -> {
                            makeDecisionViewModel.digitalPdfUri = file?.let { it1 ->
                                Uri.fromFile(file)
                            }

                            makeDecisionViewModel.pdfAsBase64 = it.data.pdfDocument ?: ""
                            callSignDocumentApi(0, pdfX, pdfY)
                        }

                        else -> onScreenRoute = OnScreenRoute.NONE
                    }
                } else {
                    somethingWentWrong()
                }
            } else {
                somethingWentWrong()
            }
        }
    }

    /**
     * Fetches the request details in Arabic and replaces the ones in the view model, so document
     * generation works from the Arabic version.
     */
    private fun callGetArabicPendingRequestDetailsApi() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE

        pendingRequestsViewModel.callGetPendingRequestDetails("AR")
            .observe(viewLifecycleOwner) {

                object : CTResponseSimplifier<PendingRequestDetails>(it) {
                    override fun data(data: PendingRequestDetails) {
                        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility =
                            View.GONE
                        makeDecisionViewModel.pendingRequestDetails = data
                        isArabicDetailsGotten = true
                        permissionGranted()
                    }

                    override fun dataError(responseCode: Int, error: String?) {
                        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility =
                            View.GONE
                        somethingWentWrong()
                    }

                    /**
                     * An API error only shows an alert; isArabicDetailsGotten stays false, so the
                     * next action tries this call again.
                     */
                    override fun apiError(error: String) {
                        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility =
                            View.GONE
                        DialogUtil.showAlertDialog(mContext, error) {

                        }
                    }
                }
            }
    }

    /**
     * Asks for the user's bp info in Arabic through an encrypted request built from the screen
     * name.
     */
    private fun callGetArabicJudgeNameApi() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE

        val encryptedRequest = ApiRequestCreator.createEncryptedRequest(prepareRequest())
        if (encryptedRequest != null) {
            myCasesCDViewModel.getPPUserInfo(encryptedRequest)
                .observe(viewLifecycleOwner, Observer {

                    requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility =
                        View.GONE

                    // Any non-null data marks the name as fetched even when bpName is null;
                    // document generation then falls back to the user's name.
                    it?.data?.let { data ->
                        makeDecisionViewModel.bpName = data.bpName
                        isJudgeNameGotten = true
                        permissionGranted()
                    } ?: somethingWentWrong()
                })
        }
    }

    private fun prepareRequest(): UserBPInfoRequest {
        return UserBPInfoRequest(user?.screenName ?: "", "AR")
    }

    /**
     * The dialog is created once and reused. Its two callbacks set the electronic or the digital
     * route and then go through the permission check.
     */
    private fun showSignDecisionDialog() {
        if (signDecisionDialog == null)
            signDecisionDialog = SignDecisionDialog(
                {
                    onScreenRoute = OnScreenRoute.ELECTRONIC_SIGNATURE
                    checkPermissions()
                },
                {
                    onScreenRoute = OnScreenRoute.DIGITAL_SIGNATURE
                    checkPermissions()
                })

        signDecisionDialog?.show(
            requireActivity().supportFragmentManager,
            SignDecisionDialog.TAG
        )
    }

    /**
     * A verified user goes to the signature password screen, and anyone else goes to the
     * verification screen. Errors stay here, with a generic message or an alert.
     */
    private fun callGetESignatureStatusApi() {
        progressDialog?.show()
        requireView().findViewById<SubmitButton>(R.id.sbSign)?.showLoading()
        makeDecisionViewModel.callGetESignatureStatusApi().observe(
            viewLifecycleOwner
        ) { resource ->
            progressDialog?.dismiss()
            requireView().findViewById<SubmitButton>(R.id.sbSign)?.hideLoading()
            object : CTResponseSimplifier<SignatureStatus>(resource) {
                override fun data(data: SignatureStatus) {
                    if (data.isVerifiedUser) {
                        FragmentUtil.replaceFragment(
                            (activity as AppCompatActivity),
                            SignaturePasswordFragment.newInstance(), true,
                            "slide_up_down",
                            SignaturePasswordFragment.TAG
                        )
                    } else {
                        FragmentUtil.replaceFragment(
                            (activity as AppCompatActivity),
                            CTVerificationFragment.newInstance(),
                            true, tag = CTVerificationFragment.TAG
                        )
                    }
                }

                override fun dataError(responseCode: Int, error: String?) {
                    somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(mContext, error)
                }
            }
        }
    }

    /**
     * Accepted and rejected both show the sign and sign-later buttons and differ only in the badge
     * text, color and background. Any other decision type leaves the layout's defaults.
     */
    private fun updateUI() {
        if (makeDecisionViewModel.decisionType == DecisionType.ACCEPTED) {
            requireView().findViewById<CustomTextView>(R.id.tvDecision)
                ?.apply {
                    text = getText(R.string.accepted)
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
                    background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.shape_bg_status_green
                    )
                }

            requireView().findViewById<SubmitButton>(R.id.sbSign)?.visibility = View.VISIBLE

            requireView().findViewById<GreyStrokeButton>(R.id.gsbSignLater)?.visibility =
                View.VISIBLE
        }

        if (makeDecisionViewModel.decisionType == DecisionType.REJECTED) {
            requireView().findViewById<CustomTextView>(R.id.tvDecision)
                ?.apply {
                    text = getText(R.string.rejected)
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                    background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.shape_bg_status_red
                    )
                }

            requireView().findViewById<SubmitButton>(R.id.sbSign)?.visibility = View.VISIBLE

            requireView().findViewById<GreyStrokeButton>(R.id.gsbSignLater)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * pageNo is zero-based and is sent one-based, so 0 asks for page 1. A response saves the task,
     * token and process ids and adds the UAE PASS confirmation on top of this screen. Its outcome
     * comes back through docSigningStatus.
     */
    private fun callSignDocumentApi(pageNo: Int, signPositionX: Int, signPositionY: Int) {
        progressDialog?.show()
        requireView().findViewById<SubmitButton>(R.id.sbSign)?.showLoading()

        makeDecisionViewModel.callSignDocumentApi(
            pageNo + 1,
            signPositionX,
            signPositionY
        )
            .observe(viewLifecycleOwner) { response ->
                requireView().findViewById<SubmitButton>(R.id.sbSign)?.hideLoading()
                progressDialog?.dismiss()

                if (response != null) {
                    taskId = response.taskId ?: ""
                    accessToken = response.accessToken ?: ""
                    processId = response.processId ?: ""
                    FragmentUtil.addFragment(
                        (activity as AppCompatActivity),
                        UAEPASSSignConfirmationFragment.newInstance(response.taskURL),
                        true,
                        "slide_up_down",
                        UAEPASSSignConfirmationFragment.TAG
                    )
                } else {
                    signingUnsuccessful()
                }
            }
    }

    /**
     * showMessage lets a caller fail without a toast; every call in this class uses the default.
     */
    private fun signingUnsuccessful(showMessage: Boolean = true) {
        if (showMessage)
            Toast.makeText(
                requireContext(),
                getString(R.string.document_signing_failed),
                Toast.LENGTH_SHORT
            ).show()
    }

    /**
     * Uses the ids saved by callSignDocumentApi. The signed base64 then replaces pdfAsBase64
     * before the decision is submitted.
     */
    private fun callGetSignedDocumentApi() {
        progressDialog?.show()
        requireView().findViewById<SubmitButton>(R.id.sbSign)?.showLoading()

        makeDecisionViewModel.callGetSignedDocumentApi(taskId, accessToken, processId)
            .observe(viewLifecycleOwner) {

                progressDialog?.dismiss()
                requireView().findViewById<SubmitButton>(R.id.sbSign)?.hideLoading()

                if (it != null) {
                    makeDecisionViewModel.pdfAsBase64 = it.documentAsBase64 ?: ""
                    callSubmitDecisionApi()
                } else {
                    somethingWentWrong()
                }
            }
    }

    /**
     * Submission is reached only from sign later and from the digital path. On success those two
     * types open their confirmation screens; any other type leaves this screen as it is.
     */
    private fun callSubmitDecisionApi() {
        progressDialog?.show()
        requireView().findViewById<SubmitButton>(R.id.sbSign)?.showLoading()

        makeDecisionViewModel.callSubmitDecisionApi().observe(viewLifecycleOwner, Observer {
            progressDialog?.dismiss()
            requireView().findViewById<SubmitButton>(R.id.sbSign)?.hideLoading()
            object : CTResponseSimplifier<Decision>(it) {
                override fun data(data: Decision) {
                    when (makeDecisionViewModel.selectedSignatureType) {
                        SignatureType.DIGITAL ->
                            FragmentUtil.replaceFragment(
                                (activity as AppCompatActivity),
                                DecisionConfirmationFragment.newInstance(), true,
                                "slide_up_down",
                                DecisionConfirmationFragment.TAG
                            )

                        SignatureType.SIGN_LATER ->
                            FragmentUtil.replaceFragment(
                                (activity as AppCompatActivity),
                                SignLaterConfirmationFragment.newInstance(),
                                true, tag = SignLaterConfirmationFragment.TAG
                            )

                        else -> {
                        }
                    }
                }

                override fun dataError(responseCode: Int, error: String?) {
                    somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(mContext, error)
                }
            }
        })
    }
}
