/*
 * Maps a user profile JSON object onto one nullable property per key, so any key missing from the
 * JSON leaves its property null.
 */
package ae.nornetix.ega.mrak.network.responses

import com.google.gson.annotations.SerializedName

class UAEPASSUser {

    @SerializedName("acr")
    val acr: String? = null

    /**
     * Both the list and each entry in it may be null.
     */
    @SerializedName("amr")
    val amr: List<String?>? = null

    @SerializedName("domain")
    val domain: String? = null

    @SerializedName("email")
    val email: String? = null

    @SerializedName("firstnameAR")
    val firstnameAR: String? = null

    @SerializedName("firstnameEN")
    val firstnameEN: String? = null

    @SerializedName("fullnameAR")
    val fullnameAR: String? = null

    @SerializedName("fullnameEN")
    val fullnameEN: String? = null

    @SerializedName("gender")
    val gender: String? = null

    @SerializedName("idType")
    val idType: String? = null

    @SerializedName("idn")
    val idn: String? = null

    /**
     * Only an English last name is mapped here; no Arabic last name key is read.
     */
    @SerializedName("lastnameEN")
    val lastnameEN: String? = null

    @SerializedName("mobile")
    val mobile: String? = null

    @SerializedName("nationalityAR")
    val nationalityAR: String? = null

    @SerializedName("nationalityEN")
    val nationalityEN: String? = null

    @SerializedName("sub")
    val sub: String? = null

    /**
     * userType is the only var in this class, so it alone can be reassigned after parsing.
     */
    @SerializedName("userType")
    var userType: String? = null

    @SerializedName("uuid")
    val uuid: String? = null
}
