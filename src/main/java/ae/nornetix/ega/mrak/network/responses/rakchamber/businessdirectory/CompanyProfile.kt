/*
 * Describes one company from the directory reply. Gson fills each property from the JSON key named
 * in its SerializedName annotation, and keys with and without the _e suffix arrive as separate
 * strings.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory

import com.google.gson.annotations.SerializedName

/**
 * trade_registration_no and pobox are Int?, so Gson accepts JSON numbers, or numeric strings that
 * fit in an Int. Fractions, text or too-large values make parsing throw. Missing keys leave a
 * property null.
 */
data class CompanyProfile(
    @SerializedName("company_name")
    val company_name: String? = null,
    @SerializedName("company_name_e")
    val company_name_e: String? = null,
    @SerializedName("company_legal_status")
    val company_legal_status: String? = null,
    @SerializedName("company_legal_status_e")
    val company_legal_status_e: String? = null,
    @SerializedName("trade_registration_no")
    val trade_registration_no: Int? = null,
    @SerializedName("telephone")
    val telephone: String? = null,
    @SerializedName("fax")
    val fax: String? = null,
    @SerializedName("emirate_name")
    val emirate_name: String? = null,
    @SerializedName("emirate_name_e")
    val emirate_name_e: String? = null,
    @SerializedName("company_city")
    val company_city: String? = null,
    @SerializedName("company_city_e")
    val company_city_e: String? = null,
    @SerializedName("street_name")
    val street_name: String? = null,
    @SerializedName("street_name_e")
    val street_name_e: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("pobox")
    val pobox: Int? = null
)
