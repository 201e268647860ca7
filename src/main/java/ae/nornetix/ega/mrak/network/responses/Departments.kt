/*
 * Wraps the optional PPD object that FlagResponse reads from its departments key.
 */
package ae.nornetix.ega.mrak.network.responses

import com.google.gson.annotations.SerializedName

class Departments {

    @SerializedName("PPD")
    val ppd: PPD? = null
}
