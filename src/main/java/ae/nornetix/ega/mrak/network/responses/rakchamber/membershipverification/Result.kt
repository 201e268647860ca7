/*
 * Verification result: Gson fills a status code and two lists, company_profile and activities,
 * each null when its key is absent from the JSON.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.membershipverification

import com.google.gson.annotations.SerializedName

data class Result(@SerializedName("statusCode") val statusCode: Int? = null,
                  @SerializedName("company_profile") val company_profile:ArrayList<CompanyProfileResponse>? = null,
                  @SerializedName("activities") val activities:ArrayList<ActivitiesResponse>? = null) {


}
