/*
 * Parses a Worklight reply into IndividualServiceCaseType and posts it to the constructor's
 * LiveData when isSuccessful is true, else null. Both callbacks also write to the log under the
 * WLResourceRequest tag.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceCaseType
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class PPCaseTypeSetResponseListener(private val data: MutableLiveData<IndividualServiceCaseType?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        // The raw body is logged before parsing, so it shows up even when the parse fails or
        // yields null.
        Log.d("WLResourceRequest", "onSuccess: ${wlResponse?.responseText}")

        val response = Gson().fromJson(
            wlResponse?.responseText,
            IndividualServiceCaseType::class.java
        )

        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
        // This is logged after null is posted and uses the fail response's string form.
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
