/*
 * Shows a company's activities as a list. newInstance puts the list into the fragment arguments,
 * and onCreate reads it back into activityList. onCreateView inflates the fragment layout into the
 * base fragment's contentContainer. onActivityCreated then attaches a CompanyActivityAdapter to
 * the rvActivity list. That order is needed because the adapter needs activityList to be set and
 * the view to exist.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.rakta.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

private const val ARG_LIST_ACTIVITIES = "arg_list_activities"

class CompanyActivityFragment: BaseFragment() {

     private lateinit var  activityList: ArrayList<Activity>
     companion object {
         val TAG = CompanyActivityFragment::class.java.simpleName

         fun newInstance(activityList: List<Activity>?) =
             CompanyActivityFragment().apply {
                 // A null list is stored as a null argument, and onCreate turns that into an empty
                 // list.
                 arguments = bundleOf(ARG_LIST_ACTIVITIES to activityList)
             }
     }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or null argument gives an empty list, so the adapter shows zero rows instead
        // of leaving the lateinit unset.
        activityList = arguments?.getParcelableArrayList(ARG_LIST_ACTIVITIES) ?: arrayListOf()
    }

     override fun onCreateView(
         inflater: LayoutInflater,
         container: ViewGroup?,
         savedInstanceState: Bundle?
     ): View? {
         val view = super.onCreateView(inflater, container, savedInstanceState)
         // Attaches to contentContainer rather than returning the inflated layout, so
         // contentContainer must already be set up by super.onCreateView, and the base view
         // returned holds the content.
         inflater.inflate(R.layout.fragment_company_activity, contentContainer, true)
         return view
     }

     override fun onActivityCreated(savedInstanceState: Bundle?) {
         super.onActivityCreated(savedInstanceState)
         adapterProcess()
     }

     private fun adapterProcess() {
         val myAdapter = CompanyActivityAdapter(mContext, activityList)
         // requireView throws if there is no view yet; this runs from onActivityCreated, after
         // onCreateView has returned one.
         requireView().findViewById<RecyclerView>(R.id.rvActivity)?.adapter = myAdapter
     }

     override fun onResume() {
         super.onResume()
         hideToolbar()
     }
 }
