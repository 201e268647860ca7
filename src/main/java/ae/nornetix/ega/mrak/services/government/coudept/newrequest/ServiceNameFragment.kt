/*
 * Second step of a new court request. It shows the case summary, fee and applicant details from
 * the CreateServiceResponse that NewRequestFragment passes in, collects the request text and the
 * attachment photos, and submits through the activity-scoped CTServiceRequestViewModel. Photos
 * come from the camera or gallery selectors opened through ImageSelectorDialog. Each image joins
 * the tapped attachment's parallel images and imagesUri lists, a null placeholder is repositioned,
 * and all of that attachment's images are re-rendered into one Base64 PDF. validationProcess runs
 * after every text change, image addition or deletion, and the submit result picks the success
 * screen or payment details.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.bottomsheets.ImageSelectorDialog
import ae.nornetix.ega.mrak.bottomsheets.ListBottomSheets
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.BitmapToPdfConverter
import ae.nornetix.ega.mrak.helpers.camera.CameraSelector
import ae.nornetix.ega.mrak.helpers.camera.GallerySelector
import ae.nornetix.ega.mrak.helpers.camera.PhotoSelector
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.services.common.ViewImageFragment
import ae.nornetix.ega.mrak.services.government.coudept.CTServiceRequestViewModel
import ae.nornetix.ega.mrak.services.government.ppd.ViewPdfFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FileUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.UriUtil

import android.Manifest
import android.annotation.SuppressLint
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
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pub.devrel.easypermissions.EasyPermissions

/**
 * Request code passed to EasyPermissions when the camera and storage permissions are requested.
 */
private const val RC_CAPTURE_IMAGE = 100
private const val ARG_CORPORATE_BP = "arg_corporate_bp"

const val ARG_AUTH_CODE = "arg_auth_code"

class ServiceNameFragment : BaseFragment() {
    /**
     * Declared as the interface but built as CameraSelector and GallerySelector in onCreate, which
     * onActivityResult depends on when it casts them back.
     */
    private lateinit var cameraSelector: PhotoSelector
    private lateinit var gallerySelector: PhotoSelector

    private var attachmentAdapter: AttachmentSetAdapter? = null

    /**
     * Record which source delivered the latest image; each selection process clears the other flag
     * first.
     */
    private var cameraChoice = false
    private var galleryChoice = false

    /**
     * Index of the tapped attachment in the shared list. A new multiple-record slot is inserted
     * right after it.
     */
    private var selectedAttachmentPosition = 0
    /**
     * Index of the tapped image within that attachment, used both to delete the image and to view
     * it.
     */
    private var attachmentToDeletePosition = 0

    private lateinit var selectedAttachment: Attachment
    private lateinit var imageSelectionDialog: ImageSelectorDialog

    private var serviceRequest: CreateServiceResponse? = null

    private val communityRequestViewModel: CTServiceRequestViewModel
            by sharedViewModel(from = { activity as ViewModelStoreOwner })

    private var authCode = ""
    private var corporateBP = ""
    private var caseNoArg = ""
    private var caseYearArg = ""
    private var caseType = ""
    private var serviceName = ""

    companion object {
        val TAG: String = ServiceNameFragment::class.java.simpleName
        fun newInstance(
            authCode: String,
            corporateBP: String,
            caseType: String,
            caseNo: String,
            caseYear: String,
            serviceName: String,
            createServiceResponse: CreateServiceResponse
        ): ServiceNameFragment {
            // Every value goes in as a string except the response, which is Parcelable and read
            // back in onCreate under arg_object.
            val args = Bundle()
            args.putString("arg_auth_code", authCode)
            args.putString("arg_corporate_bp", corporateBP)
            args.putString("arg_case_no", caseNo)
            args.putString("arg_case_year", caseYear)
            args.putString("arg_case_type", caseType)
            args.putString("arg_service_name", serviceName)
            args.putParcelable("arg_object", createServiceResponse)
            return ServiceNameFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both selectors are built with the host cast to HomeActivity, so any other host throws
        // ClassCastException here.
        gallerySelector = GallerySelector(activity as HomeActivity)
        cameraSelector = CameraSelector(activity as HomeActivity)

        authCode = arguments?.getString("arg_auth_code")?: ""
        corporateBP = arguments?.getString("arg_corporate_bp")?: ""
        caseNoArg = arguments?.getString("arg_case_no")?: ""
        caseYearArg = arguments?.getString("arg_case_year")?: ""
        caseType = arguments?.getString("arg_case_type")?: ""
        serviceName = arguments?.getString("arg_service_name")?: ""
        serviceRequest = arguments?.getParcelable("arg_object")

        // The five lambdas connect the dialog's actions to the gallery, camera, view and delete
        // handlers; the third is left empty.
        imageSelectionDialog = ImageSelectorDialog(
            { galleryImageSelectionProcess() },
            { cameraImageSelectionProcess() },
            {},
            { viewImageProcess() },
            { deleteImageProcess() }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_service_name, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each edit stores the trimmed text on the shared view model and revalidates. The text
        // that updateUI sets also passes through here.
        requireView().findViewById<CustomEditText>(R.id.etRequestText)?.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                communityRequestViewModel.requestText = s.toString().trim()
                validationProcess()
            }
        })

        requireView().findViewById<ConstraintLayout>(R.id.clRequestForm)?.setOnClickListener {
            // A visible progress bar means a form download is running, so taps during it are
            // ignored.
            if (requireView().findViewById<ProgressBar>(R.id.pbFormLoader)?.visibility == View.GONE) {
                callGetRequestFormApi()

            }
        }

        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.setOnClickListener {
            // Hides the keyboard from the request field before submitting.
            KeyBoardUtil.hideKeyboard(requireContext(), requireView().findViewById(R.id.etRequestText))
            callSubmitRequestApi()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // updateUI needs the inflated views, so it runs after view creation.
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        // Uses the selected service's name as the toolbar title.
        toolbarProcess(serviceName)
    }

    /**
     * Results are passed on only when the result is OK. The camera selector's request codes go to
     * the camera selector and the gallery selector's to the gallery selector.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                CameraSelector.ACTION_TAKE_PHOTO_BIG, CameraSelector.ACTION_TAKE_PHOTO_SMALL -> (cameraSelector as CameraSelector).onActivityResult(
                    requestCode, resultCode, data
                )
                GallerySelector.ACTION_SELECT_PHOTO -> (gallerySelector as GallerySelector).onActivityResult(
                    requestCode, resultCode, data
                )
            }
        }
    }

    override fun toolbarProcess(title: Int) {
        super.toolbarProcess(title)
        // Shows a close icon instead of the back arrow.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
    }

    private fun viewImageProcess() {
        run {
            // Opens the tapped image, taking its URI from imagesUri at the tapped index.
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                ViewImageFragment.newInstance(selectedAttachment.imagesUri?.get(attachmentToDeletePosition).toString()),
                true,
                null,
                ViewImageFragment.TAG
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateUI() {
        requireView().findViewById<CustomTextView>(R.id.tvCaseNoYearType)?.let {
            // Joins case number, year and type with commas into one summary line.
            it.text = "${caseNoArg}, ${caseYearArg}, ${caseType}"
        }
        requireView().findViewById<CustomTextView>(R.id.tvServiceName)?.let {
            it.text = serviceName
        }
        serviceRequest?.let {
            it.feeType?.let {
                // feeType "1" shows the free label. "2" shows serviceFee with the AED label and
                // relabels Submit for payment. "3" shows the to-be-defined label. Any other value
                // leaves tvFees as the layout set it.
                when (it) {
                    "1" -> {
                        requireView().findViewById<CustomTextView>(R.id.tvFees)?.let {
                            it.text = getString(R.string.free)
                        }
                    }
                    "2" -> {
                        requireView().findViewById<CustomTextView>(R.id.tvFees)?.let {
                            it.text = "${serviceRequest?.serviceFee} ${getString(R.string.aed)}"
                        }
                        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.let {
                            it.setText(getString(R.string.continue_payment))
                        }
                    }
                    "3" -> {
                        requireView().findViewById<CustomTextView>(R.id.tvFees)?.let {
                            it.text = getString(R.string.will_be_define_later)
                        }
                    }
                    else -> {}
                }
            }

            // With no attachments the section is hidden. Otherwise the response's list is stored
            // as the shared attachmentList, which validationProcess and formulateImagesProcess
            // work on, and is handed to the adapter.
            if (it.attachmentSet?.attachmentList.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.clAttachment)?.let {
                    it.visibility = View.GONE
                }
            } else {
                it.attachmentSet?.attachmentList?.let {
                    communityRequestViewModel.attachmentList = it
                    attachmentsAdapter(it)
                }
            }

            // Each applicant row is hidden when its value is null or empty, and filled from the
            // response otherwise.
            if (it.applicantName.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clName)?.let {
                    it.visibility = View.GONE
                }
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvName)?.let {
                    it.text = serviceRequest?.applicantName
                }
            }

            if (it.applicantTypeDesc.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clAppType)?.let {
                    it.visibility = View.GONE
                }
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvAppType)?.let {
                    it.text = serviceRequest?.applicantTypeDesc
                }
            }

            if (it.mobileNumber.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clMobile)?.let {
                    it.visibility = View.GONE
                }
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvMobile)?.let {
                    it.text = serviceRequest?.mobileNumber
                }
            }

            if (it.email.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clEmail)?.let {
                    it.visibility = View.GONE
                }
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvEmail)?.let {
                    it.text = serviceRequest?.email
                }
            }

            // setText fires the text watcher, which stores the text. The next line also sets
            // requestText straight from the response, using an empty string when requestDesc is
            // null.
            requireView().findViewById<CustomEditText>(R.id.etRequestText)?.setText(serviceRequest?.requestDesc)
            communityRequestViewModel.requestText = it.requestDesc?:""
        }
        // Runs even when there is no response, so Submit starts disabled until request text
        // exists.
        validationProcess()
    }

    private fun attachmentsAdapter(attachmentList: List<Attachment>) {
        // The adapter is built once; later calls only reattach it to the RecyclerView.
        if (attachmentAdapter == null) {
            attachmentAdapter =
                AttachmentSetAdapter(mContext, attachmentList) { attachment, position, deletionReq, imagePosition ->
                    selectedAttachment = attachment
                    selectedAttachmentPosition = position
                    attachmentToDeletePosition = imagePosition

                    // A tap on an existing image (deletionReq true) turns on the dialog's view and
                    // delete options; any other tap turns both off.
                    if (deletionReq) {
                        imageSelectionDialog.deletionRequired = deletionReq
                        imageSelectionDialog.showViewPhoto = true
                    } else {
                        imageSelectionDialog.deletionRequired = false
                        imageSelectionDialog.showViewPhoto = false
                    }

                    // Prevents showing the dialog a second time while it is already added.
                    if (!imageSelectionDialog.isAdded) {
                        pickImageProcess()
                    }
                }
        }
        requireView().findViewById<RecyclerView>(R.id.rvAttachments)?.let {
            it.adapter = attachmentAdapter
        }
    }

    private fun cameraImageSelectionProcess() {
        // galleryChoice is cleared before the camera opens; cameraChoice is set only once an image
        // arrives.
        galleryChoice = false
        cameraSelector.loadImage(object : PhotoSelector.OnPhotoSelectorListener {
            override fun onImageSelected(
                imageFile: File?,
                imagePath: String?,
                imageBitmap: Bitmap?
            ) {
                cameraChoice = true
                // Adds the image, then revalidates because a mandatory attachment may now be
                // satisfied.
                showImageProcess(imagePath, imageBitmap)
                validationProcess()
            }

            override fun onImageNotSelected(error: String?) {
                somethingWentWrong()
            }
        })
    }

    private fun galleryImageSelectionProcess() {
        cameraChoice = false
        gallerySelector.loadImage(object : PhotoSelector.OnPhotoSelectorListener {
            override fun onImageSelected(
                imageFile: File?,
                imagePath: String?,
                imageBitmap: Bitmap?
            ) {
                galleryChoice = true
                showImageProcess(imagePath, imageBitmap)
                validationProcess()
            }

            override fun onImageNotSelected(error: String?) {
                somethingWentWrong()
            }
        })
    }

    private fun pickImageProcess() {
        val perms = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // With both permissions granted the dialog opens directly. Otherwise EasyPermissions shows
        // the rationale and requests them under RC_CAPTURE_IMAGE.
        if (EasyPermissions.hasPermissions(requireContext(), *perms)) {
            imageSelectionDialog.show(requireActivity().supportFragmentManager, ListBottomSheets.TAG)
        } else {
            EasyPermissions.requestPermissions(
                this,
                mContext.getString(R.string.camera_and_file_rationale),
                RC_CAPTURE_IMAGE,
                *perms
            )
        }
    }

    private fun showImageProcess(imagePath: String?, imageBitmap: Bitmap?) {
        // A missing path or bitmap shows the generic error and changes nothing.
        if (imagePath == null || imageBitmap == null) {
            somethingWentWrong()
        } else {
            selectedAttachment.images?.add(imageBitmap)
            selectedAttachment.imagesUri?.add(Uri.parse(imagePath))

            // Order matters: placeholders are rearranged first, then the adapter refreshes, and
            // the PDF is built last from the final image list.
            formulateImagesProcess()
            attachmentAdapter?.notifyDataSetChanged()
            imagesToPdfConversionProcess()
        }
    }

    private fun imagesToPdfConversionProcess() {
        // The PDF is rebuilt from every image of the selected attachment each time one is added
        // or deleted.
        // If conversion returns null, the previous Base64 value is kept.
        val pdf = BitmapToPdfConverter.convertBitmapToPdf(selectedAttachment.images.filterNotNull())
        pdf?.let {
            selectedAttachment.imagePdfAsBase64 = UriUtil.convertUriToBase64(Uri.fromFile(pdf))
        }
    }

    private fun formulateImagesProcess() {
        // Drop the existing null placeholders before adding a fresh one
        var i = 0
        // i is not advanced after a removal, because the following entries shift down into that
        // index. Both lists are trimmed at the same index so they stay aligned.
        while (i < (selectedAttachment.images?.size ?: 0)) {
            if (selectedAttachment.images?.get(i) == null) {
                selectedAttachment.images?.removeAt(i)
                selectedAttachment.imagesUri?.removeAt(i)
                continue
            }
            i++
        }

        // The placeholder goes at the image count rounded down to a multiple of three. With 2
        // images it goes at index 0, with 3 at index 3 (the end), and with 4 at index 3, before
        // the fourth image.
        val addSlotPosition = ((selectedAttachment.images?.size ?: 0) / 3) * 3
        selectedAttachment.images?.add(addSlotPosition, null)
        selectedAttachment.imagesUri?.add(addSlotPosition, null)
        // For an attachment whose multipleRecord is "X", its first added image also inserts one
        // empty attachment right after it. The new attachment has the same description and flag
        // but an empty mandatory value, so validationProcess never requires it.
        // isNextAttachmentAdded blocks a second insertion for the same attachment.
        if (selectedAttachment.multipleRecord=="X") {
            if (selectedAttachment.isNextAttachmentAdded==false) {
                val attachment = Attachment()
                attachment.attachCodeDescription = selectedAttachment.attachCodeDescription
                attachment.mandatory = ""
                attachment.multipleRecord = "X"
                communityRequestViewModel.attachmentList?.add(selectedAttachmentPosition+1, attachment)
                selectedAttachment.isNextAttachmentAdded = true
            }
        }
    }

    private fun deleteImageProcess() {
        // Removes the tapped entry from both lists at the same index.
        selectedAttachment.images?.removeAt(attachmentToDeletePosition)
        selectedAttachment.imagesUri?.removeAt(attachmentToDeletePosition)

        // If one entry remains, which after formulateImagesProcess is the placeholder, both lists
        // are emptied and the PDF value is cleared, so a mandatory attachment becomes unmet again.
        // For example, [null, image] minus index 1 leaves [null], which is then cleared.
        if (selectedAttachment.images?.size == 1) {
            selectedAttachment.images?.clear()
            selectedAttachment.imagesUri?.clear()
            selectedAttachment.imagePdfAsBase64 = ""
        } else {
            // Otherwise the placeholder is repositioned and the PDF is rebuilt from the remaining
            // images.
            formulateImagesProcess()
            imagesToPdfConversionProcess()
        }
        attachmentAdapter?.notifyDataSetChanged()
        validationProcess()
    }

    /**
     * Submit is enabled only when the trimmed request text is non-empty and every attachment
     * marked mandatory "X" has a non-empty images list. An attachment whose images list is null
     * does not block it, and neither does an empty attachment list.
     */
    private fun validationProcess() {
        var formValid = true

        if (requireView().findViewById<CustomEditText>(R.id.etRequestText).text.toString().trim().isEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(false)
            return
        } else {
            if (!communityRequestViewModel.attachmentList.isNullOrEmpty()) {
                communityRequestViewModel.attachmentList!!.forEach {
                    if (it.mandatory=="X") {
                        if (it.images?.isEmpty()==true) {
                            formValid = false
                            // return@forEach ends only the current lambda call. The loop goes on
                            // over the remaining attachments, and formValid stays false.
                            return@forEach
                        }
                    }
                }
                if (!formValid) {
                    requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(false)
                    return
                } else {
                    requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(true)
                }
            } else {
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(true)
            }
        }
    }

    private fun callGetRequestFormApi() {
        requireView().findViewById<ProgressBar>(R.id.pbFormLoader)?.let {
            it.visibility = View.VISIBLE
        }

        val data = communityRequestViewModel.callGetRequestFormApi()

        // Every emission hides the form loader before the result is handled.
        data.observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.pbFormLoader)?.let { progressBar ->
                progressBar.visibility = View.GONE
            }

            object :
                CTResponseSimplifier<CreateServiceResponse>(null, it) {
                override fun data(data: CreateServiceResponse) {
                    // The form PDF is taken from the first attachment's fileContent. No
                    // attachments or no content gives an empty string, which shows the generic
                    // error.
                    val pdfAsBase64 =
                        data.attachmentSet?.attachmentList?.firstOrNull()?.fileContent ?: ""
                    if (pdfAsBase64.isNullOrEmpty()) {
                        somethingWentWrong()
                    } else {
                        // Saves the PDF to a file and opens it in ViewPdfFragment. If no file is
                        // produced, nothing is shown.
                        val savedDocUri: Uri? = docSavingProcess(pdfAsBase64)
                        savedDocUri?.let {
                            FragmentUtil.addFragment(
                                activity as AppCompatActivity,
                                ViewPdfFragment.newInstance(
                                    getString(R.string.request_form),
                                    savedDocUri.toString()
                                ),
                                true,
                                null,
                                ViewPdfFragment.TAG
                            )
                        }
                    }
                }

                override fun dataError(code: Int, error: String?) {
                    somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(requireContext(), error) {
                    }
                }
            }
        }
    }

    /**
     * Writes the Base64 content through FileUtil as request_form.pdf and returns its file URI, or
     * null when FileUtil returns no file.
     */
    internal fun docSavingProcess(pdfAsBase64: String?): Uri? {
        val file = FileUtil.convertBase64ToDoc(
            requireContext(), pdfAsBase64 ?: "", "", "request_form.pdf"
        )
        file?.let {
            return Uri.fromFile(file)
        }
        return null
    }

    private fun callSubmitRequestApi() {
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()

        val data = communityRequestViewModel.callSubmitRequestApi()

        data.observe(viewLifecycleOwner) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()

            object :
                CTResponseSimplifier<CreateServiceResponse>(
                    null, it
                ) {
                override fun data(data: CreateServiceResponse) {
                    // The submit response replaces the stored request detail, and the payment
                    // screen is given that stored value.
                    communityRequestViewModel.serviceRequestDetail = data

                    // Payment details open only when feeType is "2" and billingRefID is present.
                    // For example, feeType "2" without a billing reference goes to the success
                    // screen, as does feeType "1".
                    if (data.billingRefID.isNullOrEmpty() || data.feeType != "2") {
                        FragmentUtil.replaceFragment(
                            activity as AppCompatActivity,
                            ServiceNameSuccFragment.newInstance(),
                            true,
                            null,
                            ServiceNameSuccFragment.TAG
                        )
                    } else if (data.feeType == "2") {
                        FragmentUtil.replaceFragment(
                            activity as AppCompatActivity,
                            CTReqPymtDetailFragment.newInstance("serviceCreation", communityRequestViewModel.serviceRequestDetail),
                            true,
                            null,
                            CTReqPymtDetailFragment.TAG
                        )
                    }
                }

                // Data errors show the generic message; API errors show the server text in an
                // alert.
                override fun dataError(code: Int, error: String?) {
                    somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(requireContext(), error)
                }
            }
        }
    }

}
