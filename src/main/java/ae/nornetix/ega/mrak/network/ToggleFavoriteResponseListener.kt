/*
 * Passes the reply to a favorite add or delete straight to observers, posting null only when the
 * request fails.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.favorites.AddDeleteFavoritesResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class ToggleFavoriteResponseListener(private val data: MutableLiveData<AddDeleteFavoritesResponse?>): WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText, AddDeleteFavoritesResponse::class.java)
        // No success check is made here: an unsuccessful body is posted as is and null or empty
        // text parses to null, so observers must inspect the result.
        data.postValue(response)
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }

}
