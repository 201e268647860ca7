/*
 * Gson model of one action entry. Gson sets even the val fields by reflection, and each Any? field
 * keeps whatever JSON type arrives, such as a string, a number or a map.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class Action {
    @SerializedName("id")
    val id = 0

    @SerializedName("name")
    val name: String? = null

    @SerializedName("strId")
    val strId: Any? = null

    @SerializedName("tag")
    val tag: Any? = null

    @SerializedName("enName")
    val enName: String? = null

    @SerializedName("arName")
    val arName: Any? = null

    @SerializedName("isCommit")
    val isCommit = false

    @SerializedName("userName")
    val userName: Any? = null

    @SerializedName("isApprove")
    val isApprove = false
}
