/*
 * Describes one case with Arabic and English texts, each mapped by Gson to its JSON key, and makes
 * it Parcelable.
 */
package ae.nornetix.ega.mrak.network.request.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class DEDCaseDetail : Parcelable {
    @SerializedName("caseId")
    var caseId: String? = null
    @SerializedName("caseDescAr")
    var caseDescAr: String? = null
    @SerializedName("caseDescEn")
    var caseDescEn: String? = null
    @SerializedName("sectionEn")
    var sectionEn: String? = null
    @SerializedName("sectionAr")
    var sectionAr: String? = null
    @SerializedName("feesTypeAr")
    var feesTypeAr: String? = null
    @SerializedName("feesTypeEn")
    var feesTypeEn: String? = null
    @SerializedName("invoiceDate")
    var invoiceDate: String? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only this marker int goes into the parcel; none of the case fields are written.
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<DEDCaseDetail> {
        override fun createFromParcel(parcel: Parcel): DEDCaseDetail? {
            // A marker of 0 yields null, and any other value yields a new instance whose fields
            // are all null, so values set before parceling do not come back.
            return if (parcel.readInt() == 0) null else DEDCaseDetail()
        }

        override fun newArray(size: Int): Array<DEDCaseDetail?> {
            return arrayOfNulls(size)
        }
    }


}
