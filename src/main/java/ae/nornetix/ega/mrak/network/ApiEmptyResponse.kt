/*
 * Marks a successful response that has no body or a 204 status.
 */
package ae.nornetix.ega.mrak.network

class ApiEmptyResponse<T> : ApiResponse<T>()
