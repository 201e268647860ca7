/*
 * Correspondence is a response model that Gson fills from JSON and that can be passed between
 * Android components through a Parcel. Gson matches each property to its JSON key through the
 * annotation on the backing field. writeToParcel writes every property in one fixed order. The
 * nested Creator reads them back in that same order and hands them positionally to the
 * constructor. Nullable longs, both document lists and the VersionsMap are written behind an int
 * presence flag, and the Any? properties go through writeValue and readValue.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Correspondence(
    @field:SerializedName("correspondingSites") val correspondingSites: Any? = null,
    @field:SerializedName("vsId") val vsId: Any? = null,
    @field:SerializedName("savedSearchId") val savedSearchId: Any? = null,
    @field:SerializedName("documentID") val documentID: String? = null,
    @field:SerializedName("auditStatus") val auditStatus: Int = 0,
    @field:SerializedName("launchWF") val launchWF: Boolean = false,
    @field:SerializedName("signDate") var signDate: Long? = null,
    @field:SerializedName("priority") val priority: Int = 0,
    @field:SerializedName("attachedDocs") val attachedDocs: ArrayList<AttachedDoc>? = null,
    @field:SerializedName("priorityName") val priorityName: String? = null,
    @field:SerializedName("savedSearch") val savedSearch: Boolean = false,
    @field:SerializedName("docID") val docID: Any? = null,
    @field:SerializedName("docClassificationName") val docClassificationName: String? = null,
    @field:SerializedName("correspType") val correspType: Int = 0,
    @field:SerializedName("mimeType") val mimeType: String? = null,
    @field:SerializedName("followUpDate") val followUpDate: Long = 0,
    @field:SerializedName("securityLevelName") val securityLevelName: String? = null,
    @field:SerializedName("showDocumentUnderAudit") val showDocumentUnderAudit: Boolean = false,
    @field:SerializedName("dateTo") val dateTo: Any? = null,
    @field:SerializedName("sortOrder") val sortOrder: Any? = null,
    @field:SerializedName("docNumber") val docNumber: String? = null,
    @field:SerializedName("fullSerial") val fullSerial: String? = null,
    @field:SerializedName("correspondingSite") val correspondingSite: Int = 0,
    @field:SerializedName("followUpType") val followUpType: Int = 0,
    @field:SerializedName("correspondingSiteName") val correspondingSiteName: String? = null,
    @field:SerializedName("signUserName") val signUserName: Any? = null,
    @field:SerializedName("serialTo") val serialTo: Any? = null,
    @field:SerializedName("securityLevel") val securityLevel: Int = 0,
    @field:SerializedName("docSubTypeName") val docSubTypeName: String? = null,
    @field:SerializedName("isSavedSearch") val isSavedSearch: Boolean = false,
    @field:SerializedName("followUpTypeName") val followUpTypeName: String? = null,
    @field:SerializedName("subject") val subject: String? = null,
    @field:SerializedName("department") val department: Int = 0,
    @field:SerializedName("date") val date: Long = 0,
    @field:SerializedName("creator") val creator: Any? = null,
    @field:SerializedName("followUpRemainingDays") val followUpRemainingDays: Any? = null,
    @field:SerializedName("fileNumber") val fileNumber: String? = null,
    @field:SerializedName("versionNo") val versionNo: Any? = null,
    @field:SerializedName("docDate") val docDate: Long = 0,
    @field:SerializedName("dateFrom") val dateFrom: Any? = null,
    @field:SerializedName("docClassification") val docClassification: Int = 0,
    @field:SerializedName("signUser") val signUser: Any? = null,
    @field:SerializedName("contentSize") val contentSize: Int = 0,
    @field:SerializedName("unqFileId") val unqFileId: Any? = null,
    @field:SerializedName("updatedDocumentId") val updatedDocumentId: Any? = null,
    @field:SerializedName("docSubType") val docSubType: Int = 0,
    @field:SerializedName("relatedDocs") val relatedDocs: ArrayList<AttachedDoc>? = null,
    @field:SerializedName("serialFrom") val serialFrom: Any? = null,
    @field:SerializedName("departmentName") val departmentName: String? = null,
    @field:SerializedName("versionsMap") val versionsMap: VersionsMap? = null,
    @field:SerializedName("readyToSend") val readyToSend: Boolean = false,
    @field:SerializedName("notes") val notes: String? = null,
    @field:SerializedName("serial") val serial: Int = 0,
    @field:SerializedName("sapCaseNumber") val sapCaseNumber: Any? = null,
    @field:SerializedName("reference") val reference: String? = null
) : Parcelable {

    // The write order is the whole wire format and has no field names or version marker. A
    // property added, removed or moved here must change at the same position in createFromParcel,
    // or every later read will take the wrong bytes. The flags argument is ignored, and nested
    // objects are always written with 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(correspondingSites)
        parcel.writeValue(vsId)
        parcel.writeValue(savedSearchId)
        parcel.writeString(documentID)
        parcel.writeInt(auditStatus)
        // Booleans are stored as an int, 1 for true and 0 for false, and are read back as a test
        // against nonzero.
        parcel.writeInt(if (launchWF) 1 else 0)
        // For a nullable Long, one int comes before the value: 0 means null, with nothing after
        // it. For example, signDate = 5 writes 1 and then 5L, while null writes only 0.
        signDate?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeInt(priority)
        // The list layout is a presence flag, the size, then each element. A null list writes just
        // 0. An empty list writes 1 and then 0, so it comes back as an empty list rather than
        // null.
        attachedDocs?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            // Elements are written inline by their own writeToParcel rather than through
            // writeParcelable, so no class name is stored. The reader must therefore build them
            // with AttachedDoc.CREATOR directly.
            it.forEach { item -> item.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
        parcel.writeString(priorityName)
        parcel.writeInt(if (savedSearch) 1 else 0)
        // writeValue puts a type tag before the value, and readValue uses that tag to rebuild it.
        // This works only for types that Parcel.writeValue supports; any other runtime type makes
        // the write throw.
        parcel.writeValue(docID)
        parcel.writeString(docClassificationName)
        parcel.writeInt(correspType)
        parcel.writeString(mimeType)
        // followUpDate is a non-null Long and has no presence flag, unlike signDate. The read side
        // must take it with a bare readLong.
        parcel.writeLong(followUpDate)
        parcel.writeString(securityLevelName)
        parcel.writeInt(if (showDocumentUnderAudit) 1 else 0)
        parcel.writeValue(dateTo)
        parcel.writeValue(sortOrder)
        parcel.writeString(docNumber)
        parcel.writeString(fullSerial)
        parcel.writeInt(correspondingSite)
        parcel.writeInt(followUpType)
        parcel.writeString(correspondingSiteName)
        parcel.writeValue(signUserName)
        parcel.writeValue(serialTo)
        parcel.writeInt(securityLevel)
        parcel.writeString(docSubTypeName)
        parcel.writeInt(if (isSavedSearch) 1 else 0)
        parcel.writeString(followUpTypeName)
        parcel.writeString(subject)
        parcel.writeInt(department)
        parcel.writeLong(date)
        parcel.writeValue(creator)
        parcel.writeValue(followUpRemainingDays)
        parcel.writeString(fileNumber)
        parcel.writeValue(versionNo)
        parcel.writeLong(docDate)
        parcel.writeValue(dateFrom)
        parcel.writeInt(docClassification)
        parcel.writeValue(signUser)
        parcel.writeInt(contentSize)
        parcel.writeValue(unqFileId)
        parcel.writeValue(updatedDocumentId)
        parcel.writeInt(docSubType)
        // relatedDocs uses the same flag, size and elements layout as attachedDocs.
        relatedDocs?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
        parcel.writeValue(serialFrom)
        parcel.writeString(departmentName)
        // VersionsMap is written inline behind a presence flag, and its own writeToParcel decides
        // how many bytes follow.
        versionsMap?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (readyToSend) 1 else 0)
        parcel.writeString(notes)
        parcel.writeInt(serial)
        parcel.writeValue(sapCaseNumber)
        parcel.writeString(reference)
    }

    // Returning 0 declares that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Correspondence> {
        /**
         * Each read call consumes the next bytes in the parcel. Positional argument k therefore
         * has to be both the k-th value written and the k-th constructor parameter. The parameters
         * are untyped, so swapping two reads of the same kind, such as two readInt calls, still
         * compiles but silently exchanges the values.
         */
        override fun createFromParcel(parcel: Parcel): Correspondence {
            // Arguments are read in the same order writeToParcel writes them
            return Correspondence(
                parcel.readValue(Any::class.java.classLoader),
                parcel.readValue(Any::class.java.classLoader),
                parcel.readValue(Any::class.java.classLoader),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readInt(),
                if (parcel.readInt() != 0) {
                    // The size is read after the presence flag and before any element. It sets
                    // both the initial capacity and the number of elements read, and a negative
                    // value makes the ArrayList constructor throw.
                    val size = parcel.readInt()
                    ArrayList<AttachedDoc>(size).apply {
                        // The result of AttachedDoc.CREATOR is cast to AttachedDoc. The cast
                        // throws ClassCastException if that creator returns some other type.
                        repeat(size) { add(AttachedDoc.CREATOR.createFromParcel(parcel) as AttachedDoc) }
                    }
                } else null,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readValue(Any::class.java.classLoader),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readValue(Any::class.java.classLoader),
                parcel.readValue(Any::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readValue(Any::class.java.classLoader),
                parcel.readValue(Any::class.java.classLoader),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readValue(Any::class.java.classLoader),
                parcel.readValue(Any::class.java.classLoader),
                parcel.readString(),
                parcel.readValue(Any::class.java.classLoader),
                parcel.readLong(),
                parcel.readValue(Any::class.java.classLoader),
                parcel.readInt(),
                parcel.readValue(Any::class.java.classLoader),
                parcel.readInt(),
                parcel.readValue(Any::class.java.classLoader),
                parcel.readValue(Any::class.java.classLoader),
                parcel.readInt(),
                if (parcel.readInt() != 0) {
                    // This mirrors the relatedDocs write, which comes after docSubType and before
                    // serialFrom, so the order matches the attachedDocs block.
                    val size = parcel.readInt()
                    ArrayList<AttachedDoc>(size).apply {
                        repeat(size) { add(AttachedDoc.CREATOR.createFromParcel(parcel) as AttachedDoc) }
                    }
                } else null,
                parcel.readValue(Any::class.java.classLoader),
                parcel.readString(),
                if (parcel.readInt() != 0) VersionsMap.CREATOR.createFromParcel(parcel) as VersionsMap else null,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                parcel.readValue(Any::class.java.classLoader),
                parcel.readString()
            )
        }

        /**
         * newArray lets Parcel allocate typed arrays when a whole array of Correspondence is read.
         * It returns size null slots for the caller to fill.
         */
        override fun newArray(size: Int): Array<Correspondence?> {
            return arrayOfNulls(size)
        }
    }

    // Android finds a Parcelable's creator through a static field named CREATOR. @JvmField exposes
    // this companion property as that static field, not through a getter, so instances can be
    // recreated with readParcelable or from Intent extras.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Correspondence> = Creator()
    }
}
