/*
 * Holds the result body: a status code plus lists of company profiles and activities, each parsed
 * by Gson.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory

import com.google.gson.annotations.SerializedName

/**
 * Either list stays null, not empty, when its key is missing from the JSON.
 */
data class BDResult(
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("company_profile")
    val company_profile: ArrayList<CompanyProfile>? = null,
    @SerializedName("activities")
    val activities: ArrayList<ActivityResponse>? = null
)
