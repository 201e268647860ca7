/*
 * Builds the favourite requests, encrypts each through ApiRequestCreator and hands the resulting
 * body to FavoritesRepository. Each call returns a fresh LiveData from the repository, which the
 * caller observes.
 */
package ae.nornetix.ega.mrak.favorites

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.request.FavoriteRequest
import ae.nornetix.ega.mrak.network.request.FavoriteServiceRequest
import ae.nornetix.ega.mrak.network.responses.favorites.AddDeleteFavoritesResponse
import ae.nornetix.ega.mrak.network.responses.favorites.GetFavoritesResponse
import ae.nornetix.ega.mrak.network.responses.favorites.IsFavoritesResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class FavoritesViewModel(private val repository: FavoritesRepository) : ViewModel() {

    fun callGetFavoriteApi(): LiveData<GetFavoritesResponse?> {
        // The user id comes from LocalStore; with no signed-in user, the request carries an empty
        // id.
        val request = FavoriteRequest(LocalStore.getUser()?.userId ?: "")
        // createEncryptedRequest returns null when AES encryption fails or no RSA key is
        // available; the call then goes out with an empty body.
        return repository.callGetFavoriteApi(ApiRequestCreator.createEncryptedRequest(request) ?: "")
    }

    /**
     * Unlike the list call, this one takes the user id from the caller rather than from
     * LocalStore.
     */
    fun callIsFavoriteApi(userId: String, productId: String): LiveData<IsFavoritesResponse?> {
        val request = FavoriteServiceRequest(userId, productId)
        return repository.callIsFavoriteApi(ApiRequestCreator.createEncryptedRequest(request) ?: "")
    }

    fun callToggleFavoriteApi(userId: String, productId: String): LiveData<AddDeleteFavoritesResponse?> {
        val request = FavoriteServiceRequest(userId, productId)
        return repository.callToggleFavoriteApi(ApiRequestCreator.createEncryptedRequest(request) ?: "")
    }
}
