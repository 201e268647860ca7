/*
 * Gson-mapped group pairing English and Arabic names with a "list" of items of element type T.
 */
package ae.nornetix.ega.mrak.network.responses.services

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ServicesData<T>(
        @SerializedName("NameEn") var nameEn: String,
        @SerializedName("NameAr") var nameAr: String,
        @SerializedName("list") var servicesDataList: ArrayList<T>
)
