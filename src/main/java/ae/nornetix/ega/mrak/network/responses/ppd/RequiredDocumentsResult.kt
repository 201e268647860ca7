/*
 * Describes one entry from the "results" list, where the six annotated fields come from JSON keys
 * of the same names. The image, allow and fileName lists have no @SerializedName. They start as
 * empty mutable lists and are var, so code can fill or replace them after parsing.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.graphics.Bitmap

import com.google.gson.annotations.SerializedName

data class RequiredDocumentsResult(
    @SerializedName("NoOfAttachment")
    val NoOfAttachment: String? = null,
    @SerializedName("Category")
    val Category: String? = null,
    @SerializedName("Description")
    val description: String? = null,
    @SerializedName("Language")
    val Language: String? = null,
    @SerializedName("DocID")
    val DocID: String? = null,
    @SerializedName("ReqDoc")
    val reqDoc: String? = null,
    var image: ArrayList<Bitmap> = ArrayList(),
    var allow: ArrayList<Boolean> = ArrayList(),
    var fileName: ArrayList<String> = ArrayList(),
)
