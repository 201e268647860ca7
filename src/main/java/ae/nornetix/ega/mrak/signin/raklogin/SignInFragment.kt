/*
 * Collects a username and password for sign-in. On every edit it copies both fields into the view
 * model, and Sign In is enabled only while validate() passes. Tapping Sign In shows loading and
 * calls the sign-in API. A non-null user finishes the host activity and is saved, while null shows
 * the error text, which the next edit hides again.
 */
package ae.nornetix.ega.mrak.signin.raklogin

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import kotlinx.android.synthetic.main.fragment_rak_sign_in.*
import kotlinx.android.synthetic.main.fragment_rak_sign_in.view.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class SignInFragment : BaseFragment(), TextWatcher {

    private val signInViewModel by viewModel<SignInViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_rak_sign_in, contentContainer, true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        KeyBoardUtil.showKeyboardAutomatically(mContext, requireView().etUserName)
        // Both fields share this watcher, so an edit to either one re-reads both values.
        requireView().etUserName?.addTextChangedListener(this)
        requireView().etPassword?.addTextChangedListener(this)
        btnSignIn?.text = getString(R.string.sign_in)
        btnSignIn?.setOnClickListener { callSignInApi() }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Values are trimmed, so surrounding spaces do not count toward the minimum length; for
        // example, "ab " becomes "ab" and fails validate().
        signInViewModel.username = requireView().etUserName?.text.toString().trim()
        signInViewModel.password = requireView().etPassword?.text.toString().trim()
        btnSignIn?.isEnabled = signInViewModel.validate()
    }

    override fun afterTextChanged(s: Editable?) {
        // Hiding the error after each edit clears a failed-sign-in message as soon as the user
        // changes either field.
        tvError?.visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.rak_login)
    }

    private fun callSignInApi() {
        btnSignIn?.showLoading()
        signInViewModel.callSignInApi().observe(viewLifecycleOwner, Observer {
            btnSignIn?.hideLoading()
            it?.let {
                // finish() only requests closing the activity, so save() still runs within this
                // same callback.
                activity?.finish()
                it.save()
            } ?: run { tvError?.visibility = View.VISIBLE }
        })
    }

    companion object {
        val TAG = SignInFragment::class.java.simpleName
    }

}
