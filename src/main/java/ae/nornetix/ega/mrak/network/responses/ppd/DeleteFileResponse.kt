/*
 * Gson sets isSuccessful and statusCode from a delete-file reply, and the private setters stop
 * other code from changing them.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

class DeleteFileResponse {

    @SerializedName(value = "isSuccessful")
    var isSuccessful :Boolean? = null
        private set
    @SerializedName(value = "statusCode")
    var statusCode :Int? = null
        private set
}
