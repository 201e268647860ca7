/*
 * Collects a police individual-service request and submits it. Every input is mirrored into
 * IndividualsServicesViewModel, which is scoped to the activity, so entered values survive view
 * recreation and trips to the picker screens. After each change, enableSubmit switches the button
 * on or off from the view model's validate(). Address, area, gender and sub-service pickers are
 * separate fragments whose results come back through callbacks or shared LiveData; dates come from
 * DatePickerDialog. Attachments are kept in three lists that stay index-aligned: images with a
 * trailing null "add" tile, fileName in parallel, and attachmentsAsByteArray with the base64
 * payloads.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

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
import ae.nornetix.ega.mrak.helpers.camera.CameraSelector
import ae.nornetix.ega.mrak.helpers.camera.GallerySelector
import ae.nornetix.ega.mrak.helpers.camera.PDFSelector
import ae.nornetix.ega.mrak.helpers.camera.PhotoSelector
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.AGENCYSERVICESItem
import ae.nornetix.ega.mrak.services.PSDAttachment
import ae.nornetix.ega.mrak.services.common.AttachmentImageAdapter
import ae.nornetix.ega.mrak.services.government.psd.SubServiceFragment
import ae.nornetix.ega.mrak.services.government.psd.SubServicesViewModel
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.ImageUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import java.io.File
import java.util.Calendar

/**
 * Bundle key for the parcelable AGENCYSERVICESItem that newInstance stores and onCreate reads
 * back.
 */
private const val ARG_AGENCY_SERVICE = "arg_agency_service"

/**
 * The police individual-service form: applicant data, area, address, service details, sub-services
 * and attachments; submitting sends the transaction and opens IndividualsServicesSuccessFragment.
 */
class IndividualsServicesFragment : BaseFragment(), TextWatcher {

    /**
     * All five view models come from the activity's store, so they outlive this fragment and are
     * shared with the picker screens it opens.
     */
    val individualsServicesViewModel: IndividualsServicesViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    val subServicesViewModel: SubServicesViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    val favoritesViewModel: FavoritesViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    val genderSelectionViewModel: SelectionViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    val areaSelectionViewModel: SelectionViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    /**
     * Filled by loadAreaList from the area response and handed to SelectionFragment; it stays
     * empty if the area picker is opened before the response arrives.
     */
    var areaList: ArrayList<SelectionItem> = arrayListOf()
    /**
     * Built on the first openGenderSelection call and reused on later opens.
     */
    private var genderList: ArrayList<SelectionItem> = arrayListOf()
    private var attachmentAdapter: AttachmentImageAdapter? = null
    private var cameraSelector: CameraSelector? = null
    private var gallerySelector: GallerySelector? = null
    private var pdfSelector: PDFSelector? = null

    companion object {
        val TAG: String = IndividualsServicesFragment::class.java.simpleName

        /**
         * The saved address chosen on the address screens, with its area and map location; the
         * transaction request reads them from here.
         */
        var completedAdd: String = ""
        var location: Location? = null
        var area: String = ""
        var detailedAdd: String = ""

        /**
         * The service travels as a parcelable argument, so it is restored with the fragment after
         * recreation.
         */
        fun newInstance(agencyService: AGENCYSERVICESItem) = IndividualsServicesFragment().apply {
            arguments = bundleOf(ARG_AGENCY_SERVICE to agencyService)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model lives at activity scope, so it is cleared only on a fresh creation, which
        // drops an earlier form's values. On recreation the values are kept. Nothing happens
        // without an argument.
        arguments?.getParcelable<AGENCYSERVICESItem>(ARG_AGENCY_SERVICE)?.let {
            if (savedInstanceState == null) individualsServicesViewModel.clearViewModel()
            individualsServicesViewModel.agencyService = it
        }
        // The selectors are bound to the host activity, and the cast throws a ClassCastException
        // if the host is not a HomeActivity.
        cameraSelector = CameraSelector(activity as HomeActivity)
        gallerySelector = GallerySelector(activity as HomeActivity)
        pdfSelector = PDFSelector(activity as HomeActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout goes into the base class's content container, and the base view is what gets
        // returned.
        inflater.inflate(R.layout.fragment_individuals_services, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val v = requireView()
        v.findViewById<CustomTextView>(R.id.tvServiceName)?.text = individualsServicesViewModel.agencyService?.tanstype
        // The watcher is attached only after setText, so restoring saved values does not fire
        // onTextChanged.
        v.findViewById<CustomEditText>(R.id.etName)?.apply { setText(individualsServicesViewModel.name); addTextChangedListener(this@IndividualsServicesFragment) }
        v.findViewById<CustomEditText>(R.id.etEmiratesId)?.apply { setText(individualsServicesViewModel.emiratesID); addTextChangedListener(this@IndividualsServicesFragment) }
        v.findViewById<CustomEditText>(R.id.etMobile)?.apply { setText(individualsServicesViewModel.mobileNo); addTextChangedListener(this@IndividualsServicesFragment) }
        v.findViewById<CustomEditText>(R.id.etServiceDetails)?.apply { setText(individualsServicesViewModel.serviceDetails); addTextChangedListener(this@IndividualsServicesFragment) }
        v.findViewById<CustomTextView>(R.id.tvAddress)?.text = individualsServicesViewModel.address
        v.findViewById<CustomTextView>(R.id.tvAreaList)?.text = individualsServicesViewModel.userArea
        v.findViewById<CustomTextView>(R.id.tvDateOfBirth)?.text = individualsServicesViewModel.dob
        v.findViewById<CustomTextView>(R.id.tvcardExpiryDate)?.text = individualsServicesViewModel.expirydate
        v.findViewById<CustomTextView>(R.id.tvGender)?.text = individualsServicesViewModel.gender

        // Address: the picker hands back the chosen address; an empty one keeps the previous address.
        v.findViewById<LinearLayoutCompat>(R.id.llAddress)?.setOnClickListener {
            // Added on top rather than replacing, so this form's view and state stay alive under
            // the address screen. Both the picked address and the current address go through
            // onAddressSelected.
            FragmentUtil.addFragment(activity as HomeActivity,
                PSDAddressFragment(
                    onItemSelected = { onAddressSelected(it) },
                    onCurrentAddrtessSelected = { onAddressSelected(it) }),
                true, null, PSDAddressFragment.TAG)
        }

        // Date of birth: the picker opens 21 years before today.
        v.findViewById<LinearLayoutCompat>(R.id.llDateOfBirth)?.setOnClickListener {
            // Example: if today is the 5th of a month in year Y, the dialog opens on the 5th of
            // that month in Y−21.
            val c = Calendar.getInstance()
            DatePickerDialog(mContext, DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, month: Int, day: Int ->
                individualsServicesViewModel.dob = showDate(R.id.tvDateOfBirth, year, month, day)
            }, c.get(Calendar.YEAR) - 21, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
        }

        // ID card expiry date: the picker opens on today's date.
        v.findViewById<LinearLayoutCompat>(R.id.llCardExpiryDate)?.setOnClickListener {
            val cal = Calendar.getInstance()
            // The dialog hands back a 0-based month; showDate converts it for display.
            DatePickerDialog(mContext, DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, month: Int, day: Int ->
                individualsServicesViewModel.expirydate = showDate(R.id.tvcardExpiryDate, year, month, day)
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal[Calendar.DAY_OF_MONTH]).show()
        }

        v.findViewById<LinearLayoutCompat>(R.id.llAreaList)?.setOnClickListener { openAreaSelection() }
        v.findViewById<LinearLayoutCompat>(R.id.llGender)?.setOnClickListener { openGenderSelection() }
        v.findViewById<LinearLayoutCompat>(R.id.llSubServices)?.setOnClickListener {
            // This replaces the form. The chosen sub-services come back through
            // subServicesViewModel.selectedSubServices, observed below.
            FragmentUtil.replaceFragment(activity as AppCompatActivity, SubServiceFragment.newInstance(), true, null, SubServiceFragment.TAG)
        }
        subServicesViewModel.selectedSubServices.observe(viewLifecycleOwner, Observer {
            // A null selection is stored as an empty string, and the list is re-read from the
            // shared view model on each emission.
            individualsServicesViewModel.subServiceText = it ?: ""
            individualsServicesViewModel.subServiceList = subServicesViewModel.getSelectedSubServicesList()
            v.findViewById<CustomTextView>(R.id.tvSubServices)?.text = it
            enableSubmit()
        })

        // The attachment grid is set up before any response arrives. The area and sub-service
        // requests start here and fill their data when their LiveData emits.
        attachmentsProcess()
        loadAreaList()
        loadSubServices()

        v.findViewById<SubmitButton>(R.id.btnSubmit)?.setOnClickListener { submit() }
        enableSubmit()
    }

    override fun onResume() {
        super.onResume()
        // The title is the service's own name, or a generic label when no service is set.
        toolbarProcess(individualsServicesViewModel.agencyService?.tanstype ?: getString(R.string.individuals_services))
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    /**
     * Clears the form when the user leaves it; returns false so the activity pops the screen.
     */
    fun onBackPressed(): Boolean {
        // The shared view model would otherwise carry this form into the next service opened.
        individualsServicesViewModel.clearViewModel()
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * One watcher serves all four text fields, so any edit re-reads and trims all four fields into
     * the view model.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Watchers can fire after the view is gone; in that case nothing is stored.
        val v = view ?: return
        individualsServicesViewModel.name = v.findViewById<CustomEditText>(R.id.etName)?.text.toString().trim()
        individualsServicesViewModel.emiratesID = v.findViewById<CustomEditText>(R.id.etEmiratesId)?.text.toString().trim()
        individualsServicesViewModel.mobileNo = v.findViewById<CustomEditText>(R.id.etMobile)?.text.toString().trim()
        individualsServicesViewModel.serviceDetails = v.findViewById<CustomEditText>(R.id.etServiceDetails)?.text.toString().trim()
        enableSubmit()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    private fun enableSubmit() {
        // The button state depends only on the view model, so every setter path calls this after
        // it changes something.
        view?.findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(individualsServicesViewModel.validate())
    }

    fun onAddressSelected(address: String) {
        // An empty address leaves the previous address and the companion's detailedAdd as they
        // were.
        if (address.isNotEmpty()) {
            detailedAdd = address
            individualsServicesViewModel.address = address
            requireView().findViewById<CustomTextView>(R.id.tvAddress)?.text = address
            enableSubmit()
        }
    }

    private fun showDate(id: Int, year: Int, month: Int, day: Int): String {
        val tv = requireView().findViewById<CustomTextView>(id)
        // Day and month are not zero-padded, and the month is shifted from 0-based. For example,
        // month 0 and day 7 give "7/1/" followed by the year.
        tv.text = "$day/${month + 1}/$year"
        // The colour is changed from the hint look to normal content text once a date is chosen.
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
        enableSubmit()
        // The displayed text is returned so the caller can store the same string in the view
        // model.
        return tv.text.toString().trim()
    }

    private fun loadAreaList() {
        // The list is rebuilt on each emission. A missing id becomes "-1", and the name follows
        // the app language. The isAreaSelection flag is what the area observer checks.
        individualsServicesViewModel.getAreaList().observe(viewLifecycleOwner, Observer { response ->
            areaList.clear()
            response?.data?.forEach {
                areaList.add(SelectionItem().apply {
                    id = it.id ?: "-1"
                    name = (if (LanguageUtil.isArabic()) it.aDesc_AR else it.aDesc_EN) ?: ""
                    isAreaSelection = true
                })
            }
        })
    }

    private fun loadSubServices() {
        // Without a service id no request is made, and the sub-services row keeps its layout
        // visibility.
        val serviceId = individualsServicesViewModel.agencyService?.iD ?: return
        individualsServicesViewModel.callGetPSDSubServicesByServiceIdApi(serviceId).observe(viewLifecycleOwner, Observer { response ->
            val list = response?.subServiceList
            // The row is shown only when the service has sub-services; the flag is kept in the
            // view model along with the rest of the form.
            individualsServicesViewModel.isSubServiceVisible = !list.isNullOrEmpty()
            requireView().findViewById<LinearLayoutCompat>(R.id.llSubServices)?.visibility =
                if (individualsServicesViewModel.isSubServiceVisible) View.VISIBLE else View.GONE
            // The shared list is replaced, not appended to, so SubServiceFragment lists only this
            // service's sub-services.
            subServicesViewModel.subServiceList.clear()
            list?.let { subServicesViewModel.subServiceList.addAll(it) }
            enableSubmit()
        })
    }

    // Area selection listener
    private fun openAreaSelection() {
        KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById<LinearLayoutCompat>(R.id.llAreaList))
        FragmentUtil.addFragment(
            (activity as HomeActivity),
            SelectionFragment.newInstance(R.string.area, R.string.area, false, areaList),
            true,
            tag = SelectionFragment.TAG
        )
        // A fresh observer is registered on each open. It reacts only to items flagged as areas.
        // Resetting the value to null stops the same pick from being delivered again to a later
        // observer.
        areaSelectionViewModel.selectedItem.observe(viewLifecycleOwner, object : Observer<SelectionItem?> {
            override fun onChanged(selectionItem: SelectionItem?) {
                if (selectionItem != null && selectionItem.isAreaSelection) {
                    areaSelectionViewModel.selectedItem.removeObservers(this@IndividualsServicesFragment)
                    areaSelectionViewModel.selectedItem.value = null
                    requireView().findViewById<CustomTextView>(R.id.tvAreaList)?.text = selectionItem.name
                    individualsServicesViewModel.userArea = selectionItem.name
                    enableSubmit()
                }
            }
        })
    }

    private fun openGenderSelection() {
        if (genderList.isEmpty()) {
            // Ids "1" and "2" are fixed; names come from resources in the current language.
            genderList.add(SelectionItem().apply { id = "1"; name = getString(R.string.male); isGenderType = true })
            genderList.add(SelectionItem().apply { id = "2"; name = getString(R.string.female); isGenderType = true })
        }
        FragmentUtil.addFragment(
            (activity as HomeActivity),
            SelectionFragment.newInstance(R.string.gender, R.string.gender, false, genderList),
            true,
            tag = SelectionFragment.TAG
        )
        // Same pattern as the area picker, filtered by isGenderType so items of other kinds are
        // ignored.
        genderSelectionViewModel.selectedItem.observe(viewLifecycleOwner, object : Observer<SelectionItem?> {
            override fun onChanged(selectionItem: SelectionItem?) {
                if (selectionItem != null && selectionItem.isGenderType) {
                    genderSelectionViewModel.selectedItem.removeObservers(this@IndividualsServicesFragment)
                    genderSelectionViewModel.selectedItem.value = null
                    requireView().findViewById<CustomTextView>(R.id.tvGender)?.text = selectionItem.name
                    individualsServicesViewModel.gender = selectionItem.name
                    enableSubmit()
                }
            }
        })
    }

    /**
     * The attachment grid ends with an "add" tile (a null image with an empty file name) while
     * fewer than the mandatory number plus three files are attached.
     */
    private fun attachmentsProcess() {
        val selected = individualsServicesViewModel.selectedAttachment
        // The add tile is appended only to an empty list. A restored list already ends with it, or
        // has it dropped because the maximum was reached.
        if (selected.images.isEmpty() && !individualsServicesViewModel.reachedMaximumNumberOfAttachments()) {
            selected.images.add(null)
            selected.fileName.add("")
        }
        requireView().findViewById<CustomTextView>(R.id.tvAttachmentTitle)?.text =
            individualsServicesViewModel.agencyService?.aTTACHMENTFILENAME
        // The adapter receives the view model's images list itself, so the later in-place edits
        // show up after notifyDataSetChanged. A tap on a file removes it; a tap on the add tile
        // opens the source choice.
        attachmentAdapter = AttachmentImageAdapter(mContext, selected.images) { isPicture, position ->
            if (isPicture) {
                removeAttachment(position)
            } else {
                showAttachmentChoice()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvAttachments)?.apply {
            // The grid has three columns.
            layoutManager = GridLayoutManager(mContext, 3)
            adapter = attachmentAdapter
        }
    }

    private fun showAttachmentChoice() {
        val listBottomSheets = ListBottomSheets(
            onPhotoClicked = { gallerySelector?.loadImage(photoListener) },
            onCameraClicked = { cameraSelector?.loadImage(photoListener) },
            onChoosePDFClicked = { pdfSelector?.loadImage(photoListener) }
        )
        // The PDF option is turned on in addition to the gallery and camera options.
        listBottomSheets.showChoosePDF = true
        listBottomSheets.show((activity as HomeActivity).supportFragmentManager, ListBottomSheets.TAG)
    }

    private val photoListener = object : PhotoSelector.OnPhotoSelectorListener {
        override fun onImageSelected(imageFile: File?, imagePath: String?, imageBitmap: Bitmap?) {
            // A selection with no bitmap is dropped, and a failed selection only prints its error.
            if (imageBitmap != null) {
                addAttachment(imageBitmap, imageFile, imagePath)
            }
        }

        override fun onImageNotSelected(error: String?) {
            println(error)
        }
    }

    private fun addAttachment(bitmap: Bitmap, file: File?, path: String?) {
        val selected = individualsServicesViewModel.selectedAttachment
        // A path ending in ".pdf" (any case) is sent as the file's raw bytes, base64 without line
        // breaks. Anything else is sent as the bitmap converted to PNG base64.
        val isPdf = path?.endsWith(".pdf", true) == true
        individualsServicesViewModel.attachmentsAsByteArray.add(
            PSDAttachment(
                if (isPdf) "application/pdf" else "image/png",
                if (isPdf && file != null) android.util.Base64.encodeToString(file.readBytes(), android.util.Base64.NO_WRAP)
                else ImageUtil.convertBitmpToBase64(bitmap)
            )
        )
        // The new file goes before the "add" tile.
        val at = if (selected.images.isNotEmpty() && selected.images.last() == null) selected.images.size - 1 else selected.images.size
        selected.images.add(at, bitmap)
        selected.fileName.add(at, file?.name ?: path ?: "attachment")
        // Once the maximum is reached, the trailing add tile is removed so no more files can be
        // added.
        if (individualsServicesViewModel.reachedMaximumNumberOfAttachments() && selected.images.lastOrNull() == null) {
            selected.images.removeAt(selected.images.size - 1)
            selected.fileName.removeAt(selected.fileName.size - 1)
        }
        attachmentAdapter?.notifyDataSetChanged()
        enableSubmit()
    }

    private fun removeAttachment(position: Int) {
        val selected = individualsServicesViewModel.selectedAttachment
        // Out-of-range positions and the add tile itself are ignored.
        if (position !in selected.images.indices || selected.images[position] == null) return
        selected.images.removeAt(position)
        selected.fileName.removeAt(position)
        // Files and payloads are added in the same order and the add tile is always last, so the
        // same index points to the matching payload.
        if (position < individualsServicesViewModel.attachmentsAsByteArray.size) {
            individualsServicesViewModel.attachmentsAsByteArray.removeAt(position)
        }
        // The add tile comes back after a removal if the list no longer ends with one or has
        // become empty.
        if (selected.images.lastOrNull() != null || selected.images.isEmpty()) {
            selected.images.add(null)
            selected.fileName.add("")
        }
        attachmentAdapter?.notifyDataSetChanged()
        enableSubmit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored. Camera and gallery codes go to their own
        // selectors, and every other request code goes to the PDF selector.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            CameraSelector.ACTION_TAKE_PHOTO_BIG, CameraSelector.ACTION_TAKE_PHOTO_SMALL ->
                cameraSelector?.onActivityResult(requestCode, resultCode, data)
            GallerySelector.ACTION_SELECT_PHOTO -> gallerySelector?.onActivityResult(requestCode, resultCode, data)
            else -> pdfSelector?.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun submit() {
        val button = requireView().findViewById<SubmitButton>(R.id.btnSubmit)
        // The loading state stays until the response arrives.
        button?.showLoading()
        individualsServicesViewModel.callInsertTransactionReqApi().observe(viewLifecycleOwner, Observer { response ->
            button?.hideLoading()
            if (response?.isSuccessful == true) {
                // On success the form is replaced by the confirmation, which receives the first
                // returned transaction (null if there is none). Any other response, including
                // null, shows a generic alert.
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    IndividualsServicesSuccessFragment.newInstance(
                        response.transactionsList?.firstOrNull(),
                        individualsServicesViewModel.agencyService?.tanstype ?: ""
                    ),
                    true,
                    null,
                    IndividualsServicesSuccessFragment.TAG
                )
            } else {
                DialogUtil.showAlertDialog(mContext, getString(R.string.something_went_wrong))
            }
        })
    }
}
