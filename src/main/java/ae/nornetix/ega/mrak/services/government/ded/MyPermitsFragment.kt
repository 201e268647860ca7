/*
 * Loads a customer's permits and shows them in a list, or an empty state when there are none.
 * onViewCreated hides the btnPPD button and, if customerId is set, calls callGetCustomerPermits.
 * That call clears myPermitsList, shows the loader and observes the MyPermitsViewModel LiveData
 * for the lifetime of the view. Each response hides the loader and then does one of three things:
 * it fills the empty-state views, appends the permits and attaches the adapter through
 * adapterProcess, or calls somethingWentWrong when the response is null. The options menu drives a
 * favorites toggle for service code "DED003" through FavoriteHelper and the activity-shared
 * FavoritesViewModel.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.ded.MyPermit

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyPermitsFragment : DEDBaseFragment() {

    companion object {
        val TAG = MyPermitsFragment::class.java.simpleName
        fun newInstance(customerId: String) =
            MyPermitsFragment().apply {
                // The customer id is stored in the fragment arguments under the key "customer_id".
                arguments = bundleOf("customer_id" to customerId)
            }
    }

    /**
     * This same list object is passed to MyPermitsAdapter when the adapter is created, and
     * callGetCustomerPermits clears and refills it.
     */
    private var myPermitsList: ArrayList<MyPermit> = arrayListOf()
    /**
     * Koin's viewModel() scopes this instance to the fragment, while sharedViewModel() below
     * scopes its instance to the host activity, so favorites state is shared with other fragments
     * there.
     */
    private val myPermitsViewModel: MyPermitsViewModel by viewModel()
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The nullable lookup leaves layouts without btnPPD unaffected; the empty-state branch
        // later relabels this same button.
        val ppdBtn = requireView().findViewById<GreyStrokeButton?>(R.id.btnPPD)
        ppdBtn?.visibility = View.GONE
        // With an empty id no request is made and the user only sees a long toast asking them to
        // register.
        if (customerId.isNotEmpty()) {
            callGetCustomerPermits(customerId)
        } else {
            Toast.makeText(mContext, getString(R.string.please_register), Toast.LENGTH_LONG).show()
        }
    }


    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.My_Permits)
        activity?.findViewById<LinearLayout?>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val favMenuItem = menu.findItem(R.id.action_favorites)
        val user = getUser()
        if (user != null) {
            // Favorites stay hidden for guest and TARRISH sign-ins and, in the else branch below,
            // when there is no user at all.
            if (user.isGuestSignedIn() || user.isTARRISHSignedIn())
                favMenuItem.isVisible = false
            else {
                favMenuItem.isVisible = true
                // A missing userId is passed on as an empty string.
                val userId = user.userId ?: ""
                FavoriteHelper.isFavorite(
                    this,
                    favoritesViewModel,
                    userId,
                    "DED003",
                    favMenuItem
                )
            }
        } else {
            favMenuItem.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the favorites click, and any other item falls through to the
        // superclass.
        return if (item.itemId == R.id.action_favorites) {
            val user = getUser()
            val userId = user?.userId ?: ""
            FavoriteHelper.callToggleFavoriteApi(
                this,
                favoritesViewModel,
                userId,
                "DED003",
                item
            )
            true
        } else
            super.onOptionsItemSelected(item)
    }


    fun adapterProcess() {
        requireView().findViewById<RecyclerView>(R.id.rvDEDServices).addItemDecoration(
            MarginItemDecoration(
                resources.getDimension(
                    R.dimen._13dp
                ).toInt()
            )
        )
        // The adapter is built only once, so later calls reuse it and just reattach it to the
        // RecyclerView.
        if (myPermitsAdapter == null) {
            this.myPermitsAdapter =
                MyPermitsAdapter(
                    mContext,
                    myPermitsList,
                    onItemClicked = { })
        }
        requireView().findViewById<RecyclerView?>(R.id.rvDEDServices)?.adapter =
            myPermitsAdapter
    }

    private fun callGetCustomerPermits(customerId: String) {
        // Clearing first keeps a repeated call from appending the new results onto the earlier
        // ones.
        myPermitsList.clear()
        requireView().findViewById<ProgressBar?>(R.id.pbLoader)?.visibility = View.VISIBLE
        // The safe call means that if the view model returns a null LiveData, no observer is
        // registered.
        myPermitsViewModel.callGetCustomerPermits(customerId)
            ?.observe(viewLifecycleOwner, Observer { myPermitsResponse ->
                requireView().findViewById<ProgressBar?>(R.id.pbLoader)?.visibility = View.GONE
                if (myPermitsResponse != null) {
                    val list = myPermitsResponse.responseContent
                    // A null or empty responseContent shows empty_content, sets the empty_permits
                    // message and labels btnPPD with the service string.
                    if (list.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.empty_content).visibility =
                            View.VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvTextEmpty).text =
                            getString(R.string.empty_permits)
                        requireView().findViewById<GreyStrokeButton>(R.id.btnPPD).text =
                            getString(R.string.service)
                    } else {
                        myPermitsList.addAll(list)
                        adapterProcess()
                    }
                } else {
                    somethingWentWrong()
                }
            })
    }

}
