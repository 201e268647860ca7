/*
 * Collects a legal status, a membership category, one or more business activities and an optional
 * domain, then asks for the membership fees and opens a details screen with the result. When the
 * view is created it loads four option lists in a fixed chain, where each successful response
 * starts the next request. Each loaded list is also copied into PPDSelectionItem lists with names
 * in the current language. The three single-choice fields open a picker and watch the
 * activity-scoped selectedItem LiveData, and the type field decides which watcher takes the value.
 * The business activities use a multi-select sheet with a callback, and the close button shows a
 * data-loss dialog once any required field has a value.
 */
package ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.Item
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionFragment
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ServiceInfoViewModel
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelStoreOwner

import kotlinx.android.synthetic.main.fragment_membership_inquiry.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * As a TextWatcher it re-runs the button check on every text change it receives.
 */
class MembershipInquiryFragment : BaseFragment(), TextWatcher {
    /**
     * Scoped to the activity, so other fragments in that activity see the same instance; after a
     * picker is opened, its selectedItem LiveData is where the chosen item is read.
     */
    private val serviceInfoViewModel by sharedViewModel<ServiceInfoViewModel>(from = { activity as ViewModelStoreOwner })
    /**
     * Scoped to this fragment and supplies every list request and the fees request as LiveData.
     */
    private val membershipInquiryViewModel by viewModel<MembershipInquiryViewModel>()
    /**
     * Scoped to the activity and handed to FavoriteHelper for the favorites menu item.
     */
    private val favoritesViewModel by sharedViewModel<FavoritesViewModel>(from = { activity as ViewModelStoreOwner })
    private var dialogFragment: AlertDialogFragment? = null
    /**
     * Holds the most recent business activity sheet; each tap on the field replaces it with a new
     * instance.
     */
    var membershipInquiryListFragment: MembershipInquiryListFragment? = null
    /**
     * Each Item list holds the raw response items, and the matching Temp list holds the
     * PPDSelectionItem copies built once per load by the TempProcess methods.
     */
    private var legalStatusListTemp: ArrayList<PPDSelectionItem> = ArrayList()
    private var legalStatusList: ArrayList<Item> = ArrayList()
    private var membershipCatListTemp: ArrayList<PPDSelectionItem> = ArrayList()
    private var membershipCatList: ArrayList<Item> = ArrayList()
    var businessActivityListTemp: ArrayList<PPDSelectionItem> = ArrayList()
    private var businessActivityList: ArrayList<Item> = ArrayList()
    private var domainListTemp: ArrayList<PPDSelectionItem> = ArrayList()
    private var domainList: ArrayList<Item> = ArrayList()
    /**
     * Overwritten by both the legal status and the category selection, so it holds whichever was
     * picked last.
     */
    private var itemName = ""
    /**
     * Nothing in this class reassigns it, so every picker receives -1 as its fourth argument.
     */
    private var itemID: String = "-1"
    /**
     * Set just before a picker opens; each observer acts only when type matches its own list, so
     * watchers left over from other pickers ignore the value.
     */
    private var type = TYPE_NONE
    /**
     * Business activities chosen in the sheet, in selection order; the sheet callback replaces the
     * whole list.
     */
    var selectedItem: ArrayList<PPDSelectionItem> = ArrayList()
    /**
     * These ids stay empty strings until chosen and are passed unchanged to the fees request;
     * domainId may still be empty because the button check ignores the domain.
     */
    private var legalStatusId: String = ""
    private var classificationId: String = ""
    private var businessActivityKey: String = ""
    private var domainId: String = ""
    private var domainName: String = ""

    /**
     * The dialog is built once per fragment creation from string resources.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val headMessage = resources.getString(R.string.head_message)
        val bodyMessage = resources.getString(R.string.body_message)
        val cancel = resources.getString(R.string.cancel)
        val close = resources.getString(R.string.close)
        dialogFragment = AlertDialogFragment.newInstance(headMessage, bodyMessage, cancel, close)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached into contentContainer supplied by the base class, so the view
        // returned is the base view, not this inflated layout.
        inflater.inflate(R.layout.fragment_membership_inquiry, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lists outlive the view when the fragment sits on the back stack, and the handlers
        // append with addAll, so loading only when empty keeps items from being added twice.
        if (legalStatusList.isEmpty())
            callGetListInformationForLegalStatus()
        llLegalStatus?.setOnClickListener {
            legalStatusSelectionProcess()
        }
        llMembershipCat?.setOnClickListener {
            membershipCatSelectionProcess()
        }
        llDomain?.setOnClickListener {
            domainSelectionProcess()
        }
        llBusinessActivities?.setOnClickListener {
            // The sheet gets the current activity options and the current selection; its callback
            // stores the new selection and rebuilds the label and the key string.
            membershipInquiryListFragment =
                MembershipInquiryListFragment(businessActivityListTemp, selectedItem) { ar: ArrayList<PPDSelectionItem> ->
                    selectedItem = ar
                    setBusinessActivityText()
                }
            // activity!! throws if the fragment is detached when the field is tapped.
            membershipInquiryListFragment?.show(
                activity!!.supportFragmentManager,
                MembershipInquiryListFragment.TAG
            )
        }

        btnCalculateFees.setOnClickListener {
            // The selection is cleared before the request, but businessActivityKey was already
            // built by setBusinessActivityText, so the request still carries the chosen keys.
            selectedItem.clear()
            callGetFeesInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs again when returning from the selection or details screens. The
        // isSelected flags of the single-choice lists are reset here, while the activity key is
        // kept. businessActivityListTemp is not part of this reset, so its flags are kept.
        resetSelectedLists()
        toolbarProcess(R.string.Membership_inquiry)
        activity?.let {
            // Hides the activity's tab bar while this screen is showing.
            it.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        }
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Replaces the back arrow with a close icon.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            // The stack is popped only when no required field has a value; otherwise onBackPressed
            // shows the data-loss dialog and the screen stays.
            if (!onBackPressed()) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val menuItemFavorites = menu.findItem(R.id.action_favorites)
        // The favorites item is shown only for a signed-in user who is neither a guest nor
        // TARRISH-signed-in.
        if (user != null && user?.isGuestSignedIn != true && user?.isTARRISHSignedIn != true) {
            menuItemFavorites.isVisible = true
            // A null user id falls back to an empty string before the favorite lookup for the
            // fixed code "RC003".
            val ppdUserId = user?.userId ?: ""
            FavoriteHelper.isFavorite(
                this,
                favoritesViewModel,
                ppdUserId,
                "RC003",
                menuItemFavorites
            )
        } else {
            menuItemFavorites.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
                val ppdUserId = user?.userId ?: ""
                // Toggles the favorite for the same code, and returning true marks the menu event
                // as handled.
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    ppdUserId,
                    "RC003",
                    item
                )
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * First link in the list chain: legal status, then category, then activities, then domains. A
     * null response, result or items list stops the chain, so the later lists stay empty.
     */
    private fun callGetListInformationForLegalStatus() {
        pbLoaderMembershipInquiry.visibility = View.VISIBLE
        membershipInquiryViewModel.callGetListInformationsForLegalStatus("legal_status").observe(
            viewLifecycleOwner,
            { listInfoResponse ->
                pbLoaderMembershipInquiry.visibility = View.GONE
                if (listInfoResponse != null && listInfoResponse.result != null && listInfoResponse.result?.items != null) {
                    // An empty items list skips the mapping but still lets the chain continue to
                    // the next list.
                    if (listInfoResponse.result?.items?.isNotEmpty()!!) {
                        listInfoResponse.result?.items?.let { legalStatusList.addAll(it) }
                        legalStatusTempProcess()
                    }
                    // The next request runs only if that list has not been loaded before.
                    if (membershipCatList.isEmpty()) {
                        callGetListInformationForCategory()
                    }
                } else
                    somethingWentWrong()
            }
        )
    }

    private fun callGetListInformationForCategory() {
        pbLoaderMembershipInquiry.visibility = View.VISIBLE
        // Second link; it asks for the "classification" list and, on success, starts the
        // activities request.
        membershipInquiryViewModel.callGetListInformationsForCategory("classification").observe(
            viewLifecycleOwner,
            { listInfoResponse ->
                pbLoaderMembershipInquiry.visibility = View.GONE
                if (listInfoResponse != null && listInfoResponse.result != null && listInfoResponse.result?.items != null) {
                    if (listInfoResponse.result?.items?.isNotEmpty()!!) {
                        listInfoResponse.result?.items?.let { membershipCatList.addAll(it) }
                        membershipCatTempProcess()
                    }
                    if (businessActivityList.isEmpty()) {
                        callGetListInformationForActivities()
                    }
                } else
                    somethingWentWrong()
            }
        )
    }

    private fun callGetListInformationForActivities() {
        pbLoaderMembershipInquiry.visibility = View.VISIBLE
        // Third link; it asks for the "iactivity" list and, on success, starts the domain request.
        membershipInquiryViewModel.callGetListInformationsForActivities("iactivity").observe(
            viewLifecycleOwner,
            { listInfoResponse ->
                pbLoaderMembershipInquiry.visibility = View.GONE
                if (listInfoResponse != null && listInfoResponse.result != null && listInfoResponse.result?.items != null) {
                    if (listInfoResponse.result?.items?.isNotEmpty()!!) {
                        listInfoResponse.result?.items?.let { businessActivityList.addAll(it) }
                        businessActivityTempProcess()
                    }
                    if (domainList.isEmpty()) {
                        callGetDomains()
                    }
                } else
                    somethingWentWrong()
            }
        )
    }

    /**
     * Last link of the chain, so a success here starts nothing further.
     */
    private fun callGetDomains() {
        pbLoaderMembershipInquiry.visibility = View.VISIBLE
        membershipInquiryViewModel.callGetDomains().observe(
            viewLifecycleOwner,
            { listInfoResponse ->
                pbLoaderMembershipInquiry.visibility = View.GONE
                if (listInfoResponse != null && listInfoResponse.result != null && listInfoResponse.result?.items != null) {
                    if (listInfoResponse.result?.items?.isNotEmpty()!!) {
                        listInfoResponse.result?.items?.let { domainList.addAll(it) }
                        domainTempProcess()
                    }
                } else
                    somethingWentWrong()
            }
        )
    }

    private fun callGetFeesInfo() {
        btnCalculateFees.showLoading()
        // Sends the four collected values; businessActivityKey is a comma-joined key string, such
        // as "10,20".
        membershipInquiryViewModel.callGetFeesInformation(
            legalStatusId,
            classificationId,
            businessActivityKey,
            domainId
        ).observe(
            viewLifecycleOwner,
            { feesInfoResponse ->
                btnCalculateFees.hideLoading()
                if (feesInfoResponse != null && feesInfoResponse.result != null) {
                    // A missing items list counts as size 0, so both a null and an empty list show
                    // the error label instead of navigating.
                    if ((feesInfoResponse.result!!.items?.size ?: 0) > 0) {
                        // The details screen replaces this fragment and is added to the back
                        // stack, so back returns here with the lists still loaded.
                        FragmentUtil.replaceFragment(
                            activity as AppCompatActivity,
                            MembershipInquiryDetailsFragment.newInstance(
                                feesInfoResponse.result!!
                            ),
                            addToBackStack = true,
                            tag = MembershipInquiryDetailsFragment.TAG
                        )
                    } else {
                        tvErrorMsgMemberInquiry.visibility = View.VISIBLE
                    }
                } else
                    somethingWentWrong()
            }
        )
    }

    private fun enableSearchBtn() {
        // Enables the button only when all three required labels differ from the placeholder; for
        // example, with status and category chosen but activities still showing the placeholder,
        // the button stays disabled. The domain label is not checked.
        if (tvLegalStatus.text.toString() != getString(R.string.is_required) &&
            tvMembershipCat.text.toString() != getString(R.string.is_required) && tvBusinessActivities.text.toString() != getString(
                R.string.is_required
            ) &&
            tvLegalStatus.text != null && tvMembershipCat.text != null && tvBusinessActivities.text != null
        ) {
            btnCalculateFees.enableButton(true)
        } else {
            btnCalculateFees.enableButton(false)
        }
    }

    private fun validationCancelDialog(): Boolean {
        // Returns true as soon as any one of the three labels differs from the placeholder, while
        // the button needs all three.
        return (tvLegalStatus.text.toString() != getString(R.string.is_required) ||
                tvMembershipCat.text.toString() != getString(R.string.is_required) ||
                tvBusinessActivities.text.toString() != getString(R.string.is_required))
    }

    private fun showCancelDialog() {
        DialogUtil.showDataLossDialog(mContext)
    }

    /**
     * Returns true when it has shown the data-loss dialog and so handled the back action, and
     * false when nothing was entered.
     */
    fun onBackPressed(): Boolean {
        return if (validationCancelDialog()) {
            showCancelDialog()
            true
        } else {
            false
        }
    }


    private fun legalStatusSelectionProcess() {
        // type is set before the picker opens, so only the legal status observer registered below
        // accepts the next selected item.
        type = TYPE_LEGAL_STATUS
        FragmentUtil.addFragment(
            (activity as AppCompatActivity),
            PPDSelectionFragment.newInstance(
                false,
                getString(R.string.Legal_Status),
                legalStatusListTemp,
                itemID.toInt()
            ),
            addToBackStack = true,
            tag = PPDSelectionFragment.TAG
        )
        legalStatusObservationProcess()
    }

    /**
     * Several observers can be active on the shared LiveData at once, and the type check decides
     * which one handles a value.
     */
    private fun legalStatusObservationProcess() {
        serviceInfoViewModel.selectedItem.observe(
            viewLifecycleOwner,
            { item ->
                if (item != null && type == TYPE_LEGAL_STATUS) {
                    serviceInfoViewModel.selectedItem.removeObservers(this)
                    // Setting the value to null keeps an observer registered later from receiving
                    // this item again, because LiveData hands its current value to new observers.
                    serviceInfoViewModel.selectedItem.value = null
                    tvLegalStatus?.text = item.name
                    // The dark text colour marks the field as filled, replacing the placeholder
                    // style.
                    tvLegalStatus.setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
                    legalStatusId = item.id
                    itemName = item.name
                    enableSearchBtn()
                }
            }
        )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Any text change re-runs the button check.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableSearchBtn()
    }

    override fun afterTextChanged(s: Editable?) {}

    /**
     * Clears isSelected on the three single-choice option lists before the screen returns.
     */
    private fun resetSelectedLists() {
        for (item in legalStatusListTemp) {
            item.isSelected = false
        }

        for (item in membershipCatListTemp) {
            item.isSelected = false
        }

        for (item in domainListTemp) {
            item.isSelected = false
        }
    }

    /**
     * Appends one PPDSelectionItem per loaded item, with the id taken from code.toString(). A code
     * of 5 gives "5", and a null code gives the string "null". The name is name_e in English and
     * name otherwise, or empty when missing.
     */
    private fun legalStatusTempProcess() {
        if (legalStatusList.isNotEmpty()) {
            for (item in legalStatusList) {
                val temp = PPDSelectionItem()
                temp.id = item?.code.toString()
                temp.name =
                    if (LanguageUtil.isEnglish()) item?.name_e ?: "" else item?.name ?: ""
                legalStatusListTemp.add(temp)
            }
        }
    }

    private fun membershipCatSelectionProcess() {
        // Same flow as legal status, with TYPE_CLASSIFICATION matching the category observer.
        type = TYPE_CLASSIFICATION
        FragmentUtil.addFragment(
            (activity as AppCompatActivity),
            PPDSelectionFragment.newInstance(
                false,
                getString(R.string.Membership_Category),
                membershipCatListTemp,
                itemID.toInt()
            ),
            addToBackStack = true,
            tag = PPDSelectionFragment.TAG
        )
        membershipCatObservationProcess()
    }

    private fun domainSelectionProcess() {
        // Same flow for the domain list, matched by TYPE_DOMAIN.
        type = TYPE_DOMAIN
        FragmentUtil.addFragment(
            (activity as AppCompatActivity),
            PPDSelectionFragment.newInstance(
                false,
                getString(R.string.domain),
                domainListTemp,
                itemID.toInt()
            ),
            addToBackStack = true,
            tag = PPDSelectionFragment.TAG
        )
        domainObservationProcess()
    }

    private fun membershipCatObservationProcess() {
        serviceInfoViewModel.selectedItem.observe(
            viewLifecycleOwner,
            { item ->
                if (item != null && type == TYPE_CLASSIFICATION) {
                    serviceInfoViewModel.selectedItem.removeObservers(this)
                    serviceInfoViewModel.selectedItem.value = null
                    tvMembershipCat?.text = item.name
                    tvMembershipCat.setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
                    // The picked id becomes the classification value sent with the fees request.
                    classificationId = item.id
                    itemName = item.name
                    enableSearchBtn()
                }
            }
        )
    }

    private fun domainObservationProcess() {
        serviceInfoViewModel.selectedItem.observe(
            viewLifecycleOwner,
            { item ->
                if (item != null && type == TYPE_DOMAIN) {
                    serviceInfoViewModel.selectedItem.removeObservers(this)
                    serviceInfoViewModel.selectedItem.value = null
                    tvDomain?.text = item.name
                    tvDomain.setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
                    domainId = item.id
                    // The domain name is stored in domainName, so the itemName set by the other
                    // pickers is left alone.
                    domainName = item.name
                    enableSearchBtn()
                }
            }
        )
    }

    /**
     * Builds the category options the same way as legal status, with the id taken from the item
     * code.
     */
    private fun membershipCatTempProcess() {
        if (membershipCatList.isNotEmpty()) {
            for (item in membershipCatList) {
                val temp = PPDSelectionItem()
                temp.id = item?.code.toString()
                temp.name =
                    if (LanguageUtil.isEnglish()) item?.name_e ?: "" else item?.name ?: ""
                membershipCatListTemp.add(temp)
            }
        }
    }

    /**
     * Unlike the other lists, the id comes from the item id and the key from the code; a null code
     * gives an empty key. These keys are what setBusinessActivityText joins into
     * businessActivityKey.
     */
    private fun businessActivityTempProcess() {
        if (businessActivityList.isNotEmpty()) {
            for (item in businessActivityList) {
                val temp = PPDSelectionItem()
                temp.id = item?.id.toString()
                temp.name =
                    if (LanguageUtil.isEnglish()) item?.name_e ?: "" else item?.name ?: ""
                temp.key = item?.code ?: ""
                businessActivityListTemp.add(temp)
            }
        }
    }

    /**
     * Domain options use the code for both the id and the key.
     */
    private fun domainTempProcess() {
        if (domainList.isNotEmpty()) {
            for (item in domainList) {
                val temp = PPDSelectionItem()
                temp.id = item?.code.toString()
                temp.name =
                    if (LanguageUtil.isEnglish()) item?.name_e ?: "" else item?.name ?: ""
                temp.key = item?.code ?: ""
                domainListTemp.add(temp)
            }
        }
    }

     /**
      * Joins the chosen activities with commas in selection order. Names go to the label and keys
      * go to businessActivityKey. For example, items A (key 10) and B (key 20) give "A,B" and
      * "10,20". businessActivityKey is rebuilt from the current selection on every call.
      */
     fun setBusinessActivityText() {
        var businessActivityText = ""
        businessActivityKey = ""
        for ((index, item) in selectedItem.withIndex()) {
            if (index == 0) {
                businessActivityText += "${item.name}"
                businessActivityKey += "${item.key}"
            } else {
                businessActivityText += ",${item.name}"
                businessActivityKey += ",${item.key}"
            }
        }

        // An empty selection restores the required-field placeholder and re-evaluates the button
        // state.
        if (businessActivityText != "") {
            tvBusinessActivities.text =
                businessActivityText
            tvBusinessActivities.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.content_black
                )
            )
            enableSearchBtn()
        } else {
            // Restoring the placeholder text makes the button check and the data-loss check treat
            // the field as unset again, because both compare against this same string.
            tvBusinessActivities.text = getString(R.string.is_required)
            enableSearchBtn()
        }
    }

    companion object {
        /**
         * Used as the fragment tag when this screen is added.
         */
        val TAG: String = MembershipInquiryFragment::class.java.simpleName
        const val FEESINFORESPONSE = "feesinformationresponse"
        /**
         * These type values are only compared against the type field to route picker results.
         */
        private const val TYPE_NONE = "type_none"
        private const val TYPE_LEGAL_STATUS = "type_legal_status"
        private const val TYPE_CLASSIFICATION = "type_classification"
        private const val TYPE_DOMAIN = "type_domain"
    }
}
