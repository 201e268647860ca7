/*
 * Turns the reply text into a DeleteNotificationResponse with Gson and posts it to the LiveData
 * given at construction only if isSuccessful is true. Observers get null from every other path,
 * including onFailure.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.notification.DeleteNotificationResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class DeleteNotificationListener(private val data: MutableLiveData<DeleteNotificationResponse?>) :
    WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val deleteNotificationResponse =
            Gson().fromJson(response, DeleteNotificationResponse::class.java)
        val isSuccessful = deleteNotificationResponse?.isSuccessful
        // The safe call above makes the flag a Boolean?, so it must be compared with true before
        // it can serve as a condition.
        if (isSuccessful == true) {
            data.postValue(deleteNotificationResponse)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
