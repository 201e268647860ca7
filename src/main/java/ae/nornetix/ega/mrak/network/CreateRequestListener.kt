/*
 * Logs the raw reply, parses it into a CreateRequestResponse and posts it to the caller's LiveData
 * when isSuccessful is true. Other replies and failed requests post null, and failures are also
 * logged as errors under the same tag.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestResponse
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class CreateRequestListener(private val data: MutableLiveData<CreateRequestResponse?>) : WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        // The whole reply text is logged before parsing, so it appears in the log even when the
        // outcome is a null post.
        Log.d("WLResourceRequest", "onSuccess: $response")

        val createRequestResponse = Gson().fromJson(response, CreateRequestResponse::class.java)
        val isSuccessful = createRequestResponse?.isSuccessful
        if (isSuccessful == true) {
            data.postValue(createRequestResponse)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
