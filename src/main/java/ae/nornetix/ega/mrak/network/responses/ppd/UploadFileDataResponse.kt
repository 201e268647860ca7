/*
 * Holds document details from an upload reply: creation time, document type and description, all
 * as strings. Setters are private, so outside code only reads what Gson fills in.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

class UploadFileDataResponse {
    @SerializedName("CreationTime")
    var CreationTime: String? = null
        private set

    @SerializedName("DOC_TYPE")
    var DOC_TYPE: String? = null
        private set

    @SerializedName("FileDescr")
    var FileDescr: String? = null
        private set
}
