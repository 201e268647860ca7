/*
 * Shows a filterable list of promotions. On each resume, and after each filter is applied, the
 * screen sends nine filter strings to the view model. The LiveData it returns then decides which
 * one of four panels is shown: loading, content, empty or error. The filter fields start empty and
 * are overwritten only by the callback of PromotionsFilterFragment, which is opened from a toolbar
 * item. Results are copied into one reused list behind an adapter that is built lazily, and
 * tapping a row opens PromotionsDetailsFragment with that promotion's id.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.ded.PromotionsContent
import ae.nornetix.ega.mrak.utils.FragmentUtil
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchPromotionsFragment : BaseFragment() {
    private val searchPromotionsViewModel: SearchPromotionsViewModel by viewModel()
    private val selectionViewModel: SelectionViewModel by sharedViewModel()
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    /**
     * Created on the first non-empty result and then kept, so later searches reuse it with the
     * refilled promotionsList.
     */
    private var searchPromotionsAdapter: SearchPromotionsAdapter? = null
    /**
     * The adapter is built around this list object, which is cleared and refilled in place on each
     * result rather than replaced.
     */
    private var promotionsList: ArrayList<PromotionsContent> = ArrayList()

    /**
     * These nine values are passed unchanged to callSearchPromotions. All start empty, so the
     * first search sends nine empty strings.
     */
    var permitTypeId = ""
    var permitSubTypeId = ""
    var licenseCategoryId = ""
    var licenseTypeId = ""
    var legalFormId = ""
    var activityId = ""
    var activityTypeId = ""
    var dateFrom = ""
    var dateTo = ""

    companion object {
        val TAG: String = SearchPromotionsFragment::class.java.simpleName
        /**
         * Kept in the companion so onResume can show the item again. Because it is static, all
         * instances share it until onDestroy sets it to null.
         */
        var promotionsMenu: MenuItem? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is attached into contentContainer, while the view returned is the one
        // built by the superclass.
        inflater.inflate(
            R.layout.fragment_search_promotion,
            contentContainer, true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets up the empty-state panel once, with the no-results image and message and its button
        // hidden.
        requireView().findViewById<AppCompatImageView>(R.id.ivImage)?.setImageResource(R.drawable.ic_no_result_found)
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text = getString(R.string.no_records_found)
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewServices)?.visibility = View.GONE

        // Row spacing comes from the _13dp dimension, whose float pixel value is truncated to an
        // Int.
        requireView().findViewById<RecyclerView>(R.id.rvPromotions)?.addItemDecoration(
            MarginItemDecoration(
                resources.getDimension(
                    R.dimen._13dp
                ).toInt()
            )
        )
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Promotions)

        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        promotionsMenu?.isVisible = true
        // Reruns the search on every resume, using the filter fields as they currently stand.
        callGetLicenseStatus()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        promotionsMenu = menu.findItem(R.id.promotions_filter)
        promotionsMenu?.isVisible = true
        promotionsMenu?.setOnMenuItemClickListener {
            // The callback copies all seven filter ids plus both dates, then searches again at
            // once. The filter screen is added on top and placed on the back stack.
            FragmentUtil.addFragment(activity as AppCompatActivity, PromotionsFilterFragment { filterObj, dateFrom, dateTo ->
                permitTypeId = filterObj.permitTypeId
                permitSubTypeId = filterObj.permitSubTypeId
                licenseCategoryId = filterObj.licenseCategoryId
                licenseTypeId = filterObj.licenseTypeId
                legalFormId = filterObj.legalFormId
                activityId = filterObj.activityId
                activityTypeId = filterObj.activityTypeId
                this.dateFrom = dateFrom
                this.dateTo = dateTo
                callGetLicenseStatus()
            }, addToBackStack = true, tag = PromotionsFilterFragment.TAG)
            // Returning true marks the click as handled.
            true
        }

        val favoriteItem = menu.findItem(R.id.action_favorites)
        // A null user, or either sign-in flag being set, hides the favourite item. Otherwise
        // FavoriteHelper checks its state for DED008, falling back to an empty user id.
        if ((user != null && (!user!!.isGuestSignedIn) && (!user!!.isTARRISHSignedIn))) {
            favoriteItem.isVisible = true
            FavoriteHelper.isFavorite(this, favoritesViewModel, userId = user?.userId ?: "", "DED008", favoriteItem)
        } else {
            favoriteItem.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
                // Only the favourites item is handled here; every other item goes to the
                // superclass.
                FavoriteHelper.callToggleFavoriteApi(this, favoritesViewModel, userId = user?.userId ?: "", "DED008", item)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared view model outlives this fragment, so its filter value is reset to null and
        // the observers tied to this fragment are removed.
        selectionViewModel.filterObj.value = null
        selectionViewModel.filterObj.removeObservers(this)
        // Clears the static reference so it no longer points at this fragment's menu item.
        promotionsMenu = null
    }

    /**
     * Loads the promotions matching the current filter values
     */
    internal fun callGetLicenseStatus() {
        // Results are observed with viewLifecycleOwner, so they stop arriving once the view is
        // destroyed. If the view model returns null instead of LiveData, nothing observes and the
        // loading panel stays visible.
        showLoadingView()
        searchPromotionsViewModel.callSearchPromotions(
            permitTypeId,
            permitSubTypeId,
            licenseCategoryId,
            licenseTypeId,
            legalFormId,
            activityId,
            activityTypeId,
            dateFrom,
            dateTo,
        )?.observe(viewLifecycleOwner, { searchPromotionResponse ->
            if (searchPromotionResponse != null && searchPromotionResponse.responseContent != null) {
                // There are three outcomes. A null response or null content shows the error panel,
                // and an empty list shows the empty panel. Anything else replaces the list, so for
                // example 5 old items become the 3 just received.
                if (!searchPromotionResponse.responseContent.isNullOrEmpty()) {
                    showContentView()
                    promotionsList.apply {
                        clear()
                        addAll(searchPromotionResponse.responseContent)
                    }
                    adapterProcess()
                } else showEmptyView()
            } else showErrorView()
        })
    }

    /**
     * Each of the four show functions makes exactly one panel visible and hides the other three.
     */
    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvPromotions)?.visibility = View.GONE

    }

    private fun showContentView() {
        requireView().findViewById<RecyclerView>(R.id.rvPromotions)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    private fun showEmptyView() {
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvPromotions)?.visibility = View.GONE
    }

    private fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvPromotions)?.visibility = View.GONE
    }

    private fun adapterProcess() {
        // The adapter is built only once. Later calls just reattach it, and it then reads the
        // refilled list.
        if (searchPromotionsAdapter == null) {
            searchPromotionsAdapter = SearchPromotionsAdapter(
                mContext,
                promotionsList
            ) { myPromotion: PromotionsContent ->
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    PromotionsDetailsFragment.newInstance(
                        myPromotion.id
                    ),
                    addToBackStack = true, tag = PromotionsDetailsFragment.TAG
                )
            }
        }
        // No change notification is sent anywhere in this class, so reassigning the adapter here
        // is the step that puts the refilled list on screen.
        requireView().findViewById<RecyclerView>(R.id.rvPromotions)?.adapter = searchPromotionsAdapter
    }
}
