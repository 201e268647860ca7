/*
 * Gson-mapped amount and transaction strings for one voucher result, which can be written to and
 * rebuilt from a Parcel.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VOUCHERSetResults(

    @SerializedName("AMOUNT")
    val amount: String? = null,

    @SerializedName("TRANSACTION") val transaction : String? =null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match createFromParcel, amount first and then transaction, because
        // VOUCHERSet nests these fields in its own parcel.
        parcel.writeString(amount)
        parcel.writeString(transaction)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VOUCHERSetResults> {
        override fun createFromParcel(parcel: Parcel): VOUCHERSetResults {
            // Kotlin evaluates arguments left to right, so the first readString fills amount.
            return VOUCHERSetResults(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<VOUCHERSetResults?> {
            return arrayOfNulls(size)
        }
    }
}
