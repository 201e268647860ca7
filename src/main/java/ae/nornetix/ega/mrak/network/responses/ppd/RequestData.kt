/*
 * Wraps a Gson response whose payload sits under the "d" key.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class RequestData(@SerializedName("d") val data: CreateRequestData? = null) {}
