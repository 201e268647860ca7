package ae.nornetix.ega.mrak.network.responses.signin;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the resend-OTP reply. Fields stay null when the JSON omits a key, so callers must
 * null-check before unboxing isSuccessful; the message fields hold the server's text.
 */
public class ResendOtpResponse {

    @SerializedName("isSuccessful")
    private Boolean isSuccessful;

    @SerializedName("messageAr")
    private String messageAr;

    @SerializedName("messageEn")
    private String messageEn;

    public Boolean getSuccessful() {
        return isSuccessful;
    }

    public void setSuccessful(Boolean successful) {
        this.isSuccessful = successful;
    }

    public String getMessageAr() {
        return messageAr;
    }

    public void setMessageAr(String messageAr) {
        this.messageAr = messageAr;
    }

    public String getMessageEn() {
        return messageEn;
    }

    public void setMessageEn(String messageEn) {
        this.messageEn = messageEn;
    }
}
