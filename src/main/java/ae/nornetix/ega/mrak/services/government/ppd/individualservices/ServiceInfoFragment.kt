/*
 * Runs the individual-service form. On first view it requests a session token and cookie, delivery
 * modes and applicant categories through the activity-scoped ServiceInfoViewModel. The user picks
 * a category and a delivery mode in PPDSelectionFragment, and the choice comes back through the
 * view model's selectedItem. A new category reloads the required documents. Each attachment is
 * uploaded or deleted at once with the stored unoToken, token and cookie, and each document's
 * image, allow and fileName lists are changed together. Next is enabled by enableSubmit and
 * carries every choice into RequestSummaryFragment.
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
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.responses.ppd.DeliveryResults
import ae.nornetix.ega.mrak.network.responses.ppd.PPCaseDetails
import ae.nornetix.ega.mrak.network.responses.ppd.RelationShipResults
import ae.nornetix.ega.mrak.network.responses.ppd.RequiredDocumentsResult
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionFragment
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem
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
import java.util.UUID

/**
 * The individual-service form for a case found by IndividualServicesInquiryFragment: applicant
 * category, delivery mode, relation, comment and the documents the category requires; "Next"
 * opens RequestSummaryFragment.
 */
class ServiceInfoFragment : BaseFragment(), TextWatcher {

    /**
     * The view model is bound to the activity's store, so a picker added to the same activity
     * reaches the same selectedItem this fragment observes.
     */
    private val serviceInfoViewModel: ServiceInfoViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    private var department: String? = null
    private var serviceObject: ServiceObject? = null
    private var caseDetails: PPCaseDetails? = null
    private var ppdRSPymtRequest: PPDRSPymtRequest? = null

    /**
     * These lists belong to the fragment, not its view, so they survive a trip through the back
     * stack; onViewCreated relies on this to skip reloading.
     */
    private var categoryList = arrayListOf<RelationShipResults>()
    private var deliveryList = arrayListOf<DeliveryResults>()
    private var documentList = arrayListOf<RequiredDocumentsResult>()
    /**
     * The selected values are entries of the lists, so indexOf in the click handlers finds their
     * position, or -1 when nothing has been chosen yet.
     */
    private var selectedCategory: RelationShipResults? = null
    private var selectedDelivery: DeliveryResults? = null
    private var selectedDocument: RequiredDocumentsResult? = null
    private var documentAdapter: RequiredDocumentAdapter? = null
    /**
     * selectedItem carries only an index, so this flag tells the observer which list the index
     * belongs to. openSelection sets it just before the picker opens.
     */
    private var pickingDelivery = false

    /**
     * A random UUID with its four dashes removed leaves 32 hex characters. It is made once per
     * fragment and sent with every upload, every delete and the summary's uuid, so they all refer
     * to one request.
     */
    private val unoToken = UUID.randomUUID().toString().replace("-", "")
    /**
     * These stay empty until the getXCSRFToken response arrives, and they are sent as they are at
     * each call.
     */
    private var token = ""
    private var cookie = ""

    private var cameraSelector: CameraSelector? = null
    private var gallerySelector: GallerySelector? = null

    companion object {
        val TAG: String = ServiceInfoFragment::class.java.simpleName

        private const val KEY_DEPARTMENT = "key_department"
        private const val KEY_OBJECT_SERVICE = "key_object_service"
        private const val KEY_OBJECT_CASE_DETAILS = "key_object_case_details"
        private const val KEY_OBJECT_PPD_RS_PYMT_REQUEST = "key_object_ppd_rs_pymt_request"

        fun newInstance(
            department: String?,
            serviceObject: ServiceObject?,
            caseDetails: PPCaseDetails?,
            ppdRSPymtRequest: PPDRSPymtRequest?
        ) = ServiceInfoFragment().apply {
            // The three objects are read back with getParcelable in onCreate, so they must be
            // Parcelable. Null values are allowed and are read back as null.
            arguments = bundleOf(
                KEY_DEPARTMENT to department,
                KEY_OBJECT_SERVICE to serviceObject,
                KEY_OBJECT_CASE_DETAILS to caseDetails,
                KEY_OBJECT_PPD_RS_PYMT_REQUEST to ppdRSPymtRequest
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            department = getString(KEY_DEPARTMENT)
            serviceObject = getParcelable(KEY_OBJECT_SERVICE)
            caseDetails = getParcelable(KEY_OBJECT_CASE_DETAILS)
            ppdRSPymtRequest = getParcelable(KEY_OBJECT_PPD_RS_PYMT_REQUEST)
        }
        // The selectors are bound to the hosting activity, and the cast requires that activity to
        // be a HomeActivity.
        cameraSelector = CameraSelector(activity as HomeActivity)
        gallerySelector = GallerySelector(activity as HomeActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The form is inflated into BaseFragment's contentContainer, and the base view is
        // returned, so the form sits inside the base layout.
        inflater.inflate(R.layout.fragment_service_info, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The case description is preferred as the title, and the service name is used when the
        // case has none.
        requireView().findViewById<CustomTextView>(R.id.tvServiceName)?.text = caseDetails?.data?.DESCRIPTION ?: serviceObject?.name
        // Both fields use this fragment as their watcher. Only onTextChanged acts, and it just
        // re-runs enableSubmit, so the typed text itself never affects whether Next is enabled.
        requireView().findViewById<CustomEditText>(R.id.etRelation)?.addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.etComment)?.addTextChangedListener(this)
        requireView().findViewById<View>(R.id.clApplicantCategory)?.setOnClickListener {
            // Each item's id is its list index, so the picker's answer maps back by position. For
            // example, the third category gets the id "2".
            openSelection(false, getString(R.string.applicant_category),
                categoryList.mapIndexed { i, it -> PPDSelectionItem(i.toString(), it.key ?: "", it.value ?: "") },
                categoryList.indexOf(selectedCategory))
        }
        requireView().findViewById<View>(R.id.clDeliveryMode)?.setOnClickListener {
            openSelection(true, getString(R.string.delivery_mode),
                deliveryList.mapIndexed { i, it -> PPDSelectionItem(i.toString(), it.id ?: "", it.description ?: "") },
                deliveryList.indexOf(selectedDelivery))
        }
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.setOnClickListener {
            // The relation and comment are read and trimmed when the button is tapped. The other
            // values come from the current selections, with "" used where a selection is null.
            FragmentUtil.replaceFragment(
                activity as HomeActivity,
                RequestSummaryFragment.newInstance(department, ppdRSPymtRequest, RequestSummaryObject(
                    uuid = unoToken,
                    token = token,
                    session = cookie,
                    relationship = selectedCategory?.value ?: "",
                    relation = requireView().findViewById<CustomEditText>(R.id.etRelation)?.text.toString().trim(),
                    delivery = selectedDelivery?.description ?: "",
                    deliveryId = selectedDelivery?.id ?: "",
                    relationId = selectedCategory?.key ?: "",
                    caseDetails = caseDetails,
                    comment = requireView().findViewById<CustomEditText>(R.id.etComment)?.text.toString().trim()
                )),
                true,
                null,
                RequestSummaryFragment.TAG
            )
        }
        // The observer is bound to viewLifecycleOwner, so it is registered again each time the
        // view is recreated.
        selectionObservationProcess()

        // A filled categoryList means the data was already loaded for this fragment. In that case
        // the form is redrawn from the kept selections and no new requests are made.
        if (categoryList.isEmpty()) {
            loadData()
        } else {
            showContentView()
            updateUI()
        }
    }

    override fun onResume() {
        super.onResume()
        // The title is set in onResume so it comes back when this fragment is shown again after a
        // fragment above it closes.
        toolbarProcess(serviceObject?.name ?: "")
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableSubmit()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * The session token and cookie are needed by every upload and delete; the category list decides
     * whether the form shows at all.
     */
    private fun loadData() {
        requireView().findViewById<View>(R.id.loadingLayout)?.visibility = View.VISIBLE
        // The three requests start together and none waits for another. Only the category response
        // ends the loading state, so the delivery list or the token may arrive after the form is
        // shown.
        serviceInfoViewModel.getXCSRFToken().observe(viewLifecycleOwner, Observer {
            token = it?.result?.token ?: ""
            cookie = it?.result?.cookie ?: ""
        })
        // The delivery list is replaced as a whole. An empty product id is sent when there is no
        // serviceObject.
        serviceInfoViewModel.getDeliveryMode(serviceObject?.product_id ?: "").observe(viewLifecycleOwner, Observer {
            deliveryList.clear()
            deliveryList.addAll(it?.data?.results ?: arrayListOf())
        })
        serviceInfoViewModel.getApplicantCategory().observe(viewLifecycleOwner, Observer {
            val results = it?.data?.results
            // A null or empty category list shows the error view. The delivery and token results
            // have no effect on which view is shown.
            if (results.isNullOrEmpty()) {
                showErrorView()
            } else {
                categoryList.clear()
                categoryList.addAll(results)
                showContentView()
                updateUI()
            }
        })
    }

    private fun openSelection(delivery: Boolean, title: String, items: List<PPDSelectionItem>, selected: Int) {
        pickingDelivery = delivery
        // The picker is added on top of this fragment and put on the back stack, so closing it
        // returns here without recreating this fragment.
        FragmentUtil.addFragment(
            activity as HomeActivity,
            PPDSelectionFragment.newInstance(
                showSearchIcon = false,
                title = title,
                showListServiceType = ArrayList(items),
                itemId = selected
            ),
            addToBackStack = true,
            tag = PPDSelectionFragment.TAG
        )
    }

    /**
     * The picker posts its item to the shared view model; it is reset to null here so the next
     * picker does not take the old choice.
     */
    private fun selectionObservationProcess() {
        serviceInfoViewModel.selectedItem.observe(viewLifecycleOwner, Observer {
            // A null value is ignored, and this includes the null this observer writes back
            // itself.
            it ?: return@Observer
            serviceInfoViewModel.selectedItem.value = null
            // An id that does not parse as a number is ignored. An index outside the list gives a
            // null selection through getOrNull.
            val position = it.id.toIntOrNull() ?: return@Observer
            if (pickingDelivery) {
                // Changing the delivery mode leaves the documents and their attachments alone.
                selectedDelivery = deliveryList.getOrNull(position)
            } else {
                val category = categoryList.getOrNull(position)
                // Choosing the same category again skips the reload, so attachments already
                // uploaded for it are kept.
                if (category != selectedCategory) {
                    selectedCategory = category
                    getRequiredDocuments()
                }
            }
            updateUI()
        })
    }

    private fun getRequiredDocuments() {
        // The old documents are cleared at once, so the adapter stops showing attachments that
        // belong to the previous category.
        documentList.clear()
        documentAdapter?.notifyDataSetChanged()
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        // The category is captured here so that a late response can be matched against the
        // selection that is current when the response arrives.
        val category = selectedCategory
        serviceInfoViewModel.getRequiredDocuments(category?.key ?: "").observe(viewLifecycleOwner, Observer {
            // If the user picks A and then B before A's documents arrive, A's answer is dropped.
            // The loading state stays on until B's answer arrives.
            if (category != selectedCategory) return@Observer
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
            documentList.clear()
            documentList.addAll(it?.data?.result ?: arrayListOf())
            documentAdapter?.notifyDataSetChanged()
            enableSubmit()
        })
    }

    private fun showContentView() {
        requireView().findViewById<View>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.contentView)?.visibility = View.VISIBLE
    }

    private fun showErrorView() {
        requireView().findViewById<View>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.contentView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
    }

    private fun updateUI() {
        // The method returns quietly when there is no view, so it does nothing between
        // onDestroyView and the next onCreateView.
        val v = view ?: return
        v.findViewById<CustomTextView>(R.id.tvApplicantCategory)?.text = selectedCategory?.value ?: ""
        v.findViewById<CustomTextView>(R.id.tvDeliveryMode)?.text = selectedDelivery?.description ?: ""
        // The adapter is rebuilt on every call over the same documentList. A tap on an existing
        // picture deletes it at that position, and any other tap opens the gallery-or-camera
        // choice.
        documentAdapter = RequiredDocumentAdapter(activity as HomeActivity, documentList) { document, _, isPicture, position ->
            selectedDocument = document
            if (isPicture) {
                deleteImage(document, position)
            } else {
                showAttachmentChoice()
            }
        }
        v.findViewById<RecyclerView>(R.id.rvDocuments)?.adapter = documentAdapter
        enableSubmit()
    }

    /**
     * Next is enabled once a category and a delivery mode are chosen and every required document
     * holds at least the number of files it asks for.
     */
    private fun enableSubmit() {
        // A missing or non-numeric NoOfAttachment counts as 0, so that document always counts as
        // done, and an empty list counts as done. For example, NoOfAttachment "2" with one image
        // gives 1 >= 2, which keeps Next disabled.
        val documentsDone = documentList.all { it.image.size >= (it.NoOfAttachment?.toIntOrNull() ?: 0) }
        view?.findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(
            selectedCategory != null && selectedDelivery != null && documentsDone
        )
    }

    /**
     * Both choices report to the same photoListener, which uploads into selectedDocument.
     */
    private fun showAttachmentChoice() {
        val listBottomSheets = ListBottomSheets(
            onPhotoClicked = { gallerySelector?.loadImage(photoListener) },
            onCameraClicked = { cameraSelector?.loadImage(photoListener) }
        )
        listBottomSheets.show((activity as HomeActivity).supportFragmentManager, ListBottomSheets.TAG)
    }

    private val photoListener = object : PhotoSelector.OnPhotoSelectorListener {
        override fun onImageSelected(imageFile: File?, imagePath: String?, imageBitmap: Bitmap?) {
            // Only results that carry a bitmap are uploaded. A file or path without a bitmap is
            // ignored.
            if (imageBitmap != null) {
                uploadImage(imageBitmap, imageFile)
            }
        }

        override fun onImageNotSelected(error: String?) {
            println(error)
        }
    }

    private fun uploadImage(bitmap: Bitmap, file: File?) {
        val document = selectedDocument ?: return
        // The picked file's name is used when there is one. Otherwise a name is built from the
        // current time in milliseconds with a .png ending.
        val fileName = file?.name ?: "document_${System.currentTimeMillis()}.png"
        // The three lists grow together before the server answers. This keeps them the same
        // length, so one position indexes all three and the new picture shows at once.
        document.image.add(bitmap)
        document.allow.add(true)
        document.fileName.add(fileName)
        documentAdapter?.notifyDataSetChanged()
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        // The bitmap is sent as Base64 with the type "PNG", tagged with the document's DocID and
        // the request's unoToken.
        serviceInfoViewModel.uploadFile(unoToken, document.DocID ?: "", token, cookie, fileName, "PNG",
            ImageUtil.convertBitmpToBase64(bitmap)).observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
            // On success the entry that was already added stays, and only the button state is
            // checked again.
            if (it?.isSuccessful == true) {
                enableSubmit()
            } else {
                // The image added for this upload is dropped again, so the list matches the server.
                document.image.removeAt(document.image.size - 1)
                document.allow.removeAt(document.allow.size - 1)
                document.fileName.removeAt(document.fileName.size - 1)
                documentAdapter?.notifyDataSetChanged()
                DialogUtil.showAlertDialog(requireContext(), "Image upload failed")
            }
        })
    }

    private fun deleteImage(document: RequiredDocumentsResult, position: Int) {
        // A position outside the current fileName list is ignored before any request is made.
        if (position !in document.fileName.indices) return
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        // The server file is identified by the name stored at the same position as the tapped
        // picture.
        serviceInfoViewModel.deletePhoto(unoToken, document.DocID ?: "", token, cookie, document.fileName[position])
            .observe(viewLifecycleOwner, Observer {
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                if (it?.isSuccessful == true) {
                    // The local entry is removed only after the server confirms. On failure the
                    // lists stay as they are, and the server's message or a general error is
                    // shown.
                    document.image.removeAt(position)
                    document.allow.removeAt(position)
                    document.fileName.removeAt(position)
                    documentAdapter?.notifyDataSetChanged()
                    enableSubmit()
                } else {
                    DialogUtil.showAlertDialog(requireContext(), it?.result?.responseString ?: getString(R.string.something_went_wrong))
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results are handed on. Each request code goes to the selector that
        // launched it, and any other code is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            CameraSelector.ACTION_TAKE_PHOTO_BIG, CameraSelector.ACTION_TAKE_PHOTO_SMALL ->
                cameraSelector?.onActivityResult(requestCode, resultCode, data)
            GallerySelector.ACTION_SELECT_PHOTO -> gallerySelector?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
