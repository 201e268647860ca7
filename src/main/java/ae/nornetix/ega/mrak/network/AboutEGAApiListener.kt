package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.aboutega.AboutEGAResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ralsalor.wlclient.api.WLFailResponse
import com.ralsalor.wlclient.api.WLResponse
import com.ralsalor.wlclient.api.WLResponseListener

/**
 * Adapts a network callback into LiveData. Observers get the parsed response when the server flags
 * success; otherwise they get null.
 */
internal class AboutEGAApiListener(private val data: MutableLiveData<AboutEGAResponse?>) :
    WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val aboutEGAResponse: AboutEGAResponse? = try {
            Gson().fromJson(response, AboutEGAResponse::class.java)
        } catch (e: JsonParseException) {
            null
        }
        val isSuccessful = aboutEGAResponse?.isSuccessful
        // Only a response flagged successful is published. A parsed response that reports failure
        // is treated like a transport failure.
        if (isSuccessful == true) {
            data.postValue(aboutEGAResponse)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
