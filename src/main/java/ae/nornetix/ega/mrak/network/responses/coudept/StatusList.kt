/*
 * Maps a Gson-decoded entry of id, nameEn and nameAr strings, each null when its key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class StatusList(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("nameEn")
    val nameEn: String? = null,
    @SerializedName("nameAr")
    val nameAr: String? = null
)
