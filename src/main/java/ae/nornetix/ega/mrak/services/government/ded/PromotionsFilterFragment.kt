/*
 * Builds a filter screen for promotions that loads the option lists from
 * SearchPromotionsViewModel, lets the user pick one value per category and a date range, then
 * hands the result to the onClickApply callback and pops itself off the back stack. Each category
 * row opens a SelectionFragment with SelectionItem lists built from the response, and a one-shot
 * observer on the shared SelectionViewModel.selectedItem writes the pick into filterObject and its
 * label. The current filterObject is also pushed into SelectionViewModel.filterObj, which
 * updateFilterOptions observes to repopulate the labels after the lists load. The type field must
 * be set before each observer is registered, because all categories share the same selectedItem
 * LiveData.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.ded.FilterResponseContent
import ae.nornetix.ega.mrak.network.responses.ded.LicenseTypeResponseContent
import ae.nornetix.ega.mrak.network.responses.ded.PromotionFilterResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.app.DatePickerDialog
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The callback receives the assembled FilterObject plus the raw from and to date strings, which
 * are kept apart from FilterObject; it is invoked by both Apply and the reset menu item.
 */
class PromotionsFilterFragment(
    private val onClickApply: (FilterObject, String, String) -> Unit
) : BaseFragment() {

    /**
     * No-argument constructor supplying a do-nothing callback, so the fragment can still be
     * instantiated when Android recreates it without arguments; in that case Apply and reset only
     * pop the back stack.
     */
    constructor() : this({ _, _, _ -> })

    /**
     * Fragment-scoped view model that supplies the LiveData of filter option lists read in
     * callGetPromotionValues.
     */
    private val searchPromotionsViewModel: SearchPromotionsViewModel by viewModel()
    private var promotionsResponse: PromotionFilterResponse? = null
    /**
     * Holds the current selections (display names and ids); replaced by a fresh instance on view
     * creation and on reset, and overwritten by whatever filterObj emits in updateFilterOptions.
     */
    lateinit var filterObject: FilterObject
    /**
     * Reset entry from the options menu, kept so its visibility and click handler can be set in
     * onCreateOptionsMenu.
     */
    private var filterReset: MenuItem? = null

    /**
     * Raw option lists copied from the response; they stay empty until callGetPromotionValues
     * receives a non-null result, so the temp-list builders produce nothing before then.
     */
    private var permitTypeList: ArrayList<LicenseTypeResponseContent> = ArrayList()
    private var permitSubTypeList: ArrayList<LicenseTypeResponseContent> = ArrayList()
    private var licenseCategoryList: ArrayList<FilterResponseContent> = ArrayList()
    private var licenseTypeList: ArrayList<LicenseTypeResponseContent> = ArrayList()
    private var legalFormList: ArrayList<FilterResponseContent> = ArrayList()
    private var activityList: ArrayList<FilterResponseContent> = ArrayList()
    private var activityTypeList: ArrayList<LicenseTypeResponseContent> = ArrayList()

    /**
     * SelectionItem lists handed to SelectionFragment, one per category; each is built from the
     * matching raw list with isSelected set on the entry whose id equals the one stored in
     * filterObject.
     */
    private var permitTypeTempList: ArrayList<SelectionItem> = ArrayList()
    private var permitSubTypeTempList: ArrayList<SelectionItem> = ArrayList()
    private var licenseCategoryTempList: ArrayList<SelectionItem> = ArrayList()
    private var licenseTypeTempList: ArrayList<SelectionItem> = ArrayList()
    private var legalFormTempList: ArrayList<SelectionItem> = ArrayList()
    private var activityTempList: ArrayList<SelectionItem> = ArrayList()
    private var activityTypeTempList: ArrayList<SelectionItem> = ArrayList()

    /**
     * Names the category whose SelectionFragment was opened last; each observation callback acts
     * only when this matches its own key, since every category listens to the same selectedItem.
     */
    private var type: String = TYPE_NONE
    /**
     * Activity-scoped view model shared with SelectionFragment: selectedItem carries the user's
     * pick back, and filterObj keeps the current FilterObject so the labels can be restored.
     */
    private val selectionViewModel: SelectionViewModel by sharedViewModel()
    private var permitTypeId: String = ""
    private var permitSubTypeId: String = ""
    private var licenseCategoryId: String = ""
    private var licenseTypeId: String = ""
    private var legalFormId: String = ""
    private var activityId: String = ""
    private var activityTypeId: String = ""
    /**
     * Dates as written by the picker in year/month/day form without zero padding; both stay empty
     * until picked and are passed to onClickApply alongside filterObject.
     */
    private var dateFrom: String = ""
    private var dateTo: String = ""

    /**
     * String keys compared against the type field and passed to showDatePicker; only their
     * equality matters, not their text.
     */
    companion object {
        private const val LEGAL_FORM: String = "legal_form"
        private const val ACTIVITY: String = "activity"
        private const val ACTIVITY_TYPE: String = "activity_type"
        private const val PERMIT_TYPE: String = "permit_type"
        private const val PERMIT_SUB_TYPE: String = "permit_sub_type"
        private const val LICENSE_CAT: String = "license_cat"
        private const val LICENSE_TYPE: String = "license_type"
        private const val DATE_FROM: String = "date_from"
        private const val DATE_TO: String = "date_to"
        private const val TYPE_NONE: String = "type_none"
        val TAG: String = PromotionsFilterFragment::class.java.simpleName
    }

    /**
     * Lets BaseFragment build its frame, then inflates this screen's layout into contentContainer
     * and returns the base view, so the toolbar and container come from BaseFragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is true, so the inflated layout is added to contentContainer directly and
        // the return value is not needed.
        inflater.inflate(R.layout.fragment_promotions_filter, contentContainer, true)
        return view
    }

    /**
     * Runs once the view exists because every handler and the loader look up views through
     * requireView().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh FilterObject is needed before any listener or observer reads it; a value held in
        // filterObj can replace it later through updateFilterOptions.
        filterObject = FilterObject()
        // Starts loading the options; the category rows can be tapped before it finishes, in which
        // case SelectionFragment receives an empty list.
        callGetPromotionValues()
        requireView().findViewById<LinearLayoutCompat>(R.id.llPermitType).setOnClickListener {
            permitTypeSelectionProcess()
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.llPermitSubType).setOnClickListener {
            permitSubTypeSelectionProcess()
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseCategory).setOnClickListener {
            licenseCategorySelectionProcess()
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseType).setOnClickListener {
            licenseTypeSelectionProcess()
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.llLegalForm).setOnClickListener {
            legalFormSelectionProcess()
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.llActivity).setOnClickListener {
            activitySelectionProcess()
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.llActivityType).setOnClickListener {
            activityTypeSelectionProcess()
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.llDateFrom).setOnClickListener {
            showDatePicker(DATE_FROM)
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.llDateTo).setOnClickListener {
            showDatePicker(DATE_TO)
        }
        // Apply passes the current filterObject and date strings to the caller, then closes this
        // screen; the button is enabled only through enableApplyBtn or updateFilterOptions.
        requireView().findViewById<SubmitButton>(R.id.btnApply).setOnClickListener {
            onClickApply.invoke(filterObject, dateFrom, dateTo)
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * The toolbar is set again and the tab strip hidden on every resume, so returning from a
     * SelectionFragment restores this screen's chrome.
     */
    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.filter_promotion)
        // Safe-call chain skips this when the fragment is detached or the activity has no
        // tabLayout view.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    /**
     * Replaces the base back icon with a close icon and makes it pop the back stack without
     * calling onClickApply, so closing this way discards the edits.
     */
    override fun toolbarProcess(toolbarTitle: Int) {
        super.toolbarProcess(toolbarTitle)
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Observes the shared filterObj with the fragment as owner and copies every name into its
     * label, so a FilterObject saved in the activity-scoped model reappears here; a null value is
     * ignored, which is how reset stops it.
     */
    private fun updateFilterOptions() {
        selectionViewModel.filterObj.observe(this) {
            it?.let {
                // Adopting the emitted object keeps filterObject and the labels in step, and later
                // selections mutate this same instance.
                filterObject = it
                requireView().findViewById<CustomTextView>(R.id.tvPermitType).text =
                    it.permitType
                requireView().findViewById<CustomTextView>(R.id.tvPermitSubType).text =
                    it.permitSubType
                requireView().findViewById<CustomTextView>(R.id.tvLicenseCategory).text =
                    it.licenseCategory
                requireView().findViewById<CustomTextView>(R.id.tvLicenseType).text =
                    it.licenseType

                requireView().findViewById<CustomTextView>(R.id.tvLegalForm).text =
                    it.legalForm
                requireView().findViewById<CustomTextView>(R.id.tvActivity).text =
                    it.activity
                requireView().findViewById<CustomTextView>(R.id.tvActivityType).text =
                    it.activityType

                // Any non-null FilterObject enables Apply, even one whose fields are all empty.
                requireView().findViewById<SubmitButton>(R.id.btnApply).enableButton(true)
            }
        }
    }

    /**
     * Colours the whole reset title, from index 0 to its length, with the cloudy_blue colour by
     * wrapping it in a SpannableString.
     */
    private fun styleMenuText(menu: Menu) {
        val item: MenuItem = menu.findItem(R.id.filter_reset)
        val item_title = item.title
        val styledTitle = SpannableString(item_title)
        val color = ContextCompat.getColor(mContext, R.color.cloudy_blue)
        // Flag 0 is passed as the span flags; the span covers every character of the title.
        styledTitle.setSpan(
            ForegroundColorSpan(color),
            0, styledTitle.length, 0
        )
        item.title = styledTitle
    }

    /**
     * Re-applies the colour each time the menu is prepared, so the styled title is in place
     * whenever the menu is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        styleMenuText(menu)
    }

    /**
     * Swaps menu items: hides the search screen's promotions item through the static reference on
     * SearchPromotionsFragment and shows the reset item.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        SearchPromotionsFragment.promotionsMenu?.isVisible = false
        filterReset = menu.findItem(R.id.filter_reset)
        filterReset?.isVisible = true
        // Returning true marks the click as handled so it is not passed on to
        // onOptionsItemSelected.
        filterReset?.setOnMenuItemClickListener {
            resetFilter()
            true
        }
    }

    /**
     * Clears every label and selection, rebuilds the lists with nothing marked, then applies the
     * empty filter to the caller and closes the screen, so reset also acts as an apply.
     */
    private fun resetFilter() {

        requireView().findViewById<CustomTextView>(R.id.tvPermitType).text = ""
        requireView().findViewById<CustomTextView>(R.id.tvPermitSubType).text = ""
        requireView().findViewById<CustomTextView>(R.id.tvLicenseCategory).text = ""
        requireView().findViewById<CustomTextView>(R.id.tvLicenseType).text = ""
        requireView().findViewById<CustomTextView>(R.id.tvLegalForm).text = ""
        requireView().findViewById<CustomTextView>(R.id.tvActivity).text = ""
        requireView().findViewById<CustomTextView>(R.id.tvActivityType).text = ""
        requireView().findViewById<CustomTextView>(R.id.tvDateFrom).text = ""
        requireView().findViewById<CustomTextView>(R.id.tvDateTo).text = ""

        // The temp lists must be emptied before they are rebuilt below, otherwise each rebuild
        // would append a second copy of every option.
        permitTypeTempList.clear()
        permitSubTypeTempList.clear()
        licenseCategoryTempList.clear()
        licenseTypeTempList.clear()
        legalFormTempList.clear()
        activityTempList.clear()
        activityTypeTempList.clear()

        // A new FilterObject has no ids set, so the rebuild below marks no item as selected.
        filterObject = FilterObject()
        // Null is ignored by the updateFilterOptions observer, and clearing the shared value keeps
        // an earlier selection from being restored the next time this screen opens.
        selectionViewModel.filterObj.value = null
        // Removes every filterObj observer owned by this fragment so updateFilterOptions no longer
        // writes to the labels.
        selectionViewModel.filterObj.removeObservers(this)

        // Rebuilt from the raw lists, which still hold the loaded options; only the selection
        // marks are lost.
        permitTypeTempProcess()
        permitSubTypeTempProcess()
        licenseCategoryTempProcess()
        licenseTypeTempProcess()
        legalFormTempProcess()
        activityTempProcess()
        activityTypeTempProcess()
        // Apply is disabled because nothing is selected after the reset.
        requireView().findViewById<SubmitButton>(R.id.btnApply).enableButton(false)

        // The date strings are cleared here, along with the date labels blanked above.
        dateFrom = ""
        dateTo = ""
        // The caller gets the empty FilterObject and two empty date strings.
        onClickApply.invoke(filterObject, dateFrom, dateTo)
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Opens a date picker starting on today; the chosen value fills the from or to label and field
     * depending on dateType, and whenever both labels hold a date the range is checked.
     */
    private fun showDatePicker(dateType: String) {
        val calendar: Calendar = Calendar.getInstance()
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH)
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        // The lambda's year, month and day shadow the outer values with the user's choice; month
        // is zero-based, so it is shifted by one when written out.
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, month,day ->
                if (dateType == DATE_FROM) {
                    // For example, the third month and fifth day arrive as month 2 and day 5 and
                    // are written as year/3/5, with no leading zeros.
                    requireView().findViewById<CustomTextView>(R.id.tvDateFrom).text = "$year/${month + 1}/$day"
                    requireView().findViewById<CustomTextView>(R.id.tvDateFrom).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.content_black
                        )
                    )
                    dateFrom = "$year/${month + 1}/$day"
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvDateTo).text = "$year/${month + 1}/$day"
                    requireView().findViewById<CustomTextView>(R.id.tvDateTo).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.content_black
                        )
                    )
                    dateTo = "$year/${month + 1}/$day"
                }
                // The pattern reads the unpadded text written above as well, because the numeric
                // fields also parse one-digit values.
                val sdf = SimpleDateFormat("yyyy/MM/dd")
                // The check runs only when both labels are filled, so picking just one end of the
                // range never validates or enables anything here.
                if (requireView().findViewById<CustomTextView>(R.id.tvDateFrom).text.toString()
                        .isNotEmpty() && requireView().findViewById<CustomTextView>(R.id.tvDateTo).text.toString()
                        .isNotEmpty()
                ) {
                    val d1 = sdf.parse(
                        requireView().findViewById<CustomTextView>(R.id.tvDateFrom).text.toString()
                    )
                    val d2 = sdf.parse(
                        requireView().findViewById<CustomTextView>(R.id.tvDateTo).text.toString()
                    )
                    // Equal dates pass, so a single-day range is accepted; enableApplyBtn then
                    // turns the button on.
                    if (d2.time > d1.time || d2.time == d1.time) {
                        enableApplyBtn()
                    } else {
                        Toast.makeText(
                            mContext,
                            getString(R.string.invalid_date),
                            Toast.LENGTH_SHORT
                        ).show()
                        // On a reversed range the field already holds the new date, but Apply
                        // stays off until a valid pair is chosen.
                        requireView().findViewById<SubmitButton>(R.id.btnApply).enableButton(false)
                    }
                }
            }
        val datePickerDialog: DatePickerDialog =
            DatePickerDialog(mContext, dateSetListener, year, month, day)
        // The minimum is set one second before now, so today is still selectable while earlier
        // days are blocked.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    /**
     * Converts each permit type into a SelectionItem with an empty-string fallback for a null
     * entry, picks the English or Arabic name from LanguageUtil, and marks the entry matching
     * filterObject.permitTypeId; it appends, so callers clear the list first when rebuilding.
     */
    private fun permitTypeTempProcess() {
        if (permitTypeList.size > 0) {
            for (values: LicenseTypeResponseContent? in permitTypeList) {
                val selectionItem = SelectionItem()
                selectionItem.id = values?.id ?: ""
                selectionItem.name = if (LanguageUtil.isEnglish()) (values?.nameEn ?: "") else (values?.nameAR
                    ?: "")
                // At most one item is expected to match, since the comparison is against the
                // single id saved in filterObject.
                if (values?.id == filterObject.permitTypeId) selectionItem.isSelected = true

                permitTypeTempList.add(selectionItem)
            }
        }
    }

    /**
     * Same conversion as for permit types, matched against filterObject.permitSubTypeId.
     */
    private fun permitSubTypeTempProcess() {
        if (permitSubTypeList.size > 0) {
            for (values: LicenseTypeResponseContent? in permitSubTypeList) {
                val selectionItem = SelectionItem()
                selectionItem.id = values?.id ?: ""
                selectionItem.name = if (LanguageUtil.isEnglish()) (values?.nameEn ?: "") else (values?.nameAR
                    ?: "")
                if (values?.id == filterObject.permitSubTypeId) selectionItem.isSelected = true

                permitSubTypeTempList.add(selectionItem)
            }
        }
    }

    /**
     * Same conversion for license categories, which use the FilterResponseContent type and its
     * nameEN property; matched against filterObject.licenseCategoryId.
     */
    private fun licenseCategoryTempProcess() {
        if (licenseCategoryList.size > 0) {
            for (values: FilterResponseContent? in licenseCategoryList) {
                val selectionItem = SelectionItem()
                selectionItem.id = values?.id ?: ""
                selectionItem.name =
                    if (LanguageUtil.isEnglish()) (values?.nameEN ?: "") else (values?.nameAR ?: "")
                if (values?.id == filterObject.licenseCategoryId) selectionItem.isSelected = true

                licenseCategoryTempList.add(selectionItem)
            }
        }
    }

    /**
     * Same conversion for license types, matched against filterObject.licenseTypeId.
     */
    private fun licenseTypeTempProcess() {
        if (licenseTypeList.size > 0) {
            for (values: LicenseTypeResponseContent? in licenseTypeList) {
                val selectionItem = SelectionItem()
                selectionItem.id = values?.id ?: ""
                selectionItem.name = if (LanguageUtil.isEnglish()) (values?.nameEn ?: "") else (values?.nameAR
                    ?: "")
                if (values?.id == filterObject.licenseTypeId) selectionItem.isSelected = true

                licenseTypeTempList.add(selectionItem)
            }
        }
    }

    /**
     * Same conversion for legal forms, matched against filterObject.legalFormId.
     */
    private fun legalFormTempProcess() {
        if (legalFormList.size > 0) {
            for (values: FilterResponseContent? in legalFormList) {
                val selectionItem = SelectionItem()
                selectionItem.id = values?.id ?: ""
                selectionItem.name =
                    if (LanguageUtil.isEnglish()) (values?.nameEN ?: "") else (values?.nameAR ?: "")
                if (values?.id == filterObject.legalFormId) selectionItem.isSelected = true
                legalFormTempList.add(selectionItem)
            }
        }
    }

    /**
     * Same conversion for activities, matched against filterObject.activityId.
     */
    private fun activityTempProcess() {
        if (activityList.size > 0) {
            for (values: FilterResponseContent? in activityList) {
                val selectionItem = SelectionItem()
                selectionItem.id = values?.id ?: ""
                selectionItem.name =
                    if (LanguageUtil.isEnglish()) (values?.nameEN ?: "") else (values?.nameAR ?: "")
                if (values?.id == filterObject.activityId) selectionItem.isSelected = true

                activityTempList.add(selectionItem)
            }
        }
    }

    /**
     * Same conversion for activity types, matched against filterObject.activityTypeId.
     */
    private fun activityTypeTempProcess() {
        if (activityTypeList.size > 0) {
            for (values: LicenseTypeResponseContent? in activityTypeList) {
                val selectionItem = SelectionItem()
                selectionItem.id = values?.id ?: ""
                selectionItem.name = if (LanguageUtil.isEnglish()) (values?.nameEn ?: "") else (values?.nameAR
                    ?: "")
                if (values?.id == filterObject.activityTypeId) selectionItem.isSelected = true

                activityTypeTempList.add(selectionItem)
            }
        }
    }

    /**
     * Marks permit type as the pending category, opens the selection list on the back stack, then
     * starts listening for the pick.
     */
    private fun permitTypeSelectionProcess() {
        // True only above ten entries: eleven options give true, ten give false; the flag goes to
        // SelectionFragment.newInstance.
        val longList: Boolean = permitTypeTempList.size > 10
        type = PERMIT_TYPE
        FragmentUtil.addFragment(
            activity as AppCompatActivity,
            SelectionFragment.newInstance(R.string.permit_type, R.string.permit_type, longList, permitTypeTempList),
            true,
            tag = SelectionFragment.TAG
        )
        // Registered after the fragment is added; the type field set above decides which of the
        // shared observers will act on the result.
        permitTypeObservationProcess()
    }

    /**
     * Waits for a permit type pick from SelectionFragment, then updates the label, the id fields
     * and filterObject, publishes it to filterObj and re-evaluates Apply.
     */
    private fun permitTypeObservationProcess() {
        selectionViewModel.selectedItem.observe(this) {
            // Observers from categories opened earlier may still be registered, so the type check
            // keeps a pick meant for one row from landing in another.
            if (it != null && type == PERMIT_TYPE) {
                // Removes every selectedItem observer this fragment owns, including stale ones
                // from other categories, so each pick is handled once.
                selectionViewModel.selectedItem.removeObservers(this)
                // Clearing the shared value stops the same pick from being delivered again when
                // the next observer is registered.
                selectionViewModel.selectedItem.value = null
                requireView().findViewById<CustomTextView>(R.id.tvPermitType)?.text = it.name
                requireView().findViewById<CustomTextView>(R.id.tvPermitType)?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.content_black
                    )
                )
                permitTypeId = it.id
                filterObject.permitType = it.name
                filterObject.permitTypeId = it.id
                // Publishing the mutated object lets updateFilterOptions refresh all labels and
                // keeps the selection in the activity-scoped model.
                selectionViewModel.filterObj.value = filterObject
                enableApplyBtn()
            }
        }
    }

    /**
     * Same open-and-observe sequence as permit type, keyed by PERMIT_SUB_TYPE.
     */
    private fun permitSubTypeSelectionProcess() {
        val longList: Boolean = permitSubTypeTempList.size > 10
        type = PERMIT_SUB_TYPE
        FragmentUtil.addFragment(
            activity as AppCompatActivity,
            SelectionFragment.newInstance(R.string.permit_sub_type, R.string.permit_sub_type, longList, permitSubTypeTempList),
            true,
            tag = SelectionFragment.TAG
        )
        permitSubTypeObservationProcess()
    }

    /**
     * Same one-shot handling as permit type, writing the sub-type name and id.
     */
    private fun permitSubTypeObservationProcess() {
        selectionViewModel.selectedItem.observe(this) {
            if (it != null && type == PERMIT_SUB_TYPE) {
                selectionViewModel.selectedItem.removeObservers(this)
                selectionViewModel.selectedItem.value = null
                requireView().findViewById<CustomTextView>(R.id.tvPermitSubType)?.text = it.name
                requireView().findViewById<CustomTextView>(R.id.tvPermitSubType)?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.content_black
                    )
                )
                permitSubTypeId = it.id
                filterObject.permitSubType = it.name
                filterObject.permitSubTypeId = it.id
                selectionViewModel.filterObj.value = filterObject
                enableApplyBtn()
            }
        }
    }

    /**
     * Same open-and-observe sequence, keyed by LICENSE_CAT.
     */
    private fun licenseCategorySelectionProcess() {
        val longList: Boolean = licenseCategoryTempList.size > 10
        type = LICENSE_CAT
        FragmentUtil.addFragment(
            activity as AppCompatActivity,
            SelectionFragment.newInstance(R.string.license_categories, R.string.license_categories, longList, licenseCategoryTempList),
            true,
            tag = SelectionFragment.TAG
        )
        licenseCategoryObservationProcess()
    }

    /**
     * Same one-shot handling, writing the license category name and id.
     */
    private fun licenseCategoryObservationProcess() {
        selectionViewModel.selectedItem.observe(this) {
            if (it != null && type == LICENSE_CAT) {
                selectionViewModel.selectedItem.removeObservers(this)
                selectionViewModel.selectedItem.value = null
                requireView().findViewById<CustomTextView>(R.id.tvLicenseCategory)?.text = it.name
                requireView().findViewById<CustomTextView>(R.id.tvLicenseCategory)?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.content_black
                    )
                )
                licenseCategoryId = it.id
                filterObject.licenseCategory = it.name
                filterObject.licenseCategoryId = it.id
                selectionViewModel.filterObj.value = filterObject
                enableApplyBtn()
            }
        }
    }

    /**
     * Same open-and-observe sequence, keyed by LICENSE_TYPE.
     */
    private fun licenseTypeSelectionProcess() {
        val longList: Boolean = licenseTypeTempList.size > 10
        type = LICENSE_TYPE
        FragmentUtil.addFragment(
            activity as AppCompatActivity,
            SelectionFragment.newInstance(R.string.License_Type, R.string.License_Type, longList, licenseTypeTempList),
            true,
            tag = SelectionFragment.TAG
        )
        licenseTypeObservationProcess()
    }

    /**
     * Same one-shot handling, writing the license type name and id.
     */
    private fun licenseTypeObservationProcess() {
        selectionViewModel.selectedItem.observe(this) {
            if (it != null && type == LICENSE_TYPE) {
                selectionViewModel.selectedItem.removeObservers(this)
                selectionViewModel.selectedItem.value = null
                requireView().findViewById<CustomTextView>(R.id.tvLicenseType)?.text = it.name
                requireView().findViewById<CustomTextView>(R.id.tvLicenseType)?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.content_black
                    )
                )
                licenseTypeId = it.id
                filterObject.licenseType = it.name
                filterObject.licenseTypeId = it.id
                selectionViewModel.filterObj.value = filterObject
                enableApplyBtn()
            }
        }
    }

    /**
     * Same open-and-observe sequence, keyed by LEGAL_FORM.
     */
    private fun legalFormSelectionProcess() {
        val longList: Boolean = legalFormTempList.size > 10
        type = LEGAL_FORM
        FragmentUtil.addFragment(
            activity as AppCompatActivity,
            SelectionFragment.newInstance(R.string.Legal_Form, R.string.Legal_Form, longList, legalFormTempList),
            true,
            tag = SelectionFragment.TAG
        )
        legalFormObservationProcess()
    }

    /**
     * Same one-shot handling, writing the legal form name and id.
     */
    private fun legalFormObservationProcess() {
        selectionViewModel.selectedItem.observe(this) {
            if (it != null && type == LEGAL_FORM) {
                selectionViewModel.selectedItem.removeObservers(this)
                selectionViewModel.selectedItem.value = null
                requireView().findViewById<CustomTextView>(R.id.tvLegalForm)?.text = it.name
                requireView().findViewById<CustomTextView>(R.id.tvLegalForm)?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.content_black
                    )
                )
                legalFormId = it.id
                filterObject.legalForm = it.name
                filterObject.legalFormId = it.id
                selectionViewModel.filterObj.value = filterObject
                enableApplyBtn()
            }
        }
    }

    /**
     * Same open-and-observe sequence, keyed by ACTIVITY.
     */
    private fun activitySelectionProcess() {
        val longList: Boolean = activityTempList.size > 10
        type = ACTIVITY
        FragmentUtil.addFragment(
            activity as AppCompatActivity,
            SelectionFragment.newInstance(R.string.activity, R.string.activity, longList, activityTempList),
            true,
            tag = SelectionFragment.TAG
        )
        activityObservationProcess()
    }

    /**
     * Same one-shot handling, writing the activity name and id.
     */
    private fun activityObservationProcess() {
        selectionViewModel.selectedItem.observe(this) {
            if (it != null && type == ACTIVITY) {
                selectionViewModel.selectedItem.removeObservers(this)
                selectionViewModel.selectedItem.value = null
                requireView().findViewById<CustomTextView>(R.id.tvActivity)?.text = it.name
                requireView().findViewById<CustomTextView>(R.id.tvActivity)?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.content_black
                    )
                )
                activityId = it.id
                filterObject.activity = it.name
                filterObject.activityId = it.id
                selectionViewModel.filterObj.value = filterObject
                enableApplyBtn()
            }
        }
    }

    /**
     * Same open-and-observe sequence, keyed by ACTIVITY_TYPE.
     */
    private fun activityTypeSelectionProcess() {
        val longList: Boolean = activityTypeTempList.size > 10
        type = ACTIVITY_TYPE
        FragmentUtil.addFragment(
            activity as AppCompatActivity,
            SelectionFragment.newInstance(R.string.activity_type, R.string.activity_type, longList, activityTypeTempList),
            true,
            tag = SelectionFragment.TAG
        )
        activityTypeObservationProcess()
    }

    /**
     * Same one-shot handling, writing the activity type name and id.
     */
    private fun activityTypeObservationProcess() {
        selectionViewModel.selectedItem.observe(this) {
            if (it != null && type == ACTIVITY_TYPE) {
                selectionViewModel.selectedItem.removeObservers(this)
                selectionViewModel.selectedItem.value = null
                requireView().findViewById<CustomTextView>(R.id.tvActivityType)?.text = it.name
                requireView().findViewById<CustomTextView>(R.id.tvActivityType)?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.content_black
                    )
                )
                activityTypeId = it.id
                filterObject.activityType = it.name
                filterObject.activityTypeId = it.id
                selectionViewModel.filterObj.value = filterObject
                enableApplyBtn()
            }
        }
    }

    /**
     * Reads the label texts rather than filterObject, so the date labels count the same as
     * category picks; because && binds tighter than ||, the dates need both ends while any single
     * category is enough.
     */
    private fun enableApplyBtn() {
        // Enabled when any option is chosen, or when both dates are set
        if (requireView().findViewById<CustomTextView>(R.id.tvPermitType).text.toString() != ""
            || requireView().findViewById<CustomTextView>(R.id.tvPermitSubType).text.toString() != ""
            || requireView().findViewById<CustomTextView>(R.id.tvLicenseCategory).text.toString() != ""
            || requireView().findViewById<CustomTextView>(R.id.tvLicenseType).text.toString() != ""
            || requireView().findViewById<CustomTextView>(R.id.tvLegalForm).text.toString() != ""
            || requireView().findViewById<CustomTextView>(R.id.tvActivity).text.toString() != ""
            || requireView().findViewById<CustomTextView>(R.id.tvActivityType).text.toString() != ""
            || requireView().findViewById<CustomTextView>(R.id.tvDateFrom).text.toString()
                .isNotEmpty()
            && requireView().findViewById<CustomTextView>(R.id.tvDateTo).text.toString()
                .isNotEmpty()
        ) {
            // Only ever enables; disabling is left to reset and to the reversed-date branch in
            // showDatePicker.
            requireView().findViewById<SubmitButton>(R.id.btnApply).enableButton(true)
        }
    }

    /**
     * Shows the loader, then observes the option response with the view lifecycle, so the observer
     * goes away when the view is destroyed.
     */
    private fun callGetPromotionValues() {
        requireView().findViewById<ProgressBar>(R.id.pbLoaderFilter)?.visibility = View.VISIBLE
        // The safe call skips observing entirely when the view model returns no LiveData, leaving
        // the loader visible.
        searchPromotionsViewModel.callGetPromotionValues()?.observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.pbLoaderFilter)?.visibility = View.GONE
            if (it != null) {
                promotionsResponse = it
                // Each category's list is taken from its own section of the result and replaces
                // the empty default.
                permitTypeList = it.result?.prmPermitType?.responseContent!!
                permitSubTypeList = it.result?.prmPermitSubType?.responseContent!!
                licenseCategoryList = it.result?.prmLICategory?.responseContent!!
                licenseTypeList = it.result?.prmLicenseType?.responseContent!!
                legalFormList = it.result?.prmLILegalForm?.responseContent!!
                activityList = it.result?.prmLIActivity?.responseContent!!
                activityTypeList = it.result?.prmActivityType?.responseContent!!
                // Registered before the temp lists are built so that a FilterObject already held
                // in filterObj can replace filterObject first and the isSelected marks match it.
                updateFilterOptions()
                // Each builder appends to its temp list; on first load the lists are still empty,
                // so each option appears once.
                permitTypeTempProcess()
                permitSubTypeTempProcess()
                licenseCategoryTempProcess()
                licenseTypeTempProcess()
                legalFormTempProcess()
                activityTempProcess()
                activityTypeTempProcess()
            } else somethingWentWrong()
        }
    }
}
