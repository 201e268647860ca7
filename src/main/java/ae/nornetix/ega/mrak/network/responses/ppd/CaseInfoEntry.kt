/*
 * Models one case entry from the feed, parsed by Gson and made Parcelable so a single entry can be
 * passed in an Android Parcel. It nests content, category, title and link objects and keeps id and
 * updated as plain strings. writeToParcel and the Parcel constructor form a pair and must stay in
 * step.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CaseInfoEntry(
    @SerializedName("content")
    val content: CaseInfoContent? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("category")
    val category: Category? = null,
    @SerializedName("title")
    val title: Title? = null,
    @SerializedName("updated")
    val updated: String? = null,
    @SerializedName("link")
    val link: Link? = null
) : Parcelable {
    /**
     * Reads the six fields in the exact order writeToParcel writes them: content, id, category,
     * title, updated, link. Each nested read uses that type's class loader so its CREATOR can be
     * found.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CaseInfoContent::class.java.classLoader),
        parcel.readString(),
        parcel.readParcelable(Category::class.java.classLoader),
        parcel.readParcelable(Title::class.java.classLoader),
        parcel.readString(),
        parcel.readParcelable(Link::class.java.classLoader)
    ) {
    }

    /**
     * Category, Title and Link must be Parcelable for writeParcelable to accept them; a null value
     * is written as a marker and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(content, flags)
        parcel.writeString(id)
        parcel.writeParcelable(category, flags)
        parcel.writeParcelable(title, flags)
        parcel.writeString(updated)
        parcel.writeParcelable(link, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CaseInfoEntry> {
        override fun createFromParcel(parcel: Parcel): CaseInfoEntry {
            return CaseInfoEntry(parcel)
        }

        override fun newArray(size: Int): Array<CaseInfoEntry?> {
            return arrayOfNulls(size)
        }
    }
}
