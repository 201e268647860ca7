/*
 * Generic listener that parses a Worklight reply into ServicesResponse<T> and posts it to the
 * constructor's LiveData when isSuccessful is true, else null. Raw bodies and failures are written
 * to the log.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.services.ServicesResponse
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

/**
 * modelClass is needed because T is erased at runtime; it is the only source of the element type
 * handed to MobileFirstAPIController.getType, which gives Gson the full type to parse into.
 */
class ServicesDataResponseListener<T>(
    private val modelClass: Class<T>,
    private val data: MutableLiveData<ServicesResponse<T>?>
) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {

        Log.d("WLResourceRequest", "onSuccess: ${wlResponse?.responseText}")

        val response = Gson().fromJson<ServicesResponse<T>>(
            wlResponse?.responseText,
            MobileFirstAPIController.getType(ServicesResponse::class.java, modelClass)
        )

        // A response without isSuccessful, or an empty body, posts null.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
