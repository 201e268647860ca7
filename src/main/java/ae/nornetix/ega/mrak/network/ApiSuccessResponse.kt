/*
 * Holds the non-null body of a successful response whose status is not 204.
 */
package ae.nornetix.ega.mrak.network

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()
