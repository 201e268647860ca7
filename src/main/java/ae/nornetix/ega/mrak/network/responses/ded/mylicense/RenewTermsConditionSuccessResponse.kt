/*
 * Uses the same envelope keys, with responseContent as a plain String, so Gson expects a JSON
 * string there rather than an object.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * All six properties default to null, and any key missing from the reply stays null.
 */
@Parcelize
data class RenewTermsConditionSuccessResponse(

    @SerializedName("isSuccessful") val isSuccessful : Boolean? = null,
    @SerializedName("responseDescription") val responseDescription : String? = null,
    @SerializedName("errorMessage") val errorMessage : String? = null,
    @SerializedName("responseContent") val responseContent : String? = null,
    @SerializedName("statusCode") val statusCode : Int? = null,
    @SerializedName("responseCode") val responseCode : String? = null
) : Parcelable
