/*
 * Maps one JSON entry with an id, updated text, and nested content, category, title and link
 * objects. Gson fills each field and leaves it null when the key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class Entry(

	@field:SerializedName("content")
	val content: Content? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("category")
	val category: Category? = null,

	@field:SerializedName("title")
	val title: Title? = null,

	@field:SerializedName("updated")
	val updated: String? = null,

	@field:SerializedName("link")
	val link: Link? = null
)
