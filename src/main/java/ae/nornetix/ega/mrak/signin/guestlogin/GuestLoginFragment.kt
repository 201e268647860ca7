/*
 * Screen where a guest types a mobile number and asks for a verification code. Each edit copies
 * the trimmed text into the view model, reruns validate() to enable or disable Next, and hides the
 * invalid-number message. Next shows a spinner and observes the view model's LiveData. A non-null
 * response opens VerificationFragment with the number, and null shows the invalid-number message.
 */
package ae.nornetix.ega.mrak.signin.guestlogin

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.signin.GuestLoginResponse
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.viewModel

class GuestLoginFragment : BaseFragment() {

    /**
     * Resolved through Koin. It owns mobileNo, so the text watcher must store the text before
     * validate() or the API call reads it.
     */
    private val guestLoginViewModel by viewModel<GuestLoginViewModel>()

    /**
     * Created once with this fragment and reused after every successful call; its arguments are
     * replaced before each navigation.
     */
    private val verificationFragment = VerificationFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached to the base class's content container, so the view returned is
        // the one from the base class.
        inflater.inflate(R.layout.fragment_guest_login, getContentContainer(), true)
        return view
    }

    companion object {

        val TAG: String = GuestLoginFragment::class.java.simpleName

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        KeyBoardUtil.showKeyboardAutomatically(mContext, requireView().findViewById(R.id.etMobileNumber))
        requireView().findViewById<CustomEditText>(R.id.etMobileNumber)?.apply {
            this.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Any edit clears an earlier failure message; INVISIBLE keeps its space, so
                    // the layout does not shift.
                    requireView().findViewById<CustomTextView>(R.id.tvInvalidMobileMsg)?.visibility =
                        View.INVISIBLE
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    guestLoginViewModel.apply {
                        // Trimmed so stray spaces do not fail the length check, e.g. " 501234567"
                        // is stored as "501234567".
                        mobileNo = requireView().findViewById<CustomEditText>(R.id.etMobileNumber)?.text.toString()
                            .trim()
                    }
                    requireView().findViewById<SubmitButton>(R.id.btnNext)?.apply {
                        this.isEnabled = guestLoginViewModel.validate()
                    }
                }
            })
        }
        requireView().findViewById<SubmitButton>(R.id.btnNext)?.apply {
            this.setOnClickListener {
                callValidateUserMobileNoApi()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.guest_login)
    }

    private fun callValidateUserMobileNoApi() {
        requireView().findViewById<SubmitButton>(R.id.btnNext)?.apply {
            this.showLoading()
        }
        // Observed with the view lifecycle. The spinner is hidden first in both outcomes.
        guestLoginViewModel.callValidateUserMobileNoApi().observe(viewLifecycleOwner, Observer<GuestLoginResponse?> {
            requireView().findViewById<SubmitButton>(R.id.btnNext)?.apply {
                this.hideLoading()
            }
            // A null response is treated as a rejected number.
            if (it != null) {
                verificationScreenProcess()
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvInvalidMobileMsg)?.visibility = View.VISIBLE
            }
        })
    }

    private fun verificationScreenProcess() {
        verificationFragment.apply {
            arguments = Bundle().apply {
                // The bare number goes under "mobile_num", without the prefix that prepareRequest
                // adds.
                putString("mobile_num", guestLoginViewModel.mobileNo)
            }
        }
        // The cast fails unless the host activity is a LoginActivity.
        FragmentUtil.replaceFragment(
            activity as LoginActivity,
            verificationFragment, true, tag = VerificationFragment.TAG
        )
    }


}
