/*
 * Holds a short company record. Unlike CompanyProfile, trade_registration_no here is a String, so
 * Gson reads it from either a JSON number or text.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("company_code")
    val company_code: String? = null,
    @SerializedName("trade_registration_no")
    val trade_registration_no: String? = null,
    @SerializedName("fax")
    val fax: String? = null,
    @SerializedName("company_name")
    val company_name: String? = null,
    @SerializedName("company_name_e")
    val company_name_e: String? = null
)
