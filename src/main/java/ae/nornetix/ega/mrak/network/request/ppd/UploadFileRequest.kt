/*
 * Gson request body for a file upload: document type, file name and type, the file content as a
 * string in fileData, and the uno and xcsrf tokens; every field is nullable.
 */
package ae.nornetix.ega.mrak.network.request.ppd

import com.google.gson.annotations.SerializedName

class UploadFileRequest {
    @SerializedName( "docType")
    var docType: String? = null
    @SerializedName( "fileData")
    var fileData: String? = null
    @SerializedName( "fileName")
    var fileName: String? = null
    @SerializedName( "fileType")
    var fileType: String? = null
    @SerializedName( "unoToken")
    var unoToken: String? = null
    @SerializedName( "xcsrfToken")
    var xcsrfToken: String? = null
}
