/*
 * Shows a list of cases with a separate screen state for each case: loading, content, empty, no
 * service access and error. onCreateView inflates the case layout into BaseFragment's content
 * container, and onActivityCreated binds an adapter to the shared myCasesList. getTransactions
 * shows the loader, observes the view model's request and passes each result through
 * DEDResponseSimplifier to one of the show*View methods. Each of those methods makes one state
 * view visible and hides the other five. New cases reach the screen by filling myCasesList in
 * place and then calling notifyDataSetChanged.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.DEDResponseSimplifier
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.mycases.ded.DEDCaseDetailFragment
import ae.nornetix.ega.mrak.mycases.ded.DEDCasesAdapter
import ae.nornetix.ega.mrak.mycases.ded.DEDCasesViewModel
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.responses.ded.DEDCase
import ae.nornetix.ega.mrak.network.responses.ded.DEDMyCasesResponseContent
import ae.nornetix.ega.mrak.network.responses.ded.DEDResponse
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Open so subclasses can set routeFrom and override getTransactions and showNoServiceAccessView.
 */
open class DEDCasesBaseFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel resolves this from the host activity, so fragments of the same
     * activity get one instance.
     */
    protected val dedCasesViewModel by sharedViewModel<DEDCasesViewModel>()
    /**
     * This list is handed to the adapter in adapterProcess and is filled in place by
     * getTransactions.
     */
    var myCasesList: MutableList<DEDCase> = ArrayList()
        protected set
    /**
     * Null until adapterProcess runs, which is why getTransactions uses a safe call on it.
     */
    var dedCasesAdapter: DEDCasesAdapter? = null
        protected set
    private var ppdrsPymtRequest = PPDRSPymtRequest()
    /**
     * Its value is passed to the adapter when the adapter is built, so changing it after
     * onActivityCreated leaves that adapter unchanged.
     */
    protected var routeFrom = RouteFrom.NONE

    companion object {
        val TAG: String = DEDCasesBaseFragment::class.java.simpleName
    }

    /**
     * Tells the adapter which screen opened the list; NONE stays in effect when a subclass sets
     * nothing.
     */
    enum class RouteFrom {
        NONE, DEPARTMENT, MY_CASES, HISTORY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val myview =  super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is true, so the case views become children of getContentContainer() and the
        // base view is still what gets returned.
        inflater.inflate(R.layout.fragment_my_cases_ded, getContentContainer(), true)
        return myview
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the view exists, so the requireView() calls in adapterProcess do not throw.
        adapterProcess()
    }

    fun adapterProcess() {
        // The margin is the _13dp dimension converted to whole pixels.
        requireView().findViewById<RecyclerView>(R.id.rvMyCases)?.addItemDecoration(MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt()))
        // Tapping a case swaps in DEDCaseDetailFragment built for that case; the host must be an
        // AppCompatActivity or the cast throws.
        dedCasesAdapter = DEDCasesAdapter(mContext, routeFrom, myCasesList) { _, dedCase: DEDCase ->
            FragmentUtil.replaceFragment(activity as AppCompatActivity, DEDCaseDetailFragment.newInstance(dedCase), true, tag = DEDCaseDetailFragment.TAG)
        }
        requireView().findViewById<RecyclerView>(R.id.rvMyCases)?.adapter = dedCasesAdapter
    }

    /**
     * Each emission of the LiveData is handled by a new simplifier. The observer is tied to
     * viewLifecycleOwner, so it stops when the view is destroyed.
     */
    protected open fun getTransactions() {
        showLoaderView()
        dedCasesViewModel.callGetCustomerRequestsApi().observe(viewLifecycleOwner, Observer { resource: Resource<DEDResponse<List<DEDMyCasesResponseContent>>> ->
            // The simplifier dispatches the resource to the callbacks below
            object : DEDResponseSimplifier<List<DEDMyCasesResponseContent>>(resource) {
                override fun data(data: List<DEDMyCasesResponseContent>) {
                    // Only the first content entry is read; an empty data list adds nothing.
                    // Entries are appended, never cleared, so a second call adds the same cases
                    // again unless the list is emptied first.
                    myCasesList.addAll(data.firstOrNull()?.allRequestsInfo?: arrayListOf())
                    // Checked after the append, so cases from an earlier load keep the list
                    // non-empty even when this response brings none.
                    if (myCasesList.isEmpty()) {
                        showEmptyView()
                    } else {
                        showContentView()
                        dedCasesAdapter?.notifyDataSetChanged()
                    }
                }

                // The server's message is shown in a dialog whose dismiss action does nothing.
                override fun dataError(responseCode: String, error: String) {
                    showNoServiceAccessView()
                    DialogUtil.showAlertDialog(mContext, error) {  }
                }

                // Only the generic error view is shown; the error text is not displayed.
                override fun apiError(error: String) {
                    showErrorView()
                }
            }
        })
    }


    /**
     * Called before each request so that no stale state remains visible while loading.
     */
    protected fun showLoaderView() {
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvMyCases)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.empty_content)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notServiceAccessView)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility = View.GONE
    }

    /**
     * Open so that a subclass may show its own view for this state.
     */
    protected open fun showNoServiceAccessView() {
        requireView().findViewById<ConstraintLayout>(R.id.notServiceAccessView)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvMyCases)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.empty_content)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility = View.GONE
    }

    fun showContentView() {
        requireView().findViewById<RecyclerView>(R.id.rvMyCases)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.empty_content)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notServiceAccessView)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility = View.GONE
    }

    fun showEmptyView() {
        requireView().findViewById<View>(R.id.empty_content)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvMyCases)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notServiceAccessView)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility = View.GONE
    }

    fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvMyCases)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.empty_content)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notServiceAccessView)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility = View.GONE
    }
}
