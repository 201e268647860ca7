/*
 * Shows a created court service request and lets the user attach photos before submitting.
 * onCreate builds the camera and gallery selectors and the image dialog, onViewCreated ties the
 * request text to the view model, and onActivityCreated fills the screen through updateUI. Tapping
 * an attachment tile opens the dialog. A picked photo is stored on that Attachment, the tiles are
 * rebuilt, and all of its images are merged into one base64 PDF. Every text change and every added
 * or deleted photo ends in validationProcess, which decides whether submit is enabled.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.bottomsheets.ImageSelectorDialog
import ae.nornetix.ega.mrak.bottomsheets.ListBottomSheets
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.BitmapToPdfConverter
import ae.nornetix.ega.mrak.helpers.camera.CameraSelector
import ae.nornetix.ega.mrak.helpers.camera.GallerySelector
import ae.nornetix.ega.mrak.helpers.camera.PhotoSelector
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.services.common.ViewImageFragment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.AttachmentSetAdapter
import ae.nornetix.ega.mrak.utils.FileUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.UriUtil

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pub.devrel.easypermissions.EasyPermissions

/**
 * Serves both as the permission request code and as one of the codes routed to the camera selector
 * in onActivityResult.
 */
private const val RC_CAPTURE_IMAGE = 100

/**
 * Base of the screens that show a created court service request (fees, applicant, required
 * attachments and the request text) before it is submitted. The request comes from
 * communityRequestViewModel.serviceRequestDetail.
 */
open class CTServiceRequestDetailFragment : BaseFragment() {
    /**
     * Typed as PhotoSelector but created as CameraSelector and GallerySelector, which
     * onActivityResult relies on when it casts them back.
     */
    private lateinit var cameraSelector: PhotoSelector
    private lateinit var gallerySelector: PhotoSelector

    private var attachmentAdapter: AttachmentSetAdapter? = null

    /**
     * Set by the adapter's tap callback: the tapped attachment's index in the list, and the image
     * index inside it, which both view and delete use.
     */
    private var selectedAttachmentPosition = 0
    private var attachmentToDeletePosition = 0

    /**
     * Set by the first tile tap; the photo, view and delete handlers all assume a tap has already
     * happened.
     */
    private lateinit var selectedAttachment: Attachment
    private lateinit var imageSelectionDialog: ImageSelectorDialog

    /**
     * Scoped to the activity, so the request detail and attachment list are shared with the other
     * fragments of that activity.
     */
    val communityRequestViewModel: CTServiceRequestViewModel
            by sharedViewModel(from = { activity as ViewModelStoreOwner })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts require the host activity to be HomeActivity.
        gallerySelector = GallerySelector(activity as HomeActivity)
        cameraSelector = CameraSelector(activity as HomeActivity)
        // Dialog actions in order: gallery, camera, a no-op, view image, delete image.
        imageSelectionDialog = ImageSelectorDialog(
            { galleryImageSelectionProcess() },
            { cameraImageSelectionProcess() },
            OnCreateEmptyAction(),
            { viewImageProcess() },
            { deleteImageProcess() }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment builds the frame; this screen's layout is inflated into its
        // contentContainer, and the base view is returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_service_name, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomEditText>(R.id.etRequestText)?.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Stores the trimmed text on each keystroke and rechecks the submit button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                communityRequestViewModel.requestText = s.toString().trim()
                validationProcess()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so requireView() is available inside updateUI.
        updateUI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are ignored; the camera codes go to the camera selector and the
        // gallery code to the gallery selector.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                CameraSelector.ACTION_TAKE_PHOTO_BIG, CameraSelector.ACTION_TAKE_PHOTO_SMALL, RC_CAPTURE_IMAGE -> (cameraSelector as CameraSelector).onActivityResult(
                    requestCode, resultCode, data
                )
                GallerySelector.ACTION_SELECT_PHOTO -> (gallerySelector as GallerySelector).onActivityResult(
                    requestCode, resultCode, data
                )
            }
        }
    }

    /**
     * Fills fees, applicant details, the required attachments and the request text from the
     * created request.
     */
    open fun updateUI() {
        communityRequestViewModel.serviceRequestDetail?.let {
            // Fee type 1 shows free; 2 shows the fee in AED and turns submit into
            // continue-to-payment; 3 shows that the fee is defined later. Any other value leaves
            // the fees view unchanged.
            when (it.feeType) {
                "1" -> requireView().findViewById<CustomTextView>(R.id.tvFees)?.text = getString(R.string.free)
                "2" -> {
                    requireView().findViewById<CustomTextView>(R.id.tvFees)?.text =
                        "${it.serviceFee} ${getString(R.string.aed)}"
                    requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.setText(getString(R.string.continue_payment))
                }
                "3" -> requireView().findViewById<CustomTextView>(R.id.tvFees)?.text =
                    getString(R.string.will_be_define_later)
            }
            val attachments = it.attachmentSet?.attachmentList
            // With no attachments the whole section is hidden and the view model's list is left
            // untouched.
            if (attachments.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.clAttachment)?.visibility = View.GONE
            } else {
                communityRequestViewModel.attachmentList = attachments
                attachmentsAdapter(attachments)
            }
            showRow(R.id.clName, R.id.tvName, it.applicantName)
            showRow(R.id.clAppType, R.id.tvAppType, it.applicantTypeDesc)
            showRow(R.id.clMobile, R.id.tvMobile, it.mobileNumber)
            showRow(R.id.clEmail, R.id.tvEmail, it.email)
            requireView().findViewById<CustomEditText>(R.id.etRequestText)?.setText(it.requestDesc)
            // Keeps the view model's text in step with the shown text, using an empty string when
            // the request has no description.
            communityRequestViewModel.requestText = it.requestDesc ?: ""
        }
        // Runs even when there is no request detail, so the submit state always reflects the
        // current field and list.
        validationProcess()
    }

    /**
     * Hides the row when the value is null or empty; otherwise fills its text.
     */
    private fun showRow(rowId: Int, textId: Int, value: String?) {
        if (value.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(rowId)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(textId)?.text = value
        }
    }

    /**
     * Writes the base64 PDF to a file and returns its uri, or null when no file could be made.
     */
    fun docSavingProcess(pdfAsBase64: String?): Uri? {
        // A null base64 is passed as an empty string, and the file is always named
        // request_form.pdf.
        val file = FileUtil.convertBase64ToDoc(
            requireContext(), pdfAsBase64 ?: "", "", "request_form.pdf"
        )
        return file?.let { Uri.fromFile(it) }
    }

    private fun attachmentsAdapter(attachmentList: List<Attachment>) {
        // The adapter is built only once; later calls reattach it, so a list passed on a later
        // call is not used.
        if (attachmentAdapter == null) {
            attachmentAdapter =
                AttachmentSetAdapter(mContext, attachmentList) { attachment, position, deletionReq, doumPos ->
                    selectedAttachment = attachment
                    selectedAttachmentPosition = position
                    attachmentToDeletePosition = doumPos
                    // One flag turns on both the delete and the view option in the dialog.
                    imageSelectionDialog.deletionRequired = deletionReq
                    imageSelectionDialog.showViewPhoto = deletionReq
                    // Ignores the tap while the dialog is already showing, so it is never added
                    // twice.
                    if (!imageSelectionDialog.isAdded) {
                        pickImageProcess()
                    }
                }
        }
        requireView().findViewById<RecyclerView>(R.id.rvAttachments)?.adapter = attachmentAdapter
    }

    private fun viewImageProcess() {
        // Opens the image at attachmentToDeletePosition, the index reported by the last tile tap.
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            ViewImageFragment.newInstance(selectedAttachment.imagesUri[attachmentToDeletePosition].toString()),
            true,
            null,
            ViewImageFragment.TAG
        )
    }

    private fun cameraImageSelectionProcess() {
        cameraSelector.loadImage(photoListener())
    }

    private fun galleryImageSelectionProcess() {
        gallerySelector.loadImage(photoListener())
    }

    /**
     * A new listener for each pick: a selected photo is added and the form revalidated, while a
     * failure shows the generic error.
     */
    private fun photoListener() = object : PhotoSelector.OnPhotoSelectorListener {
        override fun onImageSelected(imageFile: File?, imagePath: String?, imageBitmap: Bitmap?) {
            showImageProcess(imagePath, imageBitmap)
            validationProcess()
        }

        override fun onImageNotSelected(error: String?) {
            somethingWentWrong()
        }
    }

    private fun pickImageProcess() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The dialog opens only when camera and storage read are both granted; otherwise only the
        // permission request, with RC_CAPTURE_IMAGE, is made here.
        if (EasyPermissions.hasPermissions(requireContext(), *perms)) {
            imageSelectionDialog.show(requireActivity().supportFragmentManager, ListBottomSheets.TAG)
        } else {
            EasyPermissions.requestPermissions(
                this, mContext.getString(R.string.camera_and_file_rationale), RC_CAPTURE_IMAGE, *perms
            )
        }
    }

    private fun showImageProcess(imagePath: String?, imageBitmap: Bitmap?) {
        if (imagePath == null || imageBitmap == null) {
            somethingWentWrong()
        } else {
            // The bitmap and its uri are added together so both lists keep matching indexes.
            selectedAttachment.images.add(imageBitmap)
            selectedAttachment.imagesUri.add(Uri.parse(imagePath))
            formulateImagesProcess()
            attachmentAdapter?.notifyDataSetChanged()
            // All non-null images become one PDF, whose base64 replaces the attachment's previous
            // value; if the conversion gives null, the old value stays.
            BitmapToPdfConverter.convertBitmapToPdf(selectedAttachment.images.filterNotNull())?.let {
                selectedAttachment.imagePdfAsBase64 = UriUtil.convertUriToBase64(Uri.fromFile(it))
            }
        }
    }

    /**
     * Keeps one "add" tile (a null entry) per row of three images, and opens a further slot when
     * the attachment type takes several records.
     */
    private fun formulateImagesProcess() {
        // Removes the earlier add tiles from both lists together, keeping their indexes aligned.
        var i = 0
        while (i < selectedAttachment.images.size) {
            if (selectedAttachment.images[i] == null) {
                selectedAttachment.images.removeAt(i)
                selectedAttachment.imagesUri.removeAt(i)
                continue
            }
            i++
        }
        // Worked numbers: 2 images give position 0, so the tile comes first; 3 give 3, after the
        // row; 4 give 3, between the third and fourth image.
        val doumPos = (selectedAttachment.images.size / 3) * 3
        selectedAttachment.images.add(doumPos, null)
        selectedAttachment.imagesUri.add(doumPos, null)
        // The flag must be exactly false, since true or null adds nothing. The new slot copies the
        // description, is not mandatory, and goes right after the tapped attachment, once per
        // attachment.
        if (selectedAttachment.multipleRecord == "X" && selectedAttachment.isNextAttachmentAdded == false) {
            val attachment = Attachment()
            attachment.attachCodeDescription = selectedAttachment.attachCodeDescription
            attachment.mandatory = ""
            attachment.multipleRecord = "X"
            communityRequestViewModel.attachmentList?.add(selectedAttachmentPosition + 1, attachment)
            selectedAttachment.isNextAttachmentAdded = true
        }
    }

    private fun deleteImageProcess() {
        // Removes the tapped image and its uri at the same index.
        selectedAttachment.images.removeAt(attachmentToDeletePosition)
        selectedAttachment.imagesUri.removeAt(attachmentToDeletePosition)
        // Since formulateImagesProcess keeps an add tile, a single remaining entry is treated as
        // no real image left. The lists and PDF are cleared, so a mandatory attachment blocks
        // submit again.
        if (selectedAttachment.images.size == 1) {
            selectedAttachment.images.clear()
            selectedAttachment.imagesUri.clear()
            selectedAttachment.imagePdfAsBase64 = null
        } else {
            formulateImagesProcess()
            // Otherwise the tile is rebuilt and the PDF remade from the remaining images, becoming
            // null if the conversion fails.
            selectedAttachment.imagePdfAsBase64 =
                BitmapToPdfConverter.convertBitmapToPdf(selectedAttachment.images.filterNotNull())?.let {
                    UriUtil.convertUriToBase64(Uri.fromFile(it))
                }
        }
        attachmentAdapter?.notifyDataSetChanged()
        validationProcess()
    }

    /**
     * Submit is enabled when the request text is non-blank and every mandatory ("X") attachment
     * has an image.
     */
    private fun validationProcess() {
        // Reads the text field itself, not the view model's copy.
        val text = requireView().findViewById<CustomEditText>(R.id.etRequestText)?.text.toString().trim()
        val attachmentsDone = communityRequestViewModel.attachmentList
            ?.none { it.mandatory == "X" && it.images.isEmpty() } ?: true
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(text.isNotEmpty() && attachmentsDone)
    }
}

/**
 * Do-nothing action handed to the dialog as its third callback.
 */
private class OnCreateEmptyAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
