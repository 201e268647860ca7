/*
 * Shows the fees screen. It inflates its layout into the base fragment's content container and
 * wires a ServicesFeesAdapter to the fragment-owned feeInquiryList. It asks ServicesFeesViewModel
 * for the fees only while that list is empty. Results are appended to the shared list and the
 * adapter is told to redraw, while a missing result reveals an error panel. The toolbar also
 * offers a favorite toggle for signed-in, non-guest users, keyed by a fixed service id.
 */
package ae.nornetix.ega.mrak.services.government.epda.servicesfees

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.network.responses.epda.EPDAResponse
import ae.nornetix.ega.mrak.network.responses.epda.FeeInquiry
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ServicesFeesFragment : BaseFragment() {

    companion object {
        val TAG: String = ServicesFeesFragment::class.java.simpleName
    }

    private var servicesFeesAdapter: ServicesFeesAdapter? = null
    private val servicesFeesViewModel by viewModel<ServicesFeesViewModel>()
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    var epdaResponse: EPDAResponse? = null
    /**
     * The fragment owns this list and hands it to the adapter by reference. It lives as long as
     * the fragment instance, not its view, so onActivityCreated skips the fetch when the list
     * already holds items.
     */
    var feeInquiryList: ArrayList<FeeInquiry> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The base class supplies the root view, and the screen layout is attached inside its
        // contentContainer. That container must be set by super.onCreateView before this inflate
        // runs.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
                R.layout.fragment_services_fees,
                contentContainer,
                true
        )
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter must exist before the fetch, because the observer calls notifyDataSetChanged
        // on it.
        adapterProcess()
        if (feeInquiryList.isEmpty()) {
            getFeeInquiry()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Services_Fees)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val favoriteItem = menu.findItem(R.id.action_favorites)
        // The favorite action is hidden when there is no user or the session is a guest or TARRISH
        // one. Otherwise FavoriteHelper sets its state for the fixed id EPDA002.
        if (user == null || user?.isGuestSignedIn == true || this.user?.isTARRISHSignedIn == true) {
            favoriteItem.isVisible = false
        } else {
            favoriteItem.isVisible = true
            FavoriteHelper.isFavorite(
                    this,
                    favoritesViewModel,
                    user?.userId ?: "",
                    "EPDA002",
                    favoriteItem
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
                FavoriteHelper.callToggleFavoriteApi(
                        this,
                        favoritesViewModel,
                        user?.userId ?: "",
                        "EPDA002",
                        item
                )
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }


    private fun adapterProcess() {
        servicesFeesAdapter = ServicesFeesAdapter(mContext, feeInquiryList) {
        }
        val rvMyServices = requireView().findViewById<RecyclerView>(R.id.rvServicesFees)
        rvMyServices.adapter = servicesFeesAdapter
    }


    private fun getFeeInquiry() {
        // The loader shown here is hidden by the first emission, whether that emission succeeds or
        // fails.
        requireView().findViewById<ProgressBar>(R.id.pbLoader).visibility = View.VISIBLE

        // Each emission appends to the list rather than replacing it; a response whose fee list is
        // null shows the error panel.
        servicesFeesViewModel.feeInquiry.observe(this, Observer {
            requireView().findViewById<ProgressBar>(R.id.pbLoader).visibility = View.GONE
            epdaResponse = it

            // A null response or fee list counts as failure: the loader is hidden and the error panel shown.
            if (epdaResponse?.feeInquiry != null) {
                // The null check above covers both !! operators. epdaResponse is a mutable
                // property, so Kotlin cannot smart-cast it.
                feeInquiryList.addAll(epdaResponse!!.feeInquiry!!)

                // An empty fee list leaves the adapter unnotified, so the screen stays blank and
                // no error panel appears.
                if (feeInquiryList.isNotEmpty())
                    servicesFeesAdapter?.notifyDataSetChanged()
            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)
                        ?.visibility = View.VISIBLE
            }
        })
    }


}
