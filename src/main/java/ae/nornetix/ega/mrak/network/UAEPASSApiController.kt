/*
 * Runs the two UAE PASS calls asynchronously and exposes each result through a new MutableLiveData
 * that is returned at once, before the request completes. callGetAccessTokenApi exchanges an
 * authorization code through a basic-auth client built for the given credentials;
 * callGetUserProfileApi fetches the profile with the shared resources client. Either LiveData ends
 * up holding the body on a successful non-empty response and null otherwise.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.signin.uaepass.AccessToken
import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object UAEPASSApiController {
    fun callGetAccessTokenApi(
        accessCode: String?,
        redirectUri: String,
        username: String,
        password: String
    ): MutableLiveData<AccessToken> {
        val data = MutableLiveData<AccessToken>()
        // The check and the request each call getUAEPASSAuthService, and each such call builds its
        // own client; if the service is null, nothing is enqueued and the LiveData never receives
        // a value.
        if (getUAEPASSAuthService(username, password) != null) {
            // authorization_code is the OAuth 2.0 grant type for trading an authorization code for
            // a token.
            getUAEPASSAuthService(username, password)?.callGetAccessTokenApi(
                accessCode,
                redirectUri,
                "authorization_code"
            )?.enqueue(object : Callback<AccessToken?> {
                override fun onResponse(
                    call: Call<AccessToken?>,
                    response: Response<AccessToken?>
                ) {
                    if (response.isSuccessful && response.body() != null) {
                        // Retrofit on Android runs enqueue callbacks on the main thread, which is
                        // why setValue can be used here instead of postValue.
                        data.value = response.body()
                    } else {
                        data.value = null
                    }
                }

                override fun onFailure(call: Call<AccessToken?>, t: Throwable) {
                    data.value = null
                }
            })
        }

        return data
    }

    fun callGetUserProfileApi(accessToken: String): MutableLiveData<String> {
        val data = MutableLiveData<String>()
        if (getUAEPASSResourceService() != null) {
            getUAEPASSResourceService()?.callGetUserProfileApi(accessToken)
                ?.enqueue(object : Callback<String?> {
                    override fun onResponse(
                        call: Call<String?>,
                        response: Response<String?>
                    ) {
                        if (response.isSuccessful && response.body() != null) {
                            data.value = response.body()
                        } else {
                            data.value = null
                        }
                    }

                    override fun onFailure(call: Call<String?>, t: Throwable) {
                        data.value = null
                    }
                })
        }

        return data
    }

    private val appService: RetrofitService?
        private get() =
            RetrofitHelper.getInstance()

    private fun getUAEPASSAuthService(username: String, password: String): RetrofitService? {
        return RetrofitHelper.getUAEPASSAuthInstance(username, password)
    }

    private fun getUAEPASSResourceService(): RetrofitService? {
        return RetrofitHelper.getUAEPASSResourcesInstance()
    }
}
