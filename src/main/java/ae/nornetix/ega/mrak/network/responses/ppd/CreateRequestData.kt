/*
 * Gson maps one request case, holding request text, product, applicant, delivery, case and payment
 * details, along with a MetaData block. Every property defaults to null, so a key missing from the
 * JSON leaves its property null.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

/**
 * Unlike CreateRequest and CreateRequestD, this class does not implement Parcelable, so it cannot
 * be written to a Parcel as it stands.
 */
data class CreateRequestData(
    @SerializedName("REQUEST_TEXT")
    val REQUEST_TEXT: String? = null,
    @SerializedName("LANGUAGE")
    val LANGUAGE: String? = null,
    @SerializedName("PRODUCT_ID")
    val PRODUCT_ID: String? = null,
    @SerializedName("APPLICANT_CAT")
    val APPLICANT_CAT: String? = null,
    @SerializedName("DELIVERY_MODE")
    val DELIVERY_MODE: String? = null,
    @SerializedName("CASE_YEAR")
    val CASE_YEAR: String? = null,
    @SerializedName("CASE_TYPE")
    val CASE_TYPE: String? = null,
    @SerializedName("PAYMENTREQNO"         )
    val PAYMENTREQNO             : String? = null,
    @SerializedName("MESSAGE"              )
    val MESSAGE                  : String? = null,
    @SerializedName("CASE_NUMBER"          )
    val CASE_NUMBER              : String? = null,
    @SerializedName("ID"                   )
    val ID                       : String? = null,
    @SerializedName("SRNO"                 )
    val SRNO                     : String? = null,
    @SerializedName("APPLICANT_CAT_TXT"    )
    val APPLICANT_CAT_TXT        : String? = null,
    @SerializedName("BP_APPLICANT"         )
    val BP_APPLICANT             : String? = null,
    @SerializedName("UNO"                  )
    val UNO                      : String? = null,
    @SerializedName("__metadata"           )
    val __metadata               : MetaData? = null

)
