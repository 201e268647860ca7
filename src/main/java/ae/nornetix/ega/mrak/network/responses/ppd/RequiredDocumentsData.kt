/*
 * Wraps the "results" array inside the envelope's "d" object as a list of RequiredDocumentsResult.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class RequiredDocumentsData(
    @SerializedName("results")
    val result: ArrayList<RequiredDocumentsResult>? = null
)
