/*
 * Hosts the license-tracking screen, with a tab bar that switches between searching by application
 * id and searching by license id. The two search fragments are created once as fields and swapped
 * in as child fragments by replaceFragment. The first is shown from onActivityCreated, and later
 * ones follow tab selection. onResume sets the toolbar title and close icon and hides the
 * activity's own tab bar. The options menu shows a favourites item only for a signed-in user who
 * is neither a guest nor TARRISH-signed-in. FavoriteHelper and an activity-shared
 * FavoritesViewModel read and toggle that favourite.
 */
package ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.TrackingLicenseTabLayout
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TrackingLicenseFragment : BaseFragment() {

    companion object {
        val TAG: String = TrackingLicenseFragment::class.java.simpleName
    }

    /**
     * Both children are built once per host instance and reused on every tab switch, instead of
     * being created on each selection.
     */
    private val searchByAppId = SearchByAppId()
    private val searchByLicenseId = SearchByLicenseId()
    /**
     * Scoped to the activity, so every fragment in that activity that uses the same scope gets
     * this same FavoritesViewModel.
     */
    private val favoritesViewModel by sharedViewModel<FavoritesViewModel>(
        from = { activity as ViewModelStoreOwner }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the outer view. This screen's layout is attached into
        // contentContainer, and the base view is what gets returned.
        val v = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_tracking_license,
            contentContainer,
            true
        )
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTabs()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Shows the position-0 child (search by application id) before any tab is touched.
        replaceFragment(0)
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Tracking_License_Status)
        // Hides the activity-level view with id tabLayout, not this fragment's own tlTabs.
        activity?.let {
            it.findViewById<LinearLayout>(R.id.tabLayout)?.visibility =
                View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val favouritesItem = menu.findItem(R.id.action_favorites)
        // The item shows only when a user exists and neither flag is true. A null flag counts as
        // not signed in that way.
        if (user != null && user?.isGuestSignedIn != true && user?.isTARRISHSignedIn != true) {
            favouritesItem.isVisible = true
            FavoriteHelper.isFavorite(
                this,
                favoritesViewModel,
                user?.userId ?: "",
                "EPDA001",
                favouritesItem
            )
        } else {
            favouritesItem.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true to consume the click. Any other item goes to the base class.
        if (item.itemId == R.id.action_favorites) {
            FavoriteHelper.callToggleFavoriteApi(
                this, favoritesViewModel, user?.userId ?: "", "EPDA001", item
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun toolbarProcess(titleId: Int) {
        super.toolbarProcess(titleId)
        // This runs after super.toolbarProcess, so the close icon is the one left on the toolbar.
        homeToolbar.setNavigationIcon(mContext.getDrawable(R.drawable.ic_close))
    }

    private fun initTabs() {
        requireView().findViewById<TrackingLicenseTabLayout>(R.id.tlTabs)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab falls back to position 0.
                    replaceFragment(tab?.position ?: 0)
                }
            })
    }

    /**
     * Only position 0 picks SearchByAppId. Every other value, not just 1, picks SearchByLicenseId,
     * and each child is passed with its own TAG.
     */
    fun replaceFragment(position: Int) {
        kotlin.run {
            if (position == 0) {
                FragmentUtil.replaceChildFragment(
                    this,
                    searchByAppId,
                    true,
                    "none",
                    SearchByAppId.TAG
                )
            } else {
                FragmentUtil.replaceChildFragment(
                    this,
                    searchByLicenseId,
                    true,
                    "none",
                    SearchByLicenseId.TAG
                )
            }
        }
    }
}
