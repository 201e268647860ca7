/*
 * Shows a full-height bottom sheet where the user searches employees by name, picks one, and
 * submits that employee as their delegate. A search sends the trimmed query through
 * TarrishSettingViewModel. The observed result builds a new adapter whose add and remove callbacks
 * update entitiesItemList, which drives whether Submit is enabled. Submit sends the first chosen
 * employee with the user's credentials. On success the returned delegate is copied into the held
 * user, onItemClicked runs and the dialog closes.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ViewHelper
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishemployees.EntitiesItem
import ae.nornetix.ega.mrak.utils.ConvertUtils
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class TarrishOutOfOfficeFragment(
        var user: User,
        val onItemClicked: () -> Unit,
        val onCancelClicked: () -> Unit
) : RoundedBottomSheetDialogFragment() {

    /**
     * No-argument constructor uses a default User and no-op callbacks so the fragment can be
     * created without arguments.
     */
    constructor() : this(User(), {}, {})

    companion object {
        val TAG = TarrishOutOfOfficeFragment::class.java.simpleName
    }

    internal lateinit var tarrishOutOfOfficeRvAdapter: TarrishOutOfOfficeRvAdapter
    /**
     * Employees picked in the list, kept across searches. Only the first entry is sent on submit,
     * and addItem and removeItem enable or disable Submit from whether this list is empty.
     */
    internal var entitiesItemList: ArrayList<EntitiesItem> = arrayListOf()

    private val tarrishSettingViewModel: TarrishSettingViewModel by viewModel()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tarrish_out_of_office, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatImageView>(R.id.btnClose).setOnClickListener {
            dialog?.cancel()
            onCancelClicked()
        }

        // The loading overlay starts hidden and is shown only while a search request is pending.
        requireView().findViewById<View>(R.id.loadingContent).visibility = View.GONE
        // The search icon swaps the header for the search field, focuses the field and opens the
        // keyboard.
        requireView().findViewById<AppCompatImageView>(R.id.btnSearch).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.clSearch).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clNotSearch).visibility = View.GONE
            requireView().findViewById<CustomTextView>(R.id.tvTitle).visibility = View.GONE
            requireView().findViewById<CustomEditText>(R.id.edSearch).requestFocus()
            KeyBoardUtil.showKeyboardAutomatically(context!!, requireView().findViewById<CustomEditText>(R.id.edSearch))
        }

        // Only the IME search action is consumed (returns true), and any other action returns
        // false so default handling applies. A whitespace-only query such as "  " trims to empty
        // and just hides the spinner again without a request.
        requireView().findViewById<CustomEditText>(R.id.edSearch).setOnEditorActionListener { textView, action, event ->
            if (action == EditorInfo.IME_ACTION_SEARCH) {
                KeyBoardUtil.hideKeyboard(context!!, requireView().findViewById<CustomEditText>(R.id.edSearch))
                requireView().findViewById<View>(R.id.loadingContent).visibility = View.VISIBLE
                when {
                    requireView().findViewById<CustomEditText>(R.id.edSearch).text.toString().trim().isNotBlank() -> {
                        val shortName = requireView().findViewById<CustomEditText>(R.id.edSearch).text.toString().trim()
                        callTarrishEmployeesList(shortName)
                    }
                    else -> {
                        requireView().findViewById<View>(R.id.loadingContent).visibility = View.GONE
                    }
                }
                return@setOnEditorActionListener true
            }
            false
        }

        // Submit proceeds only when stateButton() is true. The base content stays disabled and the
        // button shows loading until the set-delegate response arrives, which re-enables them.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.setOnClickListener {
            if (requireView().findViewById<SubmitButton>(R.id.btnSubmit).stateButton()) {
                ViewHelper.setViewAndChildrenEnabled(requireView().findViewById<ConstraintLayout>(R.id.baseContent), false)
                requireView().findViewById<SubmitButton>(R.id.btnSubmit).showLoading()
                callInsertTransactionReqAPI()
            }
        }

    }

    /**
     * Observes the search LiveData with the fragment as lifecycle owner. Each non-empty result
     * builds a new adapter wired to addItem and removeItem, replacing any earlier one, while a
     * null or empty result hides the list.
     */
    private fun callTarrishEmployeesList(keySearch: String) {
        tarrishSettingViewModel.callTarrishEmployees(user.userName!!, user.passwordRSAEnc!!, keySearch).observe(this) { response ->

            requireView().findViewById<View>(R.id.loadingContent).visibility = View.GONE
            when {
                response != null && !response.entities.isNullOrEmpty() -> {

                    requireView().findViewById<RecyclerView>(R.id.rvEmployees).visibility = View.VISIBLE
                    // Marks the earlier first choice as selected in the new results, matching by
                    // receiverName, so the selection shows after a new search. Only the first
                    // match is marked.
                    if (entitiesItemList.isNotEmpty()) {
                        for (item in response.entities) {
                            if (item.receiverName == entitiesItemList[0].receiverName) {
                                item.selected = true
                                break
                            }
                        }
                    }

                    // If the user already has a delegate, the matching employee is preselected and
                    // added to the chosen list, which also enables Submit.
                    if (user.tarrishObject?.delegate != null) {
                        for (item in response.entities) {
                            if (item.receiverName == user.tarrishObject?.delegate?.userName) {
                                item.selected = true
                                addItem(item)
                                break
                            }
                        }
                    }

                    tarrishOutOfOfficeRvAdapter = TarrishOutOfOfficeRvAdapter(context!!, response.entities, { addItem(it) }, { removeItem(it) })
                    requireView().findViewById<RecyclerView>(R.id.rvEmployees).adapter = tarrishOutOfOfficeRvAdapter

                }
                else -> {
                    requireView().findViewById<RecyclerView>(R.id.rvEmployees).visibility = View.GONE
                }
            }
        }
    }

    /**
     * The contains guard keeps duplicates out, so selecting an equal item twice leaves one entry.
     * Equality follows EntitiesItem's equals.
     */
    internal fun addItem(entitiesItem: EntitiesItem) {
        if (!entitiesItemList.contains(entitiesItem)) {
            entitiesItemList.add(entitiesItem)
        }

        //Button state
        enableSubmit()
    }

    /**
     * Removing an item that is not in the list changes nothing except refreshing the button state.
     */
    internal fun removeItem(entitiesItem: EntitiesItem) {
        if (entitiesItemList.contains(entitiesItem)) {
            entitiesItemList.remove(entitiesItem)
        }

        //Button state
        enableSubmit()
    }

    private fun enableSubmit() {
        if (entitiesItemList.isEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(false)
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(true)
        }
    }

    /**
     * The observed result shadows the user property, which is why the held one is written through
     * this.user below. A null result shows the error view and leaves the dialog open.
     */
    private fun callInsertTransactionReqAPI() {
        tarrishSettingViewModel.callTarrishSetEmployees(entitiesItemList[0].receiverName!!, user.userName!!, user.passwordRSAEnc!!).observe(this) { user ->

            ViewHelper.setViewAndChildrenEnabled(requireView().findViewById<ConstraintLayout>(R.id.baseContent), true)
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()

            when {
                user != null -> {

                    // Only the delegate is copied, and only when the held user's tarrishObject is
                    // non-null.
                    this.user.tarrishObject?.delegate = user.tarrishObject?.delegate

                    onItemClicked()
                    dialog?.cancel()
                }
                else -> {
                    requireView().findViewById<View>(R.id.wrongContent).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The height is applied from the show listener, once the dialog is being displayed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            setupFullHeight(bottomSheetDialog)
        }
        return dialog
    }

    /**
     * Sets the sheet height to the window height minus 43 dp in pixels, and forces the expanded
     * state so the sheet opens at that height. For example, if 43 dp converts to 129 px, a 2000 px
     * window gives a 1871 px sheet.
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = windowHeight
        if (layoutParams != null) {
            layoutParams.height = windowHeight - ConvertUtils.ConvertDPToPixel(43, context!!)
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Reads the display height in pixels through the window manager of the context cast to
     * Activity, so the fragment must be hosted in an Activity.
     */
    private val windowHeight: Int
        get() {
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }
}
