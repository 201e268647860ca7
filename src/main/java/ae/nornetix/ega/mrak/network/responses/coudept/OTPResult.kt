/*
 * Holds the reply to an OTP request. All six parameters are nullable with defaults, so a
 * no-argument constructor exists for Gson and absent keys stay null.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class OTPResult(
    @SerializedName("OTPSent")
    var OTPSent: Boolean? = null,

    @SerializedName("Message")
    var Message: String? = null,

    @SerializedName("LoginPartner")
    var LoginPartner: String? = null,

    @SerializedName("Language")
    var Language: String? = null,

    @SerializedName("MessageCode")
    var MessageCode: String? = null,

    @SerializedName("RequiredAction")
    var RequiredAction: String? = null

)
