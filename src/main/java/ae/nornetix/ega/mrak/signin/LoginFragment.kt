/*
 * Shows the sign-in options screen and sends each button to its own sign-in flow. Three buttons
 * swap in another fragment through FragmentUtil, and the UAE PASS row starts a separate activity.
 * Once the activity is created, two argument flags, LocalStore settings and the current user
 * decide which buttons and labels are visible. When a UAE PASS sign-in has set its LocalStore
 * flag, coming back to this screen clears the flag and closes the activity.
 */
package ae.nornetix.ega.mrak.signin

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.signin.guestlogin.GuestLoginFragment
import ae.nornetix.ega.mrak.signin.raklogin.SignInFragment
import ae.nornetix.ega.mrak.signin.tarrish.TarrishFragment
import ae.nornetix.ega.mrak.signin.uaepass.UAEPASSActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

class LoginFragment : BaseFragment() {

    /**
     * A true value under KEY_HIDE_GUEST_LOGIN_VIEW hides the guest button and the "or" label. The
     * value is read lazily on first use, after the arguments are attached.
     */
    private val hideGuestLoginView: Boolean by lazy {
        arguments?.getBoolean(LoginActivity.KEY_HIDE_GUEST_LOGIN_VIEW, false) ?: false
    }

    private val showTarrishLoginView: Boolean by lazy {
        arguments?.getBoolean(LoginActivity.KEY_HIDE_TARRISH_LOGIN_VIEW, false) ?: false
    }

    companion object {
        val TAG = LoginFragment::class.java.simpleName

        /**
         * Both flags are stored under the LoginActivity keys, where the lazy properties read them
         * back.
         */
        fun newInstance(
            showGuestLoginView: Boolean,
            showTarrishLoginView: Boolean = false
        ): LoginFragment {
            val fragment = LoginFragment()
            val bundle = Bundle()
            bundle.putBoolean(LoginActivity.KEY_HIDE_GUEST_LOGIN_VIEW, showGuestLoginView)
            bundle.putBoolean(LoginActivity.KEY_HIDE_TARRISH_LOGIN_VIEW, showTarrishLoginView)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached to the base class's contentContainer, and the base view is still
        // returned as the root.
        inflater.inflate(R.layout.fragment_login, contentContainer, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ConstraintLayout>(R.id.rlRAKAE).setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as LoginActivity,
                SignInFragment(),
                true,
                null,
                SignInFragment.TAG
            )
        }

        // The lookup allows null, so no listener is set if the layout has no rlUAEPASS view.
        view.findViewById<RelativeLayout>(R.id.rlUAEPASS)?.setOnClickListener {
            val intent = Intent(mContext, UAEPASSActivity::class.java)
            // The companion object's hash code is passed as the caller extra.
            intent.putExtra("key_caller", LoginFragment.hashCode())
            startActivity(intent)
        }

        view.findViewById<ConstraintLayout>(R.id.btnGuestLogin).setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as LoginActivity,
                GuestLoginFragment(),
                true,
                null,
                GuestLoginFragment.TAG
            )
        }

        view.findViewById<ConstraintLayout>(R.id.clBtnTarrish)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as LoginActivity,
                TarrishFragment(),
                true,
                null,
                TarrishFragment.TAG
            )
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Visibility changes run here, after onViewCreated, so view is non-null for the lookups.
        signInTypeCheckProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.sign_in)
        // The flag is cleared before finishing, so a later visit to this screen does not close
        // itself at once.
        if (LocalStore.isUAEPASSUserSignedIn) {
            LocalStore.isUAEPASSUserSignedIn = false
            activity?.finish()
        }
    }

    /**
     * The close icon ends the whole activity instead of popping a single fragment.
     */
    override fun toolbarProcess(titleResId: Int) {
        homeToolbar.title = getString(titleResId)
        homeToolbar.navigationIcon =
            ContextCompat.getDrawable(mContext, R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            activity?.finish()
        }
    }

    private fun signInTypeCheckProcess() {
        if (hideGuestLoginView) {
            view?.findViewById<CustomTextView>(R.id.tvOr)?.visibility = View.INVISIBLE
            view?.findViewById<ConstraintLayout>(R.id.btnGuestLogin)?.visibility = View.GONE
        }
        // The button is shown only when both the argument and LocalStore.showTarrish are true.
        // Otherwise it keeps its layout visibility.
        if (showTarrishLoginView && LocalStore.showTarrish) {
            view?.findViewById<ConstraintLayout>(R.id.clBtnTarrish)?.visibility = View.VISIBLE
        }
        // A null user or a false isTARRISHSignedIn leaves the employee label unchanged.
        if (user?.isTARRISHSignedIn() == true) {
            view?.findViewById<CustomTextView>(R.id.tvSignedInAsEmployee)?.visibility = View.VISIBLE
        }
    }
}
