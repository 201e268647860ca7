/*
 * Asks the server, through FavoritesViewModel, whether a product is a favourite, or toggles it.
 * The star on the menu item is updated from the answer. Each call observes a new LiveData with the
 * fragment as lifecycle owner, so the observer stops with the fragment.
 */
package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel

import android.view.MenuItem

import androidx.lifecycle.Observer

/**
 * Shows and toggles the favourite star of a service screen's menu item.
 */
object FavoriteHelper {

    fun isFavorite(
        fragment: BaseFragment,
        favoritesViewModel: FavoritesViewModel,
        userId: String,
        productId: String,
        menuItem: MenuItem
    ) {
        // A null response leaves the icon as it was.
        favoritesViewModel.callIsFavoriteApi(userId, productId).observe(fragment, Observer { response ->
            if (response != null) {
                setFavoriteIcon(menuItem, response.isFavorite)
            }
        })
    }

    fun callToggleFavoriteApi(
        fragment: BaseFragment,
        favoritesViewModel: FavoritesViewModel,
        userId: String,
        productId: String,
        menuItem: MenuItem
    ) {
        // The icon follows the server's isFavorite, not a local flip, and only for a response
        // marked successful.
        favoritesViewModel.callToggleFavoriteApi(userId, productId).observe(fragment, Observer { response ->
            if (response != null && response.isSuccessful) {
                setFavoriteIcon(menuItem, response.isFavorite)
            }
        })
    }

    private fun setFavoriteIcon(menuItem: MenuItem, isFavorite: Boolean) {
        menuItem.setIcon(if (isFavorite) R.drawable.ic_favorite_selected else R.drawable.ic_favorite_unselected)
    }
}
