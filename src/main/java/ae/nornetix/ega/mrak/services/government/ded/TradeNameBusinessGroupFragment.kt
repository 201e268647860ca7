/*
 * Shows a searchable group of chips built from the business-group items in the shared view model's
 * trade-values response, and reports the item the user picks. When the page becomes visible, it
 * observes that response, rebuilds the full item list and one chip per item, then turns the
 * content back on. Typing filters the chips by Arabic or English name. Picking a chip writes its
 * text into the field, stores the item in tradeBusinessGroupTemp and passes it to onCallBack. The
 * close icon clears that stored item and the search text.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.ViewHelper
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.ResponseContentItem
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.chip.Chip

import kotlinx.android.synthetic.main.fragment_trade_name_business_group.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TradeNameBusinessGroupFragment(var onCallBack: ((ResponseContentItem) -> Unit) = {}) :
    BaseNestedFragment(), TextWatcher {

    private val tradeNewAvailabilityViewModel: TradeNameAvailabilityViewModel by sharedViewModel()
    // Holds the complete unfiltered items; searchTools always filters from this list, never from
    // the chips currently shown.
    var responseContentItemList = ArrayList<ResponseContentItem>()
    var clear = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_trade_name_business_group, container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            tradeNewAvailabilityViewModel.tradeValuesResponse
                .observe(viewLifecycleOwner, { getTradeValuesResponse ->
                    if (getTradeValuesResponse != null) {
                        // Each non-null emission replaces the list and every chip rather than
                        // merging with what was there.
                        clearChipGroup()
                        responseContentItemList = ArrayList()
                        chip_group.removeAllViews()
                        getTradeValuesResponse.result?.trnActivityGroupActivityMainName?.responseContent?.let { responseContent ->
                            responseContent.forEach {
                                // Null entries are kept out of the list, and setTag(null) adds no
                                // chip because all of its work sits inside item?.let.
                                if (it != null) responseContentItemList.add(it)
                                setTag(it)
                            }
                            loading_layout.visibility = View.GONE
                            // Undoes the disabling in onViewCreated, so the content stays unusable
                            // until the first response with content arrives.
                            ViewHelper.setViewAndChildrenEnabled(baseContent, true)
                            edq3.requestFocus()
                        }
                    }
                })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps input off until setUserVisibleHint has loaded the items.
        ViewHelper.setViewAndChildrenEnabled(baseContent, false)
        KeyBoardUtil.showForceKeyboard(mContext)
        edq3?.addTextChangedListener(this)
        ivClose.setOnClickListener {
            loading_layout.visibility = View.VISIBLE

            // Dropping the stored item first means the chips rebuilt afterwards come back
            // unchecked.
            tradeNewAvailabilityViewModel.tradeBusinessGroupTemp = null
            clearChipGroup()
            searchTools()
            loading_layout.visibility = View.GONE
        }
        chip_group.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == View.NO_ID) {
                return@setOnCheckedChangeListener
            }
            val chip = chip_group.findViewById<Chip>(checkedId)
            if (chip.isCheckable) {
                // Detached so setText does not fire onTextChanged, which would filter the chips
                // down to the chosen name and rebuild the group.
                edq3?.removeTextChangedListener(this)
                edq3.setText(chip.text)
                updateUI(chip.text.toString())
                edq3?.addTextChangedListener(this)
                // A filtered rebuild re-checks the chip whose tag equals this stored item.
                tradeNewAvailabilityViewModel.tradeBusinessGroupTemp = chip.tag as ResponseContentItem?
                onCallBack.invoke(chip.tag as ResponseContentItem)
            }
        }


    }

    private fun clearChipGroup() {
        // Clearing the text fires onTextChanged, which rebuilds chips for every item with a name.
        edq3.setText("")
        // Turning single selection off and on before check(View.NO_ID) leaves no chip checked.
        chip_group.isSingleSelection = false
        chip_group.isSingleSelection = true
        chip_group.check(View.NO_ID)

    }

    private fun searchTools() {

        chip_group.removeAllViews()

        // Arabic matching uses the raw name and is case-sensitive. English trims and lowercases
        // both sides, so " Food " matches "Seafood Trading". An empty query matches every item
        // whose name is non-null, and items with a null name never appear.
        val filterList = responseContentItemList.filter {
            if (LanguageUtil.isArabic()) it.nameAr?.contains(
                edq3.text.toString().trim(),
                false
            ) ?: false
            else it.nameEn?.trim()?.toLowerCase()?.contains(
                edq3.text.toString().trim().toLowerCase(),
                false
            ) ?: false
        }

        filterList.forEach {
            setTag(it)
        }

    }


    // Adds one chip labelled in the current language and tagged with the item; the label stays
    // unset if that name is null.
    private fun setTag(item: ResponseContentItem?) {
        val chip = layoutInflater.inflate(
            R.layout.item_chip_trade_selection,
            chip_group, false
        ) as Chip
        item?.let {
            if (LanguageUtil.isArabic()) {
                it.nameAr?.let {
                    chip.text = it.trim()
                }
                chip.tag = it
            } else {
                it.nameEn?.let {
                    chip.text = it.trim()

                }
                chip.tag = it
            }


            chip_group.addView(chip)
            // Restores the earlier choice after a rebuild by comparing each new chip's tag with
            // the stored item.
            if (tradeNewAvailabilityViewModel.tradeBusinessGroupTemp != null) {
                if (chip.tag as ResponseContentItem == tradeNewAvailabilityViewModel.tradeBusinessGroupTemp) {
                    chip_group.isSingleSelection = false
                    chip_group.isSingleSelection = true
                    chip.isChecked = true
                    chip_group.check(chip.id)
                }
            }
        }
    }


    // Every keystroke rebuilds the chip group from the full list.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateUI(s.toString().trim())

        searchTools()

    }


    /**
     * if search name is empty then hide close icon
     * else show close icon.
     */
    fun updateUI(value: String) {
        if (value.isEmpty()) {
            ivClose.visibility = View.GONE
        } else {
            ivClose.visibility = View.VISIBLE
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
