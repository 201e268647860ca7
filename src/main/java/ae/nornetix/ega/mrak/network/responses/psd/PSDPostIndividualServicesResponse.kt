/*
 * Gson fills the success flag, status code and the list under the key result by reflection; other
 * code can only read them.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

class PSDPostIndividualServicesResponse {

    @SerializedName("isSuccessful")
	 var isSuccessful = false
        private set
    @SerializedName("statusCode")
	 var statusCode = 0
        private set
    @SerializedName("result")
	 var transactionsList: List<PSDTransaction>? = null
        private set
}
