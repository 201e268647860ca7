/*
 * Shows the case number, year and file type of the chosen community service request with its
 * service name, and lets the user open a request form or submit the request. A tap on the form
 * area shows a loader and observes the view model's form call through RequestFormObserver. The
 * submit button closes the keyboard, shows its own loading state and observes the submit call
 * through SubmitRequestObserver. All state lives in communityRequestViewModel: the selected
 * request and file types are read here, serviceRequestDetail is filled by the submit observer and
 * cleared in onDestroy.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

class CommunityServiceNameFragment : CTServiceRequestDetailFragment() {
    companion object {
        val TAG: String = CommunityServiceNameFragment::class.java.simpleName

        fun newInstance() = CommunityServiceNameFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The whole form container is the tap target, and each tap starts a fresh call and a new
        // observation tied to the view lifecycle.
        requireView().findViewById<ConstraintLayout>(R.id.clRequestForm)?.setOnClickListener {
            callGetRequestFormApi()
        }

        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.setOnClickListener {
            KeyBoardUtil.hideKeyboard(
                requireContext(),
                requireView().findViewById<CustomEditText>(R.id.etRequestText)
            )
            callCommunitySubmitRequestApi()
        }
    }

    override fun onResume() {
        super.onResume()
        // With no request type selected, the title falls back to an empty string.
        toolbarProcess(communityRequestViewModel.selectedRequestType.value?.serviceTypeDescription ?: "")
    }

    override fun toolbarProcess(titleStr: String) {
        super.toolbarProcess(titleStr)
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
    }

    override fun onDestroy() {
        // Clears the detail that SubmitRequestObserver stored, so it does not carry over into
        // later use of the shared view model.
        communityRequestViewModel.serviceRequestDetail = null
        super.onDestroy()
    }

    override fun updateUI() {
        // Nullable parts are joined by string concatenation, so a missing value shows as the text
        // null, for example "12, null, Civil" when fileYear is absent.
        requireView().findViewById<CustomTextView>(R.id.tvCaseNoYearType)?.text =
            communityRequestViewModel.serviceRequestDetail?.fileNo + ", " + communityRequestViewModel.serviceRequestDetail?.fileYear + ", " + communityRequestViewModel.selectedFileType.value?.fileTypeDescription
        requireView().findViewById<CustomTextView>(R.id.tvServiceName)?.text =
            communityRequestViewModel.selectedRequestType.value?.serviceTypeDescription
        super.updateUI()
    }

    private fun callGetRequestFormApi() {
        // RequestFormObserver hides this loader again when a result arrives.
        requireView().findViewById<ProgressBar>(R.id.pbFormLoader)?.visibility = View.VISIBLE
        communityRequestViewModel.callCommunityGetRequestFormApi()
            .observe(viewLifecycleOwner, RequestFormObserver(this))
    }

    private fun callCommunitySubmitRequestApi() {
        // SubmitRequestObserver undoes this loading state on every result.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        communityRequestViewModel.callCommunitySubmitRequestApi()
            .observe(viewLifecycleOwner, SubmitRequestObserver(this))
    }
}
