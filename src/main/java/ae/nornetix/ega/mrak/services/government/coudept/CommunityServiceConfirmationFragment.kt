/*
 * Shows the confirmation after a community service request is created. It displays the request ID
 * and, when a billing reference exists, a button that leads to payment details. It reads the
 * request and the service from a view model shared with the activity, so earlier steps must have
 * filled it in. The Done text, the toolbar close icon and onBackPressed all leave through
 * doneProcess.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomButton
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.CTReqPymtDetailFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CommunityServiceConfirmationFragment : BaseFragment() {

    private val communityRequestViewModel: CTServiceRequestViewModel by sharedViewModel()

    companion object {
        val TAG: String = CommunityServiceConfirmationFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = CommunityServiceConfirmationFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base layout is created first, and this screen's layout is added to its content
        // container, so the view returned is the base root.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_service_name_succ,
            getContentContainer(),
            true
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CustomButton>(R.id.btnContinue)?.setOnClickListener {
            // Opens payment details in "serviceCreation" mode for the same request. This screen
            // stays on the back stack so the user can come back to it.
            FragmentUtil.replaceFragment(
                activity = getActivity() as AppCompatActivity,
                fragment = CTReqPymtDetailFragment.newInstance(
                    "serviceCreation",
                    communityRequestViewModel.serviceRequestDetail
                ),
                addToBackStack = true,
                tag = CTReqPymtDetailFragment.TAG
            )
        }

        requireView().findViewById<CustomTextView>(R.id.tvDone)?.setOnClickListener {
            doneProcess()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is called after the view exists, because updateUI finds its views through
        // requireView.
        updateUI()
    }

    override fun onResume() {
        super.onResume()

        val name = communityRequestViewModel.service?.name ?: ""
        toolbarProcess(name)

        // Hides the activity's tab bar each time this screen resumes.
        getActivity()?.findViewById<LinearLayout?>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleStr: String) {
        super.toolbarProcess(titleStr)
        // Replaces the back arrow with a close icon, and tapping it runs doneProcess rather than a
        // single back step.
        getHomeToolbar().backIcon(getActivity() as AppCompatActivity, R.drawable.ic_close)
        getHomeToolbar().setNavigationOnClickListener {
            doneProcess()
        }
    }


    /**
     * This is not an override, so it runs only if the host activity calls it. It then leaves the
     * same way as Done.
     */
    fun onBackPressed() {
        doneProcess()
    }

    private fun updateUI() {
        communityRequestViewModel.serviceRequestDetail?.let { serviceRequest ->
            requireView().findViewById<CustomTextView?>(R.id.tvCaseId)?.text =
                getString(R.string.cts_request_id) + ": " + serviceRequest.requestID

            val billingRefId = serviceRequest.billingRefID
            // This code only ever makes Continue visible. When billingRefID is null or empty, the
            // button keeps its state from the layout.
            if (!billingRefId.isNullOrEmpty()) {
                requireView().findViewById<CustomButton?>(R.id.btnContinue)?.visibility =
                    View.VISIBLE
            }
        }
    }

    // Pops the back stack three times to leave the request flow
    private fun doneProcess() {
        repeat(3) {
            // popBackStack only queues each pop, so all three pops run after the current click has
            // returned.
            getActivity()?.supportFragmentManager?.popBackStack()
        }
    }
}
