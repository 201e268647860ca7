/*
 * Collects a record request form and passes it on to the summary screen. One TextWatcher on the
 * three required fields re-runs validationProcess, which enables the next button only while all
 * three hold text. Photos come from the gallery or camera selectors through a bottom sheet; their
 * results return through onActivityResult to the selector, which calls the listener made by
 * photoListener, and the chosen bitmap goes into the images and allow lists that the adapter
 * shows. openSummary reads the fields and the first image into a NoCaseRequestSummaryObject and
 * replaces this screen with the summary, passing on the department from the arguments.
 */
package ae.nornetix.ega.mrak.services.government.coudept.recordrequest

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.bottomsheets.ImageSelectorDialog
import ae.nornetix.ega.mrak.bottomsheets.ListBottomSheets
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.camera.CameraSelector
import ae.nornetix.ega.mrak.helpers.camera.GallerySelector
import ae.nornetix.ega.mrak.helpers.camera.PhotoSelector
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.ImageUtil

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import java.io.File

/**
 * First screen of the no-case record request (RES46): the document asked for, the reason for
 * posting, a comment, the delivery address and a photo; "next" opens the request summary.
 */
class NoCaseRecordRequestFragment : BaseFragment() {

    companion object {
        val TAG: String = NoCaseRecordRequestFragment::class.java.simpleName
        private const val KEY_DEPARTMENT = "key_department"

        /**
         * The department, which may be null, is kept in the arguments and read back only when
         * openSummary opens the summary.
         */
        fun newInstance(department: String?): NoCaseRecordRequestFragment {
            return NoCaseRecordRequestFragment().apply {
                arguments = bundleOf(KEY_DEPARTMENT to department)
            }
        }
    }

    private lateinit var cameraSelector: PhotoSelector
    private lateinit var gallerySelector: PhotoSelector
    private lateinit var imageSelectionDialog: ImageSelectorDialog
    /**
     * Parallel lists with a trailing entry: images ends in a null slot and allow in a true, and
     * both must change together at the same index so the adapter's positions match in both.
     */
    private val images: MutableList<Bitmap?> = mutableListOf(null)
    private val allow: MutableList<Boolean> = mutableListOf(true)
    private var imageAdapter: ImageListAdapter? = null
    private var selectedPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made here because they need the host activity; the casts throw if the host isn't a
        // HomeActivity.
        gallerySelector = GallerySelector(activity as HomeActivity)
        cameraSelector = CameraSelector(activity as HomeActivity)
        // Each load call builds a fresh listener; the last callback removes the image at
        // selectedPosition.
        imageSelectionDialog = ImageSelectorDialog(
            { gallerySelector.loadImage(photoListener()) },
            { cameraSelector.loadImage(photoListener()) },
            {},
            {},
            { removeImage() }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_no_case_record_request, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = validationProcess()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        listOf(R.id.etDocType, R.id.etReasonOfPosting, R.id.etAddress).forEach {
            requireView().findViewById<CustomEditText>(it)?.addTextChangedListener(watcher)
        }
        // The click sets selectedPosition for removeImage and offers deletion only when
        // isNotAvailable is false; the isAdded check keeps the single dialog instance from being
        // shown twice, which the fragment manager rejects.
        imageAdapter = ImageListAdapter(requireActivity(), images, allow) { isNotAvailable, position ->
            selectedPosition = position
            imageSelectionDialog.deletionRequired = !isNotAvailable
            if (!imageSelectionDialog.isAdded) {
                imageSelectionDialog.show(requireActivity().supportFragmentManager, ListBottomSheets.TAG)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvImages)?.adapter = imageAdapter
        requireView().findViewById<SubmitButton>(R.id.btnNext)?.setOnClickListener { openSummary() }
        // Runs once before any typing so the button starts disabled on an empty form.
        validationProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.no_case_record)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks are dropped here, so no listener callback follows them; the casts hold
        // because onCreate made these concrete types.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                CameraSelector.ACTION_TAKE_PHOTO_BIG, CameraSelector.ACTION_TAKE_PHOTO_SMALL -> (cameraSelector as CameraSelector).onActivityResult(requestCode, resultCode, data)
                GallerySelector.ACTION_SELECT_PHOTO -> (gallerySelector as GallerySelector).onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun photoListener() = object : PhotoSelector.OnPhotoSelectorListener {
        override fun onImageSelected(imageFile: File?, imagePath: String?, imageBitmap: Bitmap?) {
            if (imageBitmap == null) {
                somethingWentWrong()
                return
            }
            // The request carries one photo: a new pick takes the place of the one before
            if (images.size > 1) { images.removeAt(0); allow.removeAt(0) }
            // Inserted before the trailing slot: [null] becomes [bmp, null], and a second pick
            // first drops bmp to leave [null] and then gives [bmp2, null].
            images.add(images.size - 1, imageBitmap)
            allow.add(allow.size - 1, true)
            imageAdapter?.notifyDataSetChanged()
        }

        override fun onImageNotSelected(error: String?) {
            somethingWentWrong()
        }
    }

    private fun removeImage() {
        // The last index is the null slot, which is never removed: with [bmp, null], position 0
        // leaves [null] and position 1 changes nothing.
        if (selectedPosition < images.size - 1) {
            images.removeAt(selectedPosition)
            allow.removeAt(selectedPosition)
            imageAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Trimmed text, or an empty string when the view is missing, so whitespace alone counts as
     * empty.
     */
    private fun text(id: Int) =
        requireView().findViewById<CustomEditText>(id)?.text?.toString()?.trim().orEmpty()

    /**
     * The document, the reason for posting and the address are required.
     */
    private fun validationProcess() {
        requireView().findViewById<SubmitButton>(R.id.btnNext)?.enableButton(
            text(R.id.etDocType).isNotEmpty() && text(R.id.etReasonOfPosting).isNotEmpty()
                    && text(R.id.etAddress).isNotEmpty()
        )
    }

    private fun openSummary() {
        // fileData is the Base64 of the first entry, which is the photo when one is picked; with
        // only the null slot left, firstOrNull gives null and so does the let.
        val summary = NoCaseRequestSummaryObject(
            uuid = getUser()?.userUuid,
            userId = getUser()?.userId,
            relation = text(R.id.etDocType),
            relationId = text(R.id.etDocType),
            delivery = text(R.id.etReasonOfPosting),
            deliveryId = text(R.id.etReasonOfPosting),
            comment = text(R.id.etComment),
            address = text(R.id.etAddress),
            fileData = images.firstOrNull()?.let { ImageUtil.convertBitmpToBase64(it) }
        )
        // A new payment request with an empty PayData goes along with the summary.
        val ppdRSPymtRequest = PPDRSPymtRequest().apply { payData = PayData() }
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            NoCaseRequestSummaryFragment.newInstance(arguments?.getString(KEY_DEPARTMENT), ppdRSPymtRequest, summary),
            true,
            tag = NoCaseRequestSummaryFragment.TAG
        )
    }
}
