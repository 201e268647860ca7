/*
 * Gson maps a feed object onto these properties, each from the JSON key in its annotation, with
 * nested Author, Title and Link objects and an Entry list.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so absent keys stay null.
 */
data class Feed (

	@SerializedName("id") val id : String? = null,
	@SerializedName("author") val author : Author? = null,
	@SerializedName("title") val title : Title? = null,
	@SerializedName("d") val d : String? = null,
	@SerializedName("updated") val updated : String? = null,
	@SerializedName("entry") val entry : ArrayList<Entry>? = null,
	@SerializedName("link") val link : Link? = null,
	@SerializedName("base") val base : String? = null,
	@SerializedName("m") val m : String? = null,
	@SerializedName("xmlns") val xmlns : String? = null
)
