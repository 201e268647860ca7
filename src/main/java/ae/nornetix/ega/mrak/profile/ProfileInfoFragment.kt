/*
 * Shows the signed-in user's profile and handles logout. newInstance puts a User into the
 * arguments bundle, onCreate copies it into the user property, and onActivityCreated fills the
 * profile views from it. Tapping the logout row opens a confirmation dialog. Confirming shows a
 * progress dialog and calls the logout path that matches the user's sign-in type, through
 * SignInViewModel or TarrishViewModel. A non-null response clears the stored user and pops the
 * back stack; a null response calls somethingWentWrong.
 */
package ae.nornetix.ega.mrak.profile

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.UniqueIdentifierHelper
import ae.nornetix.ega.mrak.network.responses.signin.LogoutResponse
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.signin.raklogin.SignInViewModel
import ae.nornetix.ega.mrak.signin.tarrish.TarrishViewModel
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.ImageUtil

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileInfoFragment : BaseFragment() {

    companion object {
        private const val KEY_USER = "user"
        val TAG: String = ProfileInfoFragment::class.java.simpleName

        /**
         * A null user is stored as is, so getArgumentsFromPrevious reads back null and
         * showUserData leaves every profile view as the layout defines it.
         */
        fun newInstance(user: User?): ProfileInfoFragment {
            val fragment = ProfileInfoFragment()

            val bundle = Bundle()
            bundle.putParcelable(KEY_USER, user)
            fragment.arguments = bundle

            return fragment
        }
    }

    private val signInViewModel: SignInViewModel by viewModel()
    private val tarrishViewModel: TarrishViewModel by viewModel()

    /**
     * Assigned in onActivityCreated. logoutProcess shows it, and both logout observers dismiss it
     * only while it is showing.
     */
    private lateinit var logoutDialog: Dialog

    /**
     * Built once in onCreate and reused each time the logout row is tapped.
     */
    private lateinit var logoutConfirmationDialogFragment: AlertDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the arguments here so user is set before onActivityCreated fills the views.
        getArgumentsFromPrevious()

        logoutConfirmationDialogFragment = AlertDialogFragment.newInstance(
                getString(R.string.sure_to_logout), "",
                getString(R.string.cancel),
                getString(R.string.logout)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)

        // Attaches the profile layout straight into contentContainer. The method then returns the
        // root from the superclass, so the profile appears inside that root.
        inflater.inflate(R.layout.fragment_profile_info, contentContainer, true)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe call leaves the row without a listener if the layout has no clLogout view.
        requireView().findViewById<ConstraintLayout>(R.id.clLogout)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    showLogoutConfirmationDialog()
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must be assigned before any logout runs, because logoutProcess calls show on this
        // lateinit field.
        logoutDialog = DialogUtil.getLogoutDialog(mContext)
        toolbarProcess(R.string.profile_info)

        // Runs after onViewCreated, so every requireView call inside has a view to find.
        showUserData()
    }

    private fun getArgumentsFromPrevious() {
        user = arguments?.getParcelable(KEY_USER)
    }

    private fun showUserData() {
        user?.let {
            // The photo is a Base64 string. It is decoded to a bitmap only when it is non-null and
            // non-empty, so the layout's default image stays otherwise.
            if (it.photo?.isNotEmpty() == true)
                requireView().findViewById<AppCompatImageView>(R.id.ivProfile).setImageBitmap(ImageUtil.base64ToBitmap((it.photo)))

            //name
            var name = ""
            // Example: firstName "A" with lastName "B" gives "A B". Only "A" gives "A " with a
            // trailing space. Only "B" gives "B". Both null leave an empty name.
            if (it.firstName != null) name = "${it.firstName} "
            if (it.lastName != null) name = "${name}${it.lastName}"
            requireView().findViewById<CustomTextView>(R.id.tvName)?.let {
                it.text = name
            }

            // Checks run in the order RAK.AE, then UAE Pass, then TARRISH, and the first match
            // sets the icon and label. If none matches, both keep their layout values.
            if (it.isRAKAESignedIn()) {
                requireView().findViewById<AppCompatImageView>(R.id.ivSignInTypeIcon)?.let {
                    it.setImageResource(R.drawable.ic_rak_ae_signin)
                }

                requireView().findViewById<CustomTextView>(R.id.tvSignInType)?.let {
                    it.text = getString(R.string.rak_ae)
                }
            } else if (user!!.isUAEPassSignedIn()) {
                requireView().findViewById<AppCompatImageView>(R.id.ivSignInTypeIcon)?.let {
                    it.setImageResource(R.drawable.ic_uaepass_green)
                }

                requireView().findViewById<CustomTextView>(R.id.tvSignInType)?.let {
                    it.text = getString(R.string.uaepass)
                }
            } else {
                if (user!!.isTARRISHSignedIn()) {
                    requireView().findViewById<AppCompatImageView>(R.id.ivSignInTypeIcon)?.let {
                        it.setImageResource(R.drawable.ic_employees_sign_in)
                    }

                    requireView().findViewById<CustomTextView>(R.id.tvSignInType)?.let {
                        it.text = getString(R.string.employee)
                    }
                }
            }

            requireView().findViewById<CustomTextView>(R.id.tvEmail)?.let {
                it.text = user?.email
            }

            requireView().findViewById<CustomTextView>(R.id.tvMobile)?.let {
                it.text = user?.mobile
            }

            // The Emirates ID row is hidden when the value is null or empty. Otherwise it is made
            // visible and filled, so a recycled view never keeps a stale state.
            if (it.emiratesID.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clEmiratesID)?.let {
                    it.visibility = View.GONE
                }
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.clEmiratesID)?.let {
                    it.visibility = View.VISIBLE
                }

                requireView().findViewById<CustomTextView>(R.id.tvEmiratesID)?.let {
                    it.text = user?.emiratesID
                }
            }
        }
    }

    private fun showLogoutConfirmationDialog() {
        val fragmentManager = requireActivity()
        // The listener is attached right after show. Confirm starts logoutProcess, and cancel does
        // nothing beyond closing the dialog.
        logoutConfirmationDialogFragment.show(fragmentManager.supportFragmentManager, AlertDialogFragment.TAG)

        logoutConfirmationDialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                logoutProcess()
            }

            override fun onCancelClick() {
            }
        })
    }

    private fun logoutProcess() {
        logoutDialog.show()

        // Uses the same branch order as showUserData. A UAE Pass user first has the
        // identity-provider session closed in a WebView, then the app's own server session is
        // logged out.
        if (user!!.isRAKAESignedIn()) {
            logoutMRAKServerSession()
        } else if (user!!.isUAEPassSignedIn()) {
            uaepassLogoutProcess()
            logoutMRAKServerSession()
        } else if (user!!.isTARRISHSignedIn()) {
            logoutTarrishServerSession()
        }
    }

    private fun logoutMRAKServerSession() {
        // Observed with the fragment as lifecycle owner, so the callback stops once the fragment
        // is destroyed. Any result first dismisses the progress dialog. Only a non-null response
        // clears LocalStore and leaves this screen.
        signInViewModel.callLogoutApi().observe(this, object : Observer<LogoutResponse?> {
            override fun onChanged(response: LogoutResponse?) {
                if (logoutDialog.isShowing) logoutDialog.dismiss()

                if (response != null) {
                    LocalStore.setUser(null)
                    activity?.supportFragmentManager?.popBackStack()
                } else {
                    somethingWentWrong()
                }
            }
        })
    }

    private fun uaepassLogoutProcess() {
        val webView = WebView(requireContext())
        webView.loadUrl(getString(R.string.uaepass_url) + "idshub/logout?redirect_uri=mrak://uaepass.logout")

        // Returning false lets the WebView follow each redirect itself instead of handing it to
        // another app.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return false
            }
        }
    }

    private fun logoutTarrishServerSession() {
        // Sends the username, or an empty string when it is null, along with the device's Android
        // ID. Response handling matches logoutMRAKServerSession.
        tarrishViewModel.callLogoutApi(user?.userName ?: "", UniqueIdentifierHelper.getUniqueAndroidID(mContext)).observe(this, object : Observer<LogoutResponse?> {
            override fun onChanged(response: LogoutResponse?) {
                if (logoutDialog.isShowing) logoutDialog.dismiss()

                if (response != null) {
                    LocalStore.setUser(null)
                    activity?.supportFragmentManager?.popBackStack()
                } else {
                    somethingWentWrong()
                }
            }
        })
    }
}
