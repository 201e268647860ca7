/*
 * A Gson-mapped attachment holding a MIME type and file content, both defaulting to empty.
 */
package ae.nornetix.ega.mrak.services

import com.google.gson.annotations.SerializedName

class PSDAttachment(
    @SerializedName("FileMimeType")
    var fileMimeType: String="",
    @SerializedName("FileContent")
    var fileContent: String=""
)
