/*
 * Gson model of one associated partner entry: id, name and function, with upper-case JSON keys
 * matching the property names, all nullable.
 */
package ae.nornetix.ega.mrak.network.request.ppd

import com.google.gson.annotations.SerializedName

class AssociatedBPList {
    @SerializedName( "BP_ID")
    var BP_ID: String? = null
    @SerializedName( "BP_NAME")
    var BP_NAME: String? = null
    @SerializedName( "PARTNER_FCT")
    var PARTNER_FCT: String? = null
}
