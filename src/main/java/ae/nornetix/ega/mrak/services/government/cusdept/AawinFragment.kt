/*
 * Collects a report made of a report type, subject, comment details, an optional mobile and email
 * for contact, and up to two photos, then sends it through cusdeptViewModel.getCustomsData and
 * opens AawinSuccessFragment with the returned message. Text edits, the contact switch, report
 * type selection and photo removal all call enableReqSubmit, which turns the submit button on only
 * while the required fields are filled. A submit tap disables the form, and
 * callInsertTransactionReqAPI runs stricter mobile and email checks before getRequest builds the
 * payload. reportImageNumber is shared state: the bottom sheet, both photo selectors, showImage
 * and hideImage all act on the slot it names, so pickImageProcess must set it first.
 */
package ae.nornetix.ega.mrak.services.government.cusdept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.bottomsheets.ListBottomSheets
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.ViewHelper
import ae.nornetix.ega.mrak.helpers.camera.CameraSelector
import ae.nornetix.ega.mrak.helpers.camera.GallerySelector
import ae.nornetix.ega.mrak.helpers.camera.PhotoSelector
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.request.cusdept.CustomsServicesRequest
import ae.nornetix.ega.mrak.network.responses.cusdept.CustomsServiceResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.ImageUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.ValidationUtil

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.google.android.material.switchmaterial.SwitchMaterial

import java.io.File
import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements TextWatcher so that one listener serves the four edit fields registered in
 * onViewCreated, and any keystroke in any of them re-runs enableReqSubmit.
 */
class AawinFragment : BaseFragment(), TextWatcher {

    companion object {
        val TAG = AawinFragment::class.java.simpleName

        /**
         * Request code that pickImageProcess passes to EasyPermissions.requestPermissions;
         * onRequestPermissionsResult hands the answer back to EasyPermissions.
         */
        const val RC_CAMERA_AND_DIRECTORY = 100
    }

    /**
     * Scoped to this fragment; each call to getCustomsData is observed with viewLifecycleOwner in
     * callInsertTransactionReqAPI.
     */
    private val cusdeptViewModel: CUSDEPTViewModel by viewModel()
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()
    /**
     * Shared with the activity, so the SelectionFragment added in reportTypeSelectionProcess can
     * write selectedItem and this fragment can read it.
     */
    private val selectionViewModel: SelectionViewModel by sharedViewModel()

    /**
     * Both selectors are built in onCreate from the hosting HomeActivity, and onActivityResult
     * forwards camera and gallery results to them.
     */
    private var cameraSelector: PhotoSelector? = null
    private var gallerySelector: PhotoSelector? = null
    /**
     * Names the photo slot being edited. It is 0 until the first pick, and with 0 none of the slot
     * branches in the photo methods run.
     */
    private var reportImageNumber: Int = 0
    private var imagesFileStorageReportImage1: File? = null
    /**
     * The bitmap fields hold the last photo picked for each slot; validationCancelDialog reads
     * them with the file fields to decide whether leaving should ask first.
     */
    private var imageBitmapStorageReportImage1: Bitmap? = null
    private var imagesFileStorageReportImage2: File? = null
    private var imageBitmapStorageReportImage2: Bitmap? = null
    /**
     * Mirrors the contact switch. When true, mobile and email become required and validated, and
     * the mobile number is put in the request.
     */
    private var contactFlag = false
    /**
     * These encoded photos are what getRequest sends as attachments; an empty string means the
     * slot has no photo, which pickImageProcess tests before showing the sheet.
     */
    private var reportImage1Base64: String = ""
    private var reportImage2Base64: String = ""
    /**
     * Stays null until a type is chosen, then holds "normal" or "urgent"; getRequest sends ""
     * while it is null.
     */
    private var reportType: String? = null
    private val reportTypeList: ArrayList<SelectionItem> = ArrayList()
    private lateinit var listBottomSheets: ListBottomSheets

    /**
     * setHasOptionsMenu(true) is what lets onCreateOptionsMenu add the favorites item. The host
     * must be a HomeActivity, or the casts below throw ClassCastException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Add Menu
        setHasOptionsMenu(true)

        // initialize photo selector
        cameraSelector = CameraSelector(activity as HomeActivity)
        gallerySelector = GallerySelector(activity as HomeActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the outer view, and this screen's layout is inflated into its
        // contentContainer with attachToRoot true, so rootView already holds the form.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_aawin, contentContainer, true)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        reportTypeInitProcess()
    }

    /**
     * Adds two entries to the list without clearing it first. Their ids are "1" and "2", but
     * reportTypeObservationProcess maps a choice back by its localized name, not its id.
     */
    private fun reportTypeInitProcess() {
        reportTypeList.add(SelectionItem().apply {
            id = "1"
            name = getString(R.string.normal)
        })
        reportTypeList.add(SelectionItem().apply {
            id = "2"
            name = getString(R.string.urgent)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In Arabic the mobile field is aligned to the end.
        layoutChangesAsPerLanguage()

        requireView().findViewById<ConstraintLayout>(R.id.clCall).setOnClickListener {
            makeCall()
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMail).setOnClickListener {
            makeEmail()
        }

        // Both branches re-run enableReqSubmit because contactFlag changes which checks apply:
        // turning the switch on while the mobile field is empty disables submit straight away.
        requireView().findViewById<SwitchMaterial>(R.id.btnContactOption)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    contactShow()
                    enableReqSubmit()
                } else {
                    contactHide()
                    enableReqSubmit()
                }
            }

        // The trailing lambda is the delete action: it hides the preview of the current slot,
        // clears that slot's stored file, bitmap and encoded photo, and rechecks submit.
        listBottomSheets = ListBottomSheets(
            onPhotoClicked = {
                galleryImageSelectionProcess()
            },
            onCameraClicked = {
                cameraImageSelectionProcess()
            }
        ) {
            hideImage()
            if (reportImageNumber == 1) {
                imageBitmapStorageReportImage1 = null
                imagesFileStorageReportImage1 = null
                reportImage1Base64 = ""
            }
            if (reportImageNumber == 2) {
                imageBitmapStorageReportImage2 = null
                imagesFileStorageReportImage2 = null
                reportImage2Base64 = ""
            }
            enableReqSubmit()
        }

        // Tapping submit does nothing unless stateButton() returns true. Otherwise the whole
        // baseContent is disabled and the spinner shown before the call, and
        // callInsertTransactionReqAPI undoes both on a validation failure or when a response
        // arrives.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.apply {
            setOnClickListener {
                if (requireView().findViewById<SubmitButton>(R.id.btnSubmit).stateButton()) {
                    ViewHelper.setViewAndChildrenEnabled(
                        requireView().findViewById<ConstraintLayout>(
                            R.id.baseContent
                        ), false
                    )
                    requireView().findViewById<SubmitButton>(R.id.btnSubmit).showLoading()
                    callInsertTransactionReqAPI()
                }
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.clReportImage1).setOnClickListener {
            // Taps are ignored while the sheet is attached, so a second tap can neither show it
            // twice nor change reportImageNumber under an open sheet.
            if (listBottomSheets.isAdded)
                return@setOnClickListener

            pickImageProcess(1)
        }
        requireView().findViewById<ConstraintLayout>(R.id.clReportImage2).setOnClickListener {
            if (listBottomSheets.isAdded)
                return@setOnClickListener

            pickImageProcess(2)
        }

        // All four fields share this fragment as their watcher; only onTextChanged does work.
        requireView().findViewById<CustomEditText>(R.id.tvMobileBody).addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.tvEmailBody).addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.tvSubjectBody).addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.tvCommentDetails).addTextChangedListener(this)

        requireView().findViewById<ConstraintLayout>(R.id.clReportType)?.setOnClickListener {
            // The keyboard is hidden before the selection screen covers the form.
            KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById<ConstraintLayout>(R.id.clReportType))
            reportTypeSelectionProcess()
        }
    }

    /**
     * Adds the picker on the back stack and then starts observing selectedItem, so the result
     * reaches this fragment when the picker writes it.
     */
    private fun reportTypeSelectionProcess() {
        FragmentUtil.addFragment(
            activity = activity as HomeActivity,
            fragment = SelectionFragment.newInstance(
                R.string.report_type,
                R.string.report_type,
                false,
                reportTypeList
            ),
            addToBackStack = true,
            tag = SelectionFragment.TAG
        )
        reportTypeObservationProcess()
    }

    private fun reportTypeObservationProcess() {
        // Bound to the view lifecycle. Null values are skipped, which is why the value is reset to
        // null right after use: the same choice is not delivered again to a later observer.
        selectionViewModel.selectedItem.observe(viewLifecycleOwner) {
            if (it != null) {
                selectionViewModel.selectedItem.removeObservers(this@AawinFragment)
                selectionViewModel.selectedItem.value = null

                requireView().findViewById<CustomTextView>(R.id.tvReportTypeBody)
                    ?.text = it.name
                // The mapping compares display names. Picking the item named R.string.urgent gives
                // "urgent", and so does any item whose name is not the normal string.
                reportType = if (it.name == getString(R.string.normal))
                    "normal" // Normal
                else
                    "urgent" // Urgent

                enableReqSubmit()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Toolbar Call
        toolbarProcess(R.string.aawin)

        // The activity's tab bar is hidden on every resume, because this screen shows without it.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val menuItem = menu.findItem(R.id.action_favorites)

        // No favorites item with no user, or with a guest or TARRISH sign-in. Otherwise its state
        // is loaded under "CMS001", the same key onOptionsItemSelected toggles, so the two
        // literals must change together.
        if (getUser() == null || ((getUser()?.isGuestSignedIn() == true) || (getUser()?.isTARRISHSignedIn()
                == true))
        ) {
            menuItem.isVisible = false
            return
        }

        menuItem.isVisible = true
        FavoriteHelper.isFavorite(
            this,
            favoritesViewModel,
            getUser()?.userId ?: "",
            "CMS001",
            menuItem
        )
    }

    /**
     * Only the favorites item is consumed here; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    getUser()?.userId ?: "",
                    "CMS001",
                    item
                )
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on every edit and re-checks the whole form, not only the field that changed.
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
        // Nothing in this method reopens the sheet, so after granting access the user taps the
        // photo slot again.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /**
     * Returns true when it has shown the discard dialog and so consumed the back action; false
     * lets the caller pop this screen.
     */
    fun onBackPressed(): Boolean {
        if (validationCancelDialog()) {
            showCancelDialog()
            return true
        }

        return false
    }

    /**
     * Cancelled or failed results are dropped. Otherwise requestCode picks the selector, and the
     * selector then delivers the photo to the listener registered in cameraImageSelectionProcess
     * or galleryImageSelectionProcess. The is checks also skip a null selector.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            CameraSelector.ACTION_TAKE_PHOTO_BIG, CameraSelector.ACTION_TAKE_PHOTO_SMALL -> {
                if (cameraSelector is CameraSelector) {
                    (cameraSelector as CameraSelector).onActivityResult(
                        requestCode,
                        resultCode,
                        data
                    )
                }
            }
            GallerySelector.ACTION_SELECT_PHOTO -> {
                if (gallerySelector is GallerySelector) {
                    (gallerySelector as GallerySelector).onActivityResult(
                        requestCode,
                        resultCode,
                        data
                    )
                }
            }
        }
    }

    /**
     * The navigation icon becomes a close icon, and it goes through onBackPressed, so a form
     * holding input asks before it is popped.
     */
    override fun toolbarProcess(title: Int) {
        super.toolbarProcess(title)

        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)

        homeToolbar.setNavigationOnClickListener {
            if (!onBackPressed()) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    private fun layoutChangesAsPerLanguage() {
        if (LanguageUtil.isArabic()) {
            requireView().findViewById<CustomEditText>(R.id.tvMobileBody).gravity =
                Gravity.END
        }
    }

    private fun contactHide() {
        contactFlag = false
        requireView().findViewById<ConstraintLayout>(R.id.clMobileOption).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clEmailOption).visibility = View.GONE
    }

    private fun contactShow() {
        contactFlag = true
        requireView().findViewById<ConstraintLayout>(R.id.clMobileOption).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clEmailOption).visibility = View.VISIBLE
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. A device without a dialer
     * raises ActivityNotFoundException, which is swallowed, so the tap does nothing there.
     */
    private fun makeCall() {
        try {
            val callIntent =
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:+10000000000"))
            startActivity(callIntent)
        } catch (ex: ActivityNotFoundException) {
        }
    }

    /**
     * The chooser lets the user pick any app that handles ACTION_SEND with the address already
     * filled in.
     */
    private fun makeEmail() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/html"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@service.example"))

        startActivity(Intent.createChooser(intent, "Send Email"))
    }

    /**
     * Length-only check used while typing; "0612345678" passes it. The stricter
     * isValidMobileNumber below also requires the "05" prefix, so that number is refused only at
     * submit.
     */
    private fun isValidMobileNumberSize(mobileNum: String): Boolean {
        return mobileNum.length == 10
    }

    private fun isValidMobileNumber(mobileNum: String): Boolean {
        return mobileNum.length == 10 && mobileNum.startsWith("05")
    }

    /**
     * Checks run in order and the first failure disables submit. With contact off, mobile and
     * email are ignored; with contact on, the mobile must be exactly 10 characters and the email
     * non-empty. Email format is checked only at submit.
     */
    private fun enableReqSubmit() {
        if (requireView().findViewById<CustomTextView>(R.id.tvReportTypeBody).text.toString().isEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(false)
            return
        }
        val subjectText = requireView().findViewById<CustomEditText>(R.id.tvSubjectBody).text.toString()
        if (subjectText.isEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(false)
            return
        }
        val commentText = requireView().findViewById<CustomEditText>(R.id.tvCommentDetails).text.toString()
        if (commentText.isEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(false)
            return
        }
        if (contactFlag) {
            val mobileText = requireView().findViewById<CustomEditText>(R.id.tvMobileBody).text.toString()
            if (!isValidMobileNumberSize(mobileText)) {
                requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(false)
                return
            }
            val emailText = requireView().findViewById<CustomEditText>(R.id.tvEmailBody).text.toString()
            if (emailText.isEmpty()) {
                requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(false)
                return
            }
        }

        requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(true)
    }

    /**
     * A second, stricter pass at submit. On a failure it hides the spinner, re-enables the form,
     * shows one error and returns without sending. The mobile is checked before the email, so a
     * bad email is reported only once the mobile passes.
     */
    private fun callInsertTransactionReqAPI() {
        if (contactFlag) {
            val mobileText = requireView().findViewById<CustomEditText>(R.id.tvMobileBody).text.toString()
            if (!isValidMobileNumber(mobileText)) {
                requireView().findViewById<SubmitButton>(R.id.btnSubmit).hideLoading()
                requireView().findViewById<ConstraintLayout>(R.id.baseContent).visibility = View.VISIBLE

                ViewHelper.setViewAndChildrenEnabled(
                    requireView().findViewById<ConstraintLayout>(R.id.baseContent),
                    true
                )
                requireView().findViewById<CustomTextView>(R.id.tvMobileError).visibility =
                    View.VISIBLE
                return
            }

            val emailText = requireView().findViewById<CustomEditText>(R.id.tvEmailBody).text.toString()
            if (!ValidationUtil.validEmail(emailText)) {
                requireView().findViewById<SubmitButton>(R.id.btnSubmit).hideLoading()
                requireView().findViewById<ConstraintLayout>(R.id.baseContent).visibility = View.VISIBLE

                ViewHelper.setViewAndChildrenEnabled(
                    requireView().findViewById<ConstraintLayout>(R.id.baseContent),
                    true
                )
                requireView().findViewById<CustomTextView>(R.id.tvEmailError).visibility =
                    View.VISIBLE
                return
            }

            // Both error labels are hidden only once both values pass, or when contact is off.
            requireView().findViewById<CustomTextView>(R.id.tvMobileError).visibility = View.GONE
            requireView().findViewById<CustomTextView>(R.id.tvEmailError).visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvMobileError).visibility = View.GONE
            requireView().findViewById<CustomTextView>(R.id.tvEmailError).visibility = View.GONE
        }

        // The request is sent only when createEncryptedRequest returns non-null. The observer
        // re-enables the form in every case, opens the success screen with the server message for
        // a non-null response, and calls somethingWentWrong for null.
        ApiRequestCreator.createEncryptedRequest(getRequest())?.let {
            cusdeptViewModel.getCustomsData(it)
                .observe(viewLifecycleOwner,
                    Observer { response: CustomsServiceResponse? ->
                        requireView().findViewById<SubmitButton>(R.id.btnSubmit).hideLoading()

                        ViewHelper.setViewAndChildrenEnabled(
                            requireView().findViewById<ConstraintLayout>(
                                R.id.baseContent
                            ), true
                        )

                        if (response != null) {
                            FragmentUtil.replaceFragment(
                                activity as AppCompatActivity,
                                fragment = AawinSuccessFragment.newInstance(
                                    response.result!!.jsonSource!!.msg!!
                                ),
                                true,
                                tag = AawinSuccessFragment.TAG
                            )
                        } else {
                            somethingWentWrong()
                            return@Observer
                        }
                    })
        }
    }

    /**
     * Builds the payload from the current field values and stored photos. mobileNumber is sent
     * only with contact on, while userEmail is always read from the email field. Attachment names
     * are empty, and userId falls back to "0" with no user.
     */
    private fun getRequest(): CustomsServicesRequest {
        val request = CustomsServicesRequest(
            comments = requireView().findViewById<CustomEditText>(R.id.tvCommentDetails).text.toString(),
            contactCustoms = if (contactFlag) "1" else "0", // 1 = contact, 0 = no need to contact
            subject = requireView().findViewById<CustomEditText>(R.id.tvSubjectBody).text.toString(),
            mobileNumber = if (contactFlag) requireView().findViewById<CustomEditText>(R.id.tvMobileBody).text.toString() else "",
            attachmentOneBase64 = reportImage1Base64,
            locale = LanguageUtil.getLanguage().lowercase(Locale.ROOT),
            attachmentTwoName = "",
            userId = getUser()?.userId ?: "0",
            attachmentOneName = "",
            attachmentTwoBase64 = reportImage2Base64,
            reportType = reportType ?: "",
            userEmail = requireView().findViewById<CustomEditText>(R.id.tvEmailBody).text.toString(),
            userName = LocalStore.getUser()?.screenName ?: ""
        )
        // The whole request, including the encoded photos, goes to the debug log.
        Log.d(TAG, "getRequest: $request")
        return request
    }

    /**
     * Returns false, so leaving skips the dialog, only when no photo bitmap or file is stored and
     * the mobile, subject and comment fields are all empty. Email text and the report type do not
     * count: a form with only an email typed closes without asking.
     */
    private fun validationCancelDialog(): Boolean {
        if (imagesFileStorageReportImage1 == null &&
            imageBitmapStorageReportImage1 == null &&
            imagesFileStorageReportImage2 == null &&
            imageBitmapStorageReportImage2 == null
        ) {
            if (requireView().findViewById<CustomEditText>(R.id.tvMobileBody).text.toString().isEmpty()) {
                if (requireView().findViewById<CustomEditText>(R.id.tvSubjectBody).text.toString().isEmpty())
                    if (requireView().findViewById<CustomEditText>(R.id.tvCommentDetails).text.toString().isEmpty())
                        return false
            }
        }
        return true
    }

    /**
     * Confirm pops this screen off the back stack; cancel leaves the form as it is.
     */
    private fun showCancelDialog() {
        val alertDialog: AlertDialogFragment = AlertDialogFragment.newInstance(
            resources.getString(R.string.head_message),
            resources.getString(R.string.body_message),
            resources.getString(R.string.cancel),
            resources.getString(R.string.close)
        )
        alertDialog.show(activity?.supportFragmentManager!!, AlertDialogFragment.TAG)
        alertDialog.setOnAlertDialogListener(object :
            AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                activity?.supportFragmentManager?.popBackStack()
            }

            override fun onCancelClick() {
            }
        })
    }

    /**
     * Both permissions are needed before the sheet opens. The slot is recorded before the check,
     * so reportImageNumber already names the tapped slot even when permission is requested
     * instead.
     */
    private fun pickImageProcess(number: Int) {
        val cameraAndDirPerm = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        reportImageNumber = number
        if (EasyPermissions.hasPermissions(
                context!!,
                *cameraAndDirPerm
            )
        ) {
            // The sheet is told whether the chosen slot already holds an encoded photo, so it can
            // offer removal only for a filled slot; slot 1 checks reportImage1Base64 and slot 2 checks
            // reportImage2Base64, never the other slot.
            listBottomSheets.imageTaking = (reportImage1Base64 != "" && reportImageNumber == 1) ||(reportImage2Base64 != "" && reportImageNumber == 2)
            // Shown through the activity's fragment manager; the attachment is what the isAdded
            // guards in onViewCreated test.
            listBottomSheets.show(activity!!.supportFragmentManager, ListBottomSheets.TAG)
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.camera_and_file_rationale),
                RC_CAMERA_AND_DIRECTORY, *cameraAndDirPerm
            )
        }
    }

    /**
     * Clears the slot's stored bitmap before the camera opens, but the encoded photo and the
     * preview change only when showImage runs. The callback reads reportImageNumber when the photo
     * arrives, not when the camera was opened.
     */
    private fun cameraImageSelectionProcess() {
        if (reportImageNumber == 1) {
            imagesFileStorageReportImage1 = null
            imageBitmapStorageReportImage1 = null
        }
        if (reportImageNumber == 2) {
            imagesFileStorageReportImage2 = null
            imageBitmapStorageReportImage2 = null
        }
        cameraSelector?.loadImage(object : PhotoSelector.OnPhotoSelectorListener {
            override fun onImageSelected(imageFile: File?, imagePath: String?, imageBitmap: Bitmap?) {
                if (imageBitmap != null) {
                    if (reportImageNumber == 1)
                        imageBitmapStorageReportImage1 = imageBitmap
                    if (reportImageNumber == 2)
                        imageBitmapStorageReportImage2 = imageBitmap

                    showImage(imageBitmap)
                }
            }

            override fun onImageNotSelected(error: String?) {
                // A failed or cancelled capture is only printed; the form is left as it is.
                println(error)
            }
        })
    }

    /**
     * Same flow as cameraImageSelectionProcess, with the photo coming from the gallery selector.
     */
    private fun galleryImageSelectionProcess() {
        if (reportImageNumber == 1) {
            imagesFileStorageReportImage1 = null
            imageBitmapStorageReportImage1 = null
        }
        if (reportImageNumber == 2) {
            imagesFileStorageReportImage2 = null
            imageBitmapStorageReportImage2 = null
        }

        gallerySelector?.loadImage(object : PhotoSelector.OnPhotoSelectorListener {
            override fun onImageSelected(imageFile: File?, imagePath: String?, imageBitmap: Bitmap?) {
                if (imageBitmap != null) {
                    if (reportImageNumber == 1)
                        imageBitmapStorageReportImage1 = imageBitmap
                    if (reportImageNumber == 2)
                        imageBitmapStorageReportImage2 = imageBitmap

                    showImage(imageBitmap)
                }
            }

            override fun onImageNotSelected(error: String?) {
                println(error)
            }
        })
    }

    /**
     * Shows the preview in the current slot's card, hides that slot's placeholder text and stores
     * the encoded photo for the request.
     */
    private fun showImage(myBitmap: Bitmap) {
        if (reportImageNumber == 1) {
            requireView().findViewById<AppCompatImageView>(R.id.ivReportImage1)
                .setImageBitmap(myBitmap)
            requireView().findViewById<CardView>(R.id.cvReportImage1).visibility = View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvReportImage1Body).visibility = View.GONE
            // The Base64 string, not the stored Bitmap, is what getRequest sends as
            // attachmentOneBase64, so the preview and the uploaded photo stay in step only while
            // this assignment runs.
            reportImage1Base64 = ImageUtil.convertBitmpToBase64(myBitmap)
        }
        if (reportImageNumber == 2) {
            requireView().findViewById<AppCompatImageView>(R.id.ivReportImage2)
                .setImageBitmap(myBitmap)
            requireView().findViewById<CardView>(R.id.cvReportImage2).visibility = View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvReportImage2Body).visibility = View.GONE
            reportImage2Base64 = ImageUtil.convertBitmpToBase64(myBitmap)
        }
        // Marks the sheet so that the next opening offers removal; pickImageProcess recomputes
        // this flag per slot before each show.
        listBottomSheets.imageTaking = true
    }

    /**
     * Only swaps the card back to the placeholder text. Clearing the stored bitmap, file and
     * encoded photo is left to the delete lambda in onViewCreated.
     */
    private fun hideImage() {
        if (reportImageNumber == 1) {
            requireView().findViewById<CardView>(R.id.cvReportImage1).visibility = View.GONE
            requireView().findViewById<CustomTextView>(R.id.tvReportImage1Body).visibility = View.VISIBLE
        }
        if (reportImageNumber == 2) {
            requireView().findViewById<CardView>(R.id.cvReportImage2).visibility = View.GONE
            requireView().findViewById<CustomTextView>(R.id.tvReportImage2Body).visibility = View.VISIBLE
        }
        listBottomSheets.imageTaking = false
    }

    /**
     * The other two TextWatcher callbacks are unused, since onTextChanged alone re-checks the
     * form.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
