/*
 * Hosts the sub-service picker. It inflates its layout into the base class's content area,
 * attaches a SubServiceAdapter over the view model's list, and lets the adapter's callback enable
 * or disable the submit button. Pressing the button commits the selection in the view model,
 * publishes the joined names and fee total through its LiveData, and pops the back stack. The view
 * model comes from the activity scope through sharedViewModel, so other screens of the same
 * activity can read those results.
 */
package ae.nornetix.ega.mrak.services.government.psd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SubServiceFragment : BaseFragment() {

    companion object {
        val TAG = SubServiceFragment::class.java.simpleName
        fun newInstance() = SubServiceFragment()
    }

    private val subServicesViewModel: SubServicesViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Attaches the fragment layout to contentContainer; the view returned is the base class's
        // root, not this layout.
        inflater.inflate(
            R.layout.fragment_sub_service,
            contentContainer,
            true
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.let {
            it.setText(getString(R.string.apply))
            it.setOnClickListener {
                // applyFilter must run first, because both getters below read isApplied rather
                // than isSelected.
                subServicesViewModel.applyFilter()
                subServicesViewModel.selectedSubServices.value =
                    subServicesViewModel.getSelectedSubServicesName()
                subServicesViewModel.selectedSubServicesFees.value =
                    subServicesViewModel.getSelectedSubServicesFees()
                activity?.supportFragmentManager?.popBackStack()
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(getString(R.string.sub_services))
        // Hides the activity's tab row while this screen is shown.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private fun adapterProcess() {
        val adapter = SubServiceAdapter(
            mContext,
            subServicesViewModel.subServiceList
        ) {
            if(it){
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(true)
            }else{
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(false)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvSubServices)?.let {
            it.adapter = adapter
        }
    }
}
