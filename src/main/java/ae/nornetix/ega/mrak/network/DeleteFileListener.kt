/*
 * Parses a reply into a DeleteImageResponse and publishes it through the supplied LiveData when
 * isSuccessful is true. Null is published for a negative flag, for a null parse result and for any
 * request failure.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.DeleteImageResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

/**
 * The LiveData belongs to the caller, which observes it; this listener only writes to it.
 */
internal class DeleteFileListener(private val data: MutableLiveData<DeleteImageResponse?>) : WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val deleteImageResponse = Gson().fromJson(response, DeleteImageResponse::class.java)
        val isSuccessful = deleteImageResponse?.isSuccessful
        if (isSuccessful == true) {
            data.postValue(deleteImageResponse)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
