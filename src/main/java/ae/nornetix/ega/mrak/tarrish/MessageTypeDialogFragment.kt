/*
 * Bottom sheet of message types. newInstance stores a Filter in the arguments and onCreate reads
 * it back. onActivityCreated then builds the list from filter.getMessageTypeList and routes each
 * tap to the registered listener, closing the sheet after every pick.
 * onMessageTypeSelectionListener has to be called before a type is tapped, because the listener is
 * lateinit. When shown, the sheet is stretched to the screen height minus 43 dp and opens fully
 * expanded.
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
import androidx.recyclerview.widget.RecyclerView

/**
 * Bottom sheet listing the Tarrish message types (json_message_type.json) for the inbox filter.
 */
class MessageTypeDialogFragment : RoundedBottomSheetDialogFragment() {

    private lateinit var filter: Filter
    /**
     * Set only through onMessageTypeSelectionListener and not saved in the arguments. A sheet
     * recreated by the system has no listener until one is set again.
     */
    private lateinit var onMessageTypeSelected: (messageType: MessageType) -> Unit

    companion object {
        val TAG: String = MessageTypeDialogFragment::class.java.simpleName
        /**
         * Argument key under which newInstance stores the Filter as a Parcelable.
         */
        private const val OBJECT_FILTER = "obj_title"

        fun newInstance(filter: Filter): MessageTypeDialogFragment {
            return MessageTypeDialogFragment().apply {
                arguments = bundleOf(OBJECT_FILTER to filter)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to a default Filter instead of failing.
        filter = arguments?.getParcelable(OBJECT_FILTER) ?: Filter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_message_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ivBack)?.setOnClickListener { dismiss() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // context is null when the fragment is detached; then no adapter is set and the list stays
        // empty.
        context?.let { context ->
            requireView().findViewById<RecyclerView>(R.id.rvMessageType)?.adapter =
                MessageTypeAdapter(context, filter.getMessageTypeList(context)) {
                    // The listener runs before dismiss, so the sheet is still attached while the
                    // listener handles the choice.
                    onMessageTypeSelected.invoke(it)
                    dismiss()
                }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { di ->
            val bottomSheet = (di as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            bottomSheet.layoutParams?.height =
                displayMetrics.heightPixels - ConvertUtils.ConvertDPToPixel(43, requireContext())
            // Expanded is forced, so the tall sheet opens fully and does not stop at its peek
            // height.
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    fun onMessageTypeSelectionListener(onClick: (messageType: MessageType) -> Unit) {
        this.onMessageTypeSelected = onClick
    }
}
