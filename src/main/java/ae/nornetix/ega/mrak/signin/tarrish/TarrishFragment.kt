/*
 * Drives the sign-in screen. Each edit copies both trimmed fields into the view model and enables
 * the sign-in button only when they validate. A tap submits the request and observes the returned
 * LiveData with the view's lifecycle. A non-null user is given the typed name and encrypted
 * password, saved, the PDF SDK is initialized and the activity finishes. A null result shows the
 * error text, which the next edit hides.
 */
package ae.nornetix.ega.mrak.signin.tarrish

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.PSPDFHelper
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import kotlinx.android.synthetic.main.fragment_tarrish.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class TarrishFragment : BaseFragment(), TextWatcher {

    private val tarrishViewModel: TarrishViewModel by viewModel()

    companion object {
        val TAG: String = TarrishFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated into the base class's contentContainer, so the view returned is
        // the base view, not this layout's root.
        inflater.inflate(R.layout.fragment_tarrish, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // show keyboard automatically
        KeyBoardUtil.showKeyboardAutomatically(mContext, etUserName as View)
        etUserName?.addTextChangedListener(this)
        etPassword?.addTextChangedListener(this)
        btnSignIn?.setOnClickListener {
            callSignInApi()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.employees_sign_in)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Both fields are reread whichever one changed, so the view model always holds the current
        // pair; after trimming, "  ab " has two characters and fails validation.
        tarrishViewModel.username = etUserName?.text.toString().trim()
        tarrishViewModel.password = etPassword?.text.toString().trim()
        btnSignIn?.isEnabled = tarrishViewModel.validate()
    }

    override fun afterTextChanged(s: Editable?) {
        tvError?.visibility = View.INVISIBLE
    }

    private fun callSignInApi() {
        btnSignIn?.showLoading()
        tarrishViewModel.callTarrishSignInApi().observe(viewLifecycleOwner, Observer {
            btnSignIn?.hideLoading()
            if (it != null) {
                it.userName = tarrishViewModel.username
                // encPassword was filled when the request was built, so it holds the same
                // ciphertext that was sent.
                it.passwordRSAEnc = tarrishViewModel.encPassword
                it.save()
                PSPDFHelper.initializeSDK(mContext)
                activity?.finish()
            } else {
                tvError?.visibility = View.VISIBLE
            }
        })
    }
}
