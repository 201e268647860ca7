/*
 * Shows the attachments returned by a create-service request and passes the user's pick back
 * through a view model shared with the activity. onCreate reads the arguments set by newInstance.
 * Once the activity is created, the fragment builds an encrypted request from the case detail and
 * those arguments, shows a loading layer and observes the LiveData result. A non-empty attachment
 * list fills the RecyclerView. Tapping a row stores that attachment in the shared view model,
 * records that a pick was made and pops the back stack. If the fragment is destroyed without a
 * pick, the shared attachment is reset to null.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.courts.CTCreateServiceRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CaseDetailResult
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.utils.DialogUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val ARG_AUTH_CODE = "arg_auth_code"

private const val ARG_CORPORATE_BP = "arg_corporate_bp"

private const val ARG_CASE_DETAIL = "arg_case_detail"

class AttachmentSelectionFragment : BaseFragment() {

    companion object {
        val TAG: String = AttachmentSelectionFragment::class.java.simpleName
        /**
         * The auth code and corporateBP must be non-null strings here. A null case detail is
         * stored as a null entry, and every request field taken from it is then null.
         */
        fun newInstance(authCode: String, corporateBP: String, caseDetail: CaseDetailResult?) =
            AttachmentSelectionFragment().apply {
                arguments = bundleOf(
                    ARG_AUTH_CODE to authCode, ARG_CORPORATE_BP to corporateBP,
                    ARG_CASE_DETAIL to caseDetail
                )
            }
    }

    private var caseDetail: CaseDetailResult? = null
    private val updateRequestViewModel by sharedViewModel<UpdateRequestViewModel>()

    private var argAuthCode = ""
    private var argCorporateBP = ""
    /**
     * Set only in the row-click callback and read in onDestroy to decide whether to clear the
     * shared attachment.
     */
    private var attachmentSelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If an argument is missing, these fall back to empty strings, so the request is still
        // sent with empty values rather than failing here.
        argAuthCode = arguments?.getString(ARG_AUTH_CODE) ?: ""
        argCorporateBP = arguments?.getString(ARG_CORPORATE_BP) ?: ""
        caseDetail = arguments?.getParcelable(
            ARG_CASE_DETAIL
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment supplies the returned view. This screen's layout is attached inside
        // contentContainer, so later lookups through requireView find rvAttachment within it.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_attachment_selection,
            contentContainer, true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The call is made here because callCreateRequestApi uses requireView and
        // viewLifecycleOwner. Both throw if used before onCreateView has returned a view.
        callCreateRequestApi()
    }

    override fun onResume() {
        super.onResume()
        // These toolbar and tab changes are reapplied on every resume, so returning to this screen
        // restores the title, the close icon and the hidden tab layout.
        toolbarProcess(R.string.attachment)
        this.activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        homeToolbar.setNavigationIcon(
            ContextCompat.getDrawable(
                MRAKApplication.applicationContext(), R.drawable.ic_close
            )
        )
    }

    override fun onDestroy() {
        // Clears the shared selection when the fragment is finally destroyed without a pick, so a
        // later screen on the same view model does not see a stale attachment.
        if (!attachmentSelected) {
            updateRequestViewModel.setAttachment(null)
        }
        super.onDestroy()
    }

    private fun callCreateRequestApi() {
        // The loading layer is shown before the request is sent. It is hidden on every emission,
        // whether the result is data, a data error or an API error.
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        updateRequestViewModel.callCreateRequestApi(prepareRequest())
            .observe(viewLifecycleOwner, Observer { response ->
                requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility =
                    View.GONE

                // The simplifier dispatches the response to the callbacks below
                object : CTResponseSimplifier<CreateServiceResponse>(
                    customResource = response
                ) {
                    override fun data(data: CreateServiceResponse) {
                        val attachmentList = data.attachmentSet?.attachmentList
                        // A null or empty list leaves the RecyclerView with no adapter and shows
                        // no message, so the screen stays blank.
                        if (attachmentList.isNullOrEmpty().not()) {
                            adapterProcess(attachmentList!!)
                        }
                    }

                    override fun dataError(code: Int, error: String?) {
                        // The error code and message are not used; the same generic failure
                        // handling covers every data error.
                        somethingWentWrong()
                    }

                    override fun apiError(error: String) {
                        // The dialog's callback is empty, so dismissing it leaves the user on this
                        // screen.
                        DialogUtil.showAlertDialog(mContext, error) {}
                    }
                }
            })
    }

    private fun prepareRequest(): String {
        val request = CTCreateServiceRequest().apply {
            bpNumber = caseDetail?.applicantID
            lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
            caseType = this@AttachmentSelectionFragment.caseDetail?.caseType
            caseNo = caseDetail?.caseNo
            caseYear = caseDetail?.caseYear
            serviceType = this@AttachmentSelectionFragment.caseDetail?.serviceType
            corporateBP = argCorporateBP
            authCode = argAuthCode
        }
        // If encryption returns null, an empty string is sent as the request instead.
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    private fun adapterProcess(attachmentList: ArrayList<Attachment>) {
        val adapter =
            AttachmentSelectionAdapter(mContext, attachmentList) { type: Attachment ->
                attachmentSelected = true
                updateRequestViewModel.setAttachment(type)
                // The choice stays in the activity-scoped view model after this screen closes.
                this.activity?.supportFragmentManager?.popBackStack()
            }
        requireView().findViewById<RecyclerView>(R.id.rvAttachment)?.adapter = adapter
    }


}
