/*
 * Uses the same envelope keys as RenewResponse, but types responseContent as
 * ResponseContentSTEPONE, so Gson parses that payload into a different class.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * isSuccessful and statusCode may be null when their keys are absent, so callers must null-check
 * them.
 */
@Parcelize
data class RenewResponseStepOne(

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("responseDescription")
    val responseDescription: String? = null,
    @SerializedName("errorMessage")
    val errorMessage: String? = null,
    @SerializedName("responseContent")
    val responseContent: ResponseContentSTEPONE? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("responseCode")
    val responseCode: String? = null,

    ) : Parcelable
