/*
 * Lists a company's vehicles passed in as fragment arguments and opens a detail screen for the one
 * tapped. onCreate reads the list, onViewCreated prepares the empty-state view and item spacing,
 * and onActivityCreated attaches the adapter before showing the empty state for an empty list.
 * onResume hides the toolbar, which the detail screen sets when shown.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.rakta.Vehicle
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

private const val ARG_LIST_VEHICLE = "arg_list_vehicle"

class CompanyVehicleFragment : BaseFragment() {

    /**
     * Filled in onCreate; a missing argument gives an empty list, which makes updateUI show the
     * empty state.
     */
    private lateinit var vehicleList: ArrayList<Vehicle>

    companion object {
        val TAG: String = CompanyVehicleFragment::class.java.simpleName
        fun newInstance(vehicleList: List<Vehicle>?) = CompanyVehicleFragment().apply {
            arguments = bundleOf(ARG_LIST_VEHICLE to vehicleList)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vehicleList = arguments?.getParcelableArrayList<Vehicle>(ARG_LIST_VEHICLE) ?: arrayListOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_company_vehicle, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //No result found UI
        requireView().findViewById<AppCompatImageView>(R.id.ivImage)?.setImageResource(R.drawable.ic_no_result_found)
        // The empty-state view is filled in up front even though updateUI only shows it when the
        // list is empty.
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text = getString(R.string.no_vehicle_found)
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewServices)?.visibility = View.GONE

        //Set Item Decoration for spacing need to be apply
        requireView().findViewById<RecyclerView>(R.id.rvVehicle)?.let {
            // getDimension returns pixels as a float and toInt truncates, so for example 36.75 px
            // becomes a 36 px gap.
            val space = resources.getDimension(R.dimen._14dp).toInt()
            it.addItemDecoration(MarginItemDecoration(space))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        // Hidden again on every resume, including on return from the detail screen, which sets its
        // own title.
        hideToolbar()
    }

    /**
     * Company Vehicle list adapter process
     */
    private fun adapterProcess() {
        // The callback ignores its first argument and replaces this screen with the detail
        // fragment for the tapped vehicle, titled with the vehicles string and added to the back
        // stack so back returns here. The cast of context assumes an AppCompatActivity host.
        val adapter = CompanyVehicleAdapter(mContext, vehicleList) { _, vehicle ->
            FragmentUtil.replaceFragment(
                activity = context as AppCompatActivity,
                fragment = CompanyVehicleDetailFragment.newInstance(getString(R.string.vehicles), vehicle),
                addToBackStack = true,
                tag = CompanyVehicleDetailFragment.TAG
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvVehicle)?.adapter = adapter
    }

    /**
     * Update UI when vehicle not found
     * Hide content & show no data view
     */
    private fun updateUI() {
        // Only the empty case is handled; a non-empty list keeps the content and empty views as
        // the layout defines them.
        if (vehicleList.isEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llContent)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.VISIBLE
        }
    }

}
