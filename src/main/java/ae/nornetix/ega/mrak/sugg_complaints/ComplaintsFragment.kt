/*
 * A form screen that collects a name, mobile number, email and comment, optionally attaches one
 * picture from the camera or the gallery, and sends them as one encrypted request. The user's
 * stored details fill the fields first, and each edit re-checks whether the send button may be
 * enabled. The upload area checks permissions and opens a bottom sheet whose callbacks start the
 * camera or gallery selector, remove the picture, or feed a picked bitmap into showImage. That
 * sets the shared Base64 string that getRequest later puts into the request. Tapping send
 * validates email and phone, encrypts the request, submits it through the view model and opens the
 * success screen on a non-null response.
 */
package ae.nornetix.ega.mrak.sugg_complaints

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.bottomsheets.ListBottomSheets
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.camera.CameraSelector
import ae.nornetix.ega.mrak.helpers.camera.GallerySelector
import ae.nornetix.ega.mrak.helpers.camera.PhotoSelector
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.request.SuggCompRequest
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.PhoneNumberUtil
import ae.nornetix.ega.mrak.utils.ValidationUtil

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import java.io.ByteArrayOutputStream
import java.io.File

import kotlinx.android.synthetic.main.fragment_complaints.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import pub.devrel.easypermissions.EasyPermissions

/**
 * Open so a subclass can change report and submit while reusing the whole form. It is registered
 * as the TextWatcher on all four inputs.
 */
open class ComplaintsFragment : BaseNestedFragment(), TextWatcher {

    /**
     * Koin supplies this view model; the default submit uses it.
     */
    protected val suggComplaintViewModel: SuggComplaintViewModel by viewModel()

    /** What this screen sends: a complaint here, a suggestion in SuggestionsFragment. */
    protected open val report = Report.COMPLAINT

    /**
     * The returned value is observed in callSubmitComplaints; if it is null, no observer is
     * attached.
     */
    protected open fun submit(encryptedRequest: String) = suggComplaintViewModel.callSubmitComplaints(encryptedRequest)
    /**
     * Created in onCreate; onActivityResult checks the concrete type before passing camera results
     * on.
     */
    private var cameraSelector: PhotoSelector? = null
    private var gallerySelector: PhotoSelector? = null
    /**
     * Built in onCreate, so any use before that throws; the click guard reads isAdded to avoid
     * showing it twice.
     */
    private lateinit var listBottomSheets: ListBottomSheets

    /**
     * The last bitmap picked from either source; cleared when a new pick starts or the picture is
     * removed.
     */
    private var imageBitmapStorage: Bitmap? = null
    private var imagesFileStorage: File? = null
    /**
     * Set true by a successful gallery pick and reset when a camera pick starts; cameraChoice
     * mirrors this.
     */
    private var galleryChoice = false
    private var cameraChoice = false
    /**
     * Starts empty and is reset to empty on removal; getRequest passes it unchanged as the image
     * field.
     */
    private var byteArray: String = ""

    /**
     * The casts require the host to be HomeActivity, otherwise a ClassCastException is thrown. The
     * remove callback clears every piece of image state and then re-checks the form.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        cameraSelector = CameraSelector(activity as HomeActivity)
        gallerySelector = GallerySelector(activity as HomeActivity)
        listBottomSheets = ListBottomSheets(
            onPhotoClicked = { galleryImageSelectionProcess() },
            onCameraClicked = { cameraImageSelectionProcess() },
            onRemoveClicked = {
                hideImage()
                imageBitmapStorage = null
                imagesFileStorage = null
                byteArray = ""
                enableReqSubmit()
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_complaints, container, false)
    }

    /**
     * Prefill happens before the text listeners are attached, so filling the fields does not by
     * itself update the send button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (getUser() != null) {
            etNameComplaints.setText(getUser()?.screenName)

            // Only a non-empty number goes through PhoneNumberUtil; a null or empty value is set
            // unchanged.
            if (getUser()?.mobile != null && getUser()?.mobile != "")
                etMobileComplaints.setText(PhoneNumberUtil.convertPhoneNumber(getUser()?.mobile))
            else
                etMobileComplaints.setText(getUser()?.mobile)

            etEmailComplaints.setText(getUser()?.email)
        }

        etNameComplaints.addTextChangedListener(this)
        etMobileComplaints.addTextChangedListener(this)
        etEmailComplaints.addTextChangedListener(this)
        etCommentComplaints.addTextChangedListener(this)

        llUploadImageComplaints.setOnClickListener {
            if (listBottomSheets.isAdded)
                return@setOnClickListener

            pickImageProcess()
        }

        // Enabling the button only needs non-empty fields; the format checks run here, at tap
        // time.
        btnSendComplaints?.setOnClickListener {
            if (validateFields()) {
                callSubmitComplaints()
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Called on every edit in any of the four watched fields.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableReqSubmit()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets EasyPermissions handle the answer to the request made in pickImageProcess.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled pick leaves the current picture as
     * it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        if (resultCode == RESULT_OK) {

            when (requestCode) {
                // camera results
                CameraSelector.ACTION_TAKE_PHOTO_BIG,
                CameraSelector.ACTION_TAKE_PHOTO_SMALL -> {
                    // The is-check also excludes a null selector.
                    if (cameraSelector is CameraSelector) {
                        (cameraSelector as CameraSelector).onActivityResult(requestCode, resultCode, imageReturnedIntent)
                        enableReqSubmit()
                    }
                }

                // gallery result
                GallerySelector.ACTION_SELECT_PHOTO -> {
                    if (gallerySelector is GallerySelector) {
                        (gallerySelector as GallerySelector).onActivityResult(
                            requestCode,
                            resultCode,
                            imageReturnedIntent
                        )
                        enableReqSubmit()
                    }
                }
            }
        }
    }

    /**
     * Shows the upload placeholder instead of the preview and tells the sheet no picture is held.
     */
    private fun hideImage() {
        ivComplaints.visibility = View.GONE
        etUploadImageComplaints.visibility = View.VISIBLE
        listBottomSheets.imageTaking = false
    }

    /**
     * The reverse of hideImage: shows the preview, marks the sheet as holding a picture and
     * rebuilds byteArray from the new bitmap.
     */
    private fun showImage(myBitmap: Bitmap) {
        ivComplaints.visibility = View.VISIBLE
        etUploadImageComplaints.visibility = View.GONE
        listBottomSheets.imageTaking = true

        val baos = ByteArrayOutputStream()
        myBitmap.compress(Bitmap.CompressFormat.PNG, 10, baos)
        // The attachment sent with the request is this Base64 string with no line breaks; it is
        // replaced on every new image and cleared when the image is deleted.
        byteArray = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)

        println("Bitmap ${byteArray.length}")

        ivComplaints.setImageBitmap(myBitmap)
    }

    /**
     * Both permissions are needed. If both are held the sheet opens at once; otherwise the request
     * uses RC_CAMERA_AND_DIRECTORY.
     */
    private fun pickImageProcess() {
        val perms = arrayOf(CAMERA, READ_EXTERNAL_STORAGE)

        val permissionState = ContextCompat.checkSelfPermission(
            requireActivity().applicationContext,
            perms.toString()
        )

        if (EasyPermissions.hasPermissions(requireContext(), *perms)) {
            listBottomSheets.show(
                requireActivity().supportFragmentManager,
                ListBottomSheets.TAG
            )
        } else if (permissionState != PackageManager.PERMISSION_GRANTED) {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.camera_and_file_rationale),
                RC_CAMERA_AND_DIRECTORY,
                *perms
            )

            // The toast appears whenever the system says no rationale should be shown for CAMERA.
            if (!shouldShowRequestPermissionRationale(CAMERA)) {
                Toast.makeText(
                    requireContext(),
                    resources.getString(R.string.user_did_not_ask_again),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Clears the previous bitmap and the gallery flag before launching. On success the flag is set
     * even when no bitmap came back, but the preview only updates for a non-null one.
     */
    private fun cameraImageSelectionProcess() {
        imagesFileStorage = null
        imageBitmapStorage = null
        galleryChoice = false

        if (cameraSelector != null) {
            cameraSelector?.loadImage(object : PhotoSelector.OnPhotoSelectorListener {
                override fun onImageSelected(
                    imageFile: File?,
                    imagePath: String?,
                    imageBitmap: Bitmap?
                ) {
                    cameraChoice = true
                    if (imageBitmap != null) {
                        imageBitmapStorage = imageBitmap
                        showImage(imageBitmap)
                    }
                }

                override fun onImageNotSelected(error: String?) {
                    println(error)
                }
            })
        }
    }

    /**
     * Same flow as the camera path, with the roles of the two flags swapped.
     */
    private fun galleryImageSelectionProcess() {
        imagesFileStorage = null
        imageBitmapStorage = null
        cameraChoice = false

        if (gallerySelector != null) {
            gallerySelector?.loadImage(object : PhotoSelector.OnPhotoSelectorListener {
                override fun onImageSelected(
                    imageFile: File?,
                    imagePath: String?,
                    imageBitmap: Bitmap?
                ) {
                    galleryChoice = true
                    if (imageBitmap != null) {
                        imageBitmapStorage = imageBitmap
                        showImage(imageBitmap)
                    }
                }

                override fun onImageNotSelected(error: String?) {
                    println(error)
                }
            })
        }
    }

    /**
     * Both checks run before the result is combined, so both error labels update in one tap. For
     * example, a bad email with a valid number shows only the email error and returns false.
     */
    private fun validateFields(): Boolean {

        val emailValid: Boolean
        if (ValidationUtil.validEmail(etEmailComplaints.text.toString()) == false) {
            tvEmailErrorComplaints.visibility = View.VISIBLE
            emailValid = false
        } else {
            tvEmailErrorComplaints.visibility = View.GONE
            emailValid = true
        }

        val phoneValid: Boolean
        // The number must pass both PhoneNumberUtil checks; failing either shows the phone error.
        if (PhoneNumberUtil.isTenDigitPhone(etMobileComplaints.text.toString()) == false || PhoneNumberUtil.isPhoneStartWithZeroFive(
                etMobileComplaints.text.toString()
            ) == false
        ) {
            tvPhoneErrorComplaints.visibility = View.VISIBLE
            phoneValid = false
        } else {
            tvPhoneErrorComplaints.visibility = View.GONE
            phoneValid = true
        }

        var status = true
        if (!emailValid || !phoneValid) {
            status = false
        }

        return status
    }

    /**
     * Only the four text fields count; the picture is optional. For example, an empty comment
     * keeps the button disabled even when the other three fields are filled.
     */
    private fun enableReqSubmit() {
        if (etNameComplaints?.text.toString().isNotEmpty()
            && etMobileComplaints?.text.toString().isNotEmpty()
            && etEmailComplaints?.text.toString().isNotEmpty()
            && etCommentComplaints?.text.toString().isNotEmpty()
        )
            btnSendComplaints?.enableButton(true)
        else
            btnSendComplaints?.enableButton(false)
    }

    /**
     * Nothing is sent when encryption returns null or an empty string. The observer is tied to the
     * view lifecycle, so it stops when the view is destroyed.
     */
    private fun callSubmitComplaints() {
        btnSendComplaints?.showLoading()

        val encryptedRequest = ApiRequestCreator.createEncryptedRequest(getRequest())

        if (encryptedRequest != null) {
            if (encryptedRequest.length > 0) {
                submit(encryptedRequest)
                    ?.observe(viewLifecycleOwner, Observer { response ->

                        btnSendComplaints?.hideLoading()

                        when (response) {
                            // A null response means the call failed; any other response opens the
                            // success screen tagged with the report kind and adds it to the back stack.
                            null -> somethingWentWrong()
                            else -> {
                                // The success screen receives the report kind's enum name, so a
                                // subclass changes what it shows by overriding report.
                                FragmentUtil.replaceFragment(
                                    activity as AppCompatActivity,
                                    SuggComplaintsSuccessFragment.newInstance(report.name),
                                    true,
                                    tag = SuggComplaintsSuccessFragment.TAG
                                )
                            }
                        }
                    })
            }
        }
    }

    /**
     * Reads the fields at the moment of submission, so later edits do not affect a request already
     * built.
     */
    private fun getRequest(): SuggCompRequest {
        return SuggCompRequest(
            name = etNameComplaints.text.toString(),
            email = etEmailComplaints.text.toString(),
            mobile = etMobileComplaints.text.toString(),
            image = byteArray,
            comment = etCommentComplaints.text.toString()
        )
    }


    companion object {
        val TAG: String = ComplaintsFragment::class.java.simpleName
        /**
         * Identifies the camera and storage permission request passed to EasyPermissions.
         */
        const val RC_CAMERA_AND_DIRECTORY = 100
    }
}
