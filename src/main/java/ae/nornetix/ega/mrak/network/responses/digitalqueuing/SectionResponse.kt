package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

/**
 * <p>
 * "statusCode": 200,
 * "statusReason": "OK",
 * "array": [
 * {
 * "sectionId": 0,
 * "sectionNameAr": "string",
 * "sectionNameEn": "string",
 * "branchPublicId": "string",
 * "formanager": true
 * }
 * ],
 * "responseTime": 43,
 * "totalTime": 0,
 * "isSuccessful": true
 * </p>
 */
class SectionResponse {

    @SerializedName("statusCode")
    val statusCode = 0

    @SerializedName("statusReason")
    val statusReason: String? = null

    /**
     * Mapped from the generic "array" key, and null, not an empty list, when the key is absent.
     */
    @SerializedName("array")
    val sectionList: List<Section>? = null

    @SerializedName("responseTime")
    val responseTime = 0

    @SerializedName("totalTime")
    val totalTime = 0

    /**
     * Read together with statusCode; both fall back to defaults of false and 0 when missing.
     */
    @SerializedName("isSuccessful")
    val isSuccessful = false

}
