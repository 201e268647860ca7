/*
 * Gson model of a Google Distance Matrix reply holding address lists, a status and Row entries.
 * Its setters are private, so only Gson's reflection fills them.
 */
package ae.nornetix.ega.mrak.network.responses.common

import com.google.gson.annotations.SerializedName

class GoogleDistanceMatrixResponse {
    @SerializedName("destination_addresses")
    var destinationAddresses: List<String>? = null
        private set
    @SerializedName("origin_addresses")
    var originAddresses: List<String>? = null
        private set
    @SerializedName("rows")
    var rows: List<Row>? = null
        private set
    @SerializedName("status")
    var status: String? = null
        private set

    /**
     * This field has no annotation and a public setter, so code can tag a reply with its own
     * request number.
     */
    var requestId = 0
}
