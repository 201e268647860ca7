package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.common.GoogleDistanceMatrixResponse
import ae.nornetix.ega.mrak.signin.uaepass.AccessToken
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * One interface serves every host; a method works only on a client built for the host its path
 * belongs to.
 */
interface RetrofitService {
    /**
     * Gets an access token from UAE Pass server, and returns apiResponses encoded in an [AccessToken] object
     *
     * @param accessCode    accessCode from UAE Pass
     * @param redirectURI   the UAE PASS redirection URL
     * @param grantType     a special parameter to be passed to UAE PASS service
     * @return              encoded access token and token type
     */
    @FormUrlEncoded
    @POST("idshub/token")
    fun callGetAccessTokenApi(
        @Field(value = "code") accessCode: String?,
        @Field(value = "redirect_uri") redirectURI: String,
        @Field(value = "grant_type") grantType: String
    ): Call<AccessToken>?


    /**
     * Gets resource (user profile authorized by the provided access code) from UAE Pass server
     * and returns data encoded in a [String] object
     *
     * @param accessToken   accessToken of logged in user, it can be provided using [AccessToken] object
     * @return              encoded user data
     */
    @GET("idshub/userinfo")
    fun callGetUserProfileApi(@Header(value = "Authorization") accessToken: String): Call<String>

    /**
     * Gets distance matrix from Google Map API Matrix, and returns apiResponses encoded in an [GoogleDistanceMatrixResponse] object
     *
     * @param units     The selected unit either (metric or imperial)
     * @param origins     representing the starting points for calculating travel distance and time.
     * @param destinations  representing the finishing points for calculating travel distance and time.
     * @param language  Returned data in the desired language
     * @param apiKey  Google Map API Matrix key
     * @return              response of distance, duration and status
     */
    @GET("json")
    fun callGoogleDistanceMatrixApi(
        @Query(value = "units") units: String = "metric",
        @Query(value = "origins") origins: String,
        @Query(value = "destinations") destinations: String,
        @Query(value = "language") language: String,
        @Query(value = "key") apiKey: String = "YOUR_GOOGLE_MAPS_API_KEY"
    ): Call<GoogleDistanceMatrixResponse>
}
