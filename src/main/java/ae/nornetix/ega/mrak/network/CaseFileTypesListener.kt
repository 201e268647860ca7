/*
 * Parses a Worklight adapter reply into a FileTypeResponse and posts it to the LiveData given at
 * construction, or posts null on any failure, so observers cannot tell the causes apart.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.coudept.FileTypeResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class CaseFileTypesListener(private val data: MutableLiveData<FileTypeResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val successResponse = wlResponse?.responseText
        // Gson returns null for a null or empty body, and the safe call below sends that case to
        // the null branch.
        val fileTypes = Gson().fromJson(successResponse, FileTypeResponse::class.java)

        if (fileTypes?.isSuccessful == true) {
            data.postValue(fileTypes)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
