/*
 * Top level of the reply tree: a nullable success flag and a list of DataItem groups, any of which
 * may be null.
 */
package ae.nornetix.ega.mrak.network.responses.aboutega

import com.google.gson.annotations.SerializedName

data class AboutEGAResponse(

    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @field:SerializedName("data")
    val data: List<DataItem?>? = null
)
