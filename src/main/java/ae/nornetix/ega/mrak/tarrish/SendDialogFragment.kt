/*
 * Bottom sheet with three actions, reply, forward and cancel, for one item described by task_id,
 * documents, sender and senderUserName. Reply and forward replace the current screen with
 * TarrishReplyFragment or TarrishForwardFragment built from those four values, then cancel the
 * sheet. onStart makes the window full width with a transparent background each time the sheet
 * starts.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SendDialogFragment(
    private val task_id: String?,
    private val documents: String?,
    private val sender: String?,
    private val senderUserName: String?
) : BottomSheetDialogFragment() {

    /**
     * Android recreates fragments through this no-argument constructor, so a recreated sheet has
     * all four values null and passes nulls on to the reply and forward screens.
     */
    constructor() : this(null, null, null, null)

    private var onAlertDialogListener: OnAlertDialogListener? = null

    public interface OnAlertDialogListener {
        fun onConfirmClick()
        fun onCancelClick()
    }

    companion object {
        val TAG: String = SendDialogFragment::class.java.simpleName

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.dialog_send, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity must be an AppCompatActivity, or the cast throws ClassCastException.
        requireView().findViewById<LinearLayoutCompat>(R.id.llReply).setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                TarrishReplyFragment.newInstance(task_id, documents, sender, senderUserName),
                true,
                null,
                TarrishReplyFragment.TAG
            )
            // cancel() also runs any cancel listener before dismissing; the !! throws if the
            // fragment has no dialog.
            dialog!!.cancel()
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.llForward).setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                TarrishForwardFragment.newInstance(task_id, documents, sender, senderUserName),
                true,
                null,
                TarrishForwardFragment.TAG
            )
            dialog!!.cancel()
        }
        // Cancelling closes the sheet and opens no other screen.
        requireView().findViewById<LinearLayoutCompat>(R.id.llCancel).setOnClickListener {
            dialog!!.cancel()
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so sizing it any earlier would find no window.
        setupDialog();
    }

    private fun setupDialog() {
        // Full width, height wraps the content
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Set window background transparent
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    public fun setOnAlertDialogListener(onAlertDialogListener: OnAlertDialogListener) {
        this.onAlertDialogListener = onAlertDialogListener
    }


}
