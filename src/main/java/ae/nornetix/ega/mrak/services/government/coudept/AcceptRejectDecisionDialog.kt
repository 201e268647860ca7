/*
 * Shows a bottom sheet with accept, reject and cancel rows. Accept and reject run the callback
 * given at construction and then dismiss the sheet, while cancel only dismisses it. The layout is
 * inflated in onCreateView, and the click listeners are attached in onViewCreated once the view
 * exists.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AcceptRejectDecisionDialog(
    val onAcceptClicked: () -> Unit,
    val onRejectClicked: () -> Unit
) : BottomSheetDialogFragment() {

    /**
     * Fragments that the framework recreates go through this no-argument constructor, so after
     * such a recreation both accept and reject only dismiss the sheet, because their callbacks do
     * nothing.
     */
    constructor() : this({}, {})

    companion object {
        val TAG: String = AcceptRejectDecisionDialog::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_accept_reject_decision, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayoutCompat>(R.id.llAccept)?.setOnClickListener {
            onAcceptClicked.invoke()
            dialog?.dismiss()
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llReject)?.setOnClickListener {
            onRejectClicked.invoke()
            dialog?.dismiss()
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llCancel)?.setOnClickListener {
            dialog?.dismiss()
        }
    }
}
