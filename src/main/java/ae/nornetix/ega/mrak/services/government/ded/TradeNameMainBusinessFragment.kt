/*
 * Shows the additional trade names for the business activity group held in a shared view model as
 * single-selection chips that can be filtered by typing, and reports the picked name through
 * onCallBack. When the fragment becomes visible it observes tradeValuesResponse, rebuilds
 * responseAddName from the matching group, adds one chip per entry and enables the form, which
 * stays disabled until then. Each edit re-filters that list through searchTools. Picking a chip
 * writes its text into the field, stores the item in tradeAddNameTemp and calls the callback, and
 * setTag re-checks the chip equal to tradeAddNameTemp whenever chips are rebuilt.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.helpers.ViewHelper
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.ResponseAddNane
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.ResponseContentItem
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class TradeNameMainBusinessFragment(var onCallBack: (ResponseAddNane) -> Unit) : BaseNestedFragment(),
    TextWatcher {
    /**
     * A no-argument constructor passes an empty lambda, so an instance built this way ignores
     * selections instead of reporting them.
     */
    constructor() : this({})

    /**
     * Holds the group's full list, and searchTools filters from it without replacing it, so
     * clearing the query can bring every chip back.
     */
    var responseAddName = ArrayList<ResponseAddNane>()
    /**
     * Set while searchTools re-adds chips, so the check listener ignores checks that setTag makes
     * to restore the stored selection.
     */
    private var restoringChecks = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_trade_name_main_business, container, false)
    }

    /**
     * Scoped to the hosting activity, so tradeAddNameTemp and the selected group outlive this
     * fragment's view.
     */
    val tradeNewAvailabilityViewModel: TradeNameAvailabilityViewModel by lazy { getSharedViewModel<TradeNameAvailabilityViewModel>(from = { activity as ViewModelStoreOwner }) }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Uses viewLifecycleOwner, so this needs the view to exist when the fragment becomes
            // visible.
            tradeNewAvailabilityViewModel.tradeValuesResponse.observe(viewLifecycleOwner) {
                it?.let {
                    // List and chips are cleared first, so a new response replaces the chips
                    // rather than adding to them.
                    responseAddName = ArrayList<ResponseAddNane>()
                    requireView().findViewById<ChipGroup>(R.id.chip_group).removeAllViews()

                    it.result?.trnActivityAddedName?.responseContent?.let { responseContent ->
                        responseContent.forEach { responseContentItem ->
                            responseContentItem?.let { innerItem ->
                                if ((tradeNewAvailabilityViewModel.tradeBusinessGroup.value as ResponseContentItem).activityGroupId == innerItem.activityGroupId) {
                                    //Add All
                                    responseAddName = innerItem.additionalName as ArrayList<ResponseAddNane>
                                    responseAddName.forEach { item ->
                                        setTag(item)
                                    }
                                }
                            }
                        }
                        // Reached only when responseContent is non-null, otherwise the loading
                        // layout stays shown and the form stays disabled.
                        requireView().findViewById<View>(R.id.loading_layout).visibility = View.GONE
                        ViewHelper.setViewAndChildrenEnabled(
                            requireView().findViewById<ConstraintLayout>(R.id.baseContent), true
                        )
                        requireView().findViewById<CustomEditText>(R.id.edq5).requestFocus()
                    }
                }
            }


        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Disabled until the observer in setUserVisibleHint has built the chips.
        ViewHelper.setViewAndChildrenEnabled(
            requireView().findViewById<ConstraintLayout>(R.id.baseContent), false
        )
        KeyBoardUtil.showForceKeyboard(mContext)
        requireView().findViewById<CustomEditText>(R.id.edq5)?.addTextChangedListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            requireView().findViewById<View>(R.id.loading_layout).visibility = View.VISIBLE
            tradeNewAvailabilityViewModel.tradeAddNameTemp = null
            // Clearing the text also fires afterTextChanged, which hides this icon and re-filters,
            // so with an empty query every chip returns and none is re-checked, because
            // tradeAddNameTemp is now null.
            requireView().findViewById<CustomEditText>(R.id.edq5).setText("")
            requireView().findViewById<ChipGroup>(R.id.chip_group).isSingleSelection = false
            requireView().findViewById<ChipGroup>(R.id.chip_group).isSingleSelection = true
            searchTools()
            requireView().findViewById<View>(R.id.loading_layout).visibility = View.GONE
        }


        requireView().findViewById<ChipGroup>(R.id.chip_group).setOnCheckedChangeListener { group, checkedId ->

            if (checkedId == View.NO_ID || restoringChecks) return@setOnCheckedChangeListener

            val chip = requireView().findViewById<ChipGroup>(R.id.chip_group).findViewById<Chip>(checkedId)
            if (chip.isCheckable) {
                // The watcher is detached so writing the chip text does not re-filter the chips
                // down to the picked name, and updateUI is called by hand to show the close icon.
                requireView().findViewById<CustomEditText>(R.id.edq5)?.removeTextChangedListener(this)
                requireView().findViewById<CustomEditText>(R.id.edq5)?.setText(chip.text)
                updateUI(chip.text.toString())
                requireView().findViewById<CustomEditText>(R.id.edq5)?.addTextChangedListener(this)
                // The tag is the item that setTag attached to this chip.
                tradeNewAvailabilityViewModel.tradeAddNameTemp = chip.tag as ResponseAddNane
                onCallBack(chip.tag as ResponseAddNane)
            }
        }

    }

    private fun searchTools() {
        // In Arabic the match is a case-sensitive substring test, while in English both sides are
        // lowercased, so the query " Tra " becomes "tra" and matches "Trading". An empty query
        // matches every non-null name, and items whose name is null never match.
        val filteredAddress = responseAddName.filter { product ->
            if (LanguageUtil.isArabic()) {
                product.activityAddedNameAr?.contains(
                    requireView().findViewById<CustomEditText>(R.id.edq5).text.toString().trim()
                ) == true
            } else {
                product.activityAddedNameEn?.trim()?.toLowerCase()?.contains(
                    requireView().findViewById<CustomEditText>(R.id.edq5).text.toString().trim().toLowerCase()
                ) == true
            }
        }

        requireView().findViewById<ChipGroup>(R.id.chip_group).removeAllViews()
        restoringChecks = true
        filteredAddress.forEach { item ->
            setTag(item)
        }
        restoringChecks = false
    }

    private fun setTag(item: ResponseAddNane?) {
        val chip: Chip = layoutInflater.inflate(
            R.layout.item_chip_trade_selection,
            requireView().findViewById<ChipGroup>(R.id.chip_group),
            false
        ) as Chip
        // A null item leaves the inflated chip unused and unadded.
        if (!(item == null)) {
            if (LanguageUtil.isArabic()) {
                item.activityAddedNameAr?.let { chip.text = it.trim() }
                // The tag is set even when the name is null, giving a chip with no text that can
                // still be selected.
                chip.tag = item
            } else {
                item.activityAddedNameEn?.let { chip.text = it.trim() }
                chip.tag = item
            }

            requireView().findViewById<ChipGroup>(R.id.chip_group).addView(chip)

            if (tradeNewAvailabilityViewModel.tradeAddNameTemp != null) {
                // Compared with equals of ResponseAddNane, so the match depends on how that type
                // defines equality.
                if (chip.tag as ResponseAddNane == tradeNewAvailabilityViewModel.tradeAddNameTemp) {

                    requireView().findViewById<ChipGroup>(R.id.chip_group).isSingleSelection = false
                    requireView().findViewById<ChipGroup>(R.id.chip_group).isSingleSelection = true
                    chip.isChecked = true
                    requireView().findViewById<ChipGroup>(R.id.chip_group).check(chip.id)
                }
            }
        }
    }

    /**
     * Runs after every edit, user typing or setText alike.
     */
    override fun afterTextChanged(st: Editable?) {
        updateUI(st.toString().trim())
        searchTools()
    }

    fun updateUI(value: String) {
        // The close icon shows only while the trimmed text is non-empty.
        if (value.isEmpty()) {
            requireView().findViewById<AppCompatImageView>(R.id.ivClose).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivClose).visibility = View.VISIBLE
        }
    }

    /**
     * Left empty, since filtering happens only in afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
