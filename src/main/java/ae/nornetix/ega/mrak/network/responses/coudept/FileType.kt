/*
 * Gson model of one file type code and description, plus a checkItem flag keyed by its field name.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

class FileType {
    @SerializedName("FileType")
    var fileType: String? = null

    @SerializedName("FileTypeDescription")
    var fileTypeDescription: String? = null

    var checkItem = false
}
