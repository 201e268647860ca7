/*
 * Shows a bottom sheet that asks for a comment after a like or dislike, opened expanded to nearly
 * the full window height. status picks the like or dislike icon and whether the comment is
 * optional or required. enableSubmit enforces that choice on every text change. Submit cancels the
 * dialog and then passes the trimmed comment to onItemClicked. The close icon only calls
 * onCancelClicked and does not dismiss the sheet itself.
 */
package ae.nornetix.ega.mrak.support.chat

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.utils.ConvertUtils
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class LeaveCommentBottomSheetFragment(
    var status: Boolean,
    val onItemClicked: (String) -> Unit,
    val onCancelClicked: () -> Unit
) :
    RoundedBottomSheetDialogFragment(),
    TextWatcher {

    /**
     * Android re-creates fragments through a no-argument constructor. An instance made this way
     * has status false, so a comment is required, and both callbacks do nothing.
     */
    constructor() : this(false, {}, {})

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_leave_comment_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CustomEditText>(R.id.ed_comments).addTextChangedListener(this)

        // With status true the like icon is shown and the hint marks the comment optional. With
        // status false the dislike icon is shown and the hint marks it required.
        if (status) {
            requireView().findViewById<AppCompatImageView>(R.id.iv_like_dilike).setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.ic_like_feedback) })
            requireView().findViewById<CustomEditText>(R.id.ed_comments).hint = getString(R.string.is_optional)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.iv_like_dilike).setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.ic_dislike_feedback) })
            requireView().findViewById<CustomEditText>(R.id.ed_comments).hint = getString(R.string.is_required)
        }

        requireView().findViewById<AppCompatImageView>(R.id.btnClose).setOnClickListener {
            onCancelClicked()
        }

        requireView().findViewById<SubmitButton>(R.id.btnSubmit).setOnClickListener {
            // The dialog is cancelled first, and then the comment is read and trimmed for the
            // callback. A comment of "  ok " reaches onItemClicked as "ok".
            dialog?.cancel()
            onItemClicked(requireView().findViewById<CustomEditText>(R.id.ed_comments).text.toString().trim())
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener runs each time the dialog is shown. It casts to BottomSheetDialog, so the
        // dialog made by the base class must be one.
        dialog.setOnShowListener { dialogInterface ->
            val d = dialogInterface as BottomSheetDialog
            setupFullHeight(d)
        }
        return dialog
    }

    /**
     * Sets the sheet's height to the window height minus 43dp, then expands it. For example, a
     * 2000 px window where ConvertDPToPixel gives 129 px leaves a sheet 1871 px tall.
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // If the design_bottom_sheet container is not found, nothing changes and the sheet keeps
        // its default height and state.
        if (bottomSheet != null) {
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            val layoutParams = bottomSheet.layoutParams
            val windowHeight = windowHeight
            if (layoutParams != null) {
                // Leave a 43dp gap above the expanded sheet
                layoutParams.height = windowHeight - ConvertUtils.ConvertDPToPixel(43, context!!)
            }
            bottomSheet.layoutParams = layoutParams
            // The sheet is forced to expanded so the tall sheet opens fully and does not stop at a
            // collapsed height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Reads the height in pixels of the host activity's default display. The cast throws if
     * context is not an Activity.
     */
    private val windowHeight: Int
        get() {
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableSubmit()
    }

    override fun afterTextChanged(s: Editable?) {}

    /**
     * With status true the button is always enabled, even for empty text.
     */
    private fun enableSubmit() {
        // Whitespace-only text counts as empty, so when a comment is required the button stays
        // disabled until a visible character is typed.
        if (!status && requireView().findViewById<CustomEditText>(R.id.ed_comments).text.toString().trim().isBlank()) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(false)
            return
        }
        requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(true)
    }

    companion object {
        val TAG = LeaveCommentBottomSheetFragment::class.java.simpleName
    }
}
