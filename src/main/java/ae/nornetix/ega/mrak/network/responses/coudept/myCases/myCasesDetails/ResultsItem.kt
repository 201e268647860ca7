/*
 * Gson model of one case row in the details results, holding payment amounts, identifiers and the
 * shared __metadata object.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.myCases.myCasesDetails

import ae.nornetix.ega.mrak.network.responses.coudept.myCases.Metadata
import com.google.gson.annotations.SerializedName

/**
 * ToBePaid, Paid and DueToPay arrive as strings and are stored unparsed, so any sum or comparison
 * needs conversion first; Metadata is the type from the parent myCases package.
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
