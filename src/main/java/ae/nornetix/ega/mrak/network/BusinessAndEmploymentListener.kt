/*
 * Parses a reply into an ItemResponse with Gson and posts it to the caller's LiveData only when
 * the reply reports isSuccessful as true. Anything else, including onFailure, posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.busandemp.html.ItemResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class BusinessAndEmploymentListener(private val data: MutableLiveData<ItemResponse?>) : WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        // Gson returns null here when the reply text is null, and the safe call below turns that
        // into a null post.
        val itemResponse = Gson().fromJson(response, ItemResponse::class.java)
        val isSuccessful = itemResponse?.isSuccessful
        if (isSuccessful == true) {
            data.postValue(itemResponse)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
