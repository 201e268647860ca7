package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.iscontent.InformationSecurityResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class IsContentResponseListener(private val data: MutableLiveData<InformationSecurityResponse?>) : WLResponseListener {
    /**
     * Parses the body as InformationSecurityResponse with Gson. If the body is missing, Gson
     * returns null and null is posted.
     */
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText, InformationSecurityResponse::class.java)

        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    /**
     * A transport failure posts null, the same value as an unsuccessful reply, so observers see no
     * difference between the two.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
