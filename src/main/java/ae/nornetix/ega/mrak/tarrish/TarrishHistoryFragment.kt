/*
 * Loads and shows the workflow history of one document. newInstance stores the document id in the
 * arguments and onCreate reads it back. Once the layout has been inflated into the base fragment's
 * content container, onActivityCreated asks TarrishHistoryViewModel for the history and observes
 * the returned LiveData. handleApiResponse then picks the content, empty or error state, reversing
 * the log list before handing it to a new TarrishHistoryAdapter. onResume sets the toolbar title
 * and close icon and hides the activity's tab bar.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.tarrish.TarrishHistoryResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.WfLog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import org.koin.androidx.viewmodel.ext.android.viewModel

class TarrishHistoryFragment : BaseFragment() {

    companion object {

        // ----- Static ------ //
        val TAG: String = TarrishHistoryFragment::class.java.simpleName


        private const val KEY_DOC_ID: String = "key_doc_id"


        /**
         * A null id is stored as is. fetchBundle later turns it into an empty string, so the
         * request is skipped and the error state is shown.
         */
        fun newInstance(docID: String?): TarrishHistoryFragment {
            val fragment = TarrishHistoryFragment()
            fragment.arguments = bundleOf(
                KEY_DOC_ID to docID
            )
            return fragment
        }
    }

    // ----- Class members ----- //
    private var docId: String? = null

    // ----- ViewModels ------ //
    private val tarrishHistoryViewModel: TarrishHistoryViewModel by viewModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the arguments here, before onActivityCreated, ensures docId is set when the
        // history request is made.
        fetchBundle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is attached to the base fragment's contentContainer rather than
        // returned, so the view built by the base class stays the root.
        inflater.inflate(R.layout.fragment_tarrish_history, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Runs after the view exists, so the show*View helpers, which find their targets through view,
     * can reach them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        /**Get Document History*/
        callGetDocumentHistory()
    }

    override fun onResume() {
        super.onResume()
        // Done on every resume so the title, close icon and hidden tabs are restored on returning
        // from another screen that changed them.
        toolbarProcess(R.string.tarrish_history)
        /**Method to Hide Screen Tabs*/
        activity?.let { activity -> activity.findViewById<LinearLayout>(R.id.tabLayout)?.also { tabLayout -> tabLayout.visibility = View.GONE } }
    }

    private fun fetchBundle() {
        // A missing argument maps to an empty string. For example, newInstance(null) gives docId
        // "", which callGetDocumentHistory treats as no document.
        docId = arguments?.getString(KEY_DOC_ID) ?: ""
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        /**Method to Set the Toolbar Close Icon*/
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
    }

    /**
     * Missing user credentials are sent as empty strings. The observer is bound to this fragment's
     * lifecycle, so it only receives results while the fragment is active.
     */
    private fun callGetDocumentHistory() {
        if (!docId.isNullOrEmpty()) {
            // Call Get Document History API
            tarrishHistoryViewModel.callGetDocumentHistory(
                docId ?: "", user?.userName ?: "", user?.passwordRSAEnc ?: ""
            ).observe(this, Observer { handleApiResponse(it) })
        } else {
            // Set Error View
            showErrorView()
        }
    }

    /**
     * There are three outcomes. A null response or null wfLogs shows the error view, an empty list
     * shows the empty view, and a non-empty list shows the content view.
     */
    private fun handleApiResponse(it: TarrishHistoryResponse?) {
        val wfLogs = it?.wfLogs
        if (wfLogs != null) {
            // The list is reversed in place, so the response object itself now holds the entries
            // in the opposite order. For example, entries A, B, C are shown as C, B, A.
            if (wfLogs.isNotEmpty()) {
                //Set Content View
                showContentView()
                /**Method to Reverse The List Order*/
                Collections.reverse(wfLogs)
                /** Call Adapter Process*/
                adapterProcess(wfLogs)
            } else {
                // Set Empty View
                showEmptyView()
            }
        } else {
            // Set Error View
            showErrorView()
        }
    }

    /**
     * Each call creates and sets a new adapter, replacing any previous one. If the view is already
     * gone, nothing is set.
     */
    private fun adapterProcess(historyList: List<WfLog>) {
        val tarrishHistoryAdapter = TarrishHistoryAdapter(mContext, historyList)
        view?.findViewById<RecyclerView>(R.id.rvHistory)?.adapter = tarrishHistoryAdapter

    }

    /**
     * Each state helper finds its layouts through view, so a call made while view is null changes
     * nothing.
     */
    private fun showLoadingView() {
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        view?.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.rvHistory)?.visibility = View.GONE
    }

    private fun showContentView() {
        view?.findViewById<RecyclerView>(R.id.rvHistory)?.visibility = View.VISIBLE
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        view?.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    private fun showEmptyView() {
        view?.findViewById<ConstraintLayout>(R.id.clEmptyContent)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(R.id.rvHistory)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        view?.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    private fun showErrorView() {
        view?.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(R.id.rvHistory)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
    }
}
