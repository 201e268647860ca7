/*
 * Logs the raw reply, parses it into an AppConfigurationResponse and posts it to the caller's
 * LiveData when it is non-null and isSuccessful. Otherwise it posts null; onFailure also posts
 * null and logs the failure under the same tag.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.appconfig.AppConfigurationResponse
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class GetAppConfigurationsListener(private val data: MutableLiveData<AppConfigurationResponse?>) : WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        Log.d("WLResourceRequest", "onSuccess: $response")

        val appConfigurationResponse = Gson().fromJson(response, AppConfigurationResponse::class.java)
        // The explicit null check smart-casts the response, so isSuccessful is read as a plain
        // Boolean and needs no comparison with true.
        if (appConfigurationResponse != null && appConfigurationResponse.isSuccessful) {
            data.postValue(appConfigurationResponse)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
