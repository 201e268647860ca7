package ae.nornetix.ega.mrak.network.responses.signin;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the resend-OTP reply. Fields stay null when the JSON omits a key, so callers must
 * null-check before unboxing; the message fields are typed Boolean.
 */
public class ResendOtpResponse {

    @SerializedName("isSuccessful")
    private Boolean isSuccessful;

    @SerializedName("messageAr")
    private Boolean messageAr;

    @SerializedName("messageEn")
    private Boolean messageEn;

    public Boolean getSuccessful() {
        return isSuccessful;
    }

    public void setSuccessful(Boolean successful) {
        this.isSuccessful = successful;
    }

    public Boolean getMessageAr() {
        return messageAr;
    }

    public void setMessageAr(Boolean messageAr) {
        this.messageAr = messageAr;
    }

    public Boolean getMessageEn() {
        return messageEn;
    }

    public void setMessageEn(Boolean messageEn) {
        this.messageEn = messageEn;
    }
}
