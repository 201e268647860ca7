/*
 * Holds one attachment record from JSON, with its file as base64 text in fileContent, along with
 * screen state such as picked images and selection flags. getUri, getFile and getPath each decode
 * fileContent to a file through FileUtil on every call. getUri and getPath also store that file's
 * uri in fileUri, which is parcelled. createFromParcel reads the fields back in the order
 * writeToParcel wrote them.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.common

import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.utils.FileUtil
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.File

class Attachment() : Parcelable {


    var imagesUri: ArrayList<Uri?> = arrayListOf()
    var isDeleted: Boolean? = false
    val isPDF: Boolean
        get() = fileMimeType == "application/pdf"

    /**
     * An exact, case-sensitive match on two types; any other type, or null, gives false.
     */
    val isImage: Boolean
        get() =  fileMimeType == "image/png" || fileMimeType == "image/jpeg"
    @SerializedName("__metadata")
    var metadata: Metadata? = null

    @SerializedName("MultipleRecord")
    var multipleRecord: String? = null

    @SerializedName("AttachCode")
    var attachCode: String? = null

    @SerializedName("AttachCodeDescription")
    var attachCodeDescription: String? = null

    @SerializedName("FileDescr")
    var fileDescr: String? = null

    @SerializedName("DocId")
    var docId: String? = null

    @SerializedName("AttachDate")
    var attachDate: String? = null

    @SerializedName("Mandatory")
    var mandatory: String? = null

    @SerializedName("FileMimeType")
    var fileMimeType: String? = null

    @SerializedName("FileContent")
    var fileContent: String? = null

    var isNextAttachmentAdded: Boolean? = false

    var isTypeSelected: Boolean? = false

    var images: ArrayList<Bitmap?> = arrayListOf()

    /**
     * True only when fileContent and fileMimeType are both neither null nor empty; whether the
     * content decodes is not checked.
     */
    fun isViewable(): Boolean {
        var isViewable = false
        if(!fileContent.isNullOrEmpty() && !fileMimeType.isNullOrEmpty()){
            isViewable = true
        }
        return isViewable
    }


    var fileUri: Uri? = null
    var imagePdfAsBase64 : String? = null



    /**
     * Decodes again on each call. On success the uri is stored in fileUri and returned; when the
     * file is null it returns null and leaves fileUri as it was.
     */
    fun getUri(): Uri? {
        saveAttachmentToInternalStorage()?.also { file ->
            val fileUri = Uri.fromFile(file)
            this.fileUri = fileUri
            return fileUri
        }
        return null
    }

    /**
     * Unlike getUri and getPath, this leaves fileUri unchanged.
     */
    fun getFile(): File? {
        return saveAttachmentToInternalStorage()
    }

    /**
     * Works like getUri but returns the uri's string form, a file: uri rather than a plain path.
     */
    fun getPath(): String? {
        saveAttachmentToInternalStorage()?.also { file ->
            val fileUri = Uri.fromFile(file)
            this.fileUri = fileUri
            return fileUri.toString()
        }
        return null
    }

    /**
     * Passes fileContent, or an empty string when it is null, to FileUtil with the .pdf suffix and
     * the name attachment. A null result reaches all three getters.
     */
    private fun saveAttachmentToInternalStorage(): File? {
        val application = MRAKApplication.applicationContext()
        return FileUtil.convertBase64ToDoc(
            application,
            fileContent ?: "",
            ".pdf",
            "attachment"
        )
    }

    // A presence marker is parcelled, then the attachment's fields. The picked images (bitmaps,
    // their uris and the PDF made of them) stay out: bitmaps would overflow a saved state's size
    // limit, and the three go together. metadata is typed kotlin.Metadata, which no parcel holds.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        // writeValue keeps null apart from false for the three Boolean? flags, which a plain int
        // would not.
        parcel.writeValue(isDeleted)
        parcel.writeString(multipleRecord)
        parcel.writeString(attachCode)
        parcel.writeString(attachCodeDescription)
        parcel.writeString(fileDescr)
        parcel.writeString(docId)
        parcel.writeString(attachDate)
        parcel.writeString(mandatory)
        parcel.writeString(fileMimeType)
        parcel.writeString(fileContent)
        parcel.writeValue(isNextAttachmentAdded)
        parcel.writeValue(isTypeSelected)
        // Null here unless getUri, getPath or other code has set it.
        parcel.writeParcelable(fileUri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel): Attachment? {
            // A zero marker gives null; otherwise the fields come back in the order written.
            return if (parcel.readInt() != 0) Attachment().apply {
                // Reads must keep the exact order and kinds used in writeToParcel; one shift
                // misreads every later field.
                isDeleted = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
                multipleRecord = parcel.readString()
                attachCode = parcel.readString()
                attachCodeDescription = parcel.readString()
                fileDescr = parcel.readString()
                docId = parcel.readString()
                attachDate = parcel.readString()
                mandatory = parcel.readString()
                fileMimeType = parcel.readString()
                fileContent = parcel.readString()
                isNextAttachmentAdded = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
                isTypeSelected = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
                fileUri = parcel.readParcelable(Uri::class.java.classLoader)
            } else null
        }

        override fun newArray(size: Int): Array<Attachment?> {
            return arrayOfNulls(size)
        }
    }
}
