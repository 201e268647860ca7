/*
 * Parses a Worklight response body with Gson into a PSDPostIndividualServicesResponse and posts it
 * to the given MutableLiveData only for status code 200. Both callbacks also write to the Android
 * log under the tag WLResourceRequest.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.psd.PSDPostIndividualServicesResponse
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class InsertTransactionReqApiListener(private val data: MutableLiveData<PSDPostIndividualServicesResponse?>) : WLResponseListener {
    override fun onSuccess(response: WLResponse?) {
        // The raw response text is logged before parsing, so it appears even when the result is
        // later rejected.
        Log.d("WLResourceRequest", "onSuccess: "+response?.responseText)

        val res = Gson().fromJson(
            response?.responseText,
            PSDPostIndividualServicesResponse::class.java
        )
        // Here a single equality test stands in for a null check: a null res or statusCode is not
        // equal to 200, so it posts null.
        if (res?.statusCode == 200)
            data.postValue(res)
        else
            data.postValue(null)
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
        // The failure is logged after null is posted. Calling toString on a null wlFailResponse
        // still yields the text "null" rather than throwing.
        Log.e("WLResourceRequest", "onFailure: "+wlFailResponse.toString() )

    }
}
