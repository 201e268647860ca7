/*
 * Shows the legal forms of the first entry in an activity-details response passed in the fragment
 * arguments. newInstance stores the response, onCreate reads it back through fetchBundle, and
 * onViewCreated calls setData, which either attaches a SearchLegalFormAdapter or shows the empty
 * view.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.ActivityDetailsResponse
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import kotlinx.android.synthetic.main.fragment_search_activity_legal_form.*

class SearchActivityLegalFormFragment : BaseNestedFragment() {
    // Null until onCreate runs, and stays null if the arguments hold no entry under
    // KEY_OBJECT_Activity.
    private  var activityDetailsResponse :ActivityDetailsResponse?=null
    var searchActivityAdapter: SearchLegalFormAdapter? = null

    companion object {
       val TAG: String = SearchActivityLegalFormFragment::class.java.getSimpleName()

        var KEY_OBJECT_Activity = "my_activity_details"

        fun newInstance(activityDetailsResponse: ActivityDetailsResponse?) =
            SearchActivityLegalFormFragment().apply{
                arguments = bundleOf(KEY_OBJECT_Activity to activityDetailsResponse)

        }
    }

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    fetchBundle(arguments)
}
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_activity_legal_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
    }

    private fun setData(){
         // Null when the response, its content, its first entry or that entry's legal forms are
         // missing; only the first entry is used.
         val legalForm = activityDetailsResponse?.responseContent?.firstOrNull()?.legalForm
         // A null list counts as size 0, so null and empty lists both show the empty view; one
         // legal form gives size 1 and shows the list.
         if ((legalForm?.size ?: 0) >0){
             rvLegalForm?.visibility=View.VISIBLE
             tvActivityLegal?.visibility=View.VISIBLE
             empty_content?.visibility=View.GONE
             searchActivityAdapter=  legalForm?.let { SearchLegalFormAdapter(mContext,it) }
             rvLegalForm?.adapter=searchActivityAdapter
         }else{
             rvLegalForm?.visibility=View.GONE
             tvActivityLegal?.visibility=View.GONE
             empty_content?.visibility=View.VISIBLE
         }

    }

    private fun fetchBundle(bundle: Bundle?) {
        activityDetailsResponse = bundle?.getParcelable<ActivityDetailsResponse>(KEY_OBJECT_Activity)
    }
}
