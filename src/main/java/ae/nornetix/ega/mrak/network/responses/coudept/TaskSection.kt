/*
 * Department entry read by Gson and passed as a Parcelable. Parcelize writes only the three
 * constructor fields, so isSelected is false again after unparceling.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.common.Selectable
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TaskSection(
    @SerializedName("DepartmentDescription") var departmentDescription: String? = null,
    @SerializedName("Language") var language: String? = null,
    @SerializedName("Department") var department: String? = null,
) : Parcelable, Selectable {
    /**
     * The getter ignores the backing field, so setting text has no visible effect.
     */
    override var text: String = ""
        get() = departmentDescription ?: ""

    override var isSelected: Boolean = false
}
