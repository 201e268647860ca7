package ae.nornetix.ega.mrak.network.request.reportanissue

import com.google.gson.annotations.SerializedName

/**
 * @description send details of report issue to the server
 */
data class ReportAnIssuesRequest(

    @SerializedName("image")
    val image: String? = null,

    @SerializedName("contactwithus")
    val contactwithus: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("mobile")
    val mobile: String? = null,

    @SerializedName("comment")
    val comment: String? = null,



    @SerializedName("email")
    val email: String? = null,
)
