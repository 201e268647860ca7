/*
 * One company profile entry in the verification Result, which Gson maps from snake_case JSON keys
 * of the same names.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.membershipverification

import com.google.gson.annotations.SerializedName

/**
 * Category, name and legal status each come as a pair, one with an _e suffix and one without. The
 * three membership dates stay raw strings, so any parsing is left to callers. company_code and
 * trade_registration_no are Int, so a JSON value that is not an integer makes Gson's parse fail.
 */
data class CompanyProfileResponse(@SerializedName("company_code") val company_code: Int? = null,
                                  @SerializedName("trade_registration_no") val trade_registration_no: Int? = null,
                                  @SerializedName("company_category_e") val company_category_e: String? = null,
                                  @SerializedName("company_category") val company_category: String? = null,
                                  @SerializedName("company_name_e") val company_name_e: String? = null,
                                  @SerializedName("company_name") val company_name: String? = null,
                                  @SerializedName("company_legal_status_e") val company_legal_status_e: String? = null,
                                  @SerializedName("company_legal_status") val company_legal_status: String? = null,
                                  @SerializedName("membership_date") val membership_date: String? = null,
                                  @SerializedName("membership_issue_date") val membership_issue_date: String? = null,
                                  @SerializedName("membership_expiry_date") val membership_expiry_date: String? = null) {
}
