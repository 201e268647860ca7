/*
 * Bottom sheet that lists the priorities of a Filter and returns the one the user picks.
 * newInstance puts the Filter into the arguments, onCreate reads it back, and onActivityCreated
 * builds the PriorityAdapter from it once the view exists. When the dialog is shown it is
 * stretched to the window height minus 43dp and fully expanded. onPrioritySelectionListener must
 * be called before the user taps an item, because a tap invokes the lateinit callback and then
 * dismisses the sheet.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.ConvertUtils
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class PriorityDialogFragment : RoundedBottomSheetDialogFragment() {
    /**
     * Set in onCreate and defaults to an empty Filter() when no argument was passed.
     */
    private lateinit var filter: Filter
    /**
     * Reading this before onPrioritySelectionListener has set it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onPrioritySelected: ((Priority) -> Unit)


    companion object {
        val TAG: String = PriorityDialogFragment::class.java.simpleName
        private const val OBJECT_FILTER = "obj_title"

        // The Filter travels as a Parcelable argument, so it survives the fragment being
        // recreated, unlike the callback.
        fun newInstance(filter: Filter): PriorityDialogFragment {
            return PriorityDialogFragment().apply {
                arguments = bundleOf(
                    OBJECT_FILTER to filter
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_priority, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.ivBack)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Runs after onViewCreated, so requireView() already returns the inflated layout with the
     * RecyclerView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        priorityAdapterProcess()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The sheet container exists only once the dialog is shown, so its sizing is deferred
            // to the show listener.
            setOnShowListener { dialog: DialogInterface ->
                val bottomSheetDialog = dialog as BottomSheetDialog
                setupFullHeight(bottomSheetDialog)
            }
        }
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet: FrameLayout =
            bottomSheetDialog.findViewById(R.id.design_bottom_sheet)!!
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()
        // Leave 43dp free above the sheet
        layoutParams?.height = windowHeight - ConvertUtils.ConvertDPToPixel(43, context!!)
        bottomSheet.layoutParams = layoutParams
        // Expanded so the sheet opens at its full new height instead of a peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int {
        // Calculate window height
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }


    private fun fetchBundle(args: Bundle?) {
        filter = args?.getParcelable(OBJECT_FILTER) ?: Filter()
    }

    private fun priorityAdapterProcess() {
        context?.let {
            val priorityList = filter.getPriorityList(it)
            // Each tap first hands the priority to the caller and then closes the sheet.
            val communicationAdapter = PriorityAdapter(it, priorityList) {
                onPrioritySelected.invoke(it)
                dismiss()
            }
            requireView().findViewById<RecyclerView>(R.id.rvPriority)?.adapter =
                communicationAdapter
        }
    }

    fun onPrioritySelectionListener(onPrioritySelected: ((Priority) -> Unit)) {
        this.onPrioritySelected = onPrioritySelected
    }


}
