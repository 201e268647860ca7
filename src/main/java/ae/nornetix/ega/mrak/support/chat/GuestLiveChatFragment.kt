/*
 * Collects a guest's name and mobile number, hands them to the Zopim chat SDK as visitor info, and
 * then replaces itself with LiveChatFragment. Every edit in either field goes through
 * onTextChanged. That method re-checks the submit button through enableReqSubmit and hides a stale
 * phone error. The click handler then applies a stricter phone check before anything is sent.
 * onResume pre-fills the phone field from the signed-in user, if there is one.
 */
package ae.nornetix.ega.mrak.support.chat

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.utils.FragmentUtil.replaceFragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.zopim.android.sdk.api.ZopimChatApi
import com.zopim.android.sdk.model.VisitorInfo

class GuestLiveChatFragment : BaseFragment(), TextWatcher {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is attached into the base class's contentContainer with attachToRoot true.
        // The base view is the one returned, so the result of inflate is not used.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        //Inflate Layout
        inflater.inflate(R.layout.fragment_guest_live_chat, contentContainer, true)
        return view
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.live_chat_guest)

        // This runs on every resume, so the user's mobile replaces whatever is in the phone field.
        // setText also fires onTextChanged, which re-checks the submit button.
        if(getUser() != null) {
            requireView().findViewById<CustomEditText>(R.id.etPhone).setText(getUser()?.mobile)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CustomEditText>(R.id.etNameBody).addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.etPhone).addTextChangedListener(this)

        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.setOnClickListener {
            if (requireView().findViewById<SubmitButton>(R.id.btnSubmit).stateButton()) {

                requireView().findViewById<SubmitButton>(R.id.btnSubmit).showLoading()

                // The button only needs a 10-character phone to be enabled, but here the number
                // must also start with "05". For example, "0612345678" enables the button, but on
                // click it stops the loading state and shows tvPhoneError.
                if (!isValidMobileNumber(requireView().findViewById<CustomEditText>(R.id.etPhone).text.toString())) {
                    requireView().findViewById<SubmitButton>(R.id.btnSubmit).hideLoading()
                    requireView().findViewById<CustomTextView>(R.id.tvPhoneError).visibility = View.VISIBLE
                    return@setOnClickListener
                }

                requireView().findViewById<CustomTextView>(R.id.tvPhoneError).visibility = View.GONE

                // The email is the same fixed string for every guest; only the trimmed name and
                // phone come from the form.
                val visitorInfo = VisitorInfo.Builder()
                    .name(requireView().findViewById<CustomEditText>(R.id.etNameBody).text.toString().trim())
                    .email("guest@livechat.example")
                    .phoneNumber(requireView().findViewById<CustomEditText>(R.id.etPhone).text.toString().trim())
                    .build()
                // Visitor info is set before the fragment swap. The guest form is not kept on the
                // back stack, since replaceFragment gets false.
                ZopimChatApi.setVisitorInfo(visitorInfo)
                (activity as LiveChatActivity).replaceFragment(LiveChatFragment(), false, tag = LiveChatFragment.TAG)
            }
        }
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)

        // The close icon finishes the whole activity rather than returning to a previous screen.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener { activity?.finish() }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        enableReqSubmit()

        // The phone error is hidden only while the phone field has focus, so typing in the name
        // field leaves a shown error in place.
        if (requireView().findViewById<CustomEditText>(R.id.etPhone).hasFocus() && requireView().findViewById<CustomTextView>(R.id.tvPhoneError).visibility == View.VISIBLE) {
            requireView().findViewById<CustomTextView>(R.id.tvPhoneError).visibility = View.GONE
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    /**
     * The button is enabled only if the name is not empty and the phone has exactly 10 characters.
     * For example, name "A" with phone "050123456" (9 characters) stays disabled. A name of only
     * spaces counts as not empty here.
     */
    private fun enableReqSubmit() {
        if (requireView().findViewById<CustomEditText>(R.id.etNameBody).text.toString().isEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(false)
            return
        }
        if (!isValidMobileNumberSize(requireView().findViewById<CustomEditText>(R.id.etPhone).text.toString())) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(false)
            return
        }
        requireView().findViewById<SubmitButton>(R.id.btnSubmit).enableButton(true)
    }

    /**
     * Checks length only; the "05" prefix is checked later, on click, by isValidMobileNumber.
     */
    private fun isValidMobileNumberSize(mobileNum: String): Boolean {
        return mobileNum.length == 10
    }

    private fun isValidMobileNumber(mobileNum: String): Boolean {
        return mobileNum.length == 10 && mobileNum.startsWith("05")
    }

    companion object {
        val TAG = GuestLiveChatFragment::class.java.simpleName
    }
}
