/*
 * Shows the case ID, case number and case year returned when a petition request is created, and
 * closes the petition flow when Done or back is pressed. The CreateRequestRes reaches the fragment
 * through newInstance's argument bundle. onCreate reads it and onViewCreated puts it into the text
 * views. The toolbar title comes from the service held in the activity-shared
 * GovPetitionViewModel, and the toolbar's back icon is hidden. Done and onBackPressed both pop
 * three back-stack entries.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.HomeToolbar
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestRes
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Bundle key under which newInstance stores the request detail and onCreate reads it back.
 */
private const val ARG_REQUEST_DETAIL = "arg_request_detail"

class GovPetitionConfirmationFragment : BaseFragment() {

    private val govPetitionViewModel: GovPetitionViewModel by sharedViewModel()

    private var requestDetail: CreateRequestRes ? = null

    companion object {
        val TAG: String = GovPetitionConfirmationFragment::class.java.simpleName

        /**
         * A null requestDetail is accepted; the arguments bundle is kept by the framework when the
         * fragment is recreated.
         */
        fun newInstance(requestDetail: CreateRequestRes?) = GovPetitionConfirmationFragment().apply {
            arguments = bundleOf(
                ARG_REQUEST_DETAIL to requestDetail
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null if there are no arguments or the stored value was null; each label then ends
        // in "null", because string templates print null that way.
        requestDetail = arguments?.getParcelable(ARG_REQUEST_DETAIL)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached into the base fragment's content container, while the view
        // returned to the framework is the one the base class built.
        inflater.inflate(R.layout.fragment_gov_petition_confirmation, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CustomTextView>(R.id.tvCaseId)?.text = "${getString(R.string.case_id)}: ${requestDetail?.CASE_ID}"
        // substring(5) drops the first five characters, so a CASE_NO of "ABCDE123" is shown as
        // "123".
        view.findViewById<CustomTextView>(R.id.tvCaseNo)?.text = "${getString(R.string.case_number)}: ${requestDetail?.CASE_NO?.substring(5)}"
        view.findViewById<CustomTextView>(R.id.tvCaseYear)?.text = "${getString(R.string.case_year)}: ${requestDetail?.CASE_YR}"
        view.findViewById<CustomTextView>(R.id.btnDone)?.setOnClickListener {
            removeFragments()
        }
    }

    override fun onResume() {
        super.onResume()
        // An empty title is used when no service is set.
        toolbarProcess(govPetitionViewModel.service?.name ?: "")
    }

    fun onBackPressed() {
        removeFragments()
    }

    override fun toolbarProcess(titleStr: String) {
        super.toolbarProcess(titleStr)
        // onResume runs after onViewCreated, so the view exists here; the cast requires the host
        // to be HomeActivity.
        view!!.findViewById<HomeToolbar>(R.id.toolbar).hideBackIcon(activity as HomeActivity)
    }

    private fun removeFragments() {
        // Each popBackStack call only queues a pop, so all three run asynchronously after this
        // method returns.
        repeat(3) { activity?.supportFragmentManager?.popBackStack() }
    }

}
