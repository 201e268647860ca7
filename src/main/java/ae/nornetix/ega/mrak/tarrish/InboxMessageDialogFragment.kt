/*
 * Shows a bottom-sheet dialog that lists inbox messages and reports the one the user picks.
 * onCreate reads the Filter from the arguments that newInstance packed. onActivityCreated then
 * builds the list adapter from that filter, once the view exists. When the dialog is shown, the
 * sheet is stretched to nearly the full window and expanded. A tap calls the listener set through
 * onInboxMessageSelectionListener and then dismisses the dialog, so that listener must be set
 * before the list can be tapped.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.ConvertUtils
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.dialog_inbox_message.view.*

class InboxMessageDialogFragment : RoundedBottomSheetDialogFragment() {

    // Set in onCreate, before any view work, and read when the adapter is built.
    private lateinit var filter: Filter
    // Has no default, so it stays unset until onInboxMessageSelectionListener is called.
    private lateinit var onInboxMessageSelected: (inboxMessage: InboxMessage) -> Unit

    companion object {
        val TAG: String = InboxMessageDialogFragment::class.java.simpleName
        private const val OBJECT_FILTER = "obj_title"

        fun newInstance(filter: Filter)
                : InboxMessageDialogFragment {
            return InboxMessageDialogFragment().apply {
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



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_inbox_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().ivBack?.setOnClickListener { dismiss() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        messageTypeAdapterProcess()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet container is looked up on show, when the dialog's view hierarchy is in place.
        dialog.setOnShowListener { di ->
            setupFullHeight(di as BottomSheetDialog)
        }
        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams

        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            // The sheet is 43 dp shorter than the window; for example, a 2000 px window with 43 dp
            // converting to 129 px gives a 1871 px sheet.
            layoutParams.height = windowHeight - ConvertUtils.ConvertDPToPixel(43, context!!)
        }
        bottomSheet.layoutParams = layoutParams
        // Opens the sheet at the height just set instead of its collapsed peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int { // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }


    private fun fetchBundle(arguments: Bundle?) {
        // Missing arguments or a missing entry fall back to a fresh Filter(), so filter is always
        // initialised after onCreate.
        filter = arguments?.getParcelable(OBJECT_FILTER) ?: Filter()
    }


    private fun messageTypeAdapterProcess() {
        // Without an attached context no adapter is set and the list stays empty.
        context?.let { context ->
            val inboxMessageAdapter = InboxMessageAdapter(
                context,
                filter.getInboxMessageList(context)
            ) {
                // The listener runs before dismiss, while the fragment is still showing.
                onInboxMessageSelected.invoke(it)
                dismiss()
            }
            requireView().rvInboxMessage?.adapter = inboxMessageAdapter
        }
    }

    fun onInboxMessageSelectionListener(onInboxMessageSelected: (inboxMessage: InboxMessage) -> Unit) {
        this.onInboxMessageSelected = onInboxMessageSelected
    }

}
