/*
 * Builds an alert from texts kept in its arguments, so they survive the fragment being recreated.
 * The listener lives only in a field, so it is lost on recreation and must be set again through
 * setOnAlertDialogListener. The texts are applied when the view is created, and the window is
 * widened when the dialog starts.
 */
package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * A title, a message and up to two buttons. A null or empty text hides its view, so a dialog
 * without cancel text has the confirm button alone. Either button closes the dialog and then
 * tells the listener.
 */
class AlertDialogFragment : DialogFragment() {

    /**
     * Null until setOnAlertDialogListener is called; until then the buttons only close the dialog.
     */
    private var onAlertDialogListener: OnAlertDialogListener? = null

    interface OnAlertDialogListener {
        fun onConfirmClick()
        fun onCancelClick()
    }

    companion object {
        val TAG: String = AlertDialogFragment::class.java.simpleName
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_CANCEL = "cancel"
        private const val ARG_CONFIRM = "confirm"

        /**
         * Every argument may be null; a null title or message hides that view in the same way as a
         * missing button text.
         */
        fun newInstance(
            title: String? = null,
            message: String? = null,
            cancel: String? = null,
            positiveButtonText: String? = null
        ): AlertDialogFragment {
            return AlertDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                    putString(ARG_CANCEL, cancel)
                    putString(ARG_CONFIRM, positiveButtonText)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_alert_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showText(view.findViewById(R.id.tvAlertTitle), arguments?.getString(ARG_TITLE))
        showText(view.findViewById(R.id.tvAlertMessage), arguments?.getString(ARG_MESSAGE))
        showText(view.findViewById<Button>(R.id.btnAlertCancel), arguments?.getString(ARG_CANCEL))
        showText(view.findViewById<Button>(R.id.btnAlertConfirm), arguments?.getString(ARG_CONFIRM))
        // The click handlers are set even on hidden buttons; they simply cannot be tapped while
        // hidden.
        view.findViewById<Button>(R.id.btnAlertCancel).setOnClickListener {
            // dismiss() only schedules removal, so the listener still runs while the fragment is
            // attached.
            dismiss()
            onAlertDialogListener?.onCancelClick()
        }
        view.findViewById<Button>(R.id.btnAlertConfirm).setOnClickListener {
            dismiss()
            onAlertDialogListener?.onConfirmClick()
        }
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart because the dialog's window exists by then; it makes the dialog
        // full width and as tall as its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun showText(textView: TextView, text: String?) {
        textView.text = text
        // For example, "" and null both hide the view, while " " is shown.
        textView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setOnAlertDialogListener(onAlertDialogListener: OnAlertDialogListener) {
        this.onAlertDialogListener = onAlertDialogListener
    }
}
