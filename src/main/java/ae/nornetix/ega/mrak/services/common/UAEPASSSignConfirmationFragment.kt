/*
 * Runs a web-based document signing step and reports its outcome to the rest of the app through an
 * activity-scoped view model. newInstance puts the task URL in the arguments, and onCreate copies
 * it into the view model before onViewCreated passes it, with the page's WebView and ProgressBar,
 * to SignDocumentHelper. Success, failure and the close button each write true or false to
 * docSigningStatus and then pop the back stack, so whoever is observing sees the result. onDestroy
 * then calls UAEPASSUtil.logoutProcess.
 */
package ae.nornetix.ega.mrak.services.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.tarrish.SignDocumentHelper
import ae.nornetix.ega.mrak.utils.UAEPASSUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val ARG_TASK_URL = "arg_task_url"

class UAEPASSSignConfirmationFragment : BaseFragment() {

    companion object {
        val TAG: String = UAEPASSSignConfirmationFragment::class.java.simpleName

        fun newInstance(taskURL: String?): UAEPASSSignConfirmationFragment {
            return UAEPASSSignConfirmationFragment().apply {
                arguments = bundleOf(ARG_TASK_URL to taskURL)
            }
        }
    }

    /**
     * sharedViewModel is scoped to the activity, so the screen that opened this page reads the
     * same docSigningStatus after the pop.
     */
    private val viewModel: UAEPASSSignatureConfirmationViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or null argument becomes an empty string, and this must run before
        // onViewCreated reads taskURL.
        viewModel.taskURL = arguments?.getString(ARG_TASK_URL) ?: ""
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached into the base class's contentContainer, so the returned view is
        // the base view that wraps it.
        inflater.inflate(
                R.layout.fragment_uaepass_signature_confirmation,
                contentContainer,
                true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must be an AppCompatActivity, or this cast throws.
        SignDocumentHelper(requireActivity() as AppCompatActivity).startSignDocumentProcess(
                requireView().findViewById<WebView>(R.id.wvPage),
                requireView().findViewById<ProgressBar>(R.id.pbLoader),
                viewModel.taskURL,
                object : SignDocumentHelper.OnSignDocumentListener {
                    // Each of the two outcomes records its status before popping, so the observer
                    // sees the value by the time this page leaves.
                    override fun onSignSuccess() {
                        viewModel.setDocSigningStatus(true)
                        requireActivity().supportFragmentManager.popBackStack()
                    }

                    override fun onSignFail() {
                        viewModel.setDocSigningStatus(false)
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                }
        )
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.document_signing)
        // The activity's tab row is hidden again on every resume while this page shows.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onDestroy() {
        // requireContext still works here because onDestroy runs before the fragment detaches.
        UAEPASSUtil.logoutProcess(requireContext())
        super.onDestroy()
    }

    /**
     * The base toolbar setup is kept, but its back arrow becomes a close icon with a different
     * click action.
     */
    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        // Closing the page counts as a failed signing
        homeToolbar.setNavigationOnClickListener {
            viewModel.setDocSigningStatus(false)
            requireActivity().supportFragmentManager.popBackStack()
        }
    }
}
