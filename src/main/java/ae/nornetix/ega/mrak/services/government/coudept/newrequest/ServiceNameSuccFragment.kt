/*
 * Shows the confirmation screen after a service request is created. It reads the request detail
 * and service name from the activity-scoped CTServiceRequestViewModel that earlier screens filled
 * in. The screen inflates its layout into the base fragment's content container and displays the
 * request ID. It reveals the continue button, which opens CTReqPymtDetailFragment for payment,
 * only when a billing reference exists. The done text, the toolbar close icon and onBackPressed
 * all route to doneProcess, which leaves the flow.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomButton
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.services.government.coudept.CTServiceRequestViewModel
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import kotlin.jvm.JvmStatic

class ServiceNameSuccFragment : BaseFragment() {

    companion object {

        /**
         * Class name for debug logging
         */
        val TAG = ServiceNameSuccFragment::class.java.simpleName

        /**
         * Creates a new [ServiceNameSuccFragment].
         *
         * @return [ServiceNameSuccFragment] instance.
         */
        @JvmStatic
        fun newInstance(): ServiceNameSuccFragment {
            return ServiceNameSuccFragment()
        }
    }

    /**
     * sharedViewModel gives this fragment the same instance the earlier steps wrote to. When
     * serviceRequestDetail is null, updateUI fills in nothing.
     */
    private val communityRequestViewModel: CTServiceRequestViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The layout is attached to contentContainer rather than returned, so the view built by
        // the base class stays the root.
        inflater.inflate(R.layout.fragment_service_name_succ, contentContainer, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomButton>(R.id.btnContinue)?.let { btnContinue ->
            btnContinue.setOnClickListener {
                FragmentUtil.replaceFragment(activity as AppCompatActivity, CTReqPymtDetailFragment.newInstance("serviceCreation", communityRequestViewModel.serviceRequestDetail), true, tag = CTReqPymtDetailFragment.TAG)
            }
        }
        requireView().findViewById<CustomTextView>(R.id.tvDone)?.let { tvDone ->
            tvDone.setOnClickListener {
                doneProcess()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, so the views that updateUI looks up already exist.
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        // A missing service or name leaves the title empty. The tab bar is hidden while this
        // screen is shown.
        toolbarProcess(communityRequestViewModel.service?.name ?: "")
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.let { tabLayout ->
            tabLayout.visibility = View.GONE
        }
    }

    override fun toolbarProcess(titleStr: String) {
        super.toolbarProcess(titleStr)
        // The back arrow is swapped for a close icon, and clicking it ends the whole flow instead
        // of going back one step.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            doneProcess()
        }
    }

    fun onBackPressed() {
        doneProcess()
    }

    private fun updateUI() {
        communityRequestViewModel.serviceRequestDetail?.let { serviceRequestDetail ->
            requireView().findViewById<CustomTextView>(R.id.tvCaseId)?.let { tvCaseId ->
                tvCaseId.text = getString(R.string.cts_request_id) + ": " + serviceRequestDetail.requestID
            }
            // When billingRefID is null or empty, the continue button keeps the visibility its
            // layout defines, so payment is reached from here only when a billing reference
            // exists.
            if (!serviceRequestDetail.billingRefID.isNullOrEmpty()) {
                requireView().findViewById<CustomButton>(R.id.btnContinue)?.let { btnContinue ->
                    btnContinue.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun doneProcess() {
        // The range 0..2 is inclusive, so three popBackStack calls are made, removing three
        // back-stack entries.
        for (i in 0..2) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }
}
