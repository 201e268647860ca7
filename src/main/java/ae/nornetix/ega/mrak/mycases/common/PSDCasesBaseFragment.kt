/*
 * Shows the user's PSD cases in a RecyclerView and fills it from PSDCasesViewModel. onCreateView
 * adds the cases layout to the base fragment's view, and onActivityCreated attaches an adapter
 * bound to myCasesList. Subclasses start loading by calling getUserTransactions. It observes the
 * view model, unwraps the nested response, turns its payload into JSON and parses it with Gson.
 * Parsed records are appended to the list the adapter shares, and a missing layer or an
 * unrecognised payload shows llSomethingWentWrong instead.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.mycases.psd.PSDCasesAdapter
import ae.nornetix.ega.mrak.mycases.psd.PSDCasesViewModel
import ae.nornetix.ega.mrak.network.responses.psd.TblTransationsReqUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Open so subclasses choose when to call getUserTransactions, because nothing in this class starts
 * the load.
 */
open class PSDCasesBaseFragment : BaseFragment() {
    companion object {
        val TAG: String = PSDCasesBaseFragment::class.java.simpleName
        var OBJECT = "object"
            private set
    }

    /**
     * The adapter receives this same instance, so records appended here appear after
     * notifyDataSetChanged. The list is never cleared here, so each load adds to what is already
     * there.
     */
    var myCasesList = ArrayList<TblTransationsReqUser>()
    /**
     * Koin supplies the view model through the viewModel delegate on first access.
     */
    protected val myCasesViewModel by viewModel<PSDCasesViewModel>()
    protected var myCasesListAdapter: PSDCasesAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view stays the root that is returned. The cases layout is attached inside
        // contentContainer, so super.onCreateView must run first.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_psd_my_cases, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the view exists, because requireView throws before onCreateView has returned
        // a view.
        adapterProcess()
    }

    private fun adapterProcess() {
        // The 13dp dimension is read in pixels and truncated to an Int for the spacing between
        // items.
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMyCases)
            .addItemDecoration(
                MarginItemDecoration(
                    resources.getDimension(R.dimen._13dp).toInt()
                )
            )
        // Passing myCasesList by reference lets getUserTransactions change the contents without
        // building a new adapter.
        myCasesListAdapter = PSDCasesAdapter(getMContext(), myCasesList) {

        }
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMyCases)?.let {
            it.adapter = myCasesListAdapter
        }
    }

    protected open fun getUserTransactions() {
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
        // The fragment is the lifecycle owner, so results arrive only while it is active. Each
        // call registers another observer.
        myCasesViewModel.getUserTransactions().observe(this, Observer {
            // The loader is hidden on every emission, including a null one, before any parsing.
            requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
            // Each nested let stops at the first null layer and falls through to the error view at
            // the end.
            it?.let {
                it.envelope?.let {
                    it.body?.let {
                        it.getTransationsReqbyUserResponse?.let {
                            it.getTransationsReqbyUserResult?.let {
                                it.diffgram?.let {
                                    it.documentElement?.let { documentElement ->
                                        documentElement.any?.let {
                                            // The payload is converted to a JSON string whose
                                            // first character picks the parse: "{" means one
                                            // record and "[" means a list.
                                            var xmlJson = documentElement.toJson(it)
                                            // A single record comes as a JSON object, several as an array
                                            if (xmlJson.startsWith("{")) {
                                                // For example, a payload "{...}" becomes one
                                                // TblTransationsReqUser that is appended to the
                                                // list.
                                                var tblTransationsReqUser = Gson().fromJson(
                                                    xmlJson,
                                                    TblTransationsReqUser::class.java
                                                )
                                                tblTransationsReqUser?.let {
                                                    myCasesList.add(it)
                                                    if (myCasesList.isEmpty()) {
                                                        requireView().findViewById<ConstraintLayout>(R.id.emptyView)?.visibility =
                                                            View.VISIBLE
                                                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                                                            View.GONE
                                                        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility =
                                                            View.VISIBLE
                                                    } else
                                                        myCasesListAdapter?.notifyDataSetChanged()
                                                } ?: run {
                                                    // Shown when Gson returns null for the object
                                                    // payload.
                                                    requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                                                        View.VISIBLE
                                                }
                                            } else if (xmlJson.startsWith("[")) {
                                                // A TypeToken keeps the generic element type, which
                                                // a plain class literal would lose to erasure.
                                                var tblTransationsReqUser = Gson().fromJson<ArrayList<TblTransationsReqUser>>(
                                                    xmlJson,
                                                    object :
                                                        TypeToken<ArrayList<TblTransationsReqUser>>() {}.type
                                                )
                                                tblTransationsReqUser?.let {
                                                    myCasesList.addAll(it)
                                                    if (myCasesList.isEmpty()) {
                                                        requireView().findViewById<ConstraintLayout>(R.id.emptyView)?.visibility =
                                                            View.VISIBLE
                                                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                                                            View.GONE
                                                        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility =
                                                            View.VISIBLE
                                                    } else
                                                        myCasesListAdapter?.notifyDataSetChanged()
                                                } ?: run {
                                                    requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                                                        View.VISIBLE
                                                }
                                            } else
                                                requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                                                    View.VISIBLE
                                            // Returning here skips the final error line, so the
                                            // error view appears only through the branches above.
                                            return@Observer
                                        }
                                        // Reached when documentElement exists but its any payload
                                        // is null.
                                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                                            View.VISIBLE
                                        return@Observer
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached when the emission itself or any layer down to documentElement is null.
            requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                View.VISIBLE
        })
    }
}
