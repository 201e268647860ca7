/*
 * Handles the outcome of a request whose reply parses into a GalleryResponse. That object reaches
 * observers of the supplied LiveData when isSuccessful is true, and null reaches them in all other
 * cases.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.gallery.GalleryResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class GetAboutGalleryListener(private val data: MutableLiveData<GalleryResponse?>) :
    WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val galleryResponse = Gson().fromJson(response, GalleryResponse::class.java)
        val isSuccessful = galleryResponse?.isSuccessful
        if (isSuccessful == true) {
            data.postValue(galleryResponse)
        } else {
            data.postValue(null)
        }
    }

    /**
     * A failed request posts null without reading the failure details.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
