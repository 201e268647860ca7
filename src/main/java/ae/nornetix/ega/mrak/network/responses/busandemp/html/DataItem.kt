/*
 * Gson model of one group with English and Arabic names and its ListItem entries; any missing JSON
 * key leaves its field null.
 */
package ae.nornetix.ega.mrak.network.responses.busandemp.html

import com.google.gson.annotations.SerializedName

data class DataItem(@SerializedName("NameEn")
                    val nameEn: String? = null,
                    @SerializedName("list")
                    val list: List<ListItem>? = null,
                    @SerializedName("NameAr")
                    val nameAr: String? = null)
