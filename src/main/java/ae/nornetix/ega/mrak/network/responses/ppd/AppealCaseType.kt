/*
 * Gson fills these fields from a response's JSON, and any missing key leaves its field null.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

class AppealCaseType {
    @SerializedName("d")
    val d: CaseTypeData? = null

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null

    @SerializedName("statusCode")
    val statusCode: Int? = null
}
