/*
 * Holds a fragment that is built with a list of area items and shares a ViewModel with its host
 * activity. newInstance stores the list in the fragment's arguments. When the activity is created,
 * the fragment sets the toolbar title and hides the activity's tab layout.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.Data
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.AreaItem

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.core.os.bundleOf

import java.util.ArrayList

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PSDAreaListFragment : BaseFragment() {


    var showAreaList = ArrayList<Data>()

    companion object {
        val AREA_LIST = "area_list"
        @JvmField
        val TAG: String = PSDAreaListFragment::class.java.simpleName
        // The list is stored in the arguments bundle under AREA_LIST and defaults to empty.
        fun newInstance(areaList: ArrayList<AreaItem> = arrayListOf()) =
            PSDAreaListFragment().apply {
                arguments = bundleOf(AREA_LIST to areaList)
            }
    }

    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so other fragments of that
     * activity get the same object.
     */
    private val individualsServicesViewModel: IndividualsServicesViewModel by sharedViewModel()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.case_type)
        // The safe calls make this a no-op when there is no activity or no tabLayout view.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
