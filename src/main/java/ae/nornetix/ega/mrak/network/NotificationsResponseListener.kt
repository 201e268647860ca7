/*
 * Posts the Gson-parsed notifications reply to the LiveData given to the constructor when its
 * isSuccessful is true, and null when the flag is false or Worklight reports a failure.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.notification.NotificationResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class NotificationsResponseListener(private val data: MutableLiveData<NotificationResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText, NotificationResponse::class.java)

        // A payload without isSuccessful or an empty body posts null.
        if (response?.isSuccessful == true) {
            // Each callback posts one value, and if two posts land before the main thread runs,
            // LiveData delivers only the later one.
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
