/*
 * Holds one result row whose JSON keys are upper-case, plus a "__metadata" object parsed as
 * MetaData. Every field defaults to null.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class Results(
    @SerializedName("LANGUAGE")
    val language: String? = null,
    @SerializedName("DESCRIPTION")
    val description: String? = null,
    @SerializedName("CASE_TYPE")
    val caseType: String? = null,
    @SerializedName("DEPT")
    val department: String? = null,
    @SerializedName("__metadata")
    val metaData: MetaData? = null
)
