/*
 * Shows the confirmation screen after a request is submitted: it displays the case ID, offers
 * payment, and unwinds the request flow when the user finishes. The department and the payment
 * request arrive through the arguments Bundle built by newInstance and are read in onCreate,
 * before the view exists, so onViewCreated can use them. The payment button opens
 * PPDRSPymtDetailFragment with the same two values and adds it to the back stack, while Done and
 * back both pop four entries to leave the flow. The toolbar title is set and its back icon hidden
 * on every resume.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.HomeToolbar
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

class SuccessRequestFragment : BaseFragment() {

    private var department: String? = null
    private var ppdRSPymtRequest: PPDRSPymtRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_success_request, getContentContainer(), true
        )
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CustomTextView>(R.id.tvCaseIdSuccess)
            ?.text = "${getString(R.string.case_id_with_colon)} ${ppdRSPymtRequest?.payData?.requestId}"

        val btnPayment = requireView().findViewById<SubmitButton>(R.id.btnPayment)
        btnPayment?.let {
            // A missing request, pay data or amount counts as 0.0. The button is only ever enabled
            // here, so 9.5 leaves it in whatever state the layout gives it, while 10 or more
            // enables it.
            val amount: Double = ppdRSPymtRequest?.payData?.amount?.toDouble() ?: 0.0
            if (amount >= 10) {
                it.enableButton(true)
            }
            // The listener is attached whatever the amount. The new fragment goes onto the back
            // stack under its TAG, so back returns here.
            it.setOnClickListener {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    PPDRSPymtDetailFragment.newInstance(department, ppdRSPymtRequest),
                    true, null, PPDRSPymtDetailFragment.TAG
                )
            }
        }

        requireView().findViewById<CustomTextView>(R.id.btnDone)?.setOnClickListener {
            removeFragments()
        }
    }

    override fun onResume() {
        super.onResume()
        // Calling this from onResume re-applies the title and the hidden back icon each time this
        // screen returns to the foreground.
        toolbarProcess(R.string.request_summary)
    }

    fun onBackPressed() {
        removeFragments()
    }

    private fun fetchBundle(bundle: Bundle?) {
        department = bundle?.getString(KEY_DEPARTMENT)
        ppdRSPymtRequest = bundle?.getParcelable(KEY_OBJECT_PPD_RS_PYMT_REQUEST)
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Requires the host activity to be a HomeActivity; otherwise the cast throws.
        requireView().findViewById<HomeToolbar>(R.id.toolbar)
            .hideBackIcon(activity as HomeActivity)
    }

    // Pops four back stack entries to leave the request flow
    private fun removeFragments() {
        // Each popBackStack call queues one pop. When the fragment has no activity, none of the
        // calls run.
        activity?.supportFragmentManager?.popBackStack()
        activity?.supportFragmentManager?.popBackStack()
        activity?.supportFragmentManager?.popBackStack()
        activity?.supportFragmentManager?.popBackStack()
    }

    companion object {
        private const val KEY_DEPARTMENT = "key_department"
        private const val KEY_OBJECT_PPD_RS_PYMT_REQUEST = "key_object_ppd_rs_pymt_request"
        val TAG: String = SuccessRequestFragment::class.java.simpleName

        /**
         * The request must be Parcelable for bundleOf and getParcelable to carry it. Both values
         * may be null, in which case the amount is treated as 0.0.
         */
        fun newInstance(
            department: String?, ppdRSPymtRequest: PPDRSPymtRequest?
        ): SuccessRequestFragment {
            return SuccessRequestFragment().apply {
                arguments = bundleOf(
                    KEY_DEPARTMENT to department,
                    KEY_OBJECT_PPD_RS_PYMT_REQUEST to ppdRSPymtRequest
                )
            }
        }
    }
}
