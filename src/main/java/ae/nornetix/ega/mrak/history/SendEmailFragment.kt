/*
 * Lets the user send a payment receipt to an email address they type in. The transaction number
 * comes from the fragment arguments, and the send button is enabled only while the text passes the
 * email check. A click builds an encrypted request, which the activity-scoped history view model
 * posts. The returned live data is observed for the view's lifetime: a non-null answer shows a
 * prebuilt dialog whose OK pops the back stack, and a null one shows a generic error alert.
 */
package ae.nornetix.ega.mrak.history

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.EmailReceiptRequest
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.ValidationUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import kotlinx.android.synthetic.main.fragment_send_email.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SendEmailFragment : BaseFragment(), TextWatcher {

    /**
     * Resolved from the host activity's view model store, so other fragments of that activity
     * share this same instance.
     */
    private val historyViewModel: PaymentHistoryViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private lateinit var dialogFragment: AlertDialogFragment
    /**
     * Stays "0" when the arguments carry no transaction number, and that "0" is then sent in the
     * request.
     */
    private var itemTransNo: String = "0"

    companion object {
        val TAG: String = SendEmailFragment::class.java.simpleName
        const val KEY_HISTORY = "item_history"
        /**
         * The transaction number is read back only from the arguments bundle under KEY_HISTORY, so
         * callers should create the fragment through this factory.
         */
        fun newInstance(transNo: String) = SendEmailFragment().apply {
            arguments = bundleOf(KEY_HISTORY to transNo)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance, so every successful send reuses this dialog with the
        // share message and a single OK button.
        dialogFragment =
            AlertDialogFragment.newInstance(
                getString(R.string.share_msg),
                "",
                null,
                getString(R.string.ok)
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fetchBundle(arguments)
        // The base view is returned, and this screen's layout is added inside its
        // contentContainer; the synthetic views used later exist only after this inflation.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_send_email, contentContainer, true)
        return view
    }

    private fun fetchBundle(arguments: Bundle?) {
        itemTransNo = arguments?.getString(KEY_HISTORY) ?: "0"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        edEmail?.addTextChangedListener(this)
        edEmail?.requestFocus()
        KeyBoardUtil.showKeyboardAutomatically(mContext, edEmail)

       btnSend?.text = getString(R.string.send)

        btnSend?.setOnClickListener {
            KeyBoardUtil.hideKeyboard(mContext, edEmail)
            callSendEmailReqAPI()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.send_to_email)
    }

    /**
     * Any edit clears the red bar and error text left by a rejected send.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        vBelowBar?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.input_field_bottom_bar))
        tvError?.visibility = View.GONE
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableReqSubmit()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Runs on every keystroke, so the button follows the text: it is enabled while the address is
     * valid and disabled as soon as an edit breaks the check.
     */
    private fun enableReqSubmit() {
        if (ValidationUtil.validEmail(edEmail.text.toString())) {
            btnSend?.enableButton(true)
        } else {
            btnSend?.enableButton(false)
        }
    }

    private fun callSendEmailReqAPI() {
        // The address is checked again at send time; if it is invalid, the field is marked red and
        // the error is shown instead of calling the API.
        if (ValidationUtil.validEmail(edEmail.text.toString())) {
            // Loading is hidden when the answer arrives; a null emission (a failed send) shows the
            // error dialog.
            btnSend?.showLoading()
            historyViewModel.postSendEmailApi(prepareSendPaymentReceiptViaEmailRequest())
               .observe(viewLifecycleOwner, Observer { response ->
                    btnSend?.hideLoading()
                    if (response != null) {
                        showDialog()
                    } else {
                        DialogUtil.showAlertDialog(mContext, getString(R.string.something_went_wrong))
                    }
                })
        } else {
            vBelowBar?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.error))
            tvError?.visibility = View.VISIBLE
            btnSend?.hideLoading()
        }
    }

    /**
     * A missing user sends an empty id and name, and a null encryption result becomes an empty
     * request string.
     */
    private fun prepareSendPaymentReceiptViaEmailRequest(): String {
        return ApiRequestCreator.createEncryptedRequest(EmailReceiptRequest().apply {
            email = edEmail.text.toString()
            userId = user?.userId ?: ""
            userName = user?.screenName ?: ""
            transactionId = itemTransNo
        }) ?: ""
    }

    private fun showDialog() {
        // The listener is attached after show; OK pops the activity's top back stack entry, and
        // cancel does nothing.
        dialogFragment.show(activity?.supportFragmentManager!!, AlertDialogFragment.TAG)

        dialogFragment.setOnAlertDialogListener(object :
            AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                activity?.supportFragmentManager?.popBackStack()
            }

            override fun onCancelClick() {
            }
        })
    }
}
