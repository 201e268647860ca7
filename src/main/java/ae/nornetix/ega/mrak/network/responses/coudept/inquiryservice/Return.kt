/*
 * Holds one notary document record from the search reply. Every field is a nullable String exactly
 * as sent, so dates, year, fees, serials and emptySearch stay text and must be parsed before any
 * numeric, date or boolean use. The status comes in two name variants, documentStatus_enName and
 * documentStatus_arName. docType has only the docType_arName variant.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.inquiryservice

import com.google.gson.annotations.SerializedName

data class Return(
    @SerializedName("docCat")
    val docCat: String? = null,
    @SerializedName("branchID")
    val branchID: String? = null,
    @SerializedName("docType")
    val docType: String? = null,
    @SerializedName("subject")
    val subject: String? = null,
    @SerializedName("docType_arName")
    val docType_arName: String? = null,
    @SerializedName("documentStatus_enName")
    val documentStatus_enName: String? = null,
    @SerializedName("attestationDate")
    val attestationDate: String? = null,
    @SerializedName("expiryDate")
    val expiryDate: String? = null,
    @SerializedName("documentStatus_arName")
    val documentStatus_arName: String? = null,
    @SerializedName("draftSerial")
    val draftSerial: String? = null,
    @SerializedName("emptySearch")
    val emptySearch: String? = null,
    @SerializedName("stampSerial")
    val stampSerial: String? = null,
    @SerializedName("year")
    val year: String? = null,
    @SerializedName("fees")
    val fees: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("serial")
    val serial: String? = null,
)
