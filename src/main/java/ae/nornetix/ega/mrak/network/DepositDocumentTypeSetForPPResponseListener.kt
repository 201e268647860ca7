/*
 * Receives a Worklight response, logs its raw body, parses it into an
 * IndividualServiceDocumentType and posts that to the LiveData only when it reports success.
 * Failed requests and unsuccessful results post null, and failures are also logged at error level.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceDocumentType
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class DepositDocumentTypeSetForPPResponseListener(private val data: MutableLiveData<IndividualServiceDocumentType>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val res = wlResponse?.responseText;
        Log.d("WLResourceRequest", "onSuccess: $res")

        val documentTypes = Gson().fromJson(res, IndividualServiceDocumentType::class.java)

        // Example: a body whose parsed object reports success is posted unchanged, and one that
        // does not report success posts null.
        if (documentTypes?.isSuccessful == true) {
            data.postValue(documentTypes)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // Observers receive null here, the same signal as for an unsuccessful response.
        data.postValue(null)
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
