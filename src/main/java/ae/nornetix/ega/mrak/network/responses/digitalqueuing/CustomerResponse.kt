/*
 * Gson model of a customer lookup reply, giving the customer's id and Arabic and English names
 * next to the shared status fields. Keys missing from the JSON leave the id and times at 0, the
 * names and statusReason null, and isSuccessful false.
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

/**
 * <p>
 * "customerId": 0,
 * "customerNameAr": "string",
 * "customerNameEn": "string",
 * "statusCode": 200,
 * "statusReason": "OK",
 * "isSuccessful": true,
 * "responseTime": 89,
 * "totalTime": 0
 * </p>
 */
class CustomerResponse {

    @SerializedName("customerId")
    val customerId = 0

    @SerializedName("customerNameAr")
    val customerNameAr: String? = null

    @SerializedName("customerNameEn")
    val customerNameEn: String? = null

    @SerializedName("statusCode")
    val statusCode = 0

    @SerializedName("statusReason")
    val statusReason: String? = null

    @SerializedName("isSuccessful")
    val isSuccessful = false

    @SerializedName("responseTime")
    val responseTime = 0

    @SerializedName("totalTime")
    val totalTime = 0

}
