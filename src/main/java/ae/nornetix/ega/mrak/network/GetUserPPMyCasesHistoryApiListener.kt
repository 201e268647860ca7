/*
 * Parses a Worklight response body with Gson into a MyCasesPPDResponse and hands it to the
 * supplied MutableLiveData, which is the only state the listener holds; null is posted for every
 * unsuccessful outcome.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.MyCasesPPDResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class GetUserPPMyCasesHistoryApiListener(private val data: MutableLiveData<MyCasesPPDResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val model = Gson().fromJson(
            wlResponse?.responseText,
            MyCasesPPDResponse::class.java
        )
        // Only a non-null model whose isSuccessful is true is posted. postValue hands the value to
        // the main thread, so this callback may run off it.
        if (model?.isSuccessful == true) {
            data.postValue(model)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
