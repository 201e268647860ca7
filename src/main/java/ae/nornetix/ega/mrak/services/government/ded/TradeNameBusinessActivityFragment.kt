/*
 * Shows the business activities of a trade group as selectable chips, filtered by the text typed
 * into edq4, and reports the chosen activity. When the fragment becomes visible it observes
 * tradeBusinessGroup on the activity-scoped TradeNameAvailabilityViewModel, refills
 * activityMainNameList, builds one chip per item and enables the content. Each text change runs
 * afterTextChanged, which toggles the clear icon and rebuilds chips from the full list. Checking a
 * chip copies its text into the field, stores the item as tradeBusinessActivityTemp and passes it
 * to onCallBack; setTag re-checks that stored item on every rebuild, with restoringSelection
 * muting the listener.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.helpers.ViewHelper
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.ActivityMainNameItem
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

import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@Suppress("DEPRECATION")
class TradeNameBusinessActivityFragment(var onCallBack: (ActivityMainNameItem) -> Unit) :
    BaseNestedFragment(), TextWatcher {


    /**
     * Passes an empty callback, so an instance made this way only records selections in the view
     * model.
     */
    constructor() : this({})

    lateinit var tradeBusinessGroup: ResponseContentItem

    /**
     * Scoped to the host activity, so other fragments of that activity share tradeBusinessGroup
     * and tradeBusinessActivityTemp with this one.
     */
    val tradeNewAvailabilityViewModel: TradeNameAvailabilityViewModel by sharedViewModel(
        from = { activity as ViewModelStoreOwner }
    )

    /**
     * Unfiltered source list; searchTools reads it without changing it.
     */
    var activityMainNameList: ArrayList<ActivityMainNameItem> = ArrayList()

    /**
     * True only while setTag checks a restored chip, so the checked-change listener neither
     * rewrites the field nor calls onCallBack again.
     */
    private var restoringSelection = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_trade_name_business_activity, container, false)

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {

            // Uses viewLifecycleOwner, so this path needs the view to exist when visibility turns
            // on.
            tradeNewAvailabilityViewModel.tradeBusinessGroup.observe(viewLifecycleOwner) {


                // Clearing the text fires afterTextChanged, which rebuilds chips from the old
                // list; those chips are removed just below.
                requireView().findViewById<CustomEditText>(R.id.edq4).setText("")

                activityMainNameList = ArrayList()
                requireView().findViewById<ChipGroup>(R.id.chip_group).removeAllViews()

                tradeBusinessGroup = it // keep the latest ViewModel value



                // init list based on response value
                tradeBusinessGroup.activityMainName?.forEach { item ->
                    item?.let { activityMainNameList.add(it) }
                    // Receives null items too; setTag adds no chip for them.
                    setTag(item)
                }

                requireView().findViewById<View>(R.id.loading_layout).visibility =
                    View.GONE
                // Re-enables the content disabled in onViewCreated once data has arrived.
                ViewHelper.setViewAndChildrenEnabled(requireView().findViewById<ConstraintLayout>(R.id.baseContent), true)
                requireView().findViewById<CustomEditText>(R.id.edq4).requestFocus()

            }
        }
    }


    /**
     * Switching single selection off and back on makes the ChipGroup drop its current check.
     */
    private fun clearChipGroup() {
        // Setting empty text fires afterTextChanged, which hides the clear icon and shows all
        // chips.
        requireView().findViewById<CustomEditText>(R.id.edq4).setText("")
        requireView().findViewById<ChipGroup>(R.id.chip_group).isSingleSelection = false
        requireView().findViewById<ChipGroup>(R.id.chip_group).isSingleSelection = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewHelper.setViewAndChildrenEnabled(requireView().findViewById<ConstraintLayout>(R.id.baseContent),false)

        KeyBoardUtil.showForceKeyboard(mContext)
        (requireView().findViewById(R.id.edq4) as? CustomEditText)?.addTextChangedListener(this)

        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            requireView().findViewById<View>(R.id.loading_layout).visibility = View.VISIBLE
            // Cleared first so that the rebuild in searchTools does not re-check the old chip.
            tradeNewAvailabilityViewModel.tradeBusinessActivityTemp = null
            clearChipGroup()
            searchTools()
            requireView().findViewById<View>(R.id.loading_layout).visibility =
                View.GONE
        }

        requireView().findViewById<ChipGroup>(R.id.chip_group)
            .setOnCheckedChangeListener { group, checkedId ->
                if (checkedId == -1 || restoringSelection)
                    return@setOnCheckedChangeListener
                val chip: Chip = group.findViewById(checkedId)
                // The watcher is detached so that writing the chip text does not filter and remove
                // the chips, including this one.
                if (chip.isCheckable) {
                    (requireView().findViewById(R.id.edq4) as? CustomEditText)?.removeTextChangedListener(
                        this
                    )
                    (requireView().findViewById(R.id.edq4) as? CustomEditText)?.setText(
                        chip.text
                    )
                    // Called directly because the detached watcher will not update the clear icon.
                    updateUI(chip.text.toString())

                    (requireView().findViewById(R.id.edq4) as? CustomEditText)?.addTextChangedListener(
                        this
                    )
                    // Stored before the callback so that later rebuilds re-check this chip.
                    tradeNewAvailabilityViewModel.tradeBusinessActivityTemp =
                        chip.tag as ActivityMainNameItem
                    onCallBack(chip.tag as ActivityMainNameItem)

                }
            }
    }


    /**
     * Arabic names are matched by case-sensitive substring, English ones after lowercasing both
     * sides; e.g. typed " Trad " becomes "trad" and matches "General Trading". Empty text keeps
     * every item whose name in the current language is non-null.
     */
    private fun searchTools() {
        val newItems = activityMainNameList.filter {
            if (LanguageUtil.isArabic()) {
                it.activityMainNameAr?.trim()
                    ?.contains(requireView().findViewById<CustomEditText>(R.id.edq4).text.toString().trim()) == true

            } else {
                it.activityMainNameEn?.trim()?.lowercase(Locale.getDefault())
                    ?.contains(requireView().findViewById<CustomEditText>(R.id.edq4).text.toString().trim().lowercase(Locale.getDefault())) == true

            }
        }
        requireView().findViewById<ChipGroup>(R.id.chip_group).removeAllViews() // remove all chips



        newItems.forEach { item ->
            setTag(item)
        }

    }

    /**
     * Builds one chip per item and adds it to the group, tagged with the item; if the name in the
     * current language is null, the chip keeps the layout's text.
     */
    private fun setTag(item: ActivityMainNameItem?) {
        val chip: Chip = layoutInflater.inflate(
            R.layout.item_chip_trade_selection,
            requireView().findViewById<ChipGroup>(R.id.chip_group),
            false
        ) as Chip
        if (item != null) {
            if (LanguageUtil.isArabic()) {
                item.activityMainNameAr?.let { chip.text = it.trim() }

                chip.tag = item
            } else {
                item.activityMainNameEn?.let { chip.text = it.trim() }

                chip.tag = item

            }

            requireView().findViewById<ChipGroup>(R.id.chip_group).addView(chip)
            if (tradeNewAvailabilityViewModel.tradeBusinessActivityTemp != null) {
                // Items are compared with ==, so the result depends on how ActivityMainNameItem
                // defines equality.
                if (chip.tag as ActivityMainNameItem == tradeNewAvailabilityViewModel.tradeBusinessActivityTemp) {
                    requireView().findViewById<ChipGroup>(R.id.chip_group).isSingleSelection =
                        false
                    requireView().findViewById<ChipGroup>(R.id.chip_group).isSingleSelection =
                        true
                    // Wraps both isChecked and check, which would otherwise run the checked-change
                    // listener.
                    restoringSelection = true
                    chip.isChecked = true
                    requireView().findViewById<ChipGroup>(R.id.chip_group).check(chip.id)
                    restoringSelection = false
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * The clear icon is updated before the chips are rebuilt.
     */
    override fun afterTextChanged(s: Editable?) {
        updateUI(s.toString().trim())
        searchTools()

    }

    /**
     * Receives trimmed text, so whitespace-only input hides the clear icon.
     */
    fun updateUI(value: String) {

        if (value.isEmpty()) {
            requireView().findViewById<AppCompatImageView>(R.id.ivClose).visibility = View.GONE

        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivClose).visibility = View.VISIBLE
        }

    }

}
