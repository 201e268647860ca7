/*
 * Sends a distance-matrix request for an origin, destination and language and returns a
 * MutableLiveData at once. The enqueued callback later sets it to the response body, tagged with
 * the caller's requestId, or to null on an HTTP error, an empty body or a network failure.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.common.GoogleDistanceMatrixResponse
import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ApiController {
    private val appService: RetrofitService?
        get() = RetrofitHelper.getInstance()

    /**
     * Fetched from RetrofitHelper on every access, not cached, so the null check and the call
     * below each read it again.
     */
    private val googleDistanceMatrixService: RetrofitService?
        get() = RetrofitHelper.getGoogleDistanceMatrixInstance()


    fun callGoogleDistanceMatrixApi(requestId:Int,
                                    origin: String,
                                    destination: String,
                                    language : String): MutableLiveData<GoogleDistanceMatrixResponse> {

        val data = MutableLiveData<GoogleDistanceMatrixResponse>()

        // Without a service, the returned LiveData never gets a value, so its observers are never
        // called.
        if (googleDistanceMatrixService == null) {
            return data
        }

        // The first and last service parameters keep their defaults
        val call = googleDistanceMatrixService
            ?.callGoogleDistanceMatrixApi(
                origins = origin, destinations = destination, language = language)
            ?: return data

        call.enqueue(object : Callback<GoogleDistanceMatrixResponse> {
            override fun onResponse(
                call: Call<GoogleDistanceMatrixResponse>,
                response: Response<GoogleDistanceMatrixResponse>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val objResp = response.body()
                    if (objResp != null) {
                        // The caller's requestId is stamped on the body so that results from
                        // several requests can be told apart.
                        objResp.requestId = requestId
                    }
                    data.value = objResp
                } else {
                    data.value = null
                }
            }

            override fun onFailure(call: Call<GoogleDistanceMatrixResponse>, t: Throwable) {
                data.value = null
            }
        })

        return data
    }

}
