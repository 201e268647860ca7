/*
 * Gson maps one service entry into this class, with each snake_case JSON key going to the property
 * of the same name. Every value is a nullable String, including flag-like fields such as
 * login_required, has_delivery_mode and note_required. Callers therefore compare text rather than
 * read a Boolean.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

/**
 * Names and note titles come as English and Arabic pairs (_en and _ar). Payment identifiers and
 * the service codes are kept in the same record. Any key missing from the JSON leaves its property
 * null.
 */
data class IndividualServices(
    @SerializedName("service_code") val service_code: String? = null,
    @SerializedName("service_name_en") val service_name_en: String? = null,
    @SerializedName("service_name_ar") val service_name_ar: String? = null,
    @SerializedName("login_required") val login_required: String? = null,
    @SerializedName("product_id") val product_id: String? = null,
    @SerializedName("has_delivery_mode") val has_delivery_mode: String? = null,
    @SerializedName("note_required") val note_required: String? = null,
    @SerializedName("note_title_en") val note_title_en: String? = null,
    @SerializedName("note_title_ar") val note_title_ar: String? = null,
    @SerializedName("service_id") val service_id: String? = null,
    @SerializedName("merchant_id") val merchant_id: String? = null,
    @SerializedName("terminal_id") val terminal_id: String? = null,
    @SerializedName("secret_key") val secret_key: String? = null,
    @SerializedName("eservice_code") val eservice_code: String? = null
)
