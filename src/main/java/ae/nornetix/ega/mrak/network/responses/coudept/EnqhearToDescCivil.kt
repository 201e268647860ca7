/*
 * Gson wrapper mapping the JSON "results" array onto movementsList, which only Gson fills.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

class EnqhearToDescCivil {

    @SerializedName("results")
    var movementsList: ArrayList<Movement>? = null
        private set
}
