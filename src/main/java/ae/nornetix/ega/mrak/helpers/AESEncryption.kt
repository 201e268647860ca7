package ae.nornetix.ega.mrak.helpers

import android.content.Context
import android.util.Base64
import org.koin.core.KoinComponent
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * AES encryption of request values with a secret key made once per app run. The server gets the
 * key as "specs": the key (Base64) encrypted with its RSA public key (RSAEnDs).
 */
object AESEncryption : KoinComponent {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16

    private val context: Context by lazy { getKoin().rootScope.get<Context>() }

    /**
     * One 256-bit key per process, made on first use. The server learns it only through
     * getEncryptedSecretKey.
     */
    private val secretKey: SecretKey by lazy {
        KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
    }

    /**
     * Base64 of the random IV followed by the cipher text, or null when encryption fails.
     */
    fun encrypt(plainText: String): String? {
        return try {
            // A fresh random IV for every message, sent ahead of the cipher text so the first 16
            // bytes can be split off.
            val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
            // PKCS5 pads to whole 16-byte blocks: 5 bytes of text give one block, so 32 bytes with
            // the IV before Base64.
            Base64.encodeToString(iv + cipher.doFinal(plainText.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The secret key for the server, RSA encrypted; "" when there is no public key to encrypt it.
     */
    fun getEncryptedSecretKey(): String {
        val publicKey = RSAEnDs.getPublicKey(context) ?: return ""
        return RSAEnDs.encrypt(Base64.encodeToString(secretKey.encoded, Base64.NO_WRAP), publicKey) ?: ""
    }

    /**
     * Built again on every read. The JvmName gives Java callers a plain encryptedSecretKey()
     * method.
     */
    val encryptedSecretKey: String
        @JvmName("encryptedSecretKey") get() = getEncryptedSecretKey()
}
