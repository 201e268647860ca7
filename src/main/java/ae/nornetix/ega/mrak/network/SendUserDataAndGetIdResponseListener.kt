package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.signin.User
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

/**
 * Posts the returned User when the body reports success, otherwise null. The public LiveData
 * carries that null to observers.
 */
class SendUserDataAndGetIdResponseListener(val data: MutableLiveData<User?>): WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText, User::class.java)
        if (response?.isSuccessful == true){
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    /**
     * Null is the failure signal for both transport and body failures.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }

}
