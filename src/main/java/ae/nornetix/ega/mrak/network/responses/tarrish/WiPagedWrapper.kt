/*
 * One page of tasks from a paged list call: items holds the Task entries, and pageSize, totalItems
 * and totalPages give the counts, each 0 when its key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class WiPagedWrapper {

    @SerializedName("assistantUserName")
    val assistantUserName: String? = null

    /**
     * Untyped, so a JSON number 2 reads back as 2.0.
     */
    @SerializedName("currentPage")
    val currentPage: Any? = null

    @SerializedName("filters")
    val filters: Any? = null

    @SerializedName("items")
    val items: ArrayList<Task>? = null

    @SerializedName("loginData")
    val loginData: Any? = null

    @SerializedName("pageSize")
    val pageSize: Int = 0

    @SerializedName("searchFilter")
    val searchFilter: Any? = null

    @SerializedName("sortOrder")
    val sortOrder: Any? = null

    @SerializedName("staffUserName")
    val staffUserName: Any? = null

    /**
     * Gson matches this key text exactly, so the annotation string must stay as written even if
     * the property is renamed.
     */
    @SerializedName("startOffet")
    val startOffet: Int = 0

    @SerializedName("totalItems")
    val totalItems: Int = 0

    @SerializedName("totalPages")
    val totalPages: Int = 0
}
