/*
 * Parses a Worklight logout response body with Gson into a LogoutResponse and posts it to the
 * supplied MutableLiveData. Only a non-null model whose isSuccessful is true is posted; everything
 * else, including request failure, posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.signin.LogoutResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class LogoutApiListener(private val data: MutableLiveData<LogoutResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {

        val res = Gson().fromJson(
            wlResponse?.responseText,
            LogoutResponse::class.java
        )
        // This guards against fromJson returning null, which happens for
        // an empty body.
        if (res != null) {
            // The else branch catches every value other than true, so a false flag posts null.
            // Smart casting after the null check above lets res be read here without a safe call.
            when (res.isSuccessful) {
                true -> {
                    data.postValue(res)
                }
                else -> {
                    data.postValue(null)
                }

            }

        } else data.postValue(null)

    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
