/*
 * Carries a verification status decoded by Gson into mutable properties, each bound to its JSON
 * key by SerializedName.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

/**
 * Boolean flags start false, so an absent key reads the same as an explicit false, while string
 * fields stay null.
 */
class SignatureStatus {
    @SerializedName("IsVerifiedUser")
    var isVerifiedUser: Boolean = false

    @SerializedName("LoginPartner")
    var loginPartner: String? = null

    @SerializedName("Message")
    var message: String? = null

    @SerializedName("MessageCode")
    var messageCode: String? = null

    @SerializedName("MessageValidation")
    var messageValidation: Boolean = false

    @SerializedName("OTP")
    var otp: String? = null

    @SerializedName("OTPVerified")
    var otpVerified: Boolean = false

    @SerializedName("Password")
    var password: String? = null

    @SerializedName("RequiredAction")
    var requiredAction: String? = null
}
