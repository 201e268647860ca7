/*
 * Gson-mapped details of one case: amounts, payment state and identifiers such as case number,
 * year, type and service id. It round-trips through an Android Parcel, where writeToParcel and
 * CREATOR.createFromParcel rely on the same fixed order of twelve fields with no tags between
 * them. Adding, removing or reordering a property means changing both methods together, or every
 * later field is read from the wrong position.
 */
package ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CaseDetailsResult(
 @SerializedName("DUE_TO_PAY")
 val DUE_TO_PAY: Double = 0.0 ,

 @SerializedName("PAID")
    val PAID:Boolean? = null ,

 @SerializedName("TOTAL_AMOUNT")
    val TOTAL_AMOUNT : Double = 0.0  ,

 @SerializedName("CASE_YR")
    val CASE_YR : String? = null ,

 @SerializedName("OBJECT_ID")
    val OBJECT_ID:String? = null ,

 @SerializedName("PR_TYPE")
    val PR_TYPE :String? = null ,

 @SerializedName("PROD_DESC")
    val PROD_DESC:String? = null  ,

 @SerializedName("PROD_AMT")
    val PROD_AMT : Double = 0.0,

 @SerializedName("SERVICE_ID")
     val SERVICE_ID : String? = null,

 @SerializedName("CASE_TYPE")
    val CASE_TYPE : String? = null,

 @SerializedName("CASE_NO")
    val CASE_NO: String? = null  ,

 @SerializedName("CASE_ID")
    val CASE_ID : String? = null
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(DUE_TO_PAY)
        // nullable boolean: presence flag followed by the value
        if (PAID != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (PAID) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeDouble(TOTAL_AMOUNT)
        parcel.writeString(CASE_YR)
        parcel.writeString(OBJECT_ID)
        parcel.writeString(PR_TYPE)
        parcel.writeString(PROD_DESC)
        parcel.writeDouble(PROD_AMT)
        parcel.writeString(SERVICE_ID)
        parcel.writeString(CASE_TYPE)
        parcel.writeString(CASE_NO)
        parcel.writeString(CASE_ID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CaseDetailsResult> {
        override fun createFromParcel(parcel: Parcel): CaseDetailsResult {
            return CaseDetailsResult(
                parcel.readDouble(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CaseDetailsResult?> {
            return arrayOfNulls(size)
        }
    }
}
