/*
 * Shows a list of request types for a community service request and lets the user pick one. Once
 * the host activity exists, the fragment asks the activity-scoped view model for the types and
 * hides the loading view when a result arrives. On success it flags the previously chosen type and
 * binds a new adapter. A tap writes the choice back to the same view model and pops this fragment
 * off the back stack. Data errors show a generic failure, and API errors show an alert.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.network.responses.coudept.RequestType
import ae.nornetix.ega.mrak.utils.DialogUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class CommunityServiceSelectionFragment : BaseFragment() {

    companion object {
        val TAG: String = CommunityServiceSelectionFragment::class.java.simpleName

        fun newInstance() = CommunityServiceSelectionFragment()
    }

    /**
     * Scoped to the activity, so a selection written here can be read by other fragments of the
     * same activity; created on first access.
     */
    internal val communityRequestViewModel: CTServiceRequestViewModel by lazy {
        getSharedViewModel<CTServiceRequestViewModel>(from = { activity as ViewModelStoreOwner })
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached to the base fragment's contentContainer, and the base view is
        // returned.
        inflater.inflate(R.layout.fragment_community_service_selection, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observed with viewLifecycleOwner, so delivery stops when the view is destroyed.
        callGetRequestTypeApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.request)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private fun callGetRequestTypeApi() {
        communityRequestViewModel.callGetRequestTypeApi()
            .observe(viewLifecycleOwner, Observer { resource ->
                requireView().findViewById<View>(R.id.loadingContent)?.visibility = View.GONE
                object: CTResponseSimplifier<List<RequestType>>(resource) {
                    override fun data(data: List<RequestType>) {
                        // Mark the previously selected request type, if any.
                        val serviceType = communityRequestViewModel.selectedRequestType.value ?: RequestType()
                        handleLastChoice(serviceType, data).also {
                            adapter = CommunityServiceAdapter(mContext,
                                it,
                                it) { _, model ->
                                communityRequestViewModel.selectedRequestType.value = model
                                // The selection is stored before popping, so the previous screen
                                // can read it when it returns.
                                activity?.supportFragmentManager?.popBackStack()
                            }
                        }

                        requireView().findViewById<RecyclerView>(R.id.rvParent)?.adapter = adapter
                    }

                    override fun dataError(errorCode: Int, error: String?) {
                        somethingWentWrong()
                    }

                    override fun apiError(error: String) {
                        DialogUtil.showAlertDialog(mContext, error) {  }
                    }
                }
            })
    }

    /**
     * Mutates items in place and returns the same list; only the first match is flagged, and no
     * other item is cleared. Example: types [A, B, B] with last choice B flags only index 1.
     */
    internal fun handleLastChoice(lastChoice: RequestType, data: List<RequestType>): List<RequestType> {
        for (it in data) {
            if (it.serviceType == lastChoice.serviceType) {
                it.checkItem = true
                break
            }
        }
        return data
    }

    /**
     * Stays null until the first successful response; it is replaced on each later one.
     */
    var adapter: CommunityServiceAdapter? = null
}
