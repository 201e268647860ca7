package ae.nornetix.ega.mrak.network.responses.payment.ppd

import com.google.gson.annotations.SerializedName

/**
 * These keys are uppercase with underscores on the wire. The property names keep that spelling
 * without the underscores (sERVICEID with the first letter lowered).
 */
class ESEDIRHAMCODES {
    @SerializedName("MAIN_CODE")
    val MAINCODE: String? = null

    @SerializedName("SERVICE_ID")
    val sERVICEID: String? = null

    @SerializedName("SUB_CODE")
    val SUBCODE: String? = null
}
