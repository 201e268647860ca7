/*
 * Shows a customer's fines as two lists, unpaid and paid, and switches one inflated layout between
 * a loader, the lists and an empty state. The first time the activity is created, it clears the
 * three lists, asks MyFinesViewModel for violations and observes the result for the life of the
 * view. A non-null response fills myFinesList, then fillPaidUnPaidList splits the entries by
 * status and binds each group to its RecyclerView. If the fragment returns with myFinesList
 * already filled, it skips the request and binds again from the kept lists. The menu shows a
 * favorites toggle for service DED005 only to a signed-in user who is neither a guest nor TARRISH.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.ded.MyFine
import ae.nornetix.ega.mrak.network.responses.ded.MyFinesResponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyFinesFragment : DEDBaseFragment() {

    /**
     * myFinesList holds every fine from the last response, and paidFinesList and unPaidFinesList
     * are built from it, so all three are cleared together before each reload.
     */
    private var myFinesList: ArrayList<MyFine> = arrayListOf()
    private var paidFinesList: ArrayList<MyFine> = arrayListOf()
    private var unPaidFinesList: ArrayList<MyFine> = arrayListOf()
    private val myFinesViewModel: MyFinesViewModel by viewModel()
    /**
     * sharedViewModel gives the FavoritesViewModel scoped to the host activity, while viewModel
     * above gives one scoped to this fragment.
     */
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        // The fragment layout is attached inside the container that the base fragment supplies, so
        // the base view that wraps it is what gets returned.
        inflater.inflate(R.layout.fragment_my_fines, getContentContainer(), true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // An empty list also covers an earlier result that came back empty, so that case requests
        // the data again instead of rebinding.
        if (myFinesList.isEmpty()) callGetCustomerViolations(customerId)
        else {
            showContentView()
            unpaidAdapterProcess()
            paidAdapterProcess()
        }
    }

    private fun showErrorView() {

    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.My_Fines)

        this.let {
            // The activity's tabLayout is hidden on every resume, and nothing happens if the
            // activity or the view is absent.
            activity?.apply {
                findViewById<LinearLayout>(R.id.tabLayout)?.visibility =
                    View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val favoriteMenuItem = menu.findItem(R.id.action_favorites)

        // When this is false, the favorite item is hidden and its favorite state is never looked
        // up.
        if (getUser() != null && !getUser()!!.isGuestSignedIn && !getUser()!!.isTARRISHSignedIn) {
            favoriteMenuItem.isVisible = true
            FavoriteHelper.isFavorite(
                this,
                favoritesViewModel,
                getUser()?.userId ?: "",
                "DED005",
                favoriteMenuItem
            )
        } else {
            favoriteMenuItem.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                // The click is consumed by returning true once the favorite state of DED005 has
                // been toggled.
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    getUser()?.userId ?: "",
                    "DED005",
                    item
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun callGetCustomerViolations(customerId: String) {
        myFinesList.clear()
        paidFinesList.clear()
        unPaidFinesList.clear()
        showLoaderView()
        // If the ViewModel returns null LiveData, nothing is observed and the loader stays
        // visible. The observer stops when the view lifecycle ends.
        myFinesViewModel.callGetCustomerViolations(customerId)
            ?.observe(viewLifecycleOwner, Observer<MyFinesResponse?> { myFinesResponse ->
                if (myFinesResponse != null) {
                    // A null response goes to somethingWentWrong, and a response with null or
                    // empty content shows the empty view.
                    if (myFinesResponse.responseContent.isNullOrEmpty()) {
                        showEmptyView()
                    } else {
                        showContentView()
                        myFinesResponse.responseContent?.let { myFinesList.addAll(it) }
                        fillPaidUnPaidList()
                    }
                } else
                    somethingWentWrong()
            })
    }

    companion object {
        val TAG: String = MyFinesFragment::class.java.simpleName
        fun newInstance(customerId : String): MyFinesFragment {
            val myFinesFragment = MyFinesFragment()
            myFinesFragment.arguments = bundleOf("customer_id" to customerId)
            return myFinesFragment
        }
    }

    private fun showLoaderView() {
        // These helpers must run only while the fragment view exists, because view!! throws
        // otherwise.
        view!!.findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
        view!!.findViewById<NestedScrollView>(R.id.svContent)?.visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.clEmptyView)?.visibility = View.GONE
    }

    private fun showContentView() {
        view!!.findViewById<NestedScrollView>(R.id.svContent)?.visibility = View.VISIBLE
        view!!.findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.clEmptyView)?.visibility = View.GONE

    }

    private fun showEmptyView() {
        view!!.findViewById<ConstraintLayout>(R.id.clEmptyView)?.visibility = View.VISIBLE
        view!!.findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        view!!.findViewById<NestedScrollView>(R.id.svContent)?.visibility = View.GONE
        // Unlike the lookups above, tvText has no safe call, so the layout must contain it.
        view!!.findViewById<CustomTextView>(R.id.tvText).text =
            getString(R.string.empty_fines)
    }

    private fun fillPaidUnPaidList() {
        for (myFine in myFinesList) {
            // The status must match "Paid" exactly, with case counted. For example, "PAID" or
            // "Pending" ends up in the unpaid list.
            if (myFine.violationStatusEN.equals("Paid", false))
                paidFinesList.add(myFine)
            else
                unPaidFinesList.add(myFine)
        }
        unpaidAdapterProcess()
        paidAdapterProcess()
    }

    private fun unpaidAdapterProcess() {
        // With no unpaid fines, both the section title and the list are hidden.
        if (unPaidFinesList.size > 0) {

            view!!.findViewById<RecyclerView>(R.id.rvFines)?.apply {
                // getDimension returns pixels as a float, and toInt drops the fraction to give the
                // margin.
                addItemDecoration(MarginItemDecoration(this@MyFinesFragment.resources.getDimension(R.dimen._13dp).toInt()))
            }

            // The adapter is created only once per fragment, so binding again after the view is
            // recreated reuses it.
            if (myFinesUnPaidAdapter == null)
                myFinesUnPaidAdapter = MyFinesAdapter(mContext, unPaidFinesList) {
                }

            view!!.findViewById<RecyclerView>(R.id.rvFines)?.apply {
                adapter = myFinesUnPaidAdapter
            }
        } else {
            view!!.findViewById<CustomTextView>(R.id.tvFines)?.visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rvFines)?.visibility = View.GONE
        }
    }

    private fun paidAdapterProcess() {
        if (paidFinesList.size > 0) {
            // This lookup has no safe call, so rvLicenseFinesPaid must exist whenever paid fines
            // are present.
            view!!.findViewById<RecyclerView>(R.id.rvLicenseFinesPaid).addItemDecoration(
                MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt())
            )
            if (myFinesPaidAdapter == null)
                myFinesPaidAdapter = MyFinesAdapter(mContext, paidFinesList) {
                }
            view!!.findViewById<RecyclerView>(R.id.rvLicenseFinesPaid)?.apply {
                adapter = myFinesPaidAdapter
            }
        } else {
            // With no paid fines, both the paid section title and its list are hidden.
            view!!.findViewById<CustomTextView>(R.id.tvPaidLicense)?.visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rvLicenseFinesPaid)?.visibility =
                View.GONE
        }
    }
}
