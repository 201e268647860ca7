/*
 * Shows a bottom sheet with accept, reject and cancel rows for a donation prompt. Accept and
 * reject run the callbacks given at construction and then close the sheet, while cancel only
 * closes it.
 */
package ae.nornetix.ega.mrak.services.payment

import ae.nornetix.ega.mrak.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DialogAcceptRejectDonationRakbank(val onAcceptClicked: () -> Unit, val onRejectClicked: () -> Unit) : BottomSheetDialogFragment() {

    /**
     * The no-argument form lets the fragment be created without callbacks, in which case accept
     * and reject only dismiss the sheet.
     */
    constructor() : this({}, {})

    companion object {
        val TAG = DialogAcceptRejectDonationRakbank::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_accept_reject_donation_rakbank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnAccept = requireView().findViewById<LinearLayoutCompat>(R.id.llAccept)
        // The callback runs before dismissal, so it executes while the dialog is still showing.
        btnAccept?.setOnClickListener {
            onAcceptClicked()
            dialog?.dismiss()
        }

        val btnReject = requireView().findViewById<LinearLayoutCompat>(R.id.llReject)
        btnReject?.setOnClickListener {
            onRejectClicked()
            dialog?.dismiss()
        }

        val btnCancel = requireView().findViewById<LinearLayoutCompat>(R.id.llCancel)
        // Cancel calls neither callback.
        btnCancel?.setOnClickListener {
            dialog?.dismiss()
        }
    }

}
