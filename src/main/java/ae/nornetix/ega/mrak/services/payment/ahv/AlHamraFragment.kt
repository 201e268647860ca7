/*
 * Runs a payment form in which the user picks a community, a sub-community, a property and a
 * payment type, enters an amount and comments, chooses a payment method, and then pays. Each
 * picker opens a SelectionFragment and reads the choice back through the shared
 * SelectionViewModel.selectedItem, and the route field tells the observers which picker is open.
 * Picking a community loads its sub-communities, and picking a sub-community loads its properties.
 * Proceeding saves the details through AlHamraViewModel, then starts PaymentHandlerActivity with
 * the returned reference id. Later resumes fetch the receipt, show HistoryDetailsFragment, and
 * finally pop this form off the back stack.
 */
package ae.nornetix.ega.mrak.services.payment.ahv

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.AL_HAMRA_E_SERVICE_CODE
import ae.nornetix.ega.mrak.helpers.AL_HAMRA_MERCHANT_ID
import ae.nornetix.ega.mrak.helpers.AL_HAMRA_SECRET_KEY
import ae.nornetix.ega.mrak.helpers.AL_HAMRA_TERMINAL_ID
import ae.nornetix.ega.mrak.helpers.EDirhamChargesHelper
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.RakPayChargesHelper
import ae.nornetix.ega.mrak.history.HistoryDetailsFragment
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.request.payment.alhamra.AlHamraDetailRequest
import ae.nornetix.ega.mrak.network.request.payment.alhamra.AlHamraRequestWrapper
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.Community
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.CommunityResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.PaymentType
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.PaymentTypeResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.Property
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.PropertyResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.SubCommunity
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.SubCommunityResponse
import ae.nornetix.ega.mrak.services.PaymentDetail
import ae.nornetix.ega.mrak.services.PaymentHandlerActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer

import com.google.gson.Gson

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The fragment is its own TextWatcher for both the amount and the comments fields, so an edit in
 * either field re-runs the proceed-button check through onTextChanged.
 */
class AlHamraFragment : BaseFragment(), TextWatcher {

    /**
     * Both view models are shared with the host activity, so the SelectionFragment opened on top
     * writes to the same selectedItem that the observers here read.
     */
    private val selectionViewModel by sharedViewModel<SelectionViewModel>()
    private val alHamraViewModel by sharedViewModel<AlHamraViewModel>()

    /**
     * The same dialog is shown and dismissed around every network call in this fragment.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds the last amount read by amountCalculationProcess, and is forced to 0.0 when the entry
     * is under 10. This value goes into both the save request and the payment detail, not the raw
     * text of the field.
     */
    private var amount = 0.0
    private lateinit var etAmount: CustomEditText

    /**
     * These hold the raw API results, appended in arrival order; each one is copied into the
     * matching SelectionItem list below, which is what the pickers display.
     */
    private val communityList = ArrayList<Community>()
    private val subCommunityList = ArrayList<SubCommunity>()
    private val propertyList = ArrayList<Property>()
    private val paymentTypeList = ArrayList<PaymentType>()

    /**
     * These hold SelectionItem copies carrying only an id and a display name (the type text for
     * payment types), and are passed to SelectionFragment.newInstance when a picker opens.
     */
    private val communityListTemp = ArrayList<SelectionItem>()
    private val subCommunityListTemp = ArrayList<SelectionItem>()
    private val propertyListTemp = ArrayList<SelectionItem>()
    private val paymentTypeListTemp = ArrayList<SelectionItem>()

    /**
     * Records what the fragment is waiting for: a picker, the payment activity or the receipt
     * screen. Selection observers act only when the route matches their own, and onResume uses it
     * to decide between fetching the receipt and leaving.
     */
    private var route = ROUTE_NONE

    /**
     * "-1" marks nothing chosen. These strings are passed through toInt by isCommunitySelected,
     * isSubCommunitySelected and prepareAlHamraRequest, so they must hold numeric ids.
     */
    private var communityId = "-1"
    private var subCommunityId = "-1"
    private var propertyId = "-1"
    private var paymentTypeId = "-1"

    /**
     * Stays empty until a payment tile is tapped; isAnyInFormFilled counts any non-empty value as
     * entered data.
     */
    private var paymentMethod = ""
    /**
     * Filled from the save response, then reused for the payment detail, the receipt fetch and the
     * receipt screen.
     */
    private var referenceId = ""

    /**
     * Built once in onCreate, so showDataLostDialog shows the same instance each time the user
     * backs out of a filled form.
     */
    private lateinit var dialogFragment: AlertDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val headMessage = getString(R.string.head_message)
        val bodyMessage = getString(R.string.body_message)
        val positiveButtonMessage = getString(R.string.cancel)
        val negativeButtonMessage = getString(R.string.close)
        dialogFragment = AlertDialogFragment.newInstance(
            headMessage,
            bodyMessage,
            positiveButtonMessage,
            negativeButtonMessage
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the common shell; this form is inflated into its
        // contentContainer and the shell view is returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_al_hamra, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog cannot be cancelled by the user, so it stays up until the matching response
        // handler dismisses it.
        progressDialog = ProgressDialog(mContext)
        progressDialog?.setCancelable(false)
        progressDialog?.setMessage(getString(R.string.loading))

        requireView().findViewById<SubmitButton>(R.id.btnProceed)
            ?.setText(getString(R.string.proceed_to_payment))

        etAmount = view.findViewById(R.id.etAmount)
        etAmount.addTextChangedListener(this)
        // Pressing Done on the amount keyboard moves focus to the comments field and scrolls it
        // into view. Returning false marks the action as not consumed, so the default editor
        // handling still runs.
        etAmount.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val etComments = requireView().findViewById<CustomEditText>(R.id.etComments)
                    etComments?.requestFocus()
                    scrollToComments()
                }
                return false
            }
        })
        // The comments field shares the watcher, so typing there re-runs enableButton. The amount
        // is not recalculated because the amount field no longer has focus.
        requireView().findViewById<CustomEditText>(R.id.etComments)?.addTextChangedListener(this)

        EDirhamChargesHelper.handleEDirhamChargesView(requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod))
        requireView().findViewById<ConstraintLayout>(R.id.clEDirham)
            ?.setOnClickListener {
                val btnProceed = requireView().findViewById<SubmitButton>(R.id.btnProceed)
                // Payment tile taps are ignored while the proceed button shows its loading state,
                // so the method cannot change during a network call.
                if (btnProceed == null || !btnProceed.isLoading) {
                    eDirhamSelectionProcess()
                }
            }

        RakPayChargesHelper.handleRakPayChargesView(requireView().findViewById<LinearLayoutCompat>(R.id.clPaymentMethod))
        requireView().findViewById<ConstraintLayout>(R.id.clRakPay)
            ?.setOnClickListener {
                val btnProceed = requireView().findViewById<SubmitButton>(R.id.btnProceed)
                if (btnProceed == null || !btnProceed.isLoading) {
                    rakPaySelectionProcess()
                }
            }

        requireView().findViewById<ConstraintLayout>(R.id.clCreditCard)
            ?.setOnClickListener {
                val btnProceed = requireView().findViewById<SubmitButton>(R.id.btnProceed)
                if (btnProceed == null || !btnProceed.isLoading) {
                    creditCardSelectionProcess()
                }
            }

        // The click goes straight to the save call. All form checks live in enableButton, which
        // enables or disables this button.
        requireView().findViewById<SubmitButton>(R.id.btnProceed)
            ?.setOnClickListener {
                callSaveAlHamraDetailsApi()
            }
    }

    /**
     * This runs after the view exists, which every step needs because each one calls requireView.
     * The four picker click handlers are attached before the community and payment type lists are
     * requested.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.hamra_village)
        communitySelectionProcess()
        subCommunitySelectionProcess()
        propertySelectionProcess()
        paymentTypeSelectionProcess()
        fetchDataApiProcess()
    }

    override fun onResume() {
        super.onResume()
        // Hides the host activity's tab bar while this form is on screen.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        // After PaymentHandlerActivity returns with LocalStore.isPaymentDone set, the receipt is
        // requested and the flag is cleared, so a later resume does not fetch it again.
        if (route == ROUTE_PAYMENT && LocalStore.isPaymentDone) {
            callGetPaymentServiceDetails()
            LocalStore.isPaymentDone = false
        }
        // When the user comes back from the receipt screen, this form is popped too instead of
        // being shown again.
        if (route == ROUTE_PAYMENT_RECEIPT) {
            activity?.supportFragmentManager?.popBackStack()
        }
        // The route is reset on every resume, so each route is acted on by at most one resume.
        route = ROUTE_NONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Charges are recalculated only while the amount field has focus, so edits in the comments
     * field leave the tile amounts alone. The button check runs for either field.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        if (etAmount.hasFocus()) {
            amountCalculationProcess()
        }
        enableButton()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    /**
     * Swaps in a close icon and routes its tap through onBackPressed, so the lost-data dialog can
     * appear before leaving.
     */
    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.backIcon(activity = activity as AppCompatActivity, resId = R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
    }

    /**
     * Opens the community picker with communityListTemp, then registers the observer that will
     * receive the choice. The route is set first so that only that observer acts on the result.
     */
    private fun communitySelectionProcess() {
        requireView().findViewById<ConstraintLayout>(R.id.clCommunity)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    route = ROUTE_COMMUNITY_SELECTION
                    KeyBoardUtil.hideKeyboard(
                        mContext,
                        requireView().findViewById<ConstraintLayout>(R.id.clCommunity)
                    )
                    FragmentUtil.addFragment(
                        activity as HomeActivity,
                        SelectionFragment.newInstance(
                            R.string.community,
                            R.string.community,
                            false,
                            communityListTemp
                        ),
                        true,
                        tag = SelectionFragment.TAG
                    )
                    communityObservationProcess()
                }
            })
    }

    /**
     * LiveData delivers its current value to a newly added observer straight away. The handler
     * therefore sets selectedItem back to null after using it, so the next picker's observer does
     * not receive this stale choice. The route check stops an observer left over from another
     * picker from acting on the item.
     */
    private fun communityObservationProcess() {
        selectionViewModel.selectedItem.observe(
            viewLifecycleOwner,
            object : Observer<SelectionItem> {
                override fun onChanged(selectedItem: SelectionItem?) {
                    if (selectedItem != null && route == ROUTE_COMMUNITY_SELECTION) {
                        selectionViewModel.selectedItem.removeObservers(this@AlHamraFragment)
                        selectionViewModel.selectedItem.value = null
                        requireView().findViewById<CustomTextView>(R.id.tvCommunity)
                            ?.setText(selectedItem.name)
                        communityId = selectedItem.id
                        enableButton()
                        // A new community clears the sub-community and property labels, ids and
                        // lists before the new sub-communities load, so a property from the old
                        // community cannot stay selected.
                        resetSubCommunity()
                        resetProperty()
                        callGetAlHamraSubCommunities()
                    }
                }
            })
    }

    /**
     * The label is cleared because enableButton reads the labels, not the ids. Resetting the id to
     * "-1" makes isSubCommunitySelected false again.
     */
    private fun resetSubCommunity() {
        requireView().findViewById<CustomTextView>(R.id.tvSubCommunity)?.setText("")
        subCommunityId = "-1"
        subCommunityList.clear()
        subCommunityListTemp.clear()
    }

    /**
     * Same reset for the property level: the label, the "-1" id, and both property lists.
     */
    private fun resetProperty() {
        requireView().findViewById<CustomTextView>(R.id.tvProperty)?.setText("")
        propertyId = "-1"
        propertyList.clear()
        propertyListTemp.clear()
    }

    private fun subCommunitySelectionProcess() {
        requireView().findViewById<ConstraintLayout>(R.id.clSubCommunity)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The sub-community picker stays closed, with a toast, until a community id
                    // above 0 has been chosen.
                    if (isCommunitySelected()) {
                        route = ROUTE_SUB_COMMUNITY_SELECTION
                        KeyBoardUtil.hideKeyboard(
                            mContext,
                            requireView().findViewById<ConstraintLayout>(R.id.clSubCommunity)
                        )
                        FragmentUtil.addFragment(
                            activity as HomeActivity,
                            SelectionFragment.newInstance(
                                R.string.sub_community,
                                R.string.sub_community,
                                false,
                                subCommunityListTemp
                            ),
                            true,
                            tag = SelectionFragment.TAG
                        )
                        subCommunityObservationProcess()
                    } else {
                        Toast.makeText(
                            mContext,
                            getString(R.string.select_community_first),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    /**
     * With the initial "-1", the check is -1 > 0, which is false; an id of "7" gives true. A list
     * entry with a null id is mapped to "-1", so picking it also counts as unselected.
     */
    private fun isCommunitySelected(): Boolean {
        return communityId.toInt() > 0
    }

    private fun subCommunityObservationProcess() {
        selectionViewModel.selectedItem.observe(
            viewLifecycleOwner,
            object : Observer<SelectionItem> {
                override fun onChanged(selectedItem: SelectionItem?) {
                    if (selectedItem != null && route == ROUTE_SUB_COMMUNITY_SELECTION) {
                        selectionViewModel.selectedItem.removeObservers(this@AlHamraFragment)
                        selectionViewModel.selectedItem.value = null
                        requireView().findViewById<CustomTextView>(R.id.tvSubCommunity)
                            ?.setText(selectedItem.name)
                        subCommunityId = selectedItem.id
                        enableButton()
                        // A new sub-community clears only the property, then loads the properties
                        // for this sub-community id.
                        resetProperty()
                        callGetAlHamraProperties()
                    }
                }
            })
    }

    private fun propertySelectionProcess() {
        requireView().findViewById<ConstraintLayout>(R.id.clProperty)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (isSubCommunitySelected()) {
                        route = ROUTE_PROPERTY_SELECTION
                        KeyBoardUtil.hideKeyboard(
                            mContext,
                            requireView().findViewById<ConstraintLayout>(R.id.clProperty)
                        )
                        FragmentUtil.addFragment(
                            activity as HomeActivity,
                            SelectionFragment.newInstance(
                                R.string.property_unit_number,
                                R.string.property_unit_number,
                                true,
                                propertyListTemp
                            ),
                            true,
                            tag = SelectionFragment.TAG
                        )
                        propertyObservationProcess()
                    } else {
                        Toast.makeText(
                            mContext,
                            getString(R.string.select_sub_community_first),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    private fun isSubCommunitySelected(): Boolean {
        return subCommunityId.toInt() > 0
    }

    /**
     * A property choice only sets its label and id; nothing further is loaded.
     */
    private fun propertyObservationProcess() {
        selectionViewModel.selectedItem.observe(
            viewLifecycleOwner,
            object : Observer<SelectionItem> {
                override fun onChanged(selectedItem: SelectionItem?) {
                    if (selectedItem != null && route == ROUTE_PROPERTY_SELECTION) {
                        selectionViewModel.selectedItem.removeObservers(this@AlHamraFragment)
                        selectionViewModel.selectedItem.value = null
                        requireView().findViewById<CustomTextView>(R.id.tvProperty)
                            ?.setText(selectedItem.name)
                        propertyId = selectedItem.id
                        enableButton()
                    }
                }
            })
    }

    /**
     * The payment type picker has no prerequisite and can be opened at any point, independently of
     * the community chain.
     */
    private fun paymentTypeSelectionProcess() {
        requireView().findViewById<ConstraintLayout>(R.id.clPaymentFor)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    route = ROUTE_PAYMENT_FOR_SELECTION
                    KeyBoardUtil.hideKeyboard(
                        mContext,
                        requireView().findViewById<ConstraintLayout>(R.id.clPaymentFor)
                    )
                    FragmentUtil.addFragment(
                        activity as HomeActivity,
                        SelectionFragment.newInstance(
                            R.string.payment_for,
                            R.string.payment_for,
                            true,
                            paymentTypeListTemp
                        ),
                        true,
                        tag = SelectionFragment.TAG
                    )
                    paymentTypeObservationProcess()
                }
            })
    }

    private fun paymentTypeObservationProcess() {
        selectionViewModel.selectedItem.observe(
            viewLifecycleOwner,
            object : Observer<SelectionItem> {
                override fun onChanged(selectedItem: SelectionItem?) {
                    if (selectedItem != null && route == ROUTE_PAYMENT_FOR_SELECTION) {
                        selectionViewModel.selectedItem.removeObservers(this@AlHamraFragment)
                        selectionViewModel.selectedItem.value = null
                        requireView().findViewById<CustomTextView>(R.id.tvPaymentFor)
                            ?.setText(selectedItem.name)
                        paymentTypeId = selectedItem.id
                        enableButton()
                    }
                }
            }
        )
    }

    /**
     * Both lookups start together and share the one progress dialog, so whichever response arrives
     * first dismisses it.
     */
    private fun fetchDataApiProcess() {
        callGetAlHamraCommunities()
        callGetAlHamraPaymentTypes()
    }

    /**
     * The first response hides the vLoader placeholder. A null list shows vSomethingWrong and
     * hides the whole form in clContent.
     */
    private fun callGetAlHamraCommunities() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()
        alHamraViewModel.callGetAlHamraCommunities().observe(
            viewLifecycleOwner,
            object : Observer<CommunityResponse?> {
                override fun onChanged(resultResponse: CommunityResponse?) {
                    requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
                    progressDialog?.dismiss()
                    requireView().findViewById<View>(R.id.vLoader)?.visibility = View.GONE
                    if (resultResponse?.communityList != null) {
                        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility =
                            View.VISIBLE
                        // Items are appended rather than replaced, and communityListTempProcess
                        // then copies the whole communityList into communityListTemp.
                        communityList.addAll(resultResponse.communityList)
                        communityListTempProcess()
                    } else {
                        requireView().findViewById<View>(R.id.vSomethingWrong)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility =
                            View.GONE
                    }
                }
            })
    }

    /**
     * A null entry becomes an item with id "-1" and an empty name, and it still appears in the
     * picker.
     */
    private fun communityListTempProcess() {
        if (communityList.isNotEmpty()) {
            communityList.forEach {
                val selectionItem = SelectionItem()
                selectionItem.id = it?.id ?: "-1"
                selectionItem.name = it?.name ?: ""
                communityListTemp.add(selectionItem)
            }
        }
    }

    private fun callGetAlHamraPaymentTypes() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()
        alHamraViewModel.callGetAlHamraPaymentTypes().observe(
            viewLifecycleOwner,
            object : Observer<PaymentTypeResponse?> {
                override fun onChanged(resultResponse: PaymentTypeResponse?) {
                    requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
                    progressDialog?.dismiss()
                    requireView().findViewById<View>(R.id.vLoader)?.visibility = View.GONE
                    if (resultResponse?.paymentTypeList != null) {
                        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility =
                            View.VISIBLE
                        paymentTypeList.addAll(resultResponse.paymentTypeList)
                        paymentTypeListTempProcess()
                    } else {
                        requireView().findViewById<View>(R.id.vSomethingWrong)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility =
                            View.GONE
                    }
                }
            })
    }

    /**
     * Payment types are labelled by their type field, while the other three lists use name.
     */
    private fun paymentTypeListTempProcess() {
        if (paymentTypeList.isNotEmpty()) {
            paymentTypeList.forEach {
                val selectionItem = SelectionItem()
                selectionItem.id = it?.id ?: "-1"
                selectionItem.name = it?.type ?: ""
                paymentTypeListTemp.add(selectionItem)
            }
        }
    }

    /**
     * Unlike the two initial lookups, this one does not touch vLoader or make clContent visible.
     * resetSubCommunity has already emptied the lists, so addAll fills them from empty, and a null
     * list swaps the form for the error view.
     */
    private fun callGetAlHamraSubCommunities() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()
        alHamraViewModel.callGetAlHamraSubCommunities(communityId).observe(
            viewLifecycleOwner,
            object : Observer<SubCommunityResponse?> {
                override fun onChanged(resultResponse: SubCommunityResponse?) {
                    requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
                    progressDialog?.dismiss()
                    if (resultResponse?.subCommunityList != null) {
                        subCommunityList.addAll(resultResponse.subCommunityList)
                        subCommunityListTempProcess()
                    } else {
                        requireView().findViewById<View>(R.id.vSomethingWrong)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility =
                            View.GONE
                    }
                }
            })
    }

    private fun subCommunityListTempProcess() {
        if (subCommunityList.isNotEmpty()) {
            subCommunityList.forEach {
                val selectionItem = SelectionItem()
                selectionItem.id = it?.id ?: "-1"
                selectionItem.name = it?.name ?: ""
                subCommunityListTemp.add(selectionItem)
            }
        }
    }

    /**
     * The request is keyed by subCommunityId. resetProperty ran just before this call, so the
     * property lists start empty and hold only the properties of the sub-community just chosen.
     */
    private fun callGetAlHamraProperties() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()
        alHamraViewModel.callGetAlHamraProperties(subCommunityId).observe(
            viewLifecycleOwner,
            object : Observer<PropertyResponse?> {
                override fun onChanged(resultResponse: PropertyResponse?) {
                    requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
                    progressDialog?.dismiss()
                    if (resultResponse?.propertyList != null) {
                        propertyList.addAll(resultResponse.propertyList)
                        propertyListTempProcess()
                    } else {
                        requireView().findViewById<View>(R.id.vSomethingWrong)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility =
                            View.GONE
                    }
                }
            })
    }

    /**
     * Same mapping as the other lists: a null id becomes "-1" and a null name becomes an empty
     * label.
     */
    private fun propertyListTempProcess() {
        if (propertyList.isNotEmpty()) {
            propertyList.forEach {
                val selectionItem = SelectionItem()
                selectionItem.id = it?.id ?: "-1"
                selectionItem.name = it?.name ?: ""
                propertyListTemp.add(selectionItem)
            }
        }
    }

    /**
     * Each tile handler sets paymentMethod, shows its own tick, colours its label and amount
     * clear_blue, and greys the other two tiles. enableButton then counts any visible tick as a
     * chosen method.
     */
    private fun eDirhamSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility =
            View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility =
            View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        enableButton()
    }

    /**
     * Only the visible ivRBSelection tick tells this choice apart from the e-Dirham tile, because
     * paymentMethod ends up with the same value.
     */
    private fun rakPaySelectionProcess() {
        // RAK Pay is submitted with the e-Dirham payment source
        paymentMethod = PAYMENT_METHOD_E_DIRHAM
        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility =
            View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility =
            View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility =
            View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        enableButton()
    }

    /**
     * Credit card is the only method whose tile amount includes the service charge worked out in
     * amountCalculationProcess.
     */
    private fun creditCardSelectionProcess() {
        paymentMethod = PAYMENT_METHOD_CREDIT_CARD
        requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility =
            View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvEDLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility =
            View.INVISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvRBLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
        requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvCCLabel)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        enableButton()
    }

    /**
     * Reads the amount field, checks it against the minimum of 10, then writes the three tile
     * amounts and the service charge line.
     */
    private fun amountCalculationProcess() {
        val amount = etAmount.text.toString()
        // Blank input clears the tile amounts and hides the charge line, but this.amount keeps its
        // previous value; enableButton still disables proceed because the field text is blank.
        if (amount.trim().isEmpty()) {
            requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.text = ""
            requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.text = ""
            requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.text = ""
            requireView().findViewById<CustomTextView>(R.id.tvServiceCharge)?.visibility = View.GONE
            return
        }
        // Text that is not a plain number, such as a lone decimal point, is read as 0.0 and so
        // takes the below-10 branch.
        this.amount = amount.trim().toDoubleOrNull() ?: 0.0
        // Any value under 10, for example "9.99", is stored as 0.0 and a toast is shown, so the
        // amount < 10 check in enableButton keeps proceed disabled.
        if (this.amount < 10.0) {
            this.amount = 0.0
            requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.text = ""
            requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.text = ""
            requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.text = ""
            requireView().findViewById<CustomTextView>(R.id.tvServiceCharge)?.visibility = View.GONE
            Toast.makeText(mContext, getString(R.string.amount_greater_ten), Toast.LENGTH_SHORT)
                .show()
            return
        }
        // The service charge is only added to the credit card total
        val serviceCharge =
            (this.amount.plus(SERVICE_CHARGE_AMOUNT)) * SERVICE_CHARGE_PERCENTAGE + SERVICE_CHARGE_AMOUNT
        val totalAmount = this.amount + serviceCharge
        requireView().findViewById<CustomTextView>(R.id.tvEDAmount)?.text =
            StringBuilder().append(NumberUtil.getAmountAfterRound(this.amount)).append(" ")
                .append(getString(R.string.aed))
        requireView().findViewById<CustomTextView>(R.id.tvRBAmount)?.text =
            StringBuilder().append(NumberUtil.getAmountAfterRound(this.amount)).append(" ")
                .append(getString(R.string.aed))
        requireView().findViewById<CustomTextView>(R.id.tvCCAmount)?.text =
            StringBuilder().append(NumberUtil.getAmountAfterRound(totalAmount)).append(" ")
                .append(getString(R.string.aed))
        requireView().findViewById<CustomTextView>(R.id.tvServiceCharge)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvServiceCharge)?.text =
            StringBuilder(getString(R.string.service_charge)).append(" ")
                .append(NumberUtil.getAmountAfterRound(serviceCharge))
                .append(" ")
                .append(getString(R.string.aed))
    }

    /**
     * post defers the scroll to a later turn of the main thread's queue. The target y is the
     * bottom edge of etComments within the scroller's content.
     */
    private fun scrollToComments() {
        requireView().findViewById<NestedScrollView>(R.id.svScroller)?.post(Runnable {
            requireView().findViewById<NestedScrollView>(R.id.svScroller).smoothScrollTo(
                0,
                requireView().findViewById<CustomEditText>(R.id.etComments)?.bottom!!
            )
        })
    }

    /**
     * Checks the form in order and disables proceed at the first missing sub-community, property,
     * amount, valid amount or comment. It enables the button only when all fields are filled and a
     * payment tick is visible. If the community or payment type label is empty, it returns without
     * changing the button.
     */
    private fun enableButton() {
        if (requireView().findViewById<CustomTextView>(R.id.tvCommunity)?.text.toString()
                .trim().isEmpty()
        ) {
            return
        }
        if (requireView().findViewById<CustomTextView>(R.id.tvSubCommunity)?.text.toString()
                .trim().isEmpty()
        ) {
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.enableButton(false)
            return
        }
        if (requireView().findViewById<CustomTextView>(R.id.tvProperty)?.text.toString()
                .trim().isEmpty()
        ) {
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.enableButton(false)
            return
        }
        if (requireView().findViewById<CustomTextView>(R.id.tvPaymentFor)?.text.toString()
                .trim().isEmpty()
        ) {
            return
        }
        // A blank field and the 0.0 stored by the under-10 branch both disable proceed. The text
        // check is needed because a cleared field leaves the old amount in place.
        if (etAmount.text.toString().trim().isEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.enableButton(false)
            return
        }
        if (amount < 10.0) {
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.enableButton(false)
            return
        }
        if (requireView().findViewById<CustomEditText>(R.id.etComments)?.text.toString()
                .trim().isEmpty()
        ) {
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.enableButton(false)
            return
        }
        // The chosen method is read from tick visibility, so this check follows the views set by
        // the tile handlers rather than paymentMethod.
        if (requireView().findViewById<AppCompatImageView>(R.id.ivEDSelection)?.visibility == View.VISIBLE ||
            requireView().findViewById<AppCompatImageView>(R.id.ivRBSelection)?.visibility == View.VISIBLE ||
            requireView().findViewById<AppCompatImageView>(R.id.ivCCSelection)?.visibility == View.VISIBLE
        ) {
            requireView().findViewById<SubmitButton>(R.id.btnProceed)?.enableButton(true)
        }
    }

    /**
     * Builds the save payload. The id strings go through toInt, so they must hold numeric ids at
     * this point. The amount is the validated field value, and the description is the trimmed
     * comment text.
     */
    private fun prepareAlHamraRequest(): AlHamraRequestWrapper {
        val alHamraDetailRequest = AlHamraDetailRequest()
        alHamraDetailRequest.community = communityId.toInt()
        alHamraDetailRequest.subcommunity = subCommunityId.toInt()
        alHamraDetailRequest.propunitNo = propertyId.toInt()
        alHamraDetailRequest.paymentOpts = paymentTypeId.toInt()
        alHamraDetailRequest.paymentSource = paymentMethod
        alHamraDetailRequest.amount = amount
        alHamraDetailRequest.desc =
            requireView().findViewById<CustomEditText>(R.id.etComments).text.toString().trim()
        alHamraDetailRequest.lang = LanguageUtil.getLanguage()
        alHamraDetailRequest.userEmail = user?.email
        alHamraDetailRequest.userId = user?.userId?.toInt()
        // userUuid is sent empty unless the user is signed in as a guest.
        alHamraDetailRequest.userUuid = ""
        if (user?.isGuestSignedIn!!) {
            alHamraDetailRequest.userUuid = user?.userUuid
        }
        // The same service id string is passed again by getPaymentDetail,
        // callGetPaymentServiceDetails and openPaymentReceiptScreen.
        alHamraDetailRequest.serviceId = "1038"

        alHamraDetailRequest.mobile = user?.mobile

        val alHamraRequestWrapper = AlHamraRequestWrapper()
        alHamraRequestWrapper.alHamraDetail = alHamraDetailRequest
        return alHamraRequestWrapper
    }

    /**
     * The payload is wrapped by ApiRequestCreator.createEncryptedRequest, and the save call is
     * made only when that returns non-null. A non-null response stores its reference id, or empty
     * if absent, and starts the payment; a null response shows the generic error.
     */
    private fun callSaveAlHamraDetailsApi() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()
        ApiRequestCreator.createEncryptedRequest(prepareAlHamraRequest())?.let {
            alHamraViewModel.callSaveAlHamraDetailsApi(
                it
            )
                .observe(viewLifecycleOwner, object : Observer<PaymentDetailResponse?> {
                    override fun onChanged(response: PaymentDetailResponse?) {
                        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
                        progressDialog?.dismiss()
                        if (response != null) {
                            referenceId = response.referenceId ?: ""
                            openPaymentHandlerActivity()
                        } else {
                            somethingWentWrong()
                        }
                    }
                })
        }
    }

    /**
     * Called from the toolbar: asks for confirmation when anything has been entered, and otherwise
     * pops straight back.
     */
    fun onBackPressed() {
        if (isAnyInFormFilled()) {
            showDataLostDialog()
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * True as soon as any picker id differs from "-1", either text field has text, or a payment
     * tile has been tapped. Choosing only a payment type is enough to trigger the dialog.
     */
    private fun isAnyInFormFilled(): Boolean {
        return !(
                (communityId == "-1" && subCommunityId == "-1" && propertyId == "-1" && paymentTypeId == "-1") && etAmount.text.toString()
                    .isEmpty() && requireView().findViewById<CustomEditText>(R.id.etComments).text.toString()
                    .isEmpty() && paymentMethod.isEmpty()
                )
    }

    /**
     * The listener is attached right after show. Confirm pops this form, and cancel does nothing
     * here.
     */
    private fun showDataLostDialog() {
        requireActivity().apply {
            dialogFragment.show(
                this.supportFragmentManager,
                AlertDialogFragment.TAG
            )
        }
        dialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                activity?.supportFragmentManager?.popBackStack()
            }

            override fun onCancelClick() {

            }
        })
    }

    /**
     * The route is set before launching, so the next onResume looks for a completed payment. The
     * title extra depends on paymentMethod, and the payment detail is passed as a JSON string.
     */
    private fun openPaymentHandlerActivity() {
        route = ROUTE_PAYMENT
        val intent = Intent(mContext, PaymentHandlerActivity::class.java)
        if (paymentMethod == PAYMENT_METHOD_E_DIRHAM) {
            intent.putExtra("key_title", getString(R.string.rak_pay))
        }
        if (paymentMethod == PAYMENT_METHOD_CREDIT_CARD) {
            intent.putExtra("key_title", getString(R.string.credit_card))
        }
        intent.putExtra("key_payment_detail", getPaymentDetail())
        activity?.startActivity(intent)
    }

    /**
     * Serialises the payment parameters with Gson. The timestamp is whole epoch seconds, because
     * integer division drops the milliseconds: 12,345 ms becomes 12. The merchant, terminal, key
     * and e-service code come from the helpers constants.
     */
    private fun getPaymentDetail(): String {
        val paymentDetail = PaymentDetail()
        paymentDetail.amount = amount
        paymentDetail.source = paymentMethod
        paymentDetail.serviceId = "1038"
        paymentDetail.refId = referenceId
        paymentDetail.email = user?.email
        paymentDetail.lang = LanguageUtil.getLanguage()
        paymentDetail.timestamp = System.currentTimeMillis() / 1000L
        paymentDetail.merchantId = AL_HAMRA_MERCHANT_ID
        paymentDetail.terminalid = AL_HAMRA_TERMINAL_ID
        paymentDetail.secretkey = AL_HAMRA_SECRET_KEY
        paymentDetail.eservicecode = AL_HAMRA_E_SERVICE_CODE
        paymentDetail.userId = user?.userId
        return Gson().toJson(paymentDetail)
    }

    /**
     * Observes with the fragment itself as the lifecycle owner instead of viewLifecycleOwner. A
     * non-null receipt opens the receipt screen; null shows the generic error.
     */
    private fun callGetPaymentServiceDetails() {
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.showLoading()
        progressDialog?.show()
        alHamraViewModel.callGetPaymentServiceDetails(
            "1038",
            referenceId
        )
            .observe(this, object : Observer<PaymentReceiptResponse?> {
                override fun onChanged(response: PaymentReceiptResponse?) {

                    requireView().findViewById<SubmitButton>(R.id.btnProceed)?.hideLoading()
                    progressDialog?.dismiss()
                    if (response != null) {
                        openPaymentReceiptScreen(response)
                    } else {
                        somethingWentWrong()
                    }
                }
            })
    }

    /**
     * Replaces this form with the receipt details for the stored reference id. The route is set
     * afterwards, so the next onResume of this fragment pops it.
     */
    private fun openPaymentReceiptScreen(response: PaymentReceiptResponse) {
        FragmentUtil.replaceFragment(
            context as HomeActivity,
            HistoryDetailsFragment.newInstance(
                referenceId, "1038"
            ),
            true,
            "slide_up_down",
            HistoryDetailsFragment.TAG
        )
        route = ROUTE_PAYMENT_RECEIPT
    }

    /**
     * Route values are only compared against each other, never shown. The payment method strings
     * become paymentSource in the request and source in the payment detail.
     */
    companion object {
        @JvmField
        val TAG: String = AlHamraFragment::class.java.simpleName

        /**
         * Each route constant is a distinct string naming the state that onResume and the
         * selection observers check.
         */
        private const val ROUTE_NONE = "route_none"
        private const val ROUTE_COMMUNITY_SELECTION = "route_community_selection"
        private const val ROUTE_SUB_COMMUNITY_SELECTION = "route_sub_community_selection"
        private const val ROUTE_PROPERTY_SELECTION = "route_property_selection"
        private const val ROUTE_PAYMENT_FOR_SELECTION = "route_payment_for_selection"
        private const val ROUTE_PAYMENT = "route_payment"
        private const val ROUTE_PAYMENT_RECEIPT = "route_payment_receipt"
        /**
         * RAK Pay and e-Dirham both submit this value; only credit card submits the other one.
         */
        private const val PAYMENT_METHOD_E_DIRHAM = "EDIRHAM"
        private const val PAYMENT_METHOD_CREDIT_CARD = "CREDITCARD"
        /**
         * These are the flat part and the rate of the credit card charge, computed as (amount +
         * 0.5) × 0.014 + 0.5. At the minimum amount of 10 that is 10.5 × 0.014 + 0.5 = 0.647.
         */
        private const val SERVICE_CHARGE_AMOUNT = 0.5
        private const val SERVICE_CHARGE_PERCENTAGE = 0.014

        const val STATUS_SUCCESS = "Success"
        const val STATUS_FAILED = "Failed"
    }
}
