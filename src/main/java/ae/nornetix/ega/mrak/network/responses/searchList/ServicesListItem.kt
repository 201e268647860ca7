/*
 * Gson model of a single service entry with English and Arabic names, a service code and a
 * login-required flag, where null means the field was absent.
 */
package ae.nornetix.ega.mrak.network.responses.searchList

import com.google.gson.annotations.SerializedName

data class ServicesListItem(
    @field:SerializedName("service_name_en")
    val serviceNameEn: String? = null,

    @field:SerializedName("service_name_ar")
    val serviceNameAr: String? = null,

    @field:SerializedName("service_code")
    val serviceCode: String? = null,

    @field:SerializedName("login_required")
    val loginRequired: Boolean? = null
)
