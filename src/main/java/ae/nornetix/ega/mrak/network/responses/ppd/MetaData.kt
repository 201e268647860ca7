package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The OData "__metadata" object of a result.
 */
@Parcelize
data class MetaData(
    @field:SerializedName("id") val id: String? = null,
    @field:SerializedName("uri") val uri: String? = null,
    @field:SerializedName("type") val type: String? = null
) : Parcelable
