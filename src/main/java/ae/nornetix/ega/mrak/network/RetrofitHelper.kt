/*
 * Builds Retrofit clients for RetrofitService against three base URLs: the app's own, the UAE PASS
 * server and Google's Distance Matrix API. Three getters build their service on first use and
 * return the cached instance afterwards; getUAEPASSAuthInstance builds a fresh client on every
 * call, so each call gets an interceptor holding the username and password passed in. All clients
 * share the same timeouts and a logging interceptor from getLoggingInterceptor, and
 * UAEPASSApiController is the caller shown for the UAE PASS getters.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitHelper {

    /**
     * Cached services, each null until its getter first runs; nothing here resets them afterwards.
     */
    private var appInstance: RetrofitService? = null
    private var uaepassResourcesInstance: RetrofitService? = null
    private var googleDistanceMatrixInstance: RetrofitService? = null

    fun getInstance(): RetrofitService? {
        if (appInstance == null) {
            // Connecting and reading may each take up to 30 seconds and writing a request body up
            // to 60 before OkHttp fails the call.
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(getLoggingInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()

            // Only Gson is registered, so every request and response body through this service is
            // converted as JSON.
            appInstance = Retrofit.Builder()
                .baseUrl(APP_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitService::class.java)
        }
        return appInstance
    }

    fun getUAEPASSAuthInstance(username: String, password: String): RetrofitService? {
        // The auth interceptor is added before logging, so the logging interceptor sees the
        // request as the auth interceptor passes it on.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(UAEPASSBasicAuthInterceptor(username, password))
            .addInterceptor(getLoggingInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()

        // The base URL is the uaepass_url string resource; Retrofit rejects a base URL that does
        // not end in a slash.
        return Retrofit.Builder()
            .baseUrl(MRAKApplication.applicationContext().getString(R.string.uaepass_url))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(RetrofitService::class.java)
    }

    fun getUAEPASSResourcesInstance(): RetrofitService? {
        if (uaepassResourcesInstance == null) {
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(getLoggingInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()

            // Scalars is registered before Gson and Retrofit tries factories in order, so the
            // Call<String> profile request gets the raw body text while other types still go to
            // Gson.
            uaepassResourcesInstance = Retrofit.Builder()
                .baseUrl(MRAKApplication.applicationContext().getString(R.string.uaepass_url))
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitService::class.java)
        }
        return uaepassResourcesInstance
    }

    fun getGoogleDistanceMatrixInstance(): RetrofitService? {
        if (googleDistanceMatrixInstance == null) {
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(getLoggingInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()

            // Relative paths resolve against this base, so @GET("json") becomes
            // .../maps/api/distancematrix/json with the query parameters appended.
            googleDistanceMatrixInstance = Retrofit.Builder()
                .baseUrl(GOOGLE_DISTANCE_MATRIX_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitService::class.java)
        }
        return googleDistanceMatrixInstance
    }

    // Only request lines and status codes are logged, so credentials and tokens stay out of the logs
    private fun getLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

        return loggingInterceptor
    }

    private const val APP_BASE_URL = "https://jsonplaceholder.typicode.com/"
    private const val GOOGLE_DISTANCE_MATRIX_BASE_URL =
        "https://maps.googleapis.com/maps/api/distancematrix/"
}
