/*
 * Shows a bottom sheet with an add row and a cancel row. Tapping either row runs the matching
 * constructor callback and then cancels the sheet. Both callbacks default to doing nothing, and
 * TAG gives callers a fixed tag for showing the fragment.
 */
package ae.nornetix.ega.mrak.bottomsheets

import ae.nornetix.ega.mrak.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AttachmentSelectorDialog(
    val onAddClicked: () -> Unit = {},
    val onCancelClicked: () -> Unit = {}
) : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = AttachmentSelectorDialog::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_attachment_selector, container, false)
    }

    // Each click runs its callback before cancelling, so the callback executes while the sheet is
    // still shown. A row missing from the layout is skipped through the safe calls.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val llAddAttachment = requireView().findViewById<LinearLayoutCompat?>(R.id.llAddAttachment)
        llAddAttachment?.setOnClickListener {
            onAddClicked.invoke()
            dialog?.cancel()
        }
        val llCancel = requireView().findViewById<LinearLayoutCompat?>(R.id.llCancel)
        llCancel?.setOnClickListener {
            onCancelClicked.invoke()
            dialog?.cancel()
        }
    }

}
