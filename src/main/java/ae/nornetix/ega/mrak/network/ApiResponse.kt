/*
 * Turns a Retrofit Response or a Throwable into a success with a body, an empty result, or an
 * error with a message.
 */
package ae.nornetix.ega.mrak.network

import java.io.IOException
import retrofit2.Response

sealed class ApiResponse<T> {
    companion object {
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            return ApiErrorResponse(error.message ?: "unknown error")
        }

        @Throws(IOException::class)
        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    ApiSuccessResponse(body)
                }
            } else {
                var errorMsg: String? = null
                // Reading the error body consumes it and can throw IOException. Empty text falls
                // back to the HTTP status message, then to a fixed text.
                errorMsg = response.errorBody()?.string()
                if (errorMsg.isNullOrEmpty()) {
                    errorMsg = response.message()
                }
                ApiErrorResponse(errorMsg ?: "unknown error")
            }
        }
    }
}
