/*
 * Holds one service attachment requirement that Gson parses, and carries it between screens as a
 * Parcelable together with the files the user has picked for it.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One required attachment of a service: its document type, description and the minimum and
 * maximum count. images, fileName and fileUri are filled on the device as the user adds files.
 */
data class AttachmentsListResponse(
    @SerializedName("ATT_TYPE") val ATT_TYPE: String? = null,
    @SerializedName("ATT_DESC") val ATT_DESC: String? = null,
    @SerializedName("MIN") val MIN: Int = 0,
    @SerializedName("MAX") val MAX: Int = 0,
    var attachmentName: String? = null
) : Parcelable {
    /**
     * Transient, so Gson neither reads nor writes it; writeToParcel skips this Bitmap list as
     * well, so a copy rebuilt from a Parcel starts with it empty.
     */
    @Transient
    var images: ArrayList<Bitmap?> = ArrayList()
    @Transient
    var fileName: ArrayList<String> = ArrayList()
    @Transient
    var fileUri: Uri? = null

    /**
     * Field order here must match the read order in createFromParcel: the five constructor values,
     * then the file names, then the Uri.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ATT_TYPE)
        parcel.writeString(ATT_DESC)
        parcel.writeInt(MIN)
        parcel.writeInt(MAX)
        parcel.writeString(attachmentName)
        parcel.writeStringList(fileName)
        parcel.writeParcelable(fileUri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttachmentsListResponse> {
        override fun createFromParcel(parcel: Parcel): AttachmentsListResponse {
            return AttachmentsListResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()
            ).apply {
                // Fills the list made by the property initializer, after the constructor values
                // have been read.
                parcel.readStringList(fileName)
                fileUri = parcel.readParcelable(Uri::class.java.classLoader)
            }
        }

        override fun newArray(size: Int): Array<AttachmentsListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
