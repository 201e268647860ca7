/*
 * Shows a full-height bottom sheet where the user searches employees, picks assistants that appear
 * as removable chips, and submits the chosen ids. On view creation the user's saved assistants
 * seed the chips and the id list. Each search goes through TarrishSettingViewModel and fills a
 * RecyclerView adapter whose callbacks lead into addItem, addItemWithoutTag and removeItem. Three
 * lists are shared: assistantsList holds the ids that get sent, assistantsArrayList the saved
 * assistants still kept, and entitiesItemList the employees picked during searches. Submit posts
 * the ids, writes the returned list back into user and closes the sheet.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ViewHelper
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishemployees.EntitiesItem
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishsettings.AssistantsListItem
import ae.nornetix.ega.mrak.utils.ConvertUtils
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * user supplies the credentials for both API calls and the saved assistants, and is updated in
 * place on a successful submit; onItemClicked runs after that submit and onCancelClicked after the
 * close button.
 */
class TarrishAssistantsFragment(
    var user: User,
    val onItemClicked: () -> Unit,
    val onCancelClicked: () -> Unit
) : RoundedBottomSheetDialogFragment() {

    /**
     * The framework re-creates fragments through a no-argument constructor, so in that case user
     * is a blank User() and both callbacks do nothing.
     */
    constructor() : this(User(), {}, {})

    companion object {
        val TAG: String = TarrishAssistantsFragment::class.java.simpleName
    }

    private val tarrishSettingViewModel: TarrishSettingViewModel by viewModel()
    var tarrishAssistantsRvAdapter: TarrishAssistantsRvAdapter? = null

    /**
     * Every id added here is later posted by callInsertTransactionReqAPI, whether it comes from a
     * saved assistant or a newly picked employee.
     */
    private val assistantsList = ArrayList<Int>()//array to store data for api
    /**
     * Starts as a copy of the user's saved assistants and shrinks as their chips are closed; the
     * adapter also receives it.
     */
    var assistantsArrayList = ArrayList<AssistantsListItem>()
    /**
     * Remembered across searches so that fresh results can be pre-marked as selected.
     */
    var entitiesItemList = ArrayList<EntitiesItem>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_tarrish_assistants, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skipped entirely when tarrishObject or its list is null, leaving no chips and no ids; a
        // saved item with a null id throws at the !! below.
        user.tarrishObject?.assistantsList?.let {assistantsList ->
            assistantsArrayList = ArrayList()
            assistantsArrayList.addAll(assistantsList)

            assistantsArrayList.forEach {
                setFilterTag(it)
                this.assistantsList.add(it.id!!)
            }
        }

        // The button starts enabled, so submitting with no changes resends the saved ids.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(true)

        // Cancels the dialog first and then reports the cancel to the caller.
        requireView().findViewById<AppCompatImageView>(R.id.btnClose).setOnClickListener {
            dialog?.cancel()
            onCancelClicked()
        }

        val ivLoading = requireView().findViewById<View>(R.id.loadingContent)
        ivLoading.visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.btnSearch).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.clSearch).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clNotSearch).visibility = View.GONE
            requireView().findViewById<CustomTextView>(R.id.tvTitle).visibility = View.GONE
            requireView().findViewById<CustomEditText>(R.id.edSearch).requestFocus()
            KeyBoardUtil.showKeyboardAutomatically(requireContext(),requireView().findViewById<CustomEditText>(R.id.edSearch))
        }

        // Returns true only for the search action, which marks the event as handled; other editor
        // actions fall through to default handling.
        requireView().findViewById<CustomEditText>(R.id.edSearch).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyBoardUtil.hideKeyboard(requireContext(), requireView().findViewById<CustomEditText>(R.id.edSearch))
                // The spinner is shown before the blank check and hidden again right away for
                // blank text; for a real query the response observer hides it.
                ivLoading.visibility = View.VISIBLE
                val searchText = requireView().findViewById<CustomEditText>(R.id.edSearch).text.toString().trim()
                if (searchText.isNotBlank()) {
                    callTarrishAssistantList(requireView().findViewById<CustomEditText>(R.id.edSearch).text.toString().trim())
                } else {
                    ivLoading.visibility = View.GONE
                }
                true
            } else {
                false
            }
        }

        // stateButton() gates the request; while it runs the whole content is disabled and the
        // button shows loading until the observer below restores both.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.setOnClickListener {
            if (requireView().findViewById<SubmitButton>(R.id.btnSubmit).stateButton()) {
                ViewHelper.setViewAndChildrenEnabled(requireView().findViewById<ConstraintLayout>(R.id.baseContent), false)
                requireView().findViewById<SubmitButton>(R.id.btnSubmit).showLoading()
                callInsertTransactionReqAPI()
            }
        }

    }

    //call Api for employees list
    private fun callTarrishAssistantList(keySearch: String) {
        // Throws if userName or passwordRSAEnc is null; the observer is bound to this fragment's
        // lifecycle.
        tarrishSettingViewModel.callTarrishEmployees(user.userName!!, user.passwordRSAEnc!!, keySearch)
            .observe(this) {
                requireView().findViewById<View>(R.id.loadingContent).visibility = View.GONE
                // A null response or empty entities hides only the list; flAssistants keeps
                // whatever visibility it had.
                if (it != null && !it.entities.isNullOrEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.rvAssistants).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.flAssistants).visibility = View.VISIBLE
                    // Marks results matching earlier picks by id, e.g. picked ids 5 and 9 with
                    // results 3, 5, 7 set only the item with id 5 to selected; break stops at the
                    // first match for each pick.
                    if (entitiesItemList.isNotEmpty()) {
                        entitiesItemList.forEach { savedItem ->
                            for (entitiesItem in it.entities!!) {
                                if (savedItem.id == entitiesItem.id) {
                                    entitiesItem.selected = true
                                    break
                                }
                            }
                        }
                    }
                    // A new adapter replaces the old one on each search; the third callback both
                    // updates the lists and removes the matching chip.
                    tarrishAssistantsRvAdapter = TarrishAssistantsRvAdapter(
                        requireContext(), it.entities, assistantsArrayList, { string -> addItemWithoutTag(string) },
                        { string -> addItem(string) }, { string -> removeItem(string)
                            removeChipFromList(string)
                        })

                    requireView().findViewById<RecyclerView>(R.id.rvAssistants).adapter = tarrishAssistantsRvAdapter
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rvAssistants).visibility = View.GONE
                }
            }
    }


    /**
     * Records a pick only in entitiesItemList, with no id and no chip; equality follows the item's
     * equals, so duplicates are ignored.
     */
    fun addItemWithoutTag(entitiesItem: EntitiesItem) {
        if (!entitiesItemList.contains(entitiesItem))
            entitiesItemList.add(entitiesItem)
    }

    //remove chip when user deselect item
    fun removeChipFromList (entitiesItem: EntitiesItem) {
        // Removes only the first chip whose tag equals the item id and then stops; both language
        // branches test the same thing.
        val chipCount = requireView().findViewById<ChipGroup>(R.id.tag_group).childCount
        for (i in 0 until requireView().findViewById<ChipGroup>(R.id.tag_group).childCount) {
            val chip = requireView().findViewById<ChipGroup>(R.id.tag_group).getChildAt(i)
            if (LanguageUtil.isArabic()) {
                if (chip.tag == entitiesItem.id) {
                    requireView().findViewById<ChipGroup>(R.id.tag_group).removeView(chip)
                    return
                }
            } else {
                if (chip.tag == entitiesItem.id) {
                    requireView().findViewById<ChipGroup>(R.id.tag_group).removeView(chip)
                    return
                }
            }
        }
    }

    //add Employee to list
    fun addItem(entitiesItem: EntitiesItem) {
        // A repeat pick of an equal item is ignored, so the id and the chip are added at most once
        // per item.
        if (!entitiesItemList.contains(entitiesItem)){
            entitiesItemList.add(entitiesItem)
            assistantsList.add(entitiesItem.id!!)//added id to array
            setFilterTag(entitiesItem)//set tag
        }

    }

    //remove Employee from list
    private fun removeItem(entitiesItem: EntitiesItem) {
        // Removes the id by value, dropping only its first occurrence; the chip is left to
        // removeChipFromList or removeItemChip.
        if (entitiesItemList.contains(entitiesItem)) {
            entitiesItemList.remove(entitiesItem)
            assistantsList.remove(entitiesItem.id!!)
        }

    }

    //create chips
    private fun setFilterTag(entitiesItem: EntitiesItem) {
        val chip = Chip(requireContext(), null, R.style.Chips)
        // Converts 10 dp to pixels for the current density, e.g. 10 at density 2.75 gives 27.5,
        // truncated to 27.
        val paddingDp = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f, resources.displayMetrics
        ).toInt()
        chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp)
        if (LanguageUtil.isArabic()) {
            chip.text = entitiesItem.arDisplayName
            // The tag holds the id so removeChipFromList can find this chip later.
            chip.tag = entitiesItem.id
        } else {
            chip.text = entitiesItem.enDisplayName
            chip.tag = entitiesItem.id
        }

        chip.setTextColor(ContextCompat.getColor(requireContext(),R.color.clear_blue))
        chip.setCloseIconResource(R.drawable.ic_close_chips)
        chip.isCloseIconVisible = true
        chip.setOnCloseIconClickListener { removeItemChip(chip, entitiesItem) }
        requireView().findViewById<ChipGroup>(R.id.tag_group).addView(chip)
    }


    /**
     * The adapter is null until the first search, in which case only the chip and the lists are
     * updated.
     */
    private fun removeItemChip(chip: Chip, entitiesItem: EntitiesItem) {
        tarrishAssistantsRvAdapter?.removeSelect(entitiesItem)
        requireView().findViewById<ChipGroup>(R.id.tag_group).removeView(chip)
        removeItem(entitiesItem)
    }


    //chips for already saved assistants
    private fun setFilterTag(assistantsListItem: AssistantsListItem) {
        // Builds the same chip as for picked employees, but labels it from the saved assistant's
        // own name fields.
        val chip = Chip(requireContext(), null, R.style.Chips)
        val paddingDp = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f, resources.displayMetrics
        ).toInt()
        chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp)
        if (LanguageUtil.isArabic()) {
            chip.text = assistantsListItem.arName
            chip.tag = assistantsListItem.id
        } else {
            chip.text = assistantsListItem.enName
            chip.tag = assistantsListItem.id
        }
        chip.setTextColor(ContextCompat.getColor(requireContext(),R.color.clear_blue))
        chip.setCloseIconResource(R.drawable.ic_close_chips)
        chip.isCloseIconVisible = true
        chip.setOnCloseIconClickListener { removeItemChip(chip, assistantsListItem) }
        requireView().findViewById<ChipGroup>(R.id.tag_group).addView(chip)
    }

    /**
     * Closing a saved assistant's chip clears its selection in the adapter, if one exists, before
     * the chip and its list entries go.
     */
    private fun removeItemChip(chip: Chip, assistantsListItem: AssistantsListItem) {
        tarrishAssistantsRvAdapter?.removeSelect(assistantsListItem)
        requireView().findViewById<ChipGroup>(R.id.tag_group).removeView(chip)
        removeItem(assistantsListItem)
    }

    //remove Employees after click on close icon on chip
    private fun removeItem(assistantsListItem: AssistantsListItem) {
        // Drops the saved assistant and its id together, so a closed chip's id is no longer
        // submitted.
        if (assistantsArrayList.contains(assistantsListItem)) {
            assistantsArrayList.remove(assistantsListItem)
            assistantsList.remove(assistantsListItem.id!!)

        }
    }

    //call API and send selected assistants with user name and password
    private fun callInsertTransactionReqAPI() {
        // Sends the current id list; a null response re-enables the form and shows wrongContent
        // while keeping the sheet open.
        tarrishSettingViewModel.callTarrishSetAssistants(
            assistantsList, user.userName!!, user.passwordRSAEnc!!
        ).observe(this) {
            ViewHelper.setViewAndChildrenEnabled(requireView().findViewById<ConstraintLayout>(R.id.baseContent), true)
            requireView().findViewById<SubmitButton>(R.id.btnSubmit).hideLoading()
            if (it != null) {
                // Stored back into user only if tarrishObject exists, so reopening with the same
                // user shows the new chips.
                user.tarrishObject?.assistantsList = it.tarrishObject?.assistantsList
                onItemClicked()
                dialog?.cancel()
            } else {
                requireView().findViewById<View>(R.id.wrongContent).visibility = View.VISIBLE
            }
        }

    }


    @SuppressLint("PrivateResource")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sizing is deferred to the show listener so the dialog's content, including the sheet
        // container, exists when it is looked up.
        dialog.setOnShowListener { dialogInterface ->
            val d = dialogInterface as BottomSheetDialog
            setupFullHeight(d)
        }
        return dialog
    }

    //method to set full height and expand the bottom sheet
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            // The height becomes the window height minus the pixel value ConvertUtils returns for
            // 43, and the sheet is then opened fully expanded.
            layoutParams.height = windowHeight - ConvertUtils.ConvertDPToPixel(43, requireContext())
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    //method to get current windows height
    private fun getWindowHeight(): Int {
        // Requires the context to be an Activity, otherwise the cast below throws; heightPixels is
        // read from the default display's metrics.
        val displayMetrics = DisplayMetrics()
        (requireContext() as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

}
