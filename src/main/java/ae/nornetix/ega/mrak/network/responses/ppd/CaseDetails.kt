package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Reply of PPDInqService/getCaseDetails; the case rows sit under "Data" like the other replies of
 * that adapter. Absent keys stay null.
 */
@Parcelize
data class CaseDetails(
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("Data") val data: ArrayList<CaseDetailsData>? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("statusReason") val statusReason: String? = null
) : Parcelable
