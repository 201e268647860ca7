/*
 * Turns a Worklight response body into a GetFavoritesResponse and posts it to the supplied
 * LiveData if it reports success. Any other result, and any failed request, posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.favorites.GetFavoritesResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class FavoriteResponseListener(private val data: MutableLiveData<GetFavoritesResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val res = Gson().fromJson(
            wlResponse?.responseText,
            GetFavoritesResponse::class.java
        )
        // postValue delivers on the main thread; if several posts arrive before it runs, observers
        // see only the last one.
        if (res?.isSuccessful == true) {
            data.postValue(res)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
