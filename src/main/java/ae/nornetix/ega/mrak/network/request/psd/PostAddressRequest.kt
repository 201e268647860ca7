package ae.nornetix.ega.mrak.network.request.psd

import com.google.gson.annotations.SerializedName

/**
 * Body of User_Login_Service/postUserAddress; the keys match those of the saved addresses that
 * getUserAddress returns.
 */
class PostAddressRequest {
    /**
     * Every field is nullable and starts null. Gson leaves null fields out by default, so any key
     * that is never set is missing from the body rather than sent as null.
     */
    @SerializedName("userID")
    var userId: String? = null
    @SerializedName("userName")
    var userName: String? = null
    @SerializedName("area")
    var area: String? = null
    @SerializedName("addressName")
    var addressName: String? = null
    @SerializedName("addressType")
    var addressType: String? = null
    @SerializedName("street")
    var street: String? = null
    @SerializedName("houseNo")
    var houseNo: String? = null
    @SerializedName("building")
    var building: String? = null
    @SerializedName("floor")
    var floor: String? = null
    @SerializedName("apartmentNo")
    var apartmentNo: String? = null
    @SerializedName("addlDirections")
    var addlDirections: String? = null
    /**
     * Coordinates travel as strings, not numbers.
     */
    @SerializedName("latitude")
    var latitude: String? = null
    @SerializedName("longitude")
    var longitude: String? = null
    @SerializedName("data")
    var data: String? = null
}
