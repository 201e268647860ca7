/*
 * Collects a handwritten signature and submits one or several court decisions with it. When a
 * stroke finishes, a task is queued on a single-thread executor; it reads the signature bitmap on
 * the UI thread and enables the submit button and the reset item. For one decision, submit builds
 * the signed PDF from the details already held in MakeDecisionViewModel, then submits it. For
 * several decisions it loops: fetch the Arabic name once, then for the first remaining decision
 * fetch its details, generate, submit and drop it, repeating until none remain before opening the
 * confirmation screen.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SignatureType
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.mycases.courts.MyCasesCDViewModel
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.UserBPInfoRequest
import ae.nornetix.ega.mrak.network.responses.coudept.Decision
import ae.nornetix.ega.mrak.network.responses.coudept.GenerateDocumentResponse
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequest
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequestDetails
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.utils.BitmapUtil
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FileUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.williamww.silkysignature.views.SignaturePad

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignatureFragment : BaseFragment() {
    /**
     * All four view models come from Koin's sharedViewModel, so the selection, request details and
     * name set on other screens are read and written here.
     */
    private val signMultipleDecisionsViewModel: SignMultipleDecisionsViewModel by sharedViewModel()
    private val pendingRequestsViewModel: PendingRequestsViewModel by sharedViewModel()
    private val makeDecisionViewModel: MakeDecisionViewModel by sharedViewModel()
    private val myCasesCDViewModel: MyCasesCDViewModel by sharedViewModel()
    private var signatureBitmap: Bitmap? = null
    /**
     * One thread keeps queued bitmap tasks in the order strokes finished; it is set to null in
     * onDestroy, so later signed callbacks skip it through the safe call.
     */
    private var signatureExecutor: ExecutorService? = Executors.newSingleThreadExecutor()
    /**
     * Set once the name lookup returns data, so later rounds of the multiple-decision loop go
     * straight to the details fetch.
     */
    private var isJudgeNameGotten = false
    /**
     * Fixed in onCreate from the shared selection, and it chooses the single or multiple path for
     * the whole life of the fragment.
     */
    private var isMultiple = false
    /**
     * Assigned in onCreateOptionsMenu; onClear and BitmapGeneratorTask both touch it, so they rely
     * on the menu having been created first.
     */
    private lateinit var reset: MenuItem

    companion object {
        val TAG: String = SignatureFragment::class.java.simpleName

        fun newInstance(): SignatureFragment {
            return SignatureFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once here, not on each click, so changes to the selection after creation do not
        // switch the path.
        isMultiple = signMultipleDecisionsViewModel.isAnySelected()
        Log.d(TAG, "onCreate: $isMultiple ${signMultipleDecisionsViewModel.selectedDecisions.size}")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the shared frame; this screen's layout is inflated into its
        // contentContainer and attached, and the base view is returned.
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_signature, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SignaturePad>(R.id.spArea)?.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {}

            override fun onSigned() {
                // The loading check stops a stroke that ends while a bitmap task is still pending
                // from queueing another; the button stays loading until the task hides it.
                if (!requireView().findViewById<SubmitButton>(R.id.btnSubmit).isLoading) {
                    requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
                    signatureExecutor?.execute(BitmapGeneratorTask())
                }
            }

            override fun onClear() {
                // An empty pad has nothing to reset, so the menu item stays disabled until the
                // next signature is captured.
                reset.isEnabled = false
            }

        })
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.let {
            it.setText(getString(R.string.ct_confirm_signature))
            // The signature type is stored on the shared view model before the request chain
            // starts: SIGN_LATER for several decisions, ELECTRONIC for one.
            it.setOnClickListener {
                if (isMultiple) {
                    makeDecisionViewModel.selectedSignatureType = SignatureType.SIGN_LATER
                    submitMultipleDecisionsApi()
                } else {
                    makeDecisionViewModel.selectedSignatureType = SignatureType.ELECTRONIC
                    callGenerateDocumentAPI()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.request_signature)
        // Hides the activity's tab strip while this screen is shown; nothing in this fragment
        // shows it again.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Made visible for this screen but disabled until a signature bitmap exists.
        reset = menu.findItem(R.id.action_reset).also {
            it.isEnabled = false
            it.isVisible = true
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_reset -> {
                showResetDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun toolbarProcess(titleId: Int) {
        super.toolbarProcess(titleId)
        // The close icon and cancel dialog replace plain back navigation, so leaving asks for
        // confirmation first.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener { showCancelDialog() }
    }

    override fun onDestroy() {
        // shutdown lets already queued tasks run; each task checks the view before it touches the
        // layout.
        signatureExecutor?.shutdown()
        signatureExecutor = null
        super.onDestroy()
    }

    internal fun callGenerateDocumentAPI() {
        requireView().findViewById<SignaturePad>(R.id.spArea)?.isEnabled = false
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        // The sender name falls back from the fetched name to the logged-in user name, then to an
        // empty string.
        val from =
            makeDecisionViewModel.bpName ?: user?.userName ?: ""
        // If no bitmap has been captured, a null result is sent as an empty string below.
        val signatureString = BitmapUtil.convertBitmapToBase64(signatureBitmap)

        // Every emission first unlocks the pad and button and only then reads the result; the
        // observer is tied to the view lifecycle, and each call adds a new one.
        makeDecisionViewModel.callGenerateDocumentAPI(
            from,
            "",
            signatureString ?: "",
            makeDecisionViewModel.pendingRequestDetails
        )
            .observe(viewLifecycleOwner, Observer { decision: Resource<GenerateDocumentResponse> ->
                requireView().findViewById<SignaturePad>(R.id.spArea)?.isEnabled = true
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                val data: GenerateDocumentResponse? = decision.data
                if (data != null) {
                    if (data.isSuccessful == true) {
                        // The PDF is written to a file with base name decisionLetter and the .pdf
                        // extension, and its Base64 is kept on the view model for the submit call.
                        FileUtil.convertBase64ToDoc(
                            MRAKApplication.applicationContext(),
                            data.pdfDocument ?: "", ".pdf",
                            "decisionLetter"
                        )
                        makeDecisionViewModel.pdfAsBase64 = data.pdfDocument ?: ""
                        // In the multiple path the head of the selection is the decision being
                        // processed, so it is passed on; the single path passes null.
                        if (isMultiple) callSubmitDecisionApi(signMultipleDecisionsViewModel.selectedDecisions[0]) else callSubmitDecisionApi()
                    } else {
                        // A missing payload and an unsuccessful flag both end the chain with the
                        // generic error.
                        somethingWentWrong()
                    }
                } else {
                    somethingWentWrong()
                }
            })
    }

    /**
     * Null means the single-decision submit; in the multiple path the caller passes the head of
     * the selection.
     */
    private fun callSubmitDecisionApi(pendingRequest: PendingRequest? = null) {
        requireView().findViewById<SignaturePad>(R.id.spArea)?.isEnabled = false
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        makeDecisionViewModel.callSubmitDecisionApi(pendingRequest)
            .observe(viewLifecycleOwner, { result ->
                requireView().findViewById<SignaturePad>(R.id.spArea)?.isEnabled = true
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                object : CTResponseSimplifier<Decision>(result) {
                    override fun data(data: Decision) {
                        if (isMultiple) {
                            // Example: with three selected, a successful submit removes the first,
                            // leaves two and starts the next round; after the third, the list is
                            // empty, the pending list is cleared and confirmation opens.
                            signMultipleDecisionsViewModel.selectedDecisions.remove(signMultipleDecisionsViewModel.selectedDecisions[0])
                            if (signMultipleDecisionsViewModel.selectedDecisions.isEmpty()) {
                                signMultipleDecisionsViewModel.pendingDecisionList.clear()
                                openDecisionConfirmationFragment()
                            } else {
                                submitMultipleDecisionsApi()
                            }
                        } else {
                            openDecisionConfirmationFragment()
                        }
                    }

                    // Either error stops the loop, and the decisions not yet submitted stay in the
                    // selection.
                    override fun dataError(responseCode: Int, error: String?) {
                        somethingWentWrong()
                    }

                    override fun apiError(error: String) {
                        DialogUtil.showAlertDialog(requireContext(), error)
                    }
                }
            })
    }

    internal fun submitMultipleDecisionsApi() {
        // Requires at least one selected decision; a null requestID is sent as an empty string.
        if (isJudgeNameGotten) callGetPendingRequestDetailsApi(signMultipleDecisionsViewModel.selectedDecisions[0].requestID ?: "")
        else callGetArabicJudgeNameApi(signMultipleDecisionsViewModel.selectedDecisions[0].requestID ?: "")
    }

    private fun callGetArabicJudgeNameApi(pendingRequestId: String) {
        requireView().findViewById<SignaturePad>(R.id.spArea)?.isEnabled = false
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        ApiRequestCreator.createEncryptedRequest(prepareRequest())?.let { encryptedRequest ->
            myCasesCDViewModel.getPPUserInfo(encryptedRequest)
                .observe(viewLifecycleOwner, Observer {
                    requireView().findViewById<SignaturePad>(R.id.spArea)?.isEnabled = true
                    requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                    val data = it?.data
                    if (data != null) {
                        // Stored as bpName, so callGenerateDocumentAPI uses it as the sender for
                        // every decision in the loop.
                        makeDecisionViewModel.bpName = data.bpName
                        isJudgeNameGotten = true
                    } else somethingWentWrong()
                    // Runs after either branch, so the loop goes on to fetch details even when the
                    // name was not returned.
                    callGetPendingRequestDetailsApi(pendingRequestId)
                })
        }
    }

    private fun prepareRequest(): UserBPInfoRequest {
        // The name lookup is keyed by the user's screen name, or an empty string, and asks for
        // Arabic with "AR".
        val screenName = user?.screenName ?: ""
        return UserBPInfoRequest(screenName, "AR")
    }

    private fun callGetPendingRequestDetailsApi(pendingRequestId: String) {
        requireView().findViewById<SignaturePad>(R.id.spArea)?.isEnabled = false
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        // Details are requested in Arabic; on success they replace the view model's
        // pendingRequestDetails, which callGenerateDocumentAPI then sends.
        pendingRequestsViewModel.callGetPendingRequestDetails(
            "AR", pendingRequestId
        ).observe(viewLifecycleOwner, Observer { decision ->
            object : CTResponseSimplifier<PendingRequestDetails>(decision) {
                override fun data(data: PendingRequestDetails) {
                    requireView().findViewById<SignaturePad>(R.id.spArea)?.isEnabled = true
                    requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                    makeDecisionViewModel.pendingRequestDetails = data
                    callGenerateDocumentAPI()
                }

                override fun dataError(responseCode: Int, error: String?) {
                    requireView().findViewById<SignaturePad>(R.id.spArea)?.isEnabled = true
                    requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                    somethingWentWrong()
                }
                override fun apiError(error: String) {
                    requireView().findViewById<SignaturePad>(R.id.spArea)?.isEnabled = true
                    requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                    // Unlike the other errors here, the server's own message is shown to the user.
                    DialogUtil.showAlertDialog(mContext, error) {}
                }
            }
        })
    }

    internal fun openDecisionConfirmationFragment() {
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            DecisionConfirmationFragment.newInstance(), true, "slide_up_down",
            DecisionConfirmationFragment.TAG
        )
    }

    fun showCancelDialog() {
        val headerMessage = resources.getString(R.string.head_message)
        val cancelButton = resources.getString(R.string.cancel)
        val okButton = resources.getString(R.string.confirm)
        val dialogFragment = AlertDialogFragment.newInstance(
            headerMessage,
            null,
            cancelButton,
            okButton
        )
        dialogFragment.show(activity!!.supportFragmentManager, AlertDialogFragment.TAG)
        dialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onCancelClick() {}

            override fun onConfirmClick() {
                // Confirming pops the top back-stack entry, leaving without submitting anything.
                activity?.supportFragmentManager?.popBackStack()
            }
        })
    }

    private fun showResetDialog() {
        val headerMessage = resources.getString(R.string.reset_confirm)
        val bodyMessage = resources.getString(R.string.body_message)
        val cancelButton = resources.getString(R.string.cancel)
        val okButton = resources.getString(R.string.confirm)
        val dialogFragment = AlertDialogFragment.newInstance(
            headerMessage,
            bodyMessage,
            cancelButton,
            okButton
        )
        dialogFragment.show(activity!!.supportFragmentManager, AlertDialogFragment.TAG)
        dialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onCancelClick() {}

            override fun onConfirmClick() {
                // The pad is emptied and submit is disabled until a new signature is captured and
                // BitmapGeneratorTask enables it again.
                requireView().findViewById<SignaturePad>(R.id.spArea)?.clear()
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(false)
            }
        })
    }

    // Queued on the executor, then renders the signature and re-enables the controls on the UI
    // thread.
    inner class BitmapGeneratorTask : Runnable {
        override fun run() {
            activity?.runOnUiThread {
                // If the view is gone by the time the post runs, nothing is read and the controls
                // stay as they are.
                val root = view ?: return@runOnUiThread
                // Replaced on each new signature; callGenerateDocumentAPI later turns this bitmap
                // into Base64.
                signatureBitmap = root.findViewById<SignaturePad>(R.id.spArea)?.getTransparentSignatureBitmap(true)
                reset.isEnabled = true
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(true)
            }
        }
    }
}
