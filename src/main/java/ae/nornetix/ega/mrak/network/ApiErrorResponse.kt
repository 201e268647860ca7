/*
 * Holds the failure text taken from an error body, a status message or an exception.
 */
package ae.nornetix.ega.mrak.network

data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()
