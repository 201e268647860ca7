/*
 * Gson request body for a site inspection submission: each property is written under the JSON key
 * named in its SerializedName annotation. Every field is nullable and defaults to null, and with
 * Gson's default settings null fields are left out of the output, so callers set only the values
 * they have. All values are strings except lang, which is an Int.
 */
package ae.nornetix.ega.mrak.network.responses.ded.siteinspection

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys mix snake_case and PascalCase, so renaming a property is harmless only while its
 * annotation string still matches the key the server expects.
 */
data class SiteInspectionRequest(
    @SerializedName("full_name")
    val full_name: String? = null,
    @SerializedName("ContactName")
    val ContactName: String? = null,
    @SerializedName("national_id")
    val national_id: String? = null,
    @SerializedName("mobile_no")
    val mobile_no: String? = null,
    @SerializedName("ContactMobileNo")
    val ContactMobileNo: String? = null,
    @SerializedName("DeletedActivities")
    val DeletedActivities: String? = null,
    @SerializedName("NewActivities")
    val NewActivities: String? = null,
    @SerializedName("PlaceType")
    val PlaceType: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("request_type")
    val request_type: String? = null,
    @SerializedName("inspection_site_address")
    val inspection_site_address: String? = null,
    @SerializedName("business_activity")
    val business_activity: String? = null,
    @SerializedName("bl_id")
    val bl_id: String? = null,
    @SerializedName("passport_copy")
    val passport_copy: String? = null,
    @SerializedName("owner_ship_certificate_copy")
    val owner_ship_certificate_copy: String? = null,
    @SerializedName("letter_from_owner_copy")
    val letter_from_owner_copy: String? = null,
    @SerializedName("user_proposed_datetime")
    val user_proposed_datetime: String? = null,
    @SerializedName("relationship")
    val relationship: String? = null,
    @SerializedName("passport_no")
    val passport_no: String? = null,
    @SerializedName("lang")
    val lang: Int? = null,
    @SerializedName("subscriber_id")
    val subscriber_id: String? = null
)
