/*
 * Wraps the results array of case records, which stays null when the key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class PPDMyCases(
        @SerializedName("results") val results: ArrayList<PPDMyCase>? = null
)
