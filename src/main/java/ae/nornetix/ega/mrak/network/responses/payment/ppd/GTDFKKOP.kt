/*
 * Keeps item untyped, so Gson stores a map, list or plain value; toJson re-serializes whatever
 * object is passed to it.
 */
package ae.nornetix.ega.mrak.network.responses.payment.ppd

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class GTDFKKOP {

    @SerializedName("item")
    val any: Any? = null

    fun toJson(obj: Any?): String {
        return Gson().toJson(obj)
    }

}
