/*
 * Gson-mapped id, type and uri entry, made Parcelable through @Parcelize so it can travel in
 * Android Bundles; every field defaults to null.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.myCases

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Metadata(
    @field:SerializedName("id")
    val id: String? = null,

    @field:SerializedName("type")
    val type: String? = null,

    @field:SerializedName("uri")
    val uri: String? = null
) : Parcelable
