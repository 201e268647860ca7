/*
 * Models one task type read from JSON by Gson, shown and marked in selection lists through
 * Selectable, and passed between Android components as a Parcelable. Its four strings are written
 * and read back in constructor order, so each new field needs a write and a read in the same slot.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.common.Selectable
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TaskType(
    @SerializedName("TaskText")
    var taskText: String? = null,
    @SerializedName("Language")
    var language: String? = null,
    @SerializedName("TaskTypeDescription")
    var taskTypeDescription: String? = null,
    @SerializedName("TaskType")
    var taskType: String? = null,
) : Parcelable, Selectable {

    /**
     * Reads taskTypeDescription, or an empty string when that is null.
     */
    override var text: String = ""
        get() = taskTypeDescription ?: ""

    /**
     * Declared outside the constructor, so it is neither parcelled nor compared by equals or
     * hashCode; a copy rebuilt from a parcel starts unselected.
     */
    override var isSelected: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskText)
        parcel.writeString(language)
        parcel.writeString(taskTypeDescription)
        parcel.writeString(taskType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaskType> {
        override fun createFromParcel(parcel: Parcel): TaskType {
            return TaskType(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TaskType?> {
            return arrayOfNulls(size)
        }
    }
}
