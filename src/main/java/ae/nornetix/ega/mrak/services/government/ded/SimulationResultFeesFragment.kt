/*
 * Shows the result of a fee simulation. newInstance stores a SimulationFeesApprovalsResponse as an
 * argument, onCreate reads it back into a field, and onViewCreated shows the total fee and the
 * list of required approvals. The layout is inflated into contentContainer, which comes from
 * BaseFragment's view, instead of being returned directly. If there is no response or the
 * approvals list is empty, the heading and the list are hidden. The done button pops the back
 * stack, and onResume sets the toolbar title and hides the activity's tab strip.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.simulationfees.ApprovalsItem
import ae.nornetix.ega.mrak.network.responses.ded.simulationfees.SimulationFeesApprovalsResponse
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import kotlinx.android.synthetic.main.fragment_simulation_result_fees.*

@Suppress("PropertyName")
class SimulationResultFeesFragment : BaseFragment() {

    private var simulationFeesApprovalsResponse: SimulationFeesApprovalsResponse? = null


    companion object {
        var SIMULATION_KEY = "simulation_key"
            private set

        val TAG: String = SimulationResultFeesFragment::class.java.simpleName

        /**
         * The response has to be Parcelable so bundleOf can store it, and fetchBundle reads it
         * back under the same key.
         */
        fun newInstance(simulationFeesApprovalsResponse: SimulationFeesApprovalsResponse) =
            SimulationResultFeesFragment().apply {
                arguments = bundleOf(
                    SIMULATION_KEY to simulationFeesApprovalsResponse
                )
            }
    }

    private lateinit var simulationReqApprovalAdapter: SimulationReqApprovalAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    // If no arguments were set, the field stays null, and onViewCreated handles that the same way
    // as an empty approvals list.
    private fun fetchBundle(arguments: Bundle?) {
        arguments?.let {
            simulationFeesApprovalsResponse =
                it.getParcelable(SIMULATION_KEY)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // BaseFragment builds the outer view, and the fee layout is attached inside its
        // contentContainer so the base layout stays around it.
        return super.onCreateView(inflater, container, savedInstanceState).also {
            inflater.inflate(
                R.layout.fragment_simulation_result_fees,
                contentContainer, true
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnDoneDED.enableButton(true)

        tvSimulationFees.text =
            "${simulationFeesApprovalsResponse?.responseContent?.totalFees} ${getString(R.string.aed)}"


        if (simulationFeesApprovalsResponse == null || simulationFeesApprovalsResponse?.responseContent?.approvals.isNullOrEmpty()) {

            reqTv.visibility = View.GONE

            rvReqApproval.visibility = View.GONE

        } else {
            simulationReqApprovalAdapter =
                SimulationReqApprovalAdapter(
                    mContext,
                    simulationFeesApprovalsResponse?.responseContent?.approvals as ArrayList<ApprovalsItem?>?
                )

            rvReqApproval.adapter = simulationReqApprovalAdapter
        }
        btnDoneDED.setOnClickListener {
            // Pops three back-stack entries one at a time; popBackStack is asynchronous, so all
            // three pops are queued before any of them runs.
            for (i in 0..2) {
                activity?.supportFragmentManager?.popBackStack()
            }

        }
    }



    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.simulation)
        activity?.let {
            // The tab strip belongs to the host activity, so it is looked up there, and the safe
            // call skips layouts that have no tabLayout.
            val tabLayout = it.findViewById<LinearLayout>(R.id.tabLayout)
            tabLayout?.visibility = View.GONE
        }


    }

}
