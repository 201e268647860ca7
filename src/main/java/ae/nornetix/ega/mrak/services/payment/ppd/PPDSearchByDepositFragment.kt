/*
 * Collects the inputs for a deposit search: case number, case year, document number, case type and
 * document type. Each value is written into two view models, and the search is sent when the
 * button is tapped. On first creation the screen loads case types, and it loads document types
 * only after that succeeds. Each list is turned into SelectionItem entries that feed a picker
 * fragment. Both pickers report through one activity-scoped selectedItem LiveData, so every tap
 * swaps in a fresh observer before the pick arrives. A successful search stores the case details
 * in the shared payment view model and adds the summary fragment on top.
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
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtGetCaseDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceCaseType
import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceDocumentType
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PPDSearchByDepositFragment :
    SearchByDepositBaseFragment() {

    /**
     * Scoped to the activity, so the case number, types and case details written here can be read
     * by other fragments of the same activity, such as SearchByDepositSummaryFragment.
     */
    private val pymtPPDViewModel: PPDPymtViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    /**
     * Activity-scoped, so this fragment and the SelectionFragment it adds share the same
     * selectedItem LiveData.
     */
    private val selectionViewModel: SelectionViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    /**
     * Scoped to this fragment. Its lists and chosen types outlive a view recreation, which lets
     * onActivityCreated skip reloading and lets updateUI restore the labels.
     */
    private val depositSearchViewModel: PPDDepositSearchViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After every edit, the field's full text goes to both view models and enableButton runs,
        // so the button state always reflects the latest text. A cleared field stores an empty
        // string, not null.
        requireView().findViewById<CustomEditText>(R.id.etCaseNumber).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                pymtPPDViewModel.caseNumber =
                    requireView().findViewById<CustomEditText>(R.id.etCaseNumber).text.toString()
                depositSearchViewModel.caseNumber =
                    requireView().findViewById<CustomEditText>(R.id.etCaseNumber).text.toString()
                enableButton()
            }
        })

        // Same pattern as the case number: every change to the year text is mirrored into both
        // view models before the button state is re-evaluated.
        requireView().findViewById<CustomEditText>(R.id.etCaseYear).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                pymtPPDViewModel.caseYear =
                    requireView().findViewById<CustomEditText>(R.id.etCaseYear).text.toString()
                depositSearchViewModel.caseYear =
                    requireView().findViewById<CustomEditText>(R.id.etCaseYear).text.toString()
                enableButton()
            }
        })

        // Same pattern for the document number field.
        requireView().findViewById<CustomEditText>(R.id.etDocNumber)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    pymtPPDViewModel.docNumber =
                        requireView().findViewById<CustomEditText>(R.id.etDocNumber).text.toString()
                    depositSearchViewModel.docNumber =
                        requireView().findViewById<CustomEditText>(R.id.etDocNumber).text.toString()
                    enableButton()
                }
            })

        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The keyboard is hidden before the request starts, so it does not cover the
                    // loading state or the error text.
                    KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById(R.id.btnSearch))
                    callGetPublicProsecutionCasesApi()
                }
            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing argument leaves the product id as an empty string rather than null.
        pymtPPDViewModel.productId = arguments?.getString(KEY_PRODUCT_ID) ?: ""
        // Runs before any load, so labels picked earlier show again after recreation. A type that
        // is still null leaves its label empty.
        updateUI()
        caseTypeSelectionProcess()
        documentTypeSelectionProcess()
        // The type lists are fetched only when no case types are held. A filled list from an
        // earlier load is reused, and the picker lists built from it stay in place.
        if (depositSearchViewModel.caseTypeList.isEmpty()) {
            callGetCaseTypeSetForPPApi()
        }
    }

    private fun updateUI() {
        requireView().findViewById<CustomTextView>(R.id.tvCaseType).text =
            depositSearchViewModel.caseType?.name
        requireView().findViewById<CustomTextView>(R.id.tvDocType).text =
            depositSearchViewModel.docType?.name
    }

    private fun caseTypeSelectionProcess() {
        requireView().findViewById<ConstraintLayout>(R.id.clCaseType)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById(R.id.clCaseType))
                    // The picker receives caseTypeListTemp, the SelectionItem form built by
                    // caseListTempProcess. It stays empty until the case-type load succeeds.
                    FragmentUtil.addFragment(
                        (activity as HomeActivity),
                        SelectionFragment.newInstance(
                            R.string.case_type,
                            R.string.case_type,
                            false,
                            depositSearchViewModel.caseTypeListTemp
                        ),
                        true,
                        tag = SelectionFragment.TAG
                    )
                    // The observer is attached after the picker is added, so a pick made there is
                    // seen here. Any observer left from an earlier tap is removed first.
                    caseTypeObservationProcess()
                }
            }
        )
    }

    private fun caseTypeObservationProcess() {
        // This removes every observer this fragment's view lifecycle has on selectedItem,
        // including one left by the document-type picker.
        selectionViewModel.selectedItem.removeObservers(viewLifecycleOwner)
        selectionViewModel.selectedItem.observe(viewLifecycleOwner,
            object : Observer<SelectionItem?> {
                override fun onChanged(item: SelectionItem?) {
                    // A null value is ignored. Any non-null value is taken as the pick: it sets
                    // the label and both view models' caseType, then re-checks the button.
                    if (item != null) {
                        selectionViewModel.selectedItem.removeObservers(viewLifecycleOwner)
                        // The value is reset so the next observer attached by either picker is not
                        // handed this pick again, since LiveData delivers its current value to a
                        // newly active observer.
                        selectionViewModel.selectedItem.value = null
                        requireView().findViewById<CustomTextView>(R.id.tvCaseType)?.text =
                            item.name
                        pymtPPDViewModel.caseType = item
                        depositSearchViewModel.caseType = item
                        enableButton()
                    }
                }
            }
        )
    }

    private fun documentTypeSelectionProcess() {
        requireView().findViewById<ConstraintLayout>(R.id.clDocType)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById(R.id.clCaseType))
                    FragmentUtil.addFragment(
                        activity as HomeActivity,
                        SelectionFragment.newInstance(
                            R.string.doc_type,
                            R.string.doc_type,
                            false,
                            depositSearchViewModel.documentTypeListTemp
                        ),
                        true,
                        tag = SelectionFragment.TAG
                    )
                    // The document-type picker uses the same shared selectedItem as the case-type
                    // picker. Any observer left from an earlier tap of either is removed first, so
                    // the two do not see each other's picks.
                    documentTypeObservationProcess()
                }
            }
        )
    }

    private fun documentTypeObservationProcess() {
        // Same swap as in caseTypeObservationProcess: every observer of selectedItem held by this
        // view lifecycle is dropped before the new one is added.
        selectionViewModel.selectedItem.removeObservers(viewLifecycleOwner)
        selectionViewModel.selectedItem.observe(viewLifecycleOwner,
            object : Observer<SelectionItem?> {
                override fun onChanged(item: SelectionItem?) {
                    if (item != null) {
                        // Drop this observer before clearing the value, so neither the reset nor
                        // a later pick meant for the case-type picker reaches it.
                        selectionViewModel.selectedItem.removeObservers(viewLifecycleOwner)
                        selectionViewModel.selectedItem.value = null
                        requireView().findViewById<CustomTextView>(R.id.tvDocType)?.text =
                            item.name
                        // The chosen document type is stored in both view models, like the case
                        // type, before enableButton re-checks the form.
                        pymtPPDViewModel.docType = item
                        depositSearchViewModel.docType = item
                        enableButton()
                    }
                }
            }
        )
    }

    private fun callGetCaseTypeSetForPPApi() {
        // Content and error panels are hidden and the loader shown. Content becomes visible again
        // only in the document-type success path, so the form stays hidden until both loads
        // succeed.
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility =
            View.GONE
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE

        pymtPPDViewModel.callGetDepositCaseTypeSetForPPApi().observe(viewLifecycleOwner,
            object : Observer<IndividualServiceCaseType?> {
                override fun onChanged(caseTypeResponse: IndividualServiceCaseType?) {
                    requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility =
                        View.GONE
                    // Success needs a non-null response, data and results. An empty results list
                    // still counts as success. Any null leaves the content hidden and shows the
                    // error panel.
                    var isSuccess = false
                    caseTypeResponse?.let { response ->
                        response.data?.let { data ->
                            data.results?.let { response ->
                                depositSearchViewModel.caseTypeList.clear()
                                depositSearchViewModel.caseTypeListTemp.clear()
                                depositSearchViewModel.caseTypeList.addAll(response)
                                caseListTempProcess()
                                // Document types are requested only after case types arrive, so
                                // the two loads always run in this order.
                                callGetDocumentTypeSetForPPApi()
                                isSuccess = true
                            }
                        }
                    }
                    if (!isSuccess) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                            View.VISIBLE
                    }
                }
            }
        )
    }

    /**
     * Converts each case type to a SelectionItem, using caseType as id and description as name. A
     * null element or field becomes an empty string. For example, three entries where one is null
     * give three items, one with id "" and name "".
     */
    private fun caseListTempProcess() {
        if (depositSearchViewModel.caseTypeList.isNotEmpty()) {
            for (item in depositSearchViewModel.caseTypeList) {
                depositSearchViewModel.caseTypeListTemp.add(
                    SelectionItem().apply {
                        id = item?.caseType ?: ""
                        name = item?.description ?: ""
                    }
                )
            }
        }
    }

    /**
     * Shows the same loading state as the case-type load. It is only reached from that load's
     * success branch.
     */
    private fun callGetDocumentTypeSetForPPApi() {
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility =
            View.GONE
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
        pymtPPDViewModel.callGetDepositDocumentTypeSetForPPApi()
            .observe(viewLifecycleOwner, object : Observer<IndividualServiceDocumentType?> {
                override fun onChanged(docTypeResponse: IndividualServiceDocumentType?) {
                    requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility =
                        View.GONE
                    var isSuccess = false
                    docTypeResponse?.let { response ->
                        response.data?.let { data ->
                            data.results?.let { response ->
                                requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility =
                                    View.VISIBLE
                                depositSearchViewModel.documentTypeList.clear()
                                depositSearchViewModel.documentTypeListTemp.clear()
                                depositSearchViewModel.documentTypeList.addAll(response)
                                documentListTempProcess()
                                isSuccess = true
                            }
                        }
                    }
                    // On failure the content stays hidden, because the case-type load already hid
                    // it, and the error panel is shown instead.
                    if (!isSuccess) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                            View.VISIBLE
                    }
                }
            })
    }

    /**
     * Converts each document type to a SelectionItem, with key as id and value as name. Nulls
     * become empty strings, as with the case types.
     */
    private fun documentListTempProcess() {
        if (depositSearchViewModel.documentTypeList.isNotEmpty()) {
            for (item in depositSearchViewModel.documentTypeList) {
                depositSearchViewModel.documentTypeListTemp.add(
                    SelectionItem().apply {
                        id = item?.key ?: ""
                        name = item?.value ?: ""
                    }
                )
            }
        }
    }

    /**
     * Puts the button into its loading state and hides any earlier error before the search
     * request.
     */
    private fun callGetPublicProsecutionCasesApi() {
        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.showLoading()
        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility =
            View.GONE
        pymtPPDViewModel.callGetDepositPublicProsecutionCasesApi().observe(viewLifecycleOwner,
            object : Observer<PymtGetCaseDetailsResponse?> {
                override fun onChanged(casesResponse: PymtGetCaseDetailsResponse?) {
                    requireView().findViewById<SubmitButton>(R.id.btnSearch)?.hideLoading()
                    var isSuccess = false
                    // Success needs only a non-null data. It is stored as caseDetails before the
                    // summary fragment is added, so that fragment finds it in the shared view
                    // model.
                    casesResponse?.let { response ->
                        response.data?.let { data ->
                            pymtPPDViewModel.caseDetails = data
                            FragmentUtil.addFragment(
                                activity as HomeActivity,
                                SearchByDepositSummaryFragment.newInstance(),
                                true,
                                tag = SearchByDepositSummaryFragment.TAG
                            )
                            isSuccess = true
                        }
                    }
                    // When the response or its data is null, the base class's somethingWentWrong
                    // runs and the inline error text is shown. The button has already left its
                    // loading state.
                    if (!isSuccess) {
                        somethingWentWrong()
                        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility =
                            View.VISIBLE
                    }
                }
            }
        )
    }

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the product id, and onActivityCreated,
         * which reads it back.
         */
        private const val KEY_PRODUCT_ID = "product_id"

        /**
         * The class's simple name, exposed as a tag value.
         */
        val TAG = PPDSearchByDepositFragment::class.java.simpleName

        /**
         * The product id is passed through arguments rather than a field, so it is still available
         * after the fragment is recreated.
         */
        fun newInstance(productId: String) =
            PPDSearchByDepositFragment().apply {
                arguments = bundleOf(KEY_PRODUCT_ID to productId)
            }
    }
}
