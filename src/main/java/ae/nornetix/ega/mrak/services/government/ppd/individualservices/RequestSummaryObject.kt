/*
 * Carries a request summary between Android components by flattening it into a Parcel: eight
 * strings, the nested case details, then the comment. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, or values land in the wrong properties. CREATOR is
 * what Android calls to rebuild an instance from that Parcel.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.network.responses.ppd.PPCaseDetails

import android.os.Parcel
import android.os.Parcelable

data class RequestSummaryObject(
    var uuid: String? = null,
    var token: String? = null,
    var session: String? = null,
    var relationship: String? = null,
    var relation: String? = null,
    var delivery: String? = null,
    var deliveryId: String? = null,
    var relationId: String? = null,
    var caseDetails: PPCaseDetails? = null,
    var comment: String? = null
) :
    Parcelable {
    /**
     * Reads in the same order as writeToParcel; the PPCaseDetails class loader is used to
     * instantiate the nested parcelable, which comes back null if null was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(PPCaseDetails::class.java.classLoader),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(token)
        parcel.writeString(session)
        parcel.writeString(relationship)
        parcel.writeString(relation)
        parcel.writeString(delivery)
        parcel.writeString(deliveryId)
        parcel.writeString(relationId)
        // Writes the class name and then the contents, so a null caseDetails is written as a null
        // marker.
        parcel.writeParcelable(caseDetails, flags)
        parcel.writeString(comment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RequestSummaryObject> {
            override fun createFromParcel(parcel: Parcel): RequestSummaryObject {
                return RequestSummaryObject(parcel)
            }

            override fun newArray(size: Int): Array<RequestSummaryObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
