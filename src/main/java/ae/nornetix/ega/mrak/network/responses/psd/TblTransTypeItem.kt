/*
 * Holds one transaction-type row that Gson fills from keys such as TANS_TYPE and AMOUNT_FEES, plus
 * a local select flag; being a data class, equals and hashCode include select.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class TblTransTypeItem(

    @SerializedName("AGENCY_ID")
    val agencyid: String? = null,

    @SerializedName("AGENCY")
    val aGENCY: String? = null,

    @SerializedName("ATTACHMENT")
    val aTTACHMENT: String? = null,

    @SerializedName("AMOUNT_FEES")
    val aMOUNTFEES: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("ID")
    val iD: String? = null,

    @SerializedName("rowOrder")
    val rowOrder: String? = null,

    @SerializedName("TANS_TYPE")
    val tanstype: String? = null,

    var select : Boolean = false
) {
    /**
     * Kotlin's null-safe toString yields the text "null" when tanstype is absent.
     */
    override fun toString(): String {
        return tanstype.toString()
    }
}
