package ae.nornetix.ega.mrak.network.responses.payment.alhamra

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these read-only fields by reflection; absent keys stay null.
 */
class Community {
    @SerializedName("id")
    val id: String? = null

    @SerializedName("name")
    val name: String? = null
}
