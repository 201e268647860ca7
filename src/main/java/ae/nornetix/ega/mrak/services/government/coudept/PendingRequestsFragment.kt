/*
 * Lists pending requests fetched through PendingRequestsViewModel, with a search box that filters
 * the adapter and a favorites toggle in the options menu. The view model's pendingRequestList is
 * the list the adapter reads. callGetPendingRequestsList refills that list in place and then
 * notifies the adapter, so adapterProcess runs first in onActivityCreated. Three overlays
 * (loading, error and empty) are switched by the show* methods, each of which hides the other two,
 * while showContentView hides all three. Tapping a row replaces this screen with
 * PendingRequestDetailsFragment for that request's ID.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequest
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.observe
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PendingRequestsFragment : BaseFragment() {
    companion object {
        val TAG = PendingRequestsFragment::class.java.simpleName

        /**
         * Takes no arguments, because the data comes from the view model rather than from fragment
         * arguments.
         */
        fun newInstance() = PendingRequestsFragment()
    }

    /**
     * Scoped to this fragment, so this fragment instance keeps its own pendingRequestList.
     */
    private val pendingRequestsViewModel by viewModel<PendingRequestsViewModel>()

    /**
     * Scoped to the host activity, so favorites state is shared with other fragments in that
     * activity.
     */
    private val favoritesViewModel by sharedViewModel<FavoritesViewModel>(
        from = { activity as ViewModelStoreOwner }
    )

    /**
     * Kept across view recreation, so adapterProcess reuses it and only re-attaches it to the new
     * RecyclerView.
     */
    internal var pendingRequestsAdapter: PendingRequestsAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is attached inside contentContainer, so the view returned is the parent view
        // from BaseFragment, not the inflated layout.
        val parentView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_pending_requests,
            contentContainer,
            true
        )
        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toInt truncates any fractional pixels of the dimension.
        val margin = resources.getDimension(R.dimen._13dp).toInt()
        requireView().findViewById<RecyclerView>(R.id.rvPendingRequest)?.apply {
            addItemDecoration(MarginItemDecoration(margin))
        }

        // Presets the empty-state text and hides the button. INVISIBLE keeps the button's space,
        // whereas showEmptyView later uses GONE, which removes it.
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text =
            getString(R.string.no_pending_requests)
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewServices)?.visibility =
            View.INVISIBLE

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter is attached before the fetch starts, and the fetch runs on every call, so
        // the list is reloaded each time this lifecycle step repeats.
        adapterProcess()
        callGetPendingRequestsList()

    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, not only the first one, so the title and tab bar are restored
        // when returning to this screen.
        toolbarProcess(R.string.pending_requests)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
    }

    private fun adapterProcess() {
        // The null check keeps the same adapter, and with it its filter, when the view is
        // recreated.
        if (pendingRequestsAdapter == null) {


            pendingRequestsAdapter =
                PendingRequestsAdapter(
                    requireContext(),
                    pendingRequestsViewModel.pendingRequestList,
                    pendingRequestsViewModel.pendingRequestList

                ) { request ->
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        PendingRequestDetailsFragment.newInstance(
                            request.requestID ?: ""
                        ),
                        true, "slide_up_down",
                        PendingRequestDetailsFragment.TAG
                    )

                }
        }
        requireView().findViewById<RecyclerView>(R.id.rvPendingRequest)?.apply {
            adapter = pendingRequestsAdapter
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val menuItem = menu.findItem(R.id.action_favorites)
        // Favorites are only offered to signed-in users who are neither guests nor TARRISH users
        if (user == null || user?.isGuestSignedIn() == true || user?.isTARRISHSignedIn() == true) {
            menuItem.isVisible = false
        } else {
            menuItem.isVisible = true
            // The same identifier string is passed to callToggleFavoriteApi below, so the check
            // and the toggle refer to the same item.
            FavoriteHelper.isFavorite(
                this,
                favoritesViewModel,
                user?.userId ?: "",
                "CTS009",
                menuItem
            )
        }

        val searchItem = menu.findItem(R.id.action_search)
        searchItem.isVisible = true
        // Requires the host activity to be HomeActivity. Otherwise this cast throws.
        val searchManager = (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE)
                as SearchManager
        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = resources.getString(R.string.service)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // On submit, the filter runs with the final query and then the search UI is
                // iconified and collapsed. Returning false leaves SearchView's default submit
                // handling in place.
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }
                pendingRequestsAdapter?.filter?.filter(query)
                searchItem.collapseActionView()
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Filters on every keystroke, and a null text is passed straight to the filter.
                pendingRequestsAdapter?.filter?.filter(newText)
                return false
            }

        })
        searchView?.setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))
    }

    /**
     * Returns true only for the favorites item and defers every other item to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.action_favorites -> {
            FavoriteHelper.callToggleFavoriteApi(
                this,
                favoritesViewModel,
                user?.userId ?: "",
                "CTS009",
                item
            )
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    private fun callGetPendingRequestsList() {
        showLoadingView()
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, and
        // each call observes the new LiveData returned by callGetPendingRequests.
        pendingRequestsViewModel.callGetPendingRequests().observe(viewLifecycleOwner) {
            // Built with the emitted response, and its three overrides handle the success,
            // data-error and API-error outcomes.
            object : CTResponseSimplifier<List<PendingRequest>>(it) {
                override fun data(data: List<PendingRequest>) {
                    // The list is refilled in place instead of being replaced, because the adapter
                    // holds this same list object. For example, with 3 old items and 5 new ones,
                    // the list ends with exactly the 5 new items.
                    pendingRequestsViewModel.pendingRequestList.clear()
                    pendingRequestsViewModel.pendingRequestList.addAll(data)
                    if (pendingRequestsViewModel.pendingRequestList.isEmpty()) {
                        showEmptyView()
                        pendingRequestsAdapter?.notifyDataSetChanged()
                    } else {
                        showContentView()
                        // The adapter is notified in both branches, so its item count always
                        // matches the shared list, including after an empty result.
                        pendingRequestsAdapter?.notifyDataSetChanged()
                    }
                }

                /**
                 * The code and message are ignored here, and only the error layout is shown, with
                 * no dialog, unlike apiError.
                 */
                override fun dataError(code: Int, error: String?) {
                    showErrorView()
                }

                override fun apiError(error: String) {
                    showErrorView()
                    // The API error text is shown both through the error layout and in an alert
                    // dialog.
                    DialogUtil.showAlertDialog(mContext, error)
                }
            }
        }

    }

    /**
     * Shows the spinner and hides the error and empty layouts. The RecyclerView itself is not
     * toggled.
     */
    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }

    /**
     * Hiding all three overlays leaves the RecyclerView beneath them in view.
     */
    internal fun showContentView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE

    }

    internal fun showEmptyView() {
        // Re-applies the text and hides the button, here with GONE, so the empty layout is correct
        // even if the views were changed elsewhere.
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text =
            getString(R.string.no_pending_requests)
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewServices)?.visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE

    }

    /**
     * Shows the error layout and hides the loading and empty layouts, so a failed refresh never
     * leaves the spinner running.
     */
    internal fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE

    }
}
