/*
 * Describes one address entry that Gson deserializes, plus a mutable isSelected flag set locally.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

/**
 * isSelected has no SerializedName, so Gson still maps it under its field name. As a constructor
 * property it also counts in equals and hashCode, so toggling it changes equality.
 */
data class PsdResults(

    @field:SerializedName("houseNo")
    val houseNo: String? = null,

    @field:SerializedName("userID")
    val userID: Int? = null,

    @field:SerializedName("building")
    val building: String? = null,

    @field:SerializedName("area")
    val area: String? = null,

    @field:SerializedName("floor")
    val floor: String? = null,

    @field:SerializedName("street")
    val street: String? = null,

    @field:SerializedName("addlDirections")
    val addlDirections: String? = null,

    @field:SerializedName("userName")
    val userName: String? = null,

    @field:SerializedName("longitude")
    val longitude: String? = null,

    @field:SerializedName("latitude")
    val latitude: String? = null,

    @field:SerializedName("addressType")
    val addressType: String? = null,

    @field:SerializedName("apartmentNo")
    val apartmentNo: String? = null,

    @field:SerializedName("addressName")
    val addressName: String? = null,


    // Below var is not json object var
    var isSelected : Boolean = false
)
