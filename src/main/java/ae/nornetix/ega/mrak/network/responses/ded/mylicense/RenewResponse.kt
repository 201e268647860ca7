/*
 * Models a reply envelope carrying a ResponseContent payload, which Gson fills from the serialized
 * keys and which can be parcelled between Android components.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every field is nullable with a null default, so any key absent from the JSON leaves that
 * property null.
 */
@Parcelize
data class RenewResponse(

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("responseDescription")
    val responseDescription: String? = null,
    @SerializedName("errorMessage")
    val errorMessage: String? = null,
    @SerializedName("responseContent")
    val responseContent: ResponseContent? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("responseCode")
    val responseCode: String? = null,

    ) : Parcelable
