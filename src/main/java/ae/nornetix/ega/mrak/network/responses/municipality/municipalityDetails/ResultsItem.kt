/*
 * Holds one decoded JSON object whose keys are mapped to properties by Gson through the
 * SerializedName annotations; every property is a nullable String except metadata, which nests a
 * Metadata object.
 */
package ae.nornetix.ega.mrak.network.responses.municipality.municipalityDetails

import ae.nornetix.ega.mrak.network.responses.municipality.Metadata

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can build
 * the object through it, and keys missing from the JSON stay null. Payment values are kept as
 * strings, so callers must parse them.
 */
data class ResultsItem(

    @SerializedName("LANGUAGE")
    val lANGUAGE: String? = null,

    @SerializedName("ToBePaid")
    val toBePaid: String? = null,

    @SerializedName("PaymentReqNo")
    val paymentReqNo: String? = null,

    @SerializedName("Currency")
    val currency: String? = null,

    @SerializedName("Paid")
    val paid: String? = null,

    @SerializedName("CasesFor")
    val casesFor: String? = null,

    @SerializedName("DueToPay")
    val dueToPay: String? = null,

    @SerializedName("PRODUCT_ID")
    val pRODUCTID: String? = null,

    @SerializedName("__metadata")
    val metadata: Metadata? = null,

    @SerializedName("CaseReqId")
    val caseReqId: String? = null
)
