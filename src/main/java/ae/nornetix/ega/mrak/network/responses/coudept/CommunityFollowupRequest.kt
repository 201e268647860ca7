/*
 * Gson model for a community file follow-up that adds file number, type, description and year to
 * what FollowupRequest holds, and builds a display line from three of them.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

class CommunityFollowupRequest : FollowupRequest() {

    @SerializedName("FileNo")
    var fileNo: String? = null
        private set

    @SerializedName("FileType")
    var fileType: String? = null
        private set

    @SerializedName("FileTypeDescription")
    var fileTypeDescription: String? = null
        private set

    @SerializedName("FileYear")
    var fileYear: String? = null
        private set

    /**
     * Joins the non-empty values in the order number, year, description, putting ", " before the
     * year and the description; e.g. fileNo "12", no year, description "Civil" gives "12, Civil",
     * and all empty gives "".
     */
    override val caseDateAndType: String get() {
        val sb = StringBuilder()
        if (!fileNo.isNullOrEmpty()) sb.append(fileNo)
        if (!fileYear.isNullOrEmpty()) sb.append(", ").append(fileYear)
        if (!fileTypeDescription.isNullOrEmpty()) sb.append(", ").append(fileTypeDescription)
        return sb.toString()
    }
}
