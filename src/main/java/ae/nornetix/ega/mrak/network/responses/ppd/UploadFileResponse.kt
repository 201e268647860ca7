/*
 * Reply to a file upload, with case data under key d, a success flag and a status code. Each is
 * null when its key is missing, and private setters leave filling them to Gson.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

class UploadFileResponse {
    @SerializedName("d")
    var d: CaseTypeData? = null
        private set

    @SerializedName("isSuccessful")
    var isSuccessful: Boolean? = null
        private set

    @SerializedName("statusCode")
    var statusCode: Int? = null
        private set
}
