/*
 * Collects an issue report (name, mobile, email, comment, one attached image and a contact-back
 * switch) and keeps the submit button enabled only while every check passes, then sends an
 * encrypted request and moves to a success screen. The image lives in shared AttachmentUtil
 * fields, which onCreate and the remove action clear, while cameraChoice and galleryChoice record
 * which picker last ran. Text changes, toggle changes, image removal and picker results in
 * onActivityResult all re-run enableReqSubmit. Submitting disables the content and shows a loader,
 * and the validation failures and the response observer restore both. Back and close go through
 * validationCancelDialog so a filled form asks before leaving.
 */
package ae.nornetix.ega.mrak.support.report

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.bottomsheets.ListBottomSheets
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.ViewHelper
import ae.nornetix.ega.mrak.helpers.camera.AttachmentUtil
import ae.nornetix.ega.mrak.helpers.camera.CameraSelector
import ae.nornetix.ega.mrak.helpers.camera.GallerySelector
import ae.nornetix.ega.mrak.helpers.camera.PhotoSelector
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.request.reportanissue.ReportAnIssuesRequest
import ae.nornetix.ega.mrak.network.responses.BaseResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.PhoneNumberUtil
import ae.nornetix.ega.mrak.utils.ValidationUtil

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import java.io.File

import kotlinx.android.synthetic.main.report_fragment.view.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import pub.devrel.easypermissions.EasyPermissions

class ReportFragment : BaseFragment(), TextWatcher {

    /**
     * Koin-provided view model; postReport's result is observed in callInsertTransactionReqAPI.
     */
    private val reportViewModel by viewModel<ReportViewModel>()
    /**
     * Created in onCreate against the hosting HomeActivity and held as PhotoSelector, so
     * onActivityResult casts it back before forwarding results.
     */
    private var cameraSelector: PhotoSelector? = null
    private var gallerySelector: PhotoSelector? = null
    /**
     * Mirrors the btnMobileOption checked state and is sent as the text "true" or "false" in
     * contactwithus.
     */
    private var flag: Boolean = false
    /**
     * Built in onViewCreated; the image click handler and both picker callbacks use it, so none of
     * them may run before that.
     */
    private lateinit var listBottomSheets: ListBottomSheets
    /**
     * After a pick at most one of these two is true, because each picker clears the other; both
     * false means no image was chosen, which keeps submit disabled.
     */
    private var cameraChoice: Boolean = false
    private var galleryChoice: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        cameraSelector = CameraSelector(activity as HomeActivity)
        gallerySelector = GallerySelector(activity as HomeActivity)
        // Clears the shared attachment state so an image left by an earlier screen neither counts
        // toward enabling submit nor triggers the cancel dialog.
        AttachmentUtil.imagesFileStorage = null
        AttachmentUtil.imageBitmapStorage = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the form into BaseFragment's contentContainer; the returned view is the base
        // layout, not the form.
        inflater.inflate(R.layout.report_fragment, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutChangesAsPerLanguage()
        // The toggle is not part of the enable checks, so both branches only update flag and
        // re-evaluate the button.
        requireView().btnMobileOption?.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                flag = true
                enableReqSubmit()
            } else {
                flag = false
                enableReqSubmit()
            }
        }

        // Arguments are, in order, the gallery action, the camera action and the remove action.
        listBottomSheets = ListBottomSheets({
            galleryImageSelectionProcess()
        },{
            cameraImageSelectionProcess()
        }) {
            // Removing the image nulls the shared bitmap, so the following enableReqSubmit
            // disables submit.
            AttachmentUtil.hideImage(requireView().cvReportImage, requireView().tvReportImageBody, listBottomSheets)
            AttachmentUtil.imagesFileStorage = null
            AttachmentUtil.imageBitmapStorage = null
            enableReqSubmit()
        }

        requireView().btnSubmit?.setOnClickListener {
            // Proceeds only when stateButton() returns true; the content is disabled first so
            // fields cannot change while the request is in flight.
            if (requireView().btnSubmit.stateButton()) {
                ViewHelper.setViewAndChildrenEnabled(requireView().findViewById<ConstraintLayout>(R.id.baseContent), false)
                requireView().btnSubmit.showLoading()
                callInsertTransactionReqAPI()
            }
        }

        requireView().clReportImage1?.setOnClickListener {
            // isAdded is true while the sheet is showing, so repeated taps do not add it twice.
            if(listBottomSheets.isAdded)
                return@setOnClickListener

            AttachmentUtil.pickImageProcess(activity as HomeActivity, listBottomSheets)
        }

        // The fragment itself is the TextWatcher, so one onTextChanged serves all three fields.
        requireView().tvName?.addTextChangedListener(this)
        requireView().tvMobile?.addTextChangedListener(this)
        requireView().tvEmail?.addTextChangedListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the watchers are already attached and prefilling the fields
        // re-runs enableReqSubmit.
        updateUIProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.report_an_issue)
        // Hides the activity's tab bar while this screen is in front.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards permission results so EasyPermissions can dispatch them to this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed picker results are ignored, leaving the cleared image state as it
        // is.
        if(resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CameraSelector.ACTION_TAKE_PHOTO_BIG, CameraSelector.ACTION_TAKE_PHOTO_SMALL -> {
                    // The is check cannot smart-cast a mutable property, hence the explicit cast.
                    if(cameraSelector is CameraSelector) {
                        (cameraSelector as CameraSelector).onActivityResult(requestCode, resultCode, data)
                        enableReqSubmit()
                    }
                }
                GallerySelector.ACTION_SELECT_PHOTO -> {
                    if(gallerySelector is GallerySelector) {
                        (gallerySelector as GallerySelector).onActivityResult(requestCode, resultCode, data)
                        enableReqSubmit()
                    }
                }
            }
        }
    }

    /**
     * Returns true when the press was consumed by showing the dialog; false tells the caller to
     * pop the back stack itself.
     */
    fun onBackPressed(): Boolean {

        return if (validationCancelDialog()) {
            showCancelDialog()
            true
        } else
            false
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Shows a close icon and routes its click through onBackPressed, so it behaves like back.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            if (!onBackPressed()) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    private fun layoutChangesAsPerLanguage() {
        if (LanguageUtil.isArabic()) {
            // In Arabic layouts the mobile field aligns its text to the end.
            requireView().tvMobile.gravity = Gravity.END
        }
    }

    private fun updateUIProcess() {
        // Prefills only when a user is available; otherwise the fields stay empty.
        if (user != null){

            requireView().tvName?.setText("${user?.firstName} ${user?.lastName}")

            requireView().tvMobile?.setText(
                PhoneNumberUtil.convertPhoneNumber(user?.mobile)
            )

            requireView().tvEmail?.setText(user?.email)
        }
    }

    private fun enableReqSubmit() {

        // Checks run in order and the first failure disables submit. Example: name "A B", mobile
        // "0501234567", a valid email, galleryChoice true but no stored bitmap, fails at the
        // gallery check and stays disabled.
        if(requireView().tvName?.text.toString().isNullOrEmpty()) requireView().btnSubmit?.enableButton(false)
        else if(requireView().tvMobile?.text.toString().isNullOrEmpty()) requireView().btnSubmit?.enableButton(false)
        else if(requireView().tvEmail?.text.toString().isNullOrEmpty()) requireView().btnSubmit?.enableButton(false)
        else if(!isValidMobileNumberSize(requireView().tvMobile?.text.toString())) requireView().btnSubmit?.enableButton(false)
        else if(!ValidationUtil.validEmail(requireView().tvEmail?.text.toString())) requireView().btnSubmit?.enableButton(false)
        else if(!cameraChoice && !galleryChoice) requireView().btnSubmit?.enableButton(false)
        else if(cameraChoice && AttachmentUtil.imageBitmapStorage == null) requireView().btnSubmit?.enableButton(false)
        else if(galleryChoice && AttachmentUtil.imageBitmapStorage == null) requireView().btnSubmit?.enableButton(false)
        else {
            requireView().btnSubmit?.enableButton(true)
        }
    }

    private fun isValidMobileNumberSize(mobileNum: String): Boolean {
        // Only the length is checked here, so "1234567890" enables submit; the "05" prefix is
        // checked at submission.
        return mobileNum.length == 10
    }

    private fun isValidMobileNumber(mobileNum: String): Boolean {
        return mobileNum.length == 10 && mobileNum.startsWith("05")
    }

    private fun callInsertTransactionReqAPI() {
        // Re-validates at submission; on failure it undoes the loading state, shows the field's
        // error text and stops before any request.
        if(!isValidMobileNumber(requireView().tvMobile.text.toString())) {
            requireView().btnSubmit.hideLoading()
            requireView().findViewById<ConstraintLayout>(R.id.baseContent).visibility = View.VISIBLE
            ViewHelper.setViewAndChildrenEnabled(requireView().findViewById<ConstraintLayout>(R.id.baseContent), true)

            requireView().tvPhoneError.visibility = View.VISIBLE
            return
        } else requireView().tvPhoneError.visibility = View.GONE

        if(!ValidationUtil.validEmail(requireView().tvEmail.text.toString())) {
            requireView().btnSubmit.hideLoading()
            requireView().findViewById<ConstraintLayout>(R.id.baseContent).visibility = View.VISIBLE
            ViewHelper.setViewAndChildrenEnabled(requireView().findViewById<ConstraintLayout>(R.id.baseContent), true)

            requireView().tvEmailError.visibility = View.VISIBLE
            return
        } else requireView().tvEmailError.visibility = View.GONE

        // The request is built from current field values and the stored base64 image, then
        // encrypted.
        val request = ApiRequestCreator.createEncryptedRequest(getRequest())
        if(!request.isNullOrEmpty()) {
            reportViewModel.postReport(request).observe(
                viewLifecycleOwner,
                Observer<BaseResponse?> {
                    requireView().btnSubmit.hideLoading()
                    requireView().findViewById<ConstraintLayout>(R.id.baseContent).visibility = View.VISIBLE
                    ViewHelper.setViewAndChildrenEnabled(requireView().findViewById<ConstraintLayout>(R.id.baseContent), true)

                    when {
                        it != null -> {
                            FragmentUtil.replaceFragment(
                                this.activity as AppCompatActivity,
                                ReportSuccessfulFragment(),
                                false,
                                tag = ReportSuccessfulFragment.TAG
                            )
                        }
                        else ->
                            somethingWentWrong()
                    }
                }
            )
        }
    }

    private fun getRequest(): ReportAnIssuesRequest {
        return ReportAnIssuesRequest(
            image = "data:image/jpeg;base64,"+AttachmentUtil.image64Base,
            contactwithus = "$flag",
            name = requireView().tvName.text.toString(),
            mobile = requireView().tvMobile.text.toString(),
            comment = requireView().etComment.text.toString(),
            email = requireView().tvEmail.text.toString()
        )
    }

    /**
     * Any stored image or non-empty field counts as unsaved input, so fields prefilled from the
     * user also trigger the dialog.
     */
    private fun validationCancelDialog(): Boolean {
        return when {
            AttachmentUtil.imagesFileStorage != null -> true
            AttachmentUtil.imageBitmapStorage != null -> true
            requireView().tvName.text.toString().isNotEmpty() -> true
            requireView().tvMobile.text.toString().isNotEmpty() -> true
            requireView().tvEmail.text.toString().isNotEmpty() -> true
            requireView().etComment.text.toString().isNotEmpty() -> true
            else -> false
        }
    }

    private fun showCancelDialog() {
        val alertDialogFragment = AlertDialogFragment.newInstance(
            resources.getString(R.string.head_message),
            resources.getString(R.string.body_message),
            resources.getString(R.string.cancel),
            resources.getString(R.string.close)
        )

        // The !! throws if the fragment is no longer attached to an activity.
        alertDialogFragment.show(activity?.supportFragmentManager!!, AlertDialogFragment.TAG)
        alertDialogFragment.setOnAlertDialogListener(object :
            AlertDialogFragment.OnAlertDialogListener {
            // Confirming leaves the screen; cancelling does nothing more here.
            override fun onConfirmClick() {
                activity?.supportFragmentManager?.popBackStack()
            }

            override fun onCancelClick() {
                return
            }
        })

    }

    private fun galleryImageSelectionProcess() {
        // Clears the previous image before picking, so a failed pick leaves no image rather than
        // the old one.
        AttachmentUtil.imageBitmapStorage = null
        AttachmentUtil.imagesFileStorage = null
        cameraChoice = false
        gallerySelector?.loadImage(object : PhotoSelector.OnPhotoSelectorListener {
            override fun onImageSelected(imageFile: File?, imagePath: String?, imageBitmap: Bitmap?) {
                // Set even when no bitmap arrives; the bitmap null check then keeps submit
                // disabled.
                galleryChoice = true
                if(imageBitmap != null) {
                    AttachmentUtil.imageBitmapStorage = imageBitmap
                    AttachmentUtil.showImage(imageBitmap, requireView().cvReportImage, requireView().tvReportImageBody, listBottomSheets, requireView().ivReportImage)
                }
            }

            override fun onImageNotSelected(error: String?) {
                // A failed pick is only printed; the cleared state remains.
                println(error)
            }
        })
    }

    private fun cameraImageSelectionProcess() {
        // Same flow as the gallery picker, with the roles of the two choice flags swapped.
        AttachmentUtil.imageBitmapStorage = null
        AttachmentUtil.imagesFileStorage = null
        galleryChoice = false
        cameraSelector?.loadImage(object : PhotoSelector.OnPhotoSelectorListener {
            override fun onImageSelected(imageFile: File?, imagePath: String?, imageBitmap: Bitmap?) {
                cameraChoice = true
                if(imageBitmap != null) {
                    AttachmentUtil.imageBitmapStorage = imageBitmap
                    AttachmentUtil.showImage(imageBitmap, requireView().cvReportImage, requireView().tvReportImageBody, listBottomSheets, requireView().ivReportImage)
                }
            }

            override fun onImageNotSelected(error: String?) {
                println(error)
            }
        })
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every edit in name, mobile or email re-evaluates the submit button.
        enableReqSubmit()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }

    companion object {
        /**
         * The class's simple name, for use as a fragment tag.
         */
        val TAG: String = ReportFragment::class.java.simpleName
    }
}
