/*
 * Shows the activity selection step of a fees simulation and submits the chosen activities for a
 * fee calculation. A Simulation arrives through the fragment arguments. Its activity categories
 * feed an adapter whose callback records the current selection and turns the Next button on or
 * off. Pressing Next locks the form and builds a SimulationFeesRequest from the simulation plus
 * the selected activity ids. It then observes the view model's result and either opens
 * SimulationResultFeesFragment or shows an error toast.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ViewHelper
import ae.nornetix.ega.mrak.network.request.ded.simulationfees.SimulationFeesRequest
import ae.nornetix.ega.mrak.network.responses.ded.simulation.ActivityItem
import ae.nornetix.ega.mrak.network.responses.ded.simulationfees.SimulationFeesApprovalsResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SimulationInsideFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreate, so it is set before onViewCreated builds the adapter
     * from it.
     */
    private var simulation: Simulation? = null
    private var simulationActivitiesRVAdapter: SimulationActivitiesRVAdapter? = null
    /**
     * Created on first access, which happens only when the request is sent.
     */
    private val simulationViewModel by lazy {
        getViewModel<SimulationViewModel>()
    }

    private val selectionViewModel by lazy {
        // Scoped to the host activity, so other fragments of that activity get the same instance.
        getSharedViewModel<SelectionViewModel>(from = { activity as ViewModelStoreOwner })
    }
    /**
     * Last non-empty selection reported by the adapter; it is never reset to empty, because an
     * empty selection only disables the button.
     */
    private var activitiesInside: List<ActivityItem?>? = null
    /**
     * Holds the request most recently built in callTransactionApi.
     */
    private var simulationFeesRequest: SimulationFeesRequest? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    private fun fetchBundle(arguments: Bundle?) {
        if (arguments != null) {
            simulation = arguments.getParcelable(SIMULATION_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // BaseFragment supplies the root view; this screen's layout is attached inside its content
        // container, so the returned view is the base root.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_simulation_inside,
            getContentContainer(),
            true
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without activity categories no adapter is created, so the list stays empty and the
        // button keeps its layout default state.
        if (simulation?.activityCategoryList != null) {
            simulationActivitiesRVAdapter =
                SimulationActivitiesRVAdapter(mContext, simulation?.activityCategoryList) {
                    // Next is enabled only while at least one activity is selected, which keeps a
                    // submit from going out with no activities.
                    if (it.isNotEmpty()) {
                        requireView().findViewById<SubmitButton>(R.id.btnNextDED).enableButton(true)
                        activitiesInside = it

                    } else {
                        requireView().findViewById<SubmitButton>(R.id.btnNextDED).enableButton(false)
                    }
                }

            val rvActivity = view.findViewById<RecyclerView>(R.id.rvActivity)
            rvActivity.adapter = simulationActivitiesRVAdapter
        }

        val submitButton = view.findViewById<SubmitButton>(R.id.btnNextDED)
        submitButton?.setOnClickListener {
            requireView().findViewById<SubmitButton>(R.id.btnNextDED).showLoading()
            val baseContent = requireView().findViewById<LinearLayoutCompat>(R.id.baseContent)
            // Disables the whole form while the request is pending so the selection can't change
            // or be sent twice; it is enabled again in the observer.
            ViewHelper.setViewAndChildrenEnabled(baseContent, false)
            callTransactionApi()
        }
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the result screen, so the title and hidden
        // tab bar are set again.
        toolbarProcess(R.string.simulation)
        val tabLayout = activity?.findViewById<LinearLayout>(R.id.tabLayout)
        tabLayout?.visibility = View.GONE
    }
    private fun callTransactionApi() {
        val liveData = simulationViewModel.callFeesSimulation(
            SimulationFeesRequest(
                simulation?.legalFormId,
                getActivitiesID(activitiesInside),
                simulation?.no_of_partners.toString(),
                simulation?.serviceAgentValue.toString(),
                simulation?.estimated_rent.toString(),
                simulation?.tradeTypeNameId,
                simulation?.areYouOwnerValue.toString(),
                simulation?.no_of_doors.toString(),
                simulation?.licenseCategoryId
            ).also { simulationFeesRequest = it })
        // Bound to the view lifecycle so no update reaches a destroyed view. Every emission
        // unlocks the form, whether or not it carries a result.
        liveData?.observe( viewLifecycleOwner ) {
            requireView().findViewById<SubmitButton>(R.id.btnNextDED).hideLoading()
            val baseContent = requireView().findViewById<LinearLayoutCompat>(R.id.baseContent)
            ViewHelper.setViewAndChildrenEnabled(baseContent, true)
            // A null result is treated as a failure and the user stays on this screen.
            if (it != null) {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    SimulationResultFeesFragment.newInstance(
                        it
                    ),
                    true,
                    tag = SimulationResultFeesFragment.TAG
                )
            } else {
                Toast.makeText(
                    mContext, getString(R.string.something_went_wrong),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }
    // Joins the selected activity ids, each followed by a comma
    private fun getActivitiesID(activitiesInside: List<ActivityItem?>?): String? {
        // With ids 3 and 7 the result is "3,7,"; a null or empty list gives an empty string.
        var strActivities = ""
        if (activitiesInside != null) {
            for (i in activitiesInside) {
                strActivities += i?.activityId
                strActivities += ","
            }
        }
        return strActivities
    }
    companion object {
        val TAG = SimulationInsideFragment::class.java.simpleName
        val SIMULATION_KEY = "simulation_key"
        /**
         * The Simulation travels in the arguments bundle so fetchBundle can read it back under
         * SIMULATION_KEY.
         */
        fun newInstance(simulation: Simulation): SimulationInsideFragment {
            val fragment = SimulationInsideFragment()
            fragment.arguments = bundleOf(SIMULATION_KEY to simulation)
            return fragment
        }
    }
}
