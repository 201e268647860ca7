/*
 * Maps a reply holding an n0 string and an ET_ATTACHMENTS object; absent keys stay null.
 */
package ae.nornetix.ega.mrak.network.responses.lawyers

import com.google.gson.annotations.SerializedName

data class ZFMLAWSRVTOSFORMSResponse(
    @SerializedName("n0")
    val n0: String? = null,
    @SerializedName("ET_ATTACHMENTS")
    val etattachments: ETATTACHMENTS? = null
)
