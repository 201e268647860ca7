/*
 * Lets the user look up pending court payment invoices by file type, file sub type, file number
 * and year. On activity creation it wires the two picker rows and, if no file types are held yet,
 * loads them through courtsPymtViewModel; that response fills the raw type list, a map from type
 * id to its sub types, and the SelectionItem list shown in the picker. Picks come back through the
 * activity-scoped SelectionViewModel, and the `type` field tells which observer should act on a
 * given pick. enableButton gates the search, and a successful search fills pendingInvoiceList and
 * opens CourtsPendingInvoicesFragment with it. Chosen names are also kept in courtsPymtViewModel
 * so they can be shown again when the type list is already loaded.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.coudept.CaseTypeItem
import ae.nornetix.ega.mrak.network.responses.coudept.CaseTypeSubItem
import ae.nornetix.ega.mrak.network.responses.coudept.FileTypeResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import ae.nornetix.ega.mrak.services.payment.common.CourtsPendingInvoicesFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Reuses the case-ID search layout and relabels it for file search, with an extra sub type row.
 */
class CourtsSearchByFileDetail: SearchByCaseIDBaseFragment(), TextWatcher {

    companion object{
        private val TAG: String = CourtsSearchByCaseIDFragment::class.java.simpleName

        fun getTAG() = TAG

        /**
         * Marks which picker is open, so that each selectedItem observer acts only on picks made
         * for its own row; TYPE_NONE holds until the first picker opens.
         */
        private const val TYPE_FILE_TYPE = "type_file_type"
        private const val TYPE_FILE_SUB_TYPE = "type_file_sub_type"
        private const val TYPE_NONE = "type_none"
    }

    /**
     * Raw file types from the service, and the SelectionItem copies (id taken from ZCASE_CLSI)
     * that the file type picker shows.
     */
    private var fileTypeList : ArrayList<CaseTypeItem> = ArrayList()
    private var fileTypeListTemp : ArrayList<SelectionItem> = ArrayList()

    private var fileSubTypeList : ArrayList<CaseTypeSubItem> = ArrayList()
    private var fileSubTypeListTemp : ArrayList<SelectionItem> = ArrayList()
    /**
     * Sub types per file type id; the key type allows a null id, and a null sub list is stored as
     * is.
     */
    private var fileSubTypeMap : HashMap<String?,ArrayList<CaseTypeSubItem>?> = HashMap()

    /**
     * Scoped to the activity, so the selectedItem value seen here is the one set while the picker
     * fragment is on screen.
     */
    private val selectionViewModel : SelectionViewModel by sharedViewModel(from = {activity as ViewModelStoreOwner})
    private val courtsPymtViewModel : CourtsPymtViewModel by viewModel()

    /**
     * Ids of the current picks; selectedFileSubType is what the search sends as its third
     * argument.
     */
    private var selectedFileType : String = ""
    private var selectedFileSubType : String = ""

    private var type : String = TYPE_NONE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records position 1 in CourtsPymtFragment's shared selectedTapPos field when this view is
        // created.
        CourtsPymtFragment.selectedTapPos = 1
        requireView().findViewById<CustomTextView>(R.id.tvCaseTypeTitle)?.text = getString(R.string.file_type)
        requireView().findViewById<ConstraintLayout>(R.id.clFileSubType)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCaseIDTitle)?.text = getString(R.string.file_no)
        requireView().findViewById<CustomTextView>(R.id.tvCaseYearTitle)?.text = getString(R.string.file_year)

        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                callGetCivilCourtsCasesApi()
            }
        })
    }

    /**
     * Listeners are attached here, after the view exists; when the type list is already held from
     * an earlier load, the shown names are restored from the view model and the loader is hidden
     * without a new request.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        fileTypeSelectionProcess()
        fileSubTypeSelectionProcess()

        if(fileTypeList.isNullOrEmpty()){
            callGetCaseFileTypesApi()
        }else{
            if(!courtsPymtViewModel.selectedFileType.value.isNullOrEmpty()){
                requireView().findViewById<CustomTextView>(R.id.tvCaseType)?.text = courtsPymtViewModel.selectedFileType.value
            }
            if(!courtsPymtViewModel.selectedFileSubType.value.isNullOrEmpty()){
                requireView().findViewById<CustomTextView>(R.id.tvFileSubType)?.text = courtsPymtViewModel.selectedFileSubType.value
            }
            requireView().findViewById<ProgressBar>(R.id.pbLoader).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the file type picker over this screen and only then starts observing selectedItem, so
     * the observer waits for the pick made in that picker.
     */
    private fun fileTypeSelectionProcess(){
        requireView().findViewById<ConstraintLayout>(R.id.clCaseType)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                KeyBoardUtil.hideKeyboard(mContext,requireView().findViewById<ConstraintLayout>(R.id.clCaseType))
                type = TYPE_FILE_TYPE
                FragmentUtil.addFragment(
                    activity as HomeActivity,
                    SelectionFragment.newInstance(R.string.file_type, R.string.file_type, false, fileTypeListTemp),
                    true, null, SelectionFragment.TAG
                )

                fileTypeObservationProcess()
            }
        })
    }

    private fun fileTypeObservationProcess(){
        selectionViewModel.selectedItem.observe(viewLifecycleOwner, object : Observer<SelectionItem> {
            override fun onChanged(it: SelectionItem?) {
                // An observer left registered from the sub type picker also sees this LiveData, so
                // the type check keeps each handler to its own pick.
                if (it != null && type == TYPE_FILE_TYPE) {
                    selectionViewModel.selectedItem.removeObservers(this@CourtsSearchByFileDetail)
                    // LiveData replays its latest value to a newly registered observer, so
                    // clearing it keeps a consumed pick from being delivered again the next time a
                    // picker opens.
                    selectionViewModel.selectedItem.value = null

                    courtsPymtViewModel.selectedFileType.value = it.name
                    requireView().findViewById<CustomTextView>(R.id.tvCaseType)?.text = it.name
                    selectedFileType = it.id

                    // A new file type makes any earlier sub type invalid, so the label and both
                    // sub type lists are reset before being refilled for the new id.
                    requireView().findViewById<CustomTextView>(R.id.tvFileSubType)?.text = ""
                    requireView().findViewById<CustomTextView>(R.id.tvFileSubType)?.hint = getString(R.string.is_required)
                    requireView().findViewById<CustomTextView>(R.id.tvFileSubType)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_hint))
                    fileSubTypeList.clear()
                    fileSubTypeListTemp.clear()
                    // The map is keyed by the file type id taken from ZCASE_CLSI; an id with no
                    // entry (for example "-1" from a null id) leaves the sub type list empty.
                    fileSubTypeMap[selectedFileType]?.let { subTypes -> fileSubTypeList.addAll(subTypes) }
                    // With exactly one sub type it is chosen at once, with no picker: its
                    // localized name is shown and its ZCASE_TYPE becomes selectedFileSubType. With
                    // zero sub types the picker list stays empty and the sub type row stays blank.
                    if(fileSubTypeList.size == 1) {
                        if (LanguageUtil.isArabic()) {
                            requireView().findViewById<CustomTextView>(R.id.tvFileSubType)?.text = fileSubTypeList[0].ZDESCRIPTION_AR
                        } else {
                            requireView().findViewById<CustomTextView>(R.id.tvFileSubType)?.text = fileSubTypeList[0].ZDESCRIPTION_EN
                        }
                        requireView().findViewById<CustomTextView>(R.id.tvFileSubType)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
                        // The displayed, language-specific name is stored so it can be restored
                        // when the view is rebuilt.
                        courtsPymtViewModel.selectedFileSubType.value = requireView().findViewById<CustomTextView>(R.id.tvFileSubType)?.text.toString()
                        selectedFileSubType = fileSubTypeList[0].ZCASE_TYPE.toString()
                    }else {
                        caseSubListTempProcess()
                    }
                    // Rechecked here because the sub type was just cleared, so search stays
                    // disabled unless a sub type was picked automatically.
                    enableButton()
                }
            }
        })
    }

    /**
     * Appends without clearing, so it relies on the caller having emptied fileTypeListTemp first;
     * a null id becomes "-1" and a null name an empty string.
     */
    private fun caseListTempProcess(){
        if(!fileTypeList.isNullOrEmpty()){
            for(fileType in fileTypeList){
                val item = SelectionItem()
                item.id = fileType?.ZCASE_CLSI ?: "-1"
                if(LanguageUtil.isArabic()){
                    item.name = fileType?.ZCASE_CLSI_AR ?: ""
                }else{
                    item.name = fileType?.ZCASE_CLSI_EN ?: ""
                }
                fileTypeListTemp.add(item)
            }
        }
    }

    /**
     * Same mapping for sub types; fileSubTypeListTemp is emptied by the file type handler before
     * this runs.
     */
    private fun caseSubListTempProcess(){
        if(!fileSubTypeList.isNullOrEmpty()){
            for(subType in fileSubTypeList){
                val item = SelectionItem()
                item.id = subType?.ZCASE_TYPE ?: "-1"
                if(LanguageUtil.isArabic()){
                    item.name = subType?.ZDESCRIPTION_AR ?: ""
                }else{
                    item.name = subType?.ZDESCRIPTION_EN ?: ""
                }
                fileSubTypeListTemp.add(item)
            }
        }
    }

    private fun fileSubTypeSelectionProcess(){
        requireView().findViewById<ConstraintLayout>(R.id.clFileSubType)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A file type must be shown first; the picker opens only with more than one sub
                // type, so tapping the row does nothing when there are zero or one.
                if(requireView().findViewById<CustomTextView>(R.id.tvCaseType).text!!.isEmpty()){
                    Toast.makeText(mContext, getString(R.string.please_select_file_type), Toast.LENGTH_LONG).show()
                }else if(fileSubTypeList.size > 1){
                    KeyBoardUtil.hideKeyboard(mContext,requireView().findViewById<ConstraintLayout>(R.id.clFileSubType))
                    type = TYPE_FILE_SUB_TYPE
                    FragmentUtil.addFragment(
                        activity as HomeActivity,
                        SelectionFragment.newInstance(R.string.file_sub_file, R.string.file_sub_file, false, fileSubTypeListTemp),
                        true, null, SelectionFragment.TAG
                    )

                    fileSubTypeObservationProcess()
                }
            }
        })
    }

    /**
     * Mirrors the file type handler for sub types: it stores the pick's name in the view model and
     * its id in selectedFileSubType, then rechecks the search button.
     */
    private fun fileSubTypeObservationProcess(){
        selectionViewModel.selectedItem.observe(viewLifecycleOwner, object : Observer<SelectionItem> {
            override fun onChanged(it: SelectionItem?) {
                if (it != null && type == TYPE_FILE_SUB_TYPE) {
                    selectionViewModel.selectedItem.removeObservers(this@CourtsSearchByFileDetail)
                    selectionViewModel.selectedItem.value = null

                    courtsPymtViewModel.selectedFileSubType.value = it.name
                    requireView().findViewById<CustomTextView>(R.id.tvFileSubType)?.text = it.name
                    requireView().findViewById<CustomTextView>(R.id.tvFileSubType)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
                    selectedFileSubType = it.id

                    enableButton()
                }
            }
        })
    }

    /**
     * Shows the loader and hides the error panel, then hides the loader on any response; a missing
     * link anywhere in the response chain shows the error panel instead of the content.
     */
    private fun callGetCaseFileTypesApi() {
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        courtsPymtViewModel.callGetCaseFileTypes().observe(viewLifecycleOwner, object : Observer<FileTypeResponse?> {
            override fun onChanged(it: FileTypeResponse?) {
                requireView().findViewById<ProgressBar>(R.id.pbLoader).visibility = View.GONE
                it?.Envelope?.body?.ZGET_ZMBMECVLCASELISTResponse?.ET_ZMBMECVLCASELIST?.item?.let { it1 ->
                    requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
                    // Both lists are cleared before refilling so a repeat load doesn't duplicate
                    // entries in the picker.
                    fileTypeList.clear()
                    fileTypeListTemp.clear()
                    fileTypeList.addAll(it1)

                    // The sub type map must be filled before any file type can be picked, since
                    // the picker handler reads it to fill the sub types.
                    createCaseFileSubType(fileTypeList)

                    caseListTempProcess()
                }?:kotlin.run {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Keys each type's sub list by ZCASE_CLSI; a repeated id keeps the last list seen, and the map
     * is never cleared, so keys from earlier loads stay unless overwritten.
     */
    private fun createCaseFileSubType(it: ArrayList<CaseTypeItem>) {
        for(caseType in it){
            fileSubTypeMap[caseType.ZCASE_CLSI] = caseType.sub
        }
    }

    /**
     * Sends file number and year from the input fields (an empty string if a field is missing),
     * the selected sub type id, and an empty fourth argument; the button shows loading until the
     * response arrives.
     */
    private fun callGetCivilCourtsCasesApi() {
        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.showLoading()

        courtsPymtViewModel.callGetCivilCourtsCasesApi(requireView().findViewById<CustomEditText>(R.id.etCaseID)?.text?.toString() ?:"",
            requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.text?.toString() ?:"",
            selectedFileSubType, "" )
            .observe(viewLifecycleOwner, object : Observer<PymtCaseTypeResponse?> {
            override fun onChanged(it: PymtCaseTypeResponse?) {
                requireView().findViewById<SubmitButton>(R.id.btnSearch)?.hideLoading()
                handleResponse(it)
            }
        })
    }

    /**
     * hasSomeError starts true and becomes false only when the payload parses; a null anywhere in
     * the response chain, or Gson returning null, leaves it true and shows the error text.
     */
    private fun handleResponse(it: PymtCaseTypeResponse?) {
        var hasSomeError = true
        it?.envelope?.body?.courtsResponse?.gtdfkkop?.let {getData ->
            getData.any?.let { data ->
                pendingInvoiceList.clear()
                val invoice: PendingInvoice?;
                val invoiceList: ArrayList<PendingInvoice>?;
                // The payload is either a single invoice object or an array of invoices
                when{
                    // The payload is turned back into JSON text and its first character picks the
                    // parse: "{...}" gives one PendingInvoice, "[{...},{...}]" gives a list of
                    // two. Any other text clears the error flag without opening the invoices
                    // screen.
                    getData.toJson(data).startsWith("{") -> {
                        invoice = (Gson().fromJson(getData.toJson(data), PendingInvoice::class.java))
                        if(invoice != null) {
                            pendingInvoiceList.add(invoice)
                            hasSomeError = false
                            openPendingInvoicesScreen()
                        }
                    }
                    getData.toJson(data).startsWith("[") -> {
                        invoiceList = Gson().fromJson(getData.toJson(data), object : TypeToken<ArrayList<PendingInvoice>>() {}.type)
                        if(invoiceList != null) {
                            pendingInvoiceList.addAll(invoiceList)
                            hasSomeError = false
                            openPendingInvoicesScreen()
                        }
                    }
                    else -> {
                        hasSomeError = false
                    }
                }
            }
        }
        if(hasSomeError){
            requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.VISIBLE
        }
    }

    /**
     * Search is enabled only when both type labels and the file number are non-empty and the year
     * has at least four characters; for example "123" keeps it disabled and "1234" enables it.
     */
    override fun enableButton(){
        if (requireView().findViewById<CustomTextView>(R.id.tvCaseType).text!!.isEmpty() ||
            requireView().findViewById<CustomTextView>(R.id.tvFileSubType).text!!.isEmpty() ||
            requireView().findViewById<CustomEditText>(R.id.etCaseID)?.text.toString().isEmpty() ||
            requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.text.toString().isEmpty() ||
            requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.text.toString().length < 4){
            requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = false
            return
        }
        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = true
    }

    /**
     * Builds the invoices screen from the current pendingInvoiceList and puts it in place of this
     * fragment.
     */
    override fun openPendingInvoicesScreen() {
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            CourtsPendingInvoicesFragment.newInstance(pendingInvoiceList),
            true, null, CourtsPendingInvoicesFragment.TAG
        )
    }
}
