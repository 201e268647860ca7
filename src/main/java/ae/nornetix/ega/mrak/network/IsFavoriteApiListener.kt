/*
 * Parses a Worklight response body with Gson into an IsFavoritesResponse and posts it to the
 * supplied MutableLiveData when isSuccessful is true. Otherwise, and on request failure, it posts
 * null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.favorites.IsFavoritesResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class IsFavoriteApiListener(private val data: MutableLiveData<IsFavoritesResponse?>) :
    WLResponseListener {
    override fun onSuccess(response: WLResponse?) {

        val res = Gson().fromJson(
            response?.responseText,
            IsFavoritesResponse::class.java
        )
        // A null parse result makes the safe call yield null, which is not equal to true, so it
        // posts null.
        if (res?.isSuccessful == true)
            data.postValue(res)
        else
            data.postValue(null)
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
