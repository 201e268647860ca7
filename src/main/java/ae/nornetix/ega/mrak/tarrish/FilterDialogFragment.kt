/*
 * Shows a full-height bottom sheet where the user picks a message type, inbox message, date and
 * priority, and writes those picks into a Filter passed in through the fragment arguments.
 * onCreate reads the Filter, uses today's date in the UAE time zone when no date is stored, and
 * restores each option's isSelected from isApplied. onViewCreated wires each row to a child picker
 * dialog whose callback only records a pending pick and updates the row label. Nothing reaches the
 * Filter until Apply runs applyFilterProcess, while Reset calls filter.reset() instead; both then
 * call the onFilter callback, so onFilterListener must be set before either button is pressed.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.utils.ConvertUtils
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class FilterDialogFragment : RoundedBottomSheetDialogFragment() {

    /**
     * Set by onFilterListener; invoking it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onFilter: () -> Unit

    /**
     * Pending picks from the child dialogs; null means the row was not touched, so
     * applyFilterProcess leaves that part of the filter unchanged.
     */
    private var selectedMessageType: MessageType? = null
    private var selectedInboxMessage: InboxMessage? = null
    private var selectedPriority: Priority? = null
    /**
     * Date the picker opens at and the last date picked; the month holds DateAndTimeUtil.getMonth
     * plus one when defaulted to today.
     */
    private var selectedYear: Int = 0
    private var selectedMonthOfYear: Int = 0
    private var selectedDayOfMonth: Int = 0
    /**
     * Becomes true only in the date picker callback, so the default of today is never copied into
     * the filter unless the user actually picks a date.
     */
    private var isDateSelected = false
    private lateinit var filter: Filter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first because it initialises the lateinit filter that the following lines read.
        fetchBundle(arguments)

        selectedYear = filter.selectedYear
        selectedMonthOfYear = filter.selectedMonthOfYear
        selectedDayOfMonth = filter.selectedDayOfMonth

        // All three parts being zero means the filter holds no date, so the picker starts at
        // today's date in the UAE time zone instead.
        if (selectedYear == 0 && selectedMonthOfYear == 0 && selectedDayOfMonth == 0) {
            selectedYear = DateAndTimeUtil.getYear(DateAndTimeUtil.TIMEZONE_UAE)
            selectedMonthOfYear =
                DateAndTimeUtil.getMonth(DateAndTimeUtil.TIMEZONE_UAE).plus(1)
            selectedDayOfMonth = DateAndTimeUtil.getDay(DateAndTimeUtil.TIMEZONE_UAE)
        }

        // Copies isApplied into isSelected so each picker opens on the last applied choice and
        // drops any selection left from an earlier session that was never applied; this is skipped
        // when context is null.
        context?.let {
            filter.getMessageTypeList(it).forEach { messageType ->
                messageType.isSelected = messageType.isApplied
            }

            filter.getInboxMessageList(it).forEach { inboxMessage ->
                inboxMessage.isSelected = inboxMessage.isApplied
            }

            filter.getPriorityList(it).forEach { priority ->
                priority.isSelected = priority.isApplied
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_filter,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset clears the shared filter and notifies the caller right away; the pending fields
        // are discarded when the sheet closes.
        requireView().findViewById<CustomTextView>(R.id.tvReset)?.setOnClickListener {
            filter.reset()
            onFilter()
            dismiss()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivClose)?.setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMessageType)
            ?.setOnClickListener {

                // The child dialog gets the same filter; its callback stores the pending pick and
                // shows its name in the current language, with an empty string when that name is
                // null.
                MessageTypeDialogFragment.newInstance(filter).apply {
                    onMessageTypeSelectionListener(onClick = {
                        this@FilterDialogFragment.selectedMessageType = it
                        this@FilterDialogFragment.requireView().findViewById<CustomTextView>(R.id.tvMessageType)
                            ?.text = if (LanguageUtil.isArabic()) it.nameAr ?: "" else it.nameEn
                                ?: ""

                    })
                }.show(activity?.supportFragmentManager!!, MessageTypeDialogFragment.TAG)
            }

        requireView().findViewById<ConstraintLayout>(R.id.clInboxMessages)
            ?.setOnClickListener {

                InboxMessageDialogFragment.newInstance(filter).apply {
                    onInboxMessageSelectionListener(onInboxMessageSelected = {
                        this@FilterDialogFragment.selectedInboxMessage = it
                        this@FilterDialogFragment.requireView().findViewById<CustomTextView>(R.id.tvInboxMessage)
                            ?.text =
                            if (LanguageUtil.isArabic()) it.nameAr ?: "" else it.nameEn ?: ""
                    })
                }.show(activity?.supportFragmentManager!!, InboxMessageDialogFragment.TAG)
            }

        requireView().findViewById<ConstraintLayout>(R.id.clDate)?.setOnClickListener {

            context?.let {
                // Opens at the pending date, and the callback shows it as day/month/year, e.g. day
                // 7 and month 4 shown as 7/4 followed by the year.
                DialogUtil.datePicker(
                    it,
                    selectedYear,
                    selectedMonthOfYear,
                    selectedDayOfMonth,
                    onDateSelected = { year, month, day ->
                        requireView().findViewById<CustomTextView>(R.id.tvDate)
                            ?.text = "$day/$month/$year"

                        selectedYear = year
                        selectedMonthOfYear = month
                        selectedDayOfMonth = day
                        isDateSelected = true
                    })
            }

        }

        requireView().findViewById<ConstraintLayout>(R.id.clPriority)?.setOnClickListener {

            PriorityDialogFragment.newInstance(filter).apply {
                onPrioritySelectionListener(onPrioritySelected = {
                    this@FilterDialogFragment.selectedPriority = it
                    this@FilterDialogFragment.requireView().findViewById<CustomTextView>(R.id.tvPriority)?.text =
                        if (LanguageUtil.isArabic()) it.nameAr ?: "" else it.nameEn ?: ""
                })
            }.show(activity?.supportFragmentManager!!, PriorityDialogFragment.TAG)
        }

        // Enabled from the start, so Apply works with no picks and still marks the filter as
        // applied.
        requireView().findViewById<SubmitButton>(R.id.sbApply)?.apply {
            enableButton(true)
            setOnClickListener {
                applyFilterProcess()
                onFilter()
                dismiss()
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Fills the row labels from the filter after the view exists, since updateUI calls
        // requireView.
        updateUI()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sizing waits until the dialog is shown, because the design_bottom_sheet container is
        // looked up from the shown dialog.
        dialog.setOnShowListener { di ->
            setupFullHeight(di as BottomSheetDialog)
        }
        return dialog
    }

    // Stretches the sheet to the window height minus a 43dp gap and expands it
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById(R.id.design_bottom_sheet) as FrameLayout?
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = windowHeight
        if (layoutParams != null) {
            // The sheet height is the window height minus 43dp; for example, if ConvertDPToPixel
            // gives 129 px for a 2000 px window, the height is 1871 px.
            layoutParams.height = windowHeight - ConvertUtils.ConvertDPToPixel(43, context!!)
        }
        bottomSheet.layoutParams = layoutParams
        // Expands the sheet so it opens at the new height instead of its collapsed peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Full display height in pixels from the default display; the cast requires the fragment's
     * context to be an Activity.
     */
    private val windowHeight: Int
        get() {
            val displayMetrics = DisplayMetrics()
            val windowManager = (context as Activity).windowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }

    fun onFilterListener(onFilter: (() -> Unit)) {
        this.onFilter = onFilter
    }

    private fun fetchBundle(bundle: Bundle?) {
        // If the arguments or the key are missing, a new Filter() is used, so changes made here
        // are not seen by the caller.
        filter = bundle?.getParcelable(OBJECT_FILTER) ?: Filter()
    }

    private fun updateUI() {

        requireView().findViewById<CustomTextView>(R.id.tvMessageType)?.text =
            filter.selectedMessageTypeName

        requireView().findViewById<CustomTextView>(R.id.tvInboxMessage)?.text =
            filter.selectedInboxMessageName

        // The date label is set only when all three parts are positive; otherwise it keeps the
        // layout's text.
        if (filter.selectedYear > 0 && filter.selectedMonthOfYear > 0 && filter.selectedDayOfMonth > 0) {
            requireView().findViewById<CustomTextView>(R.id.tvDate)?.text =
                "${filter.selectedDayOfMonth}/${filter.selectedMonthOfYear}/${filter.selectedYear}"
        }

        requireView().findViewById<CustomTextView>(R.id.tvPriority)?.text =
            filter.selectedPriorityName
    }

    private fun applyFilterProcess() {
        // For each pending pick, every entry in that list is marked not applied before the chosen
        // object is marked applied. The filter then stores the name in the current language and
        // the value, using an empty string when either is null.
        selectedMessageType?.let {

            context?.let { context ->
                filter.getMessageTypeList(context).forEach { messageType ->
                    messageType.isApplied = false
                }
            }

            it.isApplied = true

            filter.selectedMessageTypeName =
                if (LanguageUtil.isArabic()) it.nameAr ?: "" else it.nameEn ?: ""
            filter.selectedMessageTypeValue = it.value ?: ""
        }

        selectedInboxMessage?.let {
            context?.let { context ->
                filter.getInboxMessageList(context).forEach { inboxMessage ->
                    inboxMessage.isApplied = false
                }
            }

            it.isApplied = true

            filter.selectedInboxMessageName =
                if (LanguageUtil.isArabic()) it.nameAr ?: "" else it.nameEn ?: ""
            filter.selectedInboxMessageValue = it.value ?: ""
        }

        selectedPriority?.let {
            context?.let { context ->
                filter.getPriorityList(context).forEach { priority ->
                    priority.isApplied = false
                }
            }

            it.isApplied = true

            filter.selectedPriorityName =
                if (LanguageUtil.isArabic()) it.nameAr ?: "" else it.nameEn ?: ""
            filter.selectedPriorityValue = it.value ?: ""
        }

        // The date is copied only when one was picked in this session, so a filter without a date
        // keeps its zeros.
        if (isDateSelected) {
            filter.selectedYear = selectedYear
            filter.selectedMonthOfYear = selectedMonthOfYear
            filter.selectedDayOfMonth = selectedDayOfMonth
        }

        // Set on every Apply, even when nothing was picked.
        filter.isFilterApplied = true
    }

    companion object {
        /**
         * Bundle key for the Filter parcelable; fetchBundle reads the same key.
         */
        private const val OBJECT_FILTER = "obj_title"

        val TAG: String = FilterDialogFragment::class.java.simpleName

        /**
         * Passes the filter through the arguments, but the onFilter callback must still be set
         * separately with onFilterListener.
         */
        fun newInstance(filter: Filter) =
            FilterDialogFragment().apply {
                arguments = bundleOf(
                    OBJECT_FILTER to filter
                )
            }
    }
}
