/*
 * Gson fills attachmentList from the "attachmentList" key, and it stays null when that key is
 * absent.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class GetAttachmentsListResponse(
    @SerializedName("attachmentList") val attachmentList: ArrayList<AttachmentsListResponse>? = null,
)
