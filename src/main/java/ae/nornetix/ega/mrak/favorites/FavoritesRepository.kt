/*
 * Passes request strings, already built and encrypted by the caller, to MobileFirstAPIController's
 * favourite calls unchanged. It returns the controller's LiveData, whose value may be null.
 */
package ae.nornetix.ega.mrak.favorites

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.favorites.AddDeleteFavoritesResponse
import ae.nornetix.ega.mrak.network.responses.favorites.GetFavoritesResponse
import ae.nornetix.ega.mrak.network.responses.favorites.IsFavoritesResponse
import androidx.lifecycle.LiveData

class FavoritesRepository(private val apiController: MobileFirstAPIController) {

    fun callGetFavoriteApi(requestBody: String): LiveData<GetFavoritesResponse?> =
        apiController.callGetFavoriteApi(requestBody)

    fun callIsFavoriteApi(requestBody: String): LiveData<IsFavoritesResponse?> =
        apiController.callIsFavoriteApi(requestBody)

    fun callToggleFavoriteApi(requestBody: String): LiveData<AddDeleteFavoritesResponse?> =
        apiController.callToggleFavoriteApi(requestBody)
}
