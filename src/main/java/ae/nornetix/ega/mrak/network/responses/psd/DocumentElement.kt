/*
 * Gson target that keeps one JSON value untyped and can turn objects back into JSON text.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class DocumentElement {

    /**
     * Typed Any, so Gson fills it with generic maps or lists; Gson writes the field directly
     * despite the private setter.
     */
    @SerializedName("tblTransationsReqUser")
    var any: Any? = null
        private set

    @SerializedName("xmlns")
    private var xmlns: String? = null

    fun toJson(obj: Any?): String {
        return Gson().toJson(obj)
    }

}
