/*
 * Gson request body naming an uploaded file to delete by document type and file name, along with
 * the language and the uno and xcsrf tokens.
 */
package ae.nornetix.ega.mrak.network.request.ppd

import com.google.gson.annotations.SerializedName

class DeleteFileRequest {
    @SerializedName( "docType")
    var docType: String? = null
    @SerializedName( "fileName")
    var fileName: String? = null
    @SerializedName("lang")
    var lang: String? = null
    @SerializedName("unoToken")
    var unoToken: String? = null
    @SerializedName("xcsrfToken")
    var xcsrfToken: String? = null
}
