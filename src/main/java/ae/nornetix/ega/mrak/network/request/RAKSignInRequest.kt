/*
 * Carries sign-in credentials that Gson writes under the keys userName and passWord.
 */
package ae.nornetix.ega.mrak.network.request

import ae.nornetix.ega.mrak.helpers.AESEncryption
import com.google.gson.annotations.SerializedName

/**
 * The specs default calls AESEncryption.getEncryptedSecretKey() each time an instance is built
 * without an explicit value.
 */
data class RAKSignInRequest(
    @SerializedName("userName")
    var username: String,
    @SerializedName("passWord")
    var password: String,
    @SerializedName("specs")
    var specs: String = AESEncryption.getEncryptedSecretKey()
)
