/*
 * Models the feed inside a CaseInfo response: feed metadata such as id, author, title and update
 * time, plus the list of entries. Unlike its entries, it is not Parcelable.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class CaseInfoFeed(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("author")
    val author: Author? = null,
    @SerializedName("title")
    val title: Title? = null,
    @SerializedName("d")
    val d: String? = null,
    @SerializedName("updated")
    val updated: String? = null,
    @SerializedName("entry")
    val entry: ArrayList<CaseInfoEntry>? = null,
    @SerializedName("link")
    val link: Link? = null,
    @SerializedName("base")
    val base: String? = null,
    @SerializedName("m")
    val m: String? = null,
    @SerializedName("xmlns")
    val xmlns: String? = null
)
