/*
 * Wraps a nullable success flag and an OwnerBLResult, both defaulting to null.
 */
package ae.nornetix.ega.mrak.network.responses.ded.siteinspection

import com.google.gson.annotations.SerializedName

data class OwnerBLResponse (
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("result") val result: OwnerBLResult? = null
)
