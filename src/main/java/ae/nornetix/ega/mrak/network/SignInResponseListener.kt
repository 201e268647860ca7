/*
 * Handles the sign-in reply: it logs the raw text, parses it into a User, and posts that User on
 * success or null otherwise.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.signin.User
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class SignInResponseListener(private val data: MutableLiveData<User?>) : WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val responseText = wlResponse?.responseText

        Log.d("WLResourceRequest", "onSuccess: $responseText")

        val response = Gson().fromJson(responseText, User::class.java)

        // The explicit null check smart-casts response, so isSuccessful is read directly, and a
        // null or empty body parses to null and takes the else branch.
        if (response != null && response.isSuccessful) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
