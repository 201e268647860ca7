/*
 * Shows the decisions for the case held in the shared pending-requests view model, filtered by the
 * service type chosen in a shared filter view model. The adapter is built once and attached to
 * each new view, and decisions are fetched only while the backing list is empty. Each response is
 * filtered into decisionsList, which the adapter was given, and then one of the content, empty or
 * error states replaces the loading state. Each successful load also rebuilds the filter choices
 * from the unfiltered data.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.coudept.DecisionsResponse
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FileDecisionsFragment : BaseNestedFragment() {

    /**
     * Both view models are scoped to the hosting activity, so the selected case, the selected
     * filter and the filter list are the same instances that other fragments of that activity get.
     */
    private val pendingRequestsViewModel: PendingRequestsViewModel by sharedViewModel(
        null,
        { activity as ViewModelStoreOwner },
        null
    )

    private val filterViewModel: FileFilterViewModel by sharedViewModel(
        null,
        { activity as ViewModelStoreOwner },
        null
    )

    /**
     * This list instance is passed to the adapter twice and is later cleared and refilled in
     * place, never reassigned, before notifyDataSetChanged is called.
     */
    private val decisionsList = arrayListOf<DecisionsResponse>()
    private var decisionAdapter: FileDecisionAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_file_decisions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvFileDecision)
            ?.addItemDecoration(MarginItemDecoration((resources.getDimension(R.dimen._13dp).toInt())))
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text =
            getString(R.string.Empty_screen_decisions)
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewServices)?.visibility =
            View.INVISIBLE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
        // The list outlives the view, so a recreated view shows the earlier rows without sending a
        // new request.
        if (decisionsList.isEmpty()) callGetCaseDecisions()
    }

    private fun adapterProcess() {
        // A row click opens the request details for that row's requestID, using an empty string
        // when it is null, and adds the transaction to the back stack.
        if (decisionAdapter == null) {
            decisionAdapter = FileDecisionAdapter(requireContext(), decisionsList, decisionsList, {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    CaseRequestDetailsFragment.newInstance("", "", it.requestID ?: ""),
                    true,
                    tag = AnnouncementDetailsFragment.TAG
                )
            })
        }
        requireView().findViewById<RecyclerView>(R.id.rvFileDecision)?.adapter =
            decisionAdapter
    }

    private fun callGetCaseDecisions(
    ) {
        showLoadingView()
        // A missing case number, year or type is sent as an empty string. Observing with
        // viewLifecycleOwner stops the callbacks once this view is destroyed.
        pendingRequestsViewModel.callGetCaseDecisions(
            pendingRequestsViewModel.pendingRequestDetails?.caseNo ?: "",
            pendingRequestsViewModel.pendingRequestDetails?.caseYear ?: "",
            pendingRequestsViewModel.pendingRequestDetails?.caseType ?: ""
        ).observe(viewLifecycleOwner, Observer { response ->
            // Constructing the simplifier dispatches the response to the callbacks below
            object : CTResponseSimplifier<List<DecisionsResponse>>(response) {
                override fun data(data: List<DecisionsResponse>) {
                    decisionsList.clear()
                    // A blank or "all" selection keeps every row, and any other selection keeps
                    // only exact matches. For example, with rows of types A, B and A, selecting A
                    // keeps two rows and selecting all keeps three.
                    decisionsList.addAll(data.filter {
                        if (filterViewModel.selectedFilter
                                .isEmpty() || filterViewModel.selectedFilter == getString(R.string.all)
                        ) true
                        else it.serviceTypeDescription == filterViewModel.selectedFilter
                    })
                    // The empty state also appears when the server returned rows but the filter
                    // removed all of them.
                    if (decisionsList.isEmpty()) showEmptyView() else {
                        showContentView()
                        decisionAdapter?.notifyDataSetChanged()
                    }
                    // The choices come from the unfiltered data, with "all" first and each
                    // description listed once, and null shown as an empty entry. For example, A,
                    // B, A and null give all, A, B and an empty entry.
                    filterViewModel.filters = arrayListOf<String>().apply { add(getString(R.string.all)) }
                    filterViewModel.filters.addAll(data.map { it.serviceTypeDescription ?: "" }
                        .distinct())
                }

                override fun dataError(code: Int, error: String?) {
                    showErrorView()
                }

                override fun apiError(error: String) {
                    showErrorView()
                    // An API error also shows its message in an alert, which a data error does not
                    // do.
                    DialogUtil.showAlertDialog(mContext, error)
                }
            }
        })
    }

    /**
     * Each state method sets all three overlays, so only the chosen state is visible. Content
     * hides all three overlays and leaves the RecyclerView visible.
     */
    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }

    internal fun showContentView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }

    internal fun showEmptyView() {
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.VISIBLE
        // The empty message is set again here, so the text does not depend on onViewCreated having
        // run for this view.
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text =
            getString(R.string.Empty_screen_decisions)
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
    }

    internal fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }


    companion object {
        val TAG: String = FileDecisionsFragment::class.java.simpleName
        fun newInstance() = FileDecisionsFragment()
    }
}
