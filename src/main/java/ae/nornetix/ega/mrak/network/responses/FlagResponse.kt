/*
 * Top level of the flag reply: a success flag that falls back to false, plus optional departments.
 */
package ae.nornetix.ega.mrak.network.responses

import com.google.gson.annotations.SerializedName

class FlagResponse {

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("departments")
    val departments: Departments? = null
}
