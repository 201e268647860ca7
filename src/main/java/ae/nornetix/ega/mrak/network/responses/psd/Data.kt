/*
 * Gson maps each lookup list here from the JSON key named in its annotation.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a table whose key is missing reads as null, not as an empty
 * list.
 */
data class Data(
    @SerializedName("xmlns")
    val xmlns: String? = null,
    @SerializedName("tblFamilyRelationship")
    val tblFamilyRelationship: ArrayList<TblFamilyRelationshipItem>? = null,
    @SerializedName("tblArea")
    val tblArea: ArrayList<TblAreaItem>? = null,
    @SerializedName("tblTransType")
    val tblTransType: ArrayList<TblTransTypeItem>? = null,
    @SerializedName("tblTransationsReqUser")
    val tblTransationsReqUser: ArrayList<TblTransationsReqUser>? = null
)
