/*
 * Builds the court-request update screen from three view models that the provider classes fetch
 * with Koin's getSharedViewModel, scoped to the host activity so other fragments of that activity
 * see the same instances. The attachment list merges the case's server attachments with those
 * picked in AttachmentToUpdateSelectionFragment, which arrive through the selection view model's
 * LiveData. Tapping an attachment fetches it through UpdateRequestViewModel and opens it in a PDF
 * or image viewer; submitting goes through CTFollowUpRequestViewModel. Results reach small
 * Observer classes that stop the loading indicator and pass the Resource to CTResponseSimplifier.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.common.CourtsRouteFrom
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.services.common.ViewImageFragment
import ae.nornetix.ega.mrak.services.government.ppd.ViewPdfFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier



private const val ARG_ATTACHMENTS = "arg_attachments"

private const val ARG_REQUEST_ID = "arg_request_id"

private const val ARG_CORPORATE_BP = "arg_corporate_bp"

private const val ARG_AUTH_CODE = "arg_auth_code"

private const val RC_CAPTURE_IMAGE = 100

/**
 * Lets the applicant answer an auditor's note on a court request: replace or add attachments and
 * write a reply, then submit the request again (judicial or community, by routeFrom).
 */
class UpdateRequestFragment : BaseFragment() {

    companion object {
        val TAG: String = UpdateRequestFragment::class.java.simpleName

        fun newInstance() = UpdateRequestFragment()
    }

    /**
     * Lazy, so the fetch happens on first use in onViewCreated; because the store is the
     * activity's, caseDetail, routeFrom, auditorNote and newAttachmentList are shared with any
     * other fragment of that activity using this view model.
     */
    private val caseRequestsViewModel: CTFollowUpRequestViewModel by lazy {
        FollowUpViewModelProvider(this, null, FollowUpStoreOwnerProvider(this), null).invoke() as CTFollowUpRequestViewModel
    }
    /**
     * Carries the attachment picked in AttachmentToUpdateSelectionFragment back to this screen.
     */
    private val attachmentToUpdateSelectionViewModel: AttachmentToUpdateSelectionViewModel by lazy {
        AttachmentSelectionViewModelProvider(this, null, AttachmentSelectionStoreOwnerProvider(this), null).invoke() as AttachmentToUpdateSelectionViewModel
    }
    private val updateRequestViewModel: UpdateRequestViewModel by lazy {
        UpdateRequestViewModelProvider(this, null, UpdateRequestStoreOwnerProvider(this), null).invoke() as UpdateRequestViewModel
    }

    /**
     * Lives on the fragment, not the view, so it outlives a recreated view and must be rebuilt in
     * onViewCreated.
     */
    private val attachmentList = ArrayList<Attachment>()
    private var attachmentAdapter: UpdateAttachmentAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_update_request, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomTextView>(R.id.tvAuditorNotes)?.text = caseRequestsViewModel.caseDetail?.auditorNotes
        requireView().findViewById<CustomEditText>(R.id.etAuditorNote)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Stores the trimmed text on every keystroke, so a note of only spaces becomes empty
            // and keeps Submit disabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                caseRequestsViewModel.auditorNote = s.toString().trim()
                validationProcess()
            }
        })
        // Opens the selection screen on top of this one; its choice comes back through
        // selectedAttachment.
        requireView().findViewById<ConstraintLayout>(R.id.clAddAttachment)?.setOnClickListener {
            FragmentUtil.addFragment(
                activity as AppCompatActivity,
                AttachmentToUpdateSelectionFragment.newInstance(),
                true,
                tag = AttachmentToUpdateSelectionFragment.TAG
            )
        }
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.setOnClickListener {
            callSubmitRequestApi()
        }
        // Clearing first avoids duplicates if onViewCreated runs again; server attachments come
        // first, then those added earlier on this screen, which newAttachmentList keeps in the
        // shared view model.
        attachmentList.clear()
        caseRequestsViewModel.caseDetail?.attachmentSet?.attachmentList?.let { attachmentList.addAll(it) }
        attachmentList.addAll(caseRequestsViewModel.newAttachmentList)
        // A deleted item stays in the list with isDeleted set and is only redrawn, so the flag,
        // not removal, is what records the deletion.
        attachmentAdapter = UpdateAttachmentAdapter(mContext, attachmentList,
            { _, _, _ -> },
            { attachment ->
                attachment.isDeleted = true
                attachmentAdapter?.notifyDataSetChanged()
            },
            { attachment -> callGetAttachmentByDocIdApi(attachment) })
        requireView().findViewById<RecyclerView>(R.id.rvAttachments)?.adapter = attachmentAdapter
        // LiveData hands the last selection to each new observer, so the contains check matters:
        // picking A adds it to both lists; if the view is made again, the rebuild above re-adds A,
        // the observer receives A again, contains is true and A is skipped.
        attachmentToUpdateSelectionViewModel.selectedAttachment.observe(viewLifecycleOwner) { selected ->
            if (selected != null && !caseRequestsViewModel.newAttachmentList.contains(selected)) {
                caseRequestsViewModel.newAttachmentList.add(selected)
                attachmentList.add(selected)
                attachmentAdapter?.notifyDataSetChanged()
            }
        }
        // Sets the initial button state from the stored note; the watcher fires only when the text
        // changes.
        validationProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.update_request)
    }

    /**
     * Submit is enabled only when the trimmed reply note is non-empty; attachments do not affect
     * it.
     */
    private fun validationProcess() {
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)
            ?.enableButton(caseRequestsViewModel.auditorNote.isNotEmpty())
    }

    /**
     * Shows the loading overlay, which AttachmentByDocIdObserver hides on any result; each tap
     * observes a new LiveData with its own observer.
     */
    private fun callGetAttachmentByDocIdApi(attachment: Attachment) {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        updateRequestViewModel.callGetAttachmentByDocIdApi(attachment)
            .observe(viewLifecycleOwner, AttachmentByDocIdObserver(this, attachment))
    }

    /**
     * Opens a fetched attachment: PDFs in the PDF viewer, images in the image viewer.
     */
    fun viewAttachmentProcess(attachment: Attachment) {
        // Formats that isViewable rejects get an alert and stop here; a null path returns with no
        // message.
        if (!attachment.isViewable()) {
            DialogUtil.showAlertDialog(mContext, getString(R.string.format_not_supported))
            return
        }
        val path = attachment.getPath() ?: return
        // isPDF picks the PDF viewer, which also receives attachCodeDescription; every other
        // viewable file opens in the image viewer.
        if (attachment.isPDF) {
            FragmentUtil.addFragment(
                activity as AppCompatActivity,
                ViewPdfFragment.newInstance(attachment.attachCodeDescription ?: "", path),
                true,
                tag = ViewPdfFragment.TAG
            )
        } else {
            FragmentUtil.addFragment(
                activity as AppCompatActivity,
                ViewImageFragment.newInstance(path),
                true,
                tag = ViewImageFragment.TAG
            )
        }
    }

    /**
     * The button shows its loading state until an observer hides it. Only routeFrom IND_COMMUNITY
     * uses the community submit; every other value uses the default submit with
     * SubmitRequestObserver.
     */
    private fun callSubmitRequestApi() {
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        if (caseRequestsViewModel.routeFrom == CourtsRouteFrom.IND_COMMUNITY) {
            caseRequestsViewModel.callCommunitySubmitRequestApi()
                .observe(viewLifecycleOwner, CommunitySubmitObserver(this))
        } else {
            caseRequestsViewModel.callSubmitRequestApi()
                .observe(viewLifecycleOwner, SubmitRequestObserver(this))
        }
    }

    /**
     * Handles the result of one attachment fetch, keeping the tapped list item so its description
     * can be carried into the fetched copy.
     */
    private class AttachmentByDocIdObserver(
        private val fragment: UpdateRequestFragment,
        private val attachment: Attachment?
    ) : Observer<Resource<ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse<Attachment>>> {

        override fun onChanged(resource: Resource<CourtsResponse<Attachment>>) {
            // Hidden before the result is read, so the overlay goes away for success and both
            // error kinds alike.
            fragment.requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE

            object : CTResponseSimplifier<Attachment>(resource) {
                override fun data(data: Attachment) {
                    // Copies the tapped item's attachCodeDescription onto the fetched attachment,
                    // since viewAttachmentProcess takes the PDF viewer's argument from the fetched
                    // object.
                    data.apply {
                        attachCodeDescription =
                            attachment?.attachCodeDescription
                    }
                    fragment.viewAttachmentProcess(data)
                }

                override fun dataError(responseCode: Int, error: String?) {
                    fragment.somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(fragment.mContext, error) {}
                }
            }
        }
    }

    /**
     * Handles the default submit; T is cast unchecked to Resource of CreateServiceResponse, so it
     * must only observe LiveData of that type.
     */
    internal class SubmitRequestObserver<T>(
        private val fragment: UpdateRequestFragment
    ) : Observer<T> {

        override fun onChanged(t: T) {
            val response = t as Resource<CreateServiceResponse>

            val submitButton = fragment.requireView().findViewById<SubmitButton>(R.id.btnSubmit)
            // The loading state is stopped before the result is checked, so it ends for every
            // outcome.
            submitButton?.hideLoading()
            // Uses the two-argument CTResponseSimplifier form with null first, unlike the
            // attachment observer, which passes the resource alone.
            object : CTResponseSimplifier<CreateServiceResponse>(null, response) {

                override fun data(data: CreateServiceResponse) {
                    // On success the keyboard is hidden first, then the screen leaves by popping
                    // the activity's back stack once.
                    KeyBoardUtil.hideKeyboard(
                        fragment.mContext,
                        fragment.requireView().findViewById<CustomEditText>(R.id.etAuditorNote)
                    )
                    fragment.activity?.supportFragmentManager?.popBackStack()
                }

                override fun dataError(responseCode: Int, error: String?) {
                    fragment.somethingWentWrong()
                }

                override fun apiError(error: String) {
                    fragment.apply {
                        DialogUtil.showAlertDialog(requireContext(), error) {}
                    }
                }
            }
        }
    }
}

/**
 * The three store-owner providers return the host activity, which makes each view model
 * activity-scoped rather than fragment-scoped.
 */
internal class FollowUpStoreOwnerProvider(
    private val fragment: Fragment
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}

internal class AttachmentSelectionStoreOwnerProvider(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}

internal class UpdateRequestStoreOwnerProvider(
    private val fragment: Fragment
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}

/**
 * Calls Koin's getSharedViewModel with the given qualifier, owner and parameters;
 * UpdateRequestFragment passes null for both qualifier and parameters.
 */
class FollowUpViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel =
        fragment.getSharedViewModel(CTFollowUpRequestViewModel::class, qualifier, from, parameters)
}

internal class AttachmentSelectionViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel =
        fragment.getSharedViewModel(AttachmentToUpdateSelectionViewModel::class, qualifier, from, parameters)
}

internal class UpdateRequestViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel =
        fragment.getSharedViewModel(UpdateRequestViewModel::class, qualifier, from, parameters)
}

/**
 * Same flow as SubmitRequestObserver for the community submit, except that it hides the keyboard
 * with requireContext instead of mContext.
 */
internal class CommunitySubmitObserver<T>(
    private val fragment: UpdateRequestFragment
) : Observer<T> {

    override fun onChanged(t: T) {
        val response = t as Resource<CreateServiceResponse>

        val submitButton = fragment.requireView().findViewById<SubmitButton>(R.id.btnSubmit)
        submitButton?.hideLoading()
        object : CTResponseSimplifier<CreateServiceResponse>(null, response) {

            override fun data(data: CreateServiceResponse) {
                KeyBoardUtil.hideKeyboard(
                    fragment.requireContext(),
                    fragment.requireView().findViewById<CustomEditText>(R.id.etAuditorNote)
                )
                fragment.activity?.supportFragmentManager?.popBackStack()
            }

            override fun dataError(responseCode: Int, error: String?) {
                fragment.somethingWentWrong()
            }

            override fun apiError(error: String) {
                fragment.apply {
                    DialogUtil.showAlertDialog(requireContext(), error) {}
                }
            }
        }
    }
}
