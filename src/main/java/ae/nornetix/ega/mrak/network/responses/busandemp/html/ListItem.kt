/*
 * Gson model of one entry inside a DataItem: paired English and Arabic names and descriptions plus
 * a header image string. Every field is nullable, so missing keys leave null.
 */
package ae.nornetix.ega.mrak.network.responses.busandemp.html

import com.google.gson.annotations.SerializedName

data class ListItem(@SerializedName("DescEn")
                    val descEn: String? = null,
                    @SerializedName("NameEn")
                    val nameEn: String? = null,
                    @SerializedName("DescAr")
                    val descAr: String? = null,
                    @SerializedName("HeaderImg")
                    val headerImg: String? = null,
                    @SerializedName("NameAr")
                    val nameAr: String? = null)
