/*
 * Converts the text of a returned reply into a SearchDirectoryResponse and hands it to observers
 * of the supplied LiveData, but only if the parsed object reports isSuccessful. Otherwise, and on
 * request failure, the LiveData receives null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory.SearchDirectoryResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class BusinessDirectorySearchListener(private val data: MutableLiveData<SearchDirectoryResponse?>) :
    WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val searchDirectoryResponse: SearchDirectoryResponse? = Gson().fromJson(response, SearchDirectoryResponse::class.java)
        // The safe call makes this a nullable Boolean, so the check below has to compare with true
        // rather than use the value directly.
        val isSuccessful = searchDirectoryResponse?.isSuccessful
        if (isSuccessful == true) {
            data.postValue(searchDirectoryResponse)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
