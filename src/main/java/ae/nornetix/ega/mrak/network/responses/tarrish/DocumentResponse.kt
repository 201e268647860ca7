/*
 * Holds one document reply as Gson parses it: the file arrives as a Base64 string with its id,
 * name and MIME type, next to status fields and a nested ResponseMessage. Only base64Data among
 * the annotated fields can be changed after parsing.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import android.net.Uri
import com.google.gson.annotations.SerializedName

class DocumentResponse {

    @SerializedName("base64Data")
    var base64Data: String? = null

    @SerializedName("docId")
    val docId: String? = null

    @SerializedName("fileName")
    val fileName: String? = null

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("loginData")
    val loginData: Any? = null

    @SerializedName("mimeType")
    val mimeType: String? = null

    @SerializedName("responseMessage")
    val responseMessage: ResponseMessage? = null

    @SerializedName("responseTime")
    val responseTime: Int = 0

    @SerializedName("statusCode")
    val statusCode: Int = 0

    @SerializedName("statusReason")
    val statusReason: String? = null

    @SerializedName("totalTime")
    val totalTime: Int = 0

    /**
     * These two fields carry no annotation, so Gson still matches them by their field names; both
     * are var and can be set after parsing.
     */
    var isMainDocument = false
    var fileUri: Uri? = null
}
