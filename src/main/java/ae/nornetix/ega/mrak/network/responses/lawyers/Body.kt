/*
 * Gson model for the body, holding the nullable ZFM_LAW_SRV_TO_SFORMSResponse element.
 */
package ae.nornetix.ega.mrak.network.responses.lawyers

import com.google.gson.annotations.SerializedName

data class Body(
    @SerializedName("ZFM_LAW_SRV_TO_SFORMSResponse")
    val zfmlawsrvtosformsResponse: ZFMLAWSRVTOSFORMSResponse? = null
)
