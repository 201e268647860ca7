/*
 * Parses a reply into a RelationShip object and posts it to the given LiveData when isSuccessful
 * is true. A false or missing flag, or any request failure, posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.RelationShip
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class GetApplicantCategoryListener(private val data: MutableLiveData<RelationShip?>) :
    WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        // The type is declared nullable because Gson returns null for a null reply text.
        val relationShip: RelationShip? = Gson().fromJson(response, RelationShip::class.java)
        val isSuccessful = relationShip?.isSuccessful
        if (isSuccessful == true) {
            data.postValue(relationShip)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
