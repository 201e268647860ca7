package ae.nornetix.ega.mrak.helpers

import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the "params" body of an adapter call: a JSON array holding the procedure's argument. A
 * String request is taken as JSON text as it is; any other object goes through Gson.
 */
object ApiRequestCreator {

    /**
     * [{"encparams": <request AES encrypted>, "specs": <the AES key RSA encrypted>}], or null when
     * the request cannot be encrypted.
     */
    fun createEncryptedRequest(request: Any): String? {
        val encrypted = AESEncryption.encrypt(toJson(request)) ?: return null
        val specs = AESEncryption.getEncryptedSecretKey()
        // Without a public key there are no specs, and the server cannot read encparams without
        // the key, so nothing is sent.
        if (specs.isEmpty()) return null
        return JSONArray().put(JSONObject().put("encparams", encrypted).put("specs", specs)).toString()
    }

    /**
     * [<request>], e.g. [{"lang":"en"}].
     */
    fun createUnEncryptedRequest(request: Any): String? {
        // Never returns null, despite the nullable type.
        return "[" + toJson(request) + "]"
    }

    /**
     * A String is taken as JSON already, because Gson would turn it into a quoted string literal.
     */
    private fun toJson(request: Any): String = request as? String ?: Gson().toJson(request)
}
