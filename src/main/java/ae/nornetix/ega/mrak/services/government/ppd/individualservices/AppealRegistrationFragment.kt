/*
 * Collects an appeal request: the case, its partners, the type choices the service's product
 * needs, notes and uploaded attachment images. All of this is held in an AppealViewModel scoped to
 * the activity, so the pickers and the summary screen see the same state. When no case is cached,
 * onViewCreated loads one through PPDResponseSimplifier and updateUI then builds the partner and
 * attachment lists from it. Pickers replace this fragment and publish their choice into their own
 * activity-scoped view models, which selectionObservationProcess takes and clears when the view is
 * rebuilt. validationProcess runs again after each change to decide whether Next is enabled.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.bottomsheets.ListBottomSheets
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.camera.CameraSelector
import ae.nornetix.ega.mrak.helpers.camera.GallerySelector
import ae.nornetix.ega.mrak.helpers.camera.PhotoSelector
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.AttachmentsListResponse
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.network.responses.ppd.CaseTypeData
import ae.nornetix.ega.mrak.network.responses.ppd.GetAttachmentsListResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PartnerResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PartnerType
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.services.government.ppd.GovPetitionAttachmentAdapter
import ae.nornetix.ega.mrak.services.government.ppd.PPDResponseSimplifier
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.ImageUtil

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import java.io.File

/**
 * Key under which newInstance stores the ServiceObject; onCreate reads it.
 */
private const val ARG_OBJECT_SERVICE = "arg_object_service"

/**
 * The appeal form: the case found, its partners, the type pickers the product asks for, notes and
 * the attachments; "Next" opens AppealRequestSummaryFragment.
 */
class AppealRegistrationFragment : BaseFragment(), TextWatcher {

    /**
     * Scoping to the activity store means every fragment of that activity receives the same
     * instances, so a selection made in a picker is read here.
     */
    val appealViewModel: AppealViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    /**
     * The partner type picker publishes here; its observer keeps the type and opens the
     * new-partner form.
     */
    val partnerTypeSelectionViewModel: PartnerTypeSelectionViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    val requestTypeSelectionViewModel: RequestTypeSelectionViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    val applicantTypeSelectionViewModel: ApplicantTypeSelectionViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    val applicationTypeSelectionViewModel: ApplicationTypeSelectionViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    val relationshipTypeSelectionViewModel: RelationshipTypeSelectionViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    /**
     * The attachment row last tapped in the list; uploads and deletes act on it, so the adapter
     * callback sets it before either starts.
     */
    var selectedAttachment: AttachmentsListResponse = AttachmentsListResponse()
    var attachmentsAdapter: GovPetitionAttachmentAdapter? = null
    private var partnersAdapter: ApplicantAdapter? = null
    /**
     * Kept between choosing a type and the partner's return from NewPartnerFragment, when its FCT
     * and type are stamped on that partner.
     */
    private var selectedPartnerType: PartnerType? = null
    /**
     * -1 means no delete is pending; deleteImage sets it and removeImageFromUI consumes it and
     * resets it.
     */
    private var deletePosition = -1
    /**
     * Created in onCreate; its results arrive through this fragment's onActivityResult.
     */
    private var cameraSelector: CameraSelector? = null
    private var gallerySelector: GallerySelector? = null

    companion object {
        val TAG: String = AppealRegistrationFragment::class.java.simpleName

        /**
         * Lives in the companion, so it is shared by all instances and readable through
         * isPartnerEditable without one; each onCreate resets it.
         */
        private var partnerEditable = false

        fun isPartnerEditable() = partnerEditable

        /**
         * With no service the bundle holds null, and onCreate then keeps the service and case
         * detail already in the shared view model.
         */
        fun newInstance(service: ServiceObject? = null) = AppealRegistrationFragment().apply {
            arguments = bundleOf(ARG_OBJECT_SERVICE to service)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened straight from the service list, the case is looked up afresh for this service.
        arguments?.getParcelable<ServiceObject>(ARG_OBJECT_SERVICE)?.let {
            appealViewModel.service = it
            // Clearing the cached case makes onViewCreated fetch it again for this service.
            appealViewModel.caseDetail = null
        }
        partnerEditable = false
        // The casts require the host activity to be HomeActivity; any other host throws
        // ClassCastException.
        cameraSelector = CameraSelector(activity as HomeActivity)
        gallerySelector = GallerySelector(activity as HomeActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_appeal_registration, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomEditText>(R.id.etNotes)?.apply {
            // The notes are restored before the watcher is added, so this setText does not pass
            // through onTextChanged.
            setText(appealViewModel.notes)
            addTextChangedListener(this@AppealRegistrationFragment)
        }
        requireView().findViewById<View>(R.id.clApplicantType)?.setOnClickListener {
            // Passes the case's list (empty if no case is loaded yet) and the current choice's
            // text for the picker to use.
            openPicker(ApplicantTypeSelectionFragment.newInstance(appealViewModel.caseDetail?.applicantTypeList ?: arrayListOf(),
                appealViewModel.applicantType?.text ?: ""), ApplicantTypeSelectionFragment.TAG)
        }
        requireView().findViewById<View>(R.id.clApplicationType)?.setOnClickListener {
            openPicker(ApplicationTypeSelectionFragment.newInstance(appealViewModel.caseDetail?.applicationTypeList ?: arrayListOf(),
                appealViewModel.applicationType?.text ?: ""), ApplicationTypeSelectionFragment.TAG)
        }
        requireView().findViewById<View>(R.id.clRelationshipType)?.setOnClickListener {
            openPicker(RelationshipTypeSelectionFragment.newInstance(appealViewModel.caseDetail?.relationshipTypeList ?: arrayListOf(),
                appealViewModel.relationshipType?.text ?: ""), RelationshipTypeSelectionFragment.TAG)
        }
        requireView().findViewById<View>(R.id.clRequestType)?.setOnClickListener {
            openPicker(RequestTypeSelectionFragment.newInstance(appealViewModel.caseDetail?.requestTypeList ?: arrayListOf(),
                appealViewModel.requestType?.text ?: ""), RequestTypeSelectionFragment.TAG)
        }
        requireView().findViewById<CustomTextView>(R.id.tvAddPartner)?.setOnClickListener {
            // The partner type list is filled in updateUI from the case detail.
            openPicker(PartnerTypeSelectionFragment.newInstance(appealViewModel.partnerTypeList,
                selectedPartnerType?.type ?: ""), PartnerTypeSelectionFragment.TAG)
        }
        requireView().findViewById<CustomTextView>(R.id.tvEditPartners)?.setOnClickListener {
            // Leaving edit mode clears every selection and hides Remove, so a later removal acts
            // only on rows picked in a new edit session.
            partnerEditable = !partnerEditable
            if (!partnerEditable) {
                appealViewModel.partnerList.forEach { it.isSelected = false }
                requireView().findViewById<CustomTextView>(R.id.tvRemovePartners)?.visibility = View.GONE
            }
            partnersAdapter?.notifyDataSetChanged()
        }
        requireView().findViewById<CustomTextView>(R.id.tvRemovePartners)?.setOnClickListener {
            // Removes every selected partner in one pass; Remove stays hidden until the adapter
            // reports a selection again.
            appealViewModel.partnerList.removeAll { it.isSelected }
            it.visibility = View.GONE
            partnersAdapter?.notifyDataSetChanged()
        }
        // Next does no checks of its own; validationProcess controls whether it is enabled.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity,
                AppealRequestSummaryFragment.newInstance(),
                true,
                null,
                AppealRequestSummaryFragment.TAG
            )
        }
        // Observers are attached on every view creation; LiveData hands each new observer its
        // latest value, so a choice made while a picker was open is taken here.
        selectionObservationProcess()

        // Only a missing case triggers a request; returning from a picker redraws from the view
        // model.
        if (appealViewModel.caseDetail == null) {
            requireView().findViewById<View>(R.id.loadingLayout)?.visibility = View.VISIBLE
            appealViewModel.getCaseDetails("", "", "").observe(viewLifecycleOwner, Observer { result: Resource<PPDResponse<CaseDetailsResults>> ->
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                // Building the anonymous subclass runs the dispatch at once; a null resource or a
                // status other than SUCCESS or ERROR throws IllegalStateException.
                object : PPDResponseSimplifier<CaseDetailsResults>(result) {
                    override fun data(statusCode: Int, data: CaseDetailsResults?) {
                        // Caches the case so that later visits skip the request, then shows the
                        // form.
                        data?.let {
                            appealViewModel.caseDetail = it
                            showContentView()
                            updateUI()
                        }
                    }

                    override fun dataError(statusCode: Int, error: String) {
                        // A data error only swaps in the error layout; an API error also shows its
                        // message in a dialog.
                        showErrorView()
                    }

                    override fun apiError(error: String) {
                        showErrorView()
                        DialogUtil.showAlertDialog(requireContext(), error)
                    }
                }
            })
        } else {
            showContentView()
            updateUI()
        }
    }

    override fun onResume() {
        super.onResume()
        // Uses the service's name as the title, or an empty title without a service.
        toolbarProcess(appealViewModel.service?.name ?: "")
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Reads the field rather than s and stores a trimmed copy on every keystroke; "  late fee
        // " is stored as "late fee".
        appealViewModel.notes = view?.findViewById<CustomEditText>(R.id.etNotes)?.text.toString().trim()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Pickers replace this fragment, so its view is rebuilt on return; that is why the form's
     * state lives in the view models.
     */
    private fun openPicker(fragment: BaseFragment, tag: String) {
        FragmentUtil.replaceFragment(activity as HomeActivity, fragment, true, null, tag)
    }

    /**
     * Each picker publishes into its shared view model and pops; the value is taken here and reset
     * to null so a later visit does not take the old pick again.
     */
    private fun selectionObservationProcess() {
        applicantTypeSelectionViewModel.applicantType.observe(viewLifecycleOwner, Observer {
            // Setting null below calls this observer again at once; this line ends that second
            // call.
            it ?: return@Observer
            applicantTypeSelectionViewModel.applicantType.value = null
            appealViewModel.applicantType = it
            // A new applicant type loads the attachment list again.
            getAttachmentsList()
            updateSelections()
        })
        applicationTypeSelectionViewModel.applicationType.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            applicationTypeSelectionViewModel.applicationType.value = null
            appealViewModel.applicationType = it
            updateSelections()
        })
        relationshipTypeSelectionViewModel.relationshipType.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            relationshipTypeSelectionViewModel.relationshipType.value = null
            appealViewModel.relationshipType = it
            updateSelections()
        })
        requestTypeSelectionViewModel.requestType.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            requestTypeSelectionViewModel.requestType.value = null
            appealViewModel.requestType = it
            updateSelections()
        })
        partnerTypeSelectionViewModel.partnerType.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            partnerTypeSelectionViewModel.partnerType.value = null
            selectedPartnerType = it
            // Choosing a partner type leads straight to the new-partner form; the type waits in
            // selectedPartnerType.
            openPicker(NewPartnerFragment(), NewPartnerFragment.TAG)
        })
        appealViewModel.addedPartner.observe(viewLifecycleOwner, Observer { partner: PartnerResponse? ->
            partner ?: return@Observer
            appealViewModel.addedPartner.value = null
            // Stamps the partner with the type chosen before the form; with none kept, both fields
            // become null.
            partner.PARTNER_FCT = selectedPartnerType?.partnerFCT
            partner.type = selectedPartnerType?.type
            appealViewModel.partnerList.add(partner)
            partnersAdapter?.notifyDataSetChanged()
            validationProcess()
        })
    }

    private fun getAttachmentsList() {
        // Next shows its loading state until the list request answers.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        appealViewModel.getAttachmentsList().observe(viewLifecycleOwner, Observer { resource: Resource<PPDResponse<GetAttachmentsListResponse>> ->
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
            object : PPDResponseSimplifier<GetAttachmentsListResponse>(resource) {
                override fun data(statusCode: Int, data: GetAttachmentsListResponse?) {
                    // Replaces the case's attachment list, using an empty list when the response
                    // has none; without a cached case nothing is stored.
                    appealViewModel.caseDetail?.attachmentList = data?.attachmentList ?: arrayListOf()
                    updateUI()
                }

                override fun dataError(statusCode: Int, error: String) {
                    // On either kind of error the current attachment list is kept and only a
                    // dialog appears.
                    DialogUtil.showAlertDialog(requireContext(), error)
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(requireContext(), error)
                }
            }
        })
    }

    /**
     * Loading, content and error layouts are exclusive; this one and showErrorView each leave
     * exactly one visible.
     */
    fun showContentView() {
        requireView().findViewById<View>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.contentView)?.visibility = View.VISIBLE
    }

    fun showErrorView() {
        requireView().findViewById<View>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.contentView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
    }

    fun updateUI() {
        // Nothing is drawn until a case is loaded.
        val caseDetail = appealViewModel.caseDetail ?: return
        // Case number 120 with year 7 shows "120/7"; a missing part leaves its side of the slash
        // empty.
        requireView().findViewById<CustomTextView>(R.id.tvCaseNumber)?.text =
            "${caseDetail.details?.CASE_NUMBER ?: ""}/${caseDetail.details?.CASE_YEAR ?: ""}"
        // Row 0 is the applicant; the create request drops it and sends the partners after it.
        if (appealViewModel.partnerList.isEmpty()) {
            // Added only while the list is empty, so rebuilding the view adds no second applicant;
            // the name falls back to the user's English full name.
            appealViewModel.partnerList.add(PartnerResponse(BP_NAME = user?.bpName ?: user?.fullNameEn, BP_ID = user?.bpNumber))
        }
        // Built once from the case's partner type entries, passing each entry's value first and
        // its key second.
        if (appealViewModel.partnerTypeList.isEmpty()) {
            caseDetail.partnerTypeList?.forEach {
                appealViewModel.partnerTypeList.add(PartnerType(it.value ?: "", it.key ?: ""))
            }
        }
        // Filled once so repeated calls do not duplicate the fees.
        if (appealViewModel.feesList.isEmpty()) {
            appealViewModel.feesList.addAll(caseDetail.productList ?: arrayListOf())
        }
        // A new adapter over the same partner list each call; the second callback shows Remove
        // while any row is selected.
        partnersAdapter = ApplicantAdapter(activity as HomeActivity, appealViewModel.partnerList, { _, _ -> }) { _, _, anySelected ->
            requireView().findViewById<CustomTextView>(R.id.tvRemovePartners)?.visibility =
                if (anySelected) View.VISIBLE else View.GONE
        }
        requireView().findViewById<RecyclerView>(R.id.rvPartners)?.adapter = partnersAdapter

        // A tap on an existing picture deletes it at its position; any other tap opens the photo
        // source choice. Both act on the tapped row.
        attachmentsAdapter = GovPetitionAttachmentAdapter(mContext, caseDetail.attachmentList ?: arrayListOf()) { attachment, isPicture, position ->
            selectedAttachment = attachment
            if (isPicture) {
                deleteImage(position)
            } else {
                showAttachmentChoice()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvAttachments)?.adapter = attachmentsAdapter
        // Runs last so visibility and Next reflect the case just drawn.
        updateSelections()
    }

    // Y_34 asks for the applicant type, Y_15 for application and relationship type, Y_24 for the
    // request type, as the summary shows them.
    private fun updateSelections() {
        // A null product ID hides all four pickers.
        val productId = appealViewModel.service?.product_id
        // Without a view there is nothing to update and validation is skipped.
        val v = view ?: return
        v.findViewById<View>(R.id.clApplicantType)?.visibility = if (productId == "Y_34") View.VISIBLE else View.GONE
        v.findViewById<View>(R.id.clApplicationType)?.visibility = if (productId == "Y_15") View.VISIBLE else View.GONE
        v.findViewById<View>(R.id.clRelationshipType)?.visibility = if (productId == "Y_15") View.VISIBLE else View.GONE
        v.findViewById<View>(R.id.clRequestType)?.visibility = if (productId == "Y_24") View.VISIBLE else View.GONE
        v.findViewById<CustomTextView>(R.id.tvApplicantType)?.text = appealViewModel.applicantType?.text ?: ""
        v.findViewById<CustomTextView>(R.id.tvApplicationType)?.text = appealViewModel.applicationType?.text ?: ""
        v.findViewById<CustomTextView>(R.id.tvRelationshipType)?.text = appealViewModel.relationshipType?.text ?: ""
        v.findViewById<CustomTextView>(R.id.tvRequestType)?.text = appealViewModel.requestType?.text ?: ""
        validationProcess()
    }

    /**
     * Next is enabled once the product's types are chosen and every attachment holds at least its
     * minimum number of files.
     */
    fun validationProcess() {
        val productId = appealViewModel.service?.product_id
        // For example, Y_15 with only an application type chosen gives false; any product not
        // listed needs no types.
        val typesChosen = when (productId) {
            "Y_34" -> appealViewModel.applicantType != null
            "Y_15" -> appealViewModel.applicationType != null && appealViewModel.relationshipType != null
            "Y_24" -> appealViewModel.requestType != null
            else -> true
        }
        // A missing or empty list counts as done; a row with MIN 2 and one image keeps Next
        // disabled.
        val attachmentsDone = (appealViewModel.caseDetail?.attachmentList ?: arrayListOf()).all { it.images.size >= it.MIN }
        // Does nothing when there is no view.
        view?.findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(typesChosen && attachmentsDone)
    }

    private fun showAttachmentChoice() {
        // Gallery and camera both report to photoListener.
        val listBottomSheets = ListBottomSheets(
            onPhotoClicked = { gallerySelector?.loadImage(photoListener) },
            onCameraClicked = { cameraSelector?.loadImage(photoListener) }
        )
        listBottomSheets.show((activity as HomeActivity).supportFragmentManager, ListBottomSheets.TAG)
    }

    private val photoListener = object : PhotoSelector.OnPhotoSelectorListener {
        override fun onImageSelected(imageFile: File?, imagePath: String?, imageBitmap: Bitmap?) {
            // Only a result with a bitmap is uploaded; without one nothing changes.
            if (imageBitmap != null) {
                uploadImage(imageBitmap, imageFile)
            }
        }

        override fun onImageNotSelected(error: String?) {
            // A cancelled or failed pick is only printed; the form is unchanged.
            println(error)
        }
    }

    private fun uploadImage(bitmap: Bitmap, file: File?) {
        // Uses the picked file's name, or a time-based PNG name when there is no file.
        val fileName = file?.name ?: "attachment_${System.currentTimeMillis()}.png"
        // The image and name are added before the upload so the row shows them at once.
        selectedAttachment.images.add(bitmap)
        selectedAttachment.fileName.add(fileName)
        attachmentsAdapter?.notifyDataSetChanged()
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        // Captured so the callbacks act on the row that started this upload, even if another row
        // is tapped meanwhile.
        val attachment = selectedAttachment
        // Sends the bitmap as Base64 with type "PNG"; a null attachment type is sent as an empty
        // string.
        appealViewModel.uploadFile(attachment.ATT_TYPE ?: "", fileName, ImageUtil.convertBitmpToBase64(bitmap), "PNG")
            .observe(viewLifecycleOwner, Observer { resource: Resource<PPDResponse<CaseTypeData>> ->
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                object : PPDResponseSimplifier<CaseTypeData>(resource) {
                    override fun data(statusCode: Int, data: CaseTypeData?) {
                        // On success the image stays and Next is checked again.
                        validationProcess()
                    }

                    // On failure, drop the image that was optimistically added for this upload
                    override fun dataError(statusCode: Int, error: String) {
                        removeLastImage(attachment)
                    }

                    override fun apiError(error: String) {
                        removeLastImage(attachment)
                    }
                }
            })
    }

    private fun removeLastImage(attachment: AttachmentsListResponse) {
        // Removes the last image and the last name together so both lists stay the same length; an
        // empty list is left alone.
        if (attachment.images.isNotEmpty()) attachment.images.removeAt((attachment.images.size) - 1)
        if (attachment.fileName.isNotEmpty()) attachment.fileName.removeAt(attachment.fileName.size - 1)
        attachmentsAdapter?.notifyDataSetChanged()
        DialogUtil.showAlertDialog(
            requireContext(),
            "Image upload failed"
        )
    }

    private fun deleteImage(position: Int) {
        // A position outside the row's file names is ignored.
        if (position !in selectedAttachment.fileName.indices) return
        // Kept for removeImageFromUI, which runs later in the request's callback.
        deletePosition = position
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        // The server is told by file name and attachment type; the image stays in the list until
        // the server confirms.
        appealViewModel.deleteFile(selectedAttachment.fileName[position], selectedAttachment.ATT_TYPE ?: "")
            .observe(viewLifecycleOwner, Observer { resource: Resource<PPDResponse<Any>> ->
                // The loading state is cleared first so the button recovers on every outcome.
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                object : PPDResponseSimplifier<Any>(resource) {
                    override fun data(statusCode: Int, data: Any?) {
                        // Only a successful delete removes the image locally; both error paths
                        // keep it and show a dialog.
                        removeImageFromUI()
                    }

                    override fun dataError(statusCode: Int, error: String) {
                        DialogUtil.showAlertDialog(requireContext(), error)
                    }

                    override fun apiError(error: String) {
                        DialogUtil.showAlertDialog(requireContext(), error)
                    }
                }
            })
    }

    fun removeImageFromUI() {
        // The index is checked against images and then also used on fileName, which relies on
        // uploadImage and removeLastImage keeping both lists in step.
        if (deletePosition in selectedAttachment.images.indices) {
            selectedAttachment.images.removeAt(deletePosition)
            selectedAttachment.fileName.removeAt(deletePosition)
        }
        // Resets to -1 so a later callback cannot delete at an old position.
        deletePosition = -1
        attachmentsAdapter?.notifyDataSetChanged()
        validationProcess()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored before any selector sees them.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Both camera request codes go to the camera selector; codes not listed here are
            // ignored.
            CameraSelector.ACTION_TAKE_PHOTO_BIG, CameraSelector.ACTION_TAKE_PHOTO_SMALL ->
                cameraSelector?.onActivityResult(requestCode, resultCode, data)
            GallerySelector.ACTION_SELECT_PHOTO -> gallerySelector?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
