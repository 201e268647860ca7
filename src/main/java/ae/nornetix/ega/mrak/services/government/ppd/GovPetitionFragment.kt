/*
 * Collects a petition to a government entity, made up of officer, job adjective, free text and
 * file attachments, and keeps every entered value in a GovPetitionViewModel scoped to the host
 * activity, so recreated views are filled from it. On the first view it fetches case details,
 * whose attachment list seeds the view model's list and feeds GovPetitionAttachmentAdapter; later
 * views reuse the cached details. Tapping a picture deletes it through the API. Tapping elsewhere
 * on an attachment opens a bottom sheet for gallery, camera or PDF; the chosen file is shown at
 * once, uploaded as Base64, and taken off again if the upload fails. Text edits and attachment
 * changes re-run the view model's validate to enable Apply.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.bottomsheets.ListBottomSheets
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.camera.CameraSelector
import ae.nornetix.ega.mrak.helpers.camera.GallerySelector
import ae.nornetix.ega.mrak.helpers.camera.PDFSelector
import ae.nornetix.ega.mrak.helpers.camera.PhotoSelector
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.AttachmentsListResponse
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.network.responses.ppd.CaseTypeData
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.ImageUtil

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import java.io.File

/**
 * Bundle key for the ServiceObject that newInstance stores and onCreate reads.
 */
private const val ARG_OBJECT_SERVICE = "arg_object_service"

/**
 * The government-entity petition form: officer, job adjective, petition text and the attachments
 * the case details ask for; "Apply" opens GovPetitionSummaryFragment.
 */
class GovPetitionFragment : BaseFragment(), TextWatcher {

    /**
     * Both view models come from the activity's store, so the petition state outlives this
     * fragment instance and its views.
     */
    val govPetitionViewModel: GovPetitionViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    val favoritesViewModel: FavoritesViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    /**
     * The attachment row last tapped; the upload, rollback and delete paths all act on it, so the
     * adapter callback sets it before any of them start.
     */
    var selectedAttachment: AttachmentsListResponse = AttachmentsListResponse()
    var attachmentAdapter: GovPetitionAttachmentAdapter? = null
    /**
     * Index of the image that a pending delete call targets, or -1 when none is pending;
     * removeImageFromUI reads it and then resets it.
     */
    private var deletePosition = -1
    /**
     * Created in onCreate with the HomeActivity host; onActivityResult routes results back to the
     * matching selector.
     */
    private var cameraSelector: CameraSelector? = null
    private var gallerySelector: GallerySelector? = null
    private var pdfSelector: PDFSelector? = null

    companion object {
        val TAG: String = GovPetitionFragment::class.java.simpleName

        fun newInstance(service: ServiceObject?) = GovPetitionFragment().apply {
            arguments = bundleOf(ARG_OBJECT_SERVICE to service)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when a service argument is present. On a fresh start with no saved state, the
        // shared view model is cleared so an earlier petition's data is not carried over. On
        // recreation its data is kept and only the service is assigned again.
        arguments?.getParcelable<ServiceObject>(ARG_OBJECT_SERVICE)?.let {
            if (savedInstanceState == null) govPetitionViewModel.clearViewModel()
            govPetitionViewModel.service = it
        }
        cameraSelector = CameraSelector(activity as HomeActivity)
        gallerySelector = GallerySelector(activity as HomeActivity)
        pdfSelector = PDFSelector(activity as HomeActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_gov_petition, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored text is set before the watcher is attached, so restoring it does not fire
        // onTextChanged.
        requireView().findViewById<CustomEditText>(R.id.etOfficer)?.apply {
            setText(govPetitionViewModel.officer)
            addTextChangedListener(this@GovPetitionFragment)
        }
        requireView().findViewById<CustomEditText>(R.id.etJobAdjective)?.apply {
            setText(govPetitionViewModel.jobAdjective)
            addTextChangedListener(this@GovPetitionFragment)
        }
        requireView().findViewById<CustomEditText>(R.id.etPetitionText)?.apply {
            setText(govPetitionViewModel.petitionText)
            addTextChangedListener(this@GovPetitionFragment)
        }

        val btnSubmit = requireView().findViewById<SubmitButton>(R.id.btnSubmit)
        btnSubmit?.text = getString(R.string.apply)
        // Opens the summary screen on the back stack.
        btnSubmit?.setOnClickListener {
            FragmentUtil.replaceFragment(
                it.context as AppCompatActivity,
                GovPetitionSummaryFragment.newInstance(),
                true,
                null,
                GovPetitionSummaryFragment.TAG)
        }

        // With caseDetail cached in the view model, a recreated view skips the loading call and
        // rebuilds the list straight away.
        if (govPetitionViewModel.caseDetail == null) {
            callGetCaseDetailsApi()
        } else {
            showContentView()
            updateUI()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(govPetitionViewModel.service?.name ?: "")
        // Hides the activity's tab layout while the form is showing.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * A change in any one field rereads all three, trimmed, so the view model matches the screen;
     * the null-view check drops callbacks that arrive once the view is gone.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val v = view ?: return
        govPetitionViewModel.officer = v.findViewById<CustomEditText>(R.id.etOfficer)?.text.toString().trim()
        govPetitionViewModel.jobAdjective = v.findViewById<CustomEditText>(R.id.etJobAdjective)?.text.toString().trim()
        govPetitionViewModel.petitionText = v.findViewById<CustomEditText>(R.id.etPetitionText)?.text.toString().trim()
        enableSubmit()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    private fun callGetCaseDetailsApi() {
        // The loading layout stays visible until the observer's callback switches to the content
        // or error view.
        requireView().findViewById<View>(R.id.loadingLayout)?.visibility = View.VISIBLE
        // On success the view model is filled before the content view and UI refresh read from it.
        govPetitionViewModel.callGetCaseDetailsApi().observe(viewLifecycleOwner, Observer { resource: Resource<PPDResponse<CaseDetailsResults>> ->
            object : PPDResponseSimplifier<CaseDetailsResults>(resource) {
                override fun data(statusCode: Int, data: CaseDetailsResults?) {
                    // The details are stored before updateUI, because updateUI seeds the
                    // attachment list from them.
                    govPetitionViewModel.caseDetail = data
                    showContentView()
                    updateUI()
                }

                override fun dataError(statusCode: Int, error: String) {
                    // A data error shows only the error layout; unlike apiError, no dialog
                    // appears.
                    showErrorView()
                }

                override fun apiError(error: String) {
                    showErrorView()
                    DialogUtil.showAlertDialog(requireContext(), error)
                }
            }
        })
    }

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
        // Seeding happens only while the list is empty, so attachments and images already picked
        // survive view recreation and are not added twice.
        if (govPetitionViewModel.attachmentList.isEmpty()) {
            govPetitionViewModel.attachmentList.addAll(govPetitionViewModel.caseDetail?.attachmentList ?: arrayListOf())
        }
        // isPicture means the tap was on an existing image at position, which is then deleted;
        // otherwise the user picks a new file for that attachment.
        attachmentAdapter = GovPetitionAttachmentAdapter(mContext, govPetitionViewModel.attachmentList) { attachment, isPicture, position ->
            selectedAttachment = attachment
            if (isPicture) {
                deleteImage(position)
            } else {
                showAttachmentChoice()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvAttachments)?.adapter = attachmentAdapter
        enableSubmit()
    }

    private fun enableSubmit() {
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(govPetitionViewModel.validate())
    }

    private fun showAttachmentChoice() {
        val listBottomSheets = ListBottomSheets(
            onPhotoClicked = { gallerySelector?.loadImage(photoListener) },
            onCameraClicked = { cameraSelector?.loadImage(photoListener) },
            onChoosePDFClicked = { pdfSelector?.loadImage(photoListener) }
        )
        // Adds the PDF option to the sheet, next to gallery and camera.
        listBottomSheets.showChoosePDF = true
        listBottomSheets.show((activity as HomeActivity).supportFragmentManager, ListBottomSheets.TAG)
    }

    /**
     * Shared by all three selectors; a result without a bitmap is ignored, and a not-selected
     * result is only printed.
     */
    private val photoListener = object : PhotoSelector.OnPhotoSelectorListener {
        override fun onImageSelected(imageFile: File?, imagePath: String?, imageBitmap: Bitmap?) {
            if (imageBitmap != null) {
                uploadImage(imageBitmap, imageFile, imagePath)
            }
        }

        override fun onImageNotSelected(error: String?) {
            println(error)
        }
    }

    private fun uploadImage(bitmap: Bitmap, file: File?, path: String?) {
        // The match ignores case, so "scan.PDF" counts as a PDF, and a null path does not.
        val isPdf = path?.endsWith(".pdf", true) == true
        // Without a file, the name is built from the current time in milliseconds, for example
        // attachment_123.png for 123 ms.
        val fileName = file?.name ?: "attachment_${System.currentTimeMillis()}.png"
        // The image and name are appended before the upload so the adapter shows them at once;
        // removeLastImage undoes this append if the upload fails.
        selectedAttachment.images.add(bitmap)
        selectedAttachment.fileName.add(fileName)
        // The file URI is replaced only when a file exists; otherwise the previous URI stays.
        if (file != null) selectedAttachment.fileUri = Uri.fromFile(file)
        attachmentAdapter?.notifyDataSetChanged()
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        // A PDF sends the raw file bytes encoded without line breaks, and anything else is
        // re-encoded from the bitmap by ImageUtil; the "PDF" or "PNG" type tag follows the same
        // test.
        val base64 = if (isPdf && file != null) android.util.Base64.encodeToString(file.readBytes(), android.util.Base64.NO_WRAP)
        else ImageUtil.convertBitmpToBase64(bitmap)
        // Captured locally so the response handler rolls back the attachment that was uploaded,
        // even if selectedAttachment has moved on to another row by then.
        val attachment = selectedAttachment
        govPetitionViewModel.callUploadFileApi(attachment.ATT_TYPE ?: "", fileName, base64, if (isPdf) "PDF" else "PNG")
            .observe(viewLifecycleOwner, Observer { resource: Resource<PPDResponse<CaseTypeData>> ->
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                object : PPDResponseSimplifier<CaseTypeData>(resource) {
                    override fun data(statusCode: Int, data: CaseTypeData?) {
                        // On success only the button state is re-evaluated, by setting isEnabled
                        // directly instead of calling enableButton.
                        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.isEnabled = govPetitionViewModel.validate()
                    }

                    override fun dataError(statusCode: Int, error: String) {
                        removeLastImage(attachment)
                    }

                    override fun apiError(error: String) {
                        removeLastImage(attachment)
                    }
                }
            })
    }

    // Drops the last image of the given attachment, the one the failed upload added.
    private fun removeLastImage(attachment: AttachmentsListResponse) {
        // Each list is checked on its own, so an empty list is skipped rather than indexed at -1.
        if (attachment.images.isNotEmpty()) attachment.images.removeAt(attachment.images.size - 1)
        if (attachment.fileName.isNotEmpty()) attachment.fileName.removeAt(attachment.fileName.size - 1)
        attachmentAdapter?.notifyDataSetChanged()
        DialogUtil.showAlertDialog(requireContext(), "Image upload failed")
    }

    private fun deleteImage(position: Int) {
        // A tap outside the name list's range, including -1, returns without calling the API.
        if (position !in selectedAttachment.fileName.indices) return
        // Stored for later, because the delete result arrives asynchronously and removeImageFromUI
        // uses this index.
        deletePosition = position
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        // The server is sent the file's name and the attachment type, with an empty string when
        // ATT_TYPE is null.
        govPetitionViewModel.callDeleteFileApi(selectedAttachment.fileName[position], selectedAttachment.ATT_TYPE ?: "")
            .observe(viewLifecycleOwner, Observer { resource: Resource<PPDResponse<Any>> ->
                // Stops the spinner before handling the result, so it ends for every outcome.
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                object : PPDResponseSimplifier<Any>(resource) {
                    override fun data(statusCode: Int, data: Any?) {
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
        // If the index is no longer valid, nothing is removed, but the index is still reset and
        // the list refreshed.
        if (deletePosition in selectedAttachment.images.indices) {
            selectedAttachment.images.removeAt(deletePosition)
            selectedAttachment.fileName.removeAt(deletePosition)
        }
        deletePosition = -1
        attachmentAdapter?.notifyDataSetChanged()
        enableSubmit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are dropped before any selector sees them.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The two camera codes go to cameraSelector and the gallery code to gallerySelector; any
        // other code is handed to pdfSelector.
        when (requestCode) {
            CameraSelector.ACTION_TAKE_PHOTO_BIG, CameraSelector.ACTION_TAKE_PHOTO_SMALL ->
                cameraSelector?.onActivityResult(requestCode, resultCode, data)
            GallerySelector.ACTION_SELECT_PHOTO -> gallerySelector?.onActivityResult(requestCode, resultCode, data)
            else -> pdfSelector?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
