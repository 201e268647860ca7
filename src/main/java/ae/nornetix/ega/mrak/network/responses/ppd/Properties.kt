/*
 * Holds language, description, case type and department strings that Gson reads from upper-case
 * JSON keys; any of them may be null.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class Properties(
    @SerializedName("LANGUAGE")
    val LANGUAGE: String? = null,
    @SerializedName("DESCRIPTION")
    val DESCRIPTION: String? = null,
    @SerializedName("CASE_TYPE")
    val CASE_TYPE: String? = null,
    @SerializedName("DEPT")
    val DEPT: String? = null

)
