/*
 * Wraps the list of CaseDetailsResult entries read from the JSON key "results" and makes it
 * Parcelable so it can travel in a Bundle or Intent.
 */
package ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PPDMyCaseDetail(
    @field:SerializedName("results")
    val results: ArrayList<CaseDetailsResult>? = null
) : Parcelable
