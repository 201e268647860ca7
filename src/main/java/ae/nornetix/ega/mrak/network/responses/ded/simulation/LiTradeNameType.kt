/*
 * Carries the same response shape as LiLegalForm, mapped from JSON by Gson through the
 * SerializedName keys, and implements Parcelable by hand. Fields are written and read in
 * declaration order: a presence flag plus a value for the Boolean, the Int and the list, and a
 * plain writeString for each of the three strings. Any reordering or new field must be mirrored in
 * both writeToParcel and createFromParcel, or every later read shifts.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

 data class LiTradeNameType (
     @SerializedName("isSuccessful"

     )
     val isSuccessful: Boolean? = null,
     @SerializedName("responseDescription"

     )
     val responseDescription: String? = null,
     @SerializedName("errorMessage"

     )
     val errorMessage: String? = null,
     @SerializedName("responseContent"

     )
     val responseContent: List<ResponseContentItem?>? = null,
     @SerializedName("statusCode"

     )
     val statusCode: Int? = null,
     @SerializedName("responseCode"

     )
     val responseCode: String? = null
 ): Parcelable{
     companion object {
         @JvmField
         val CREATOR: Parcelable.Creator<LiTradeNameType> = object : Parcelable.Creator<LiTradeNameType>{
             override fun createFromParcel(parcel: Parcel): LiTradeNameType {
                 return LiTradeNameType(
                     if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                     parcel.readString(),
                     parcel.readString(),
                     if (parcel.readInt() != 0) {
                         val size = parcel.readInt()
                         val list = ArrayList<ResponseContentItem?>(size)
                         repeat(size) {
                             // Each element is preceded by a presence flag
                             list.add(if (parcel.readInt() != 0) ResponseContentItem.CREATOR.createFromParcel(parcel) else null)
                         }
                         list
                     } else {
                         null
                     },
                     if (parcel.readInt() != 0) parcel.readInt() else null,
                     parcel.readString()
                 )
             }

             override fun newArray(size: Int): Array<LiTradeNameType?> {
                 return arrayOfNulls(size)
             }

         }
     }

     override fun describeContents(): Int {
         return 0
     }

     override fun writeToParcel(dest: Parcel, flags: Int) {
         if (this.isSuccessful != null) {
             dest.writeInt(1)
             dest.writeInt(if (this.isSuccessful == true) 1 else 0)
         } else {
             dest.writeInt(0)
         }
         dest.writeString(this.responseDescription)
         dest.writeString(this.errorMessage)
         if (this.responseContent != null) {
             dest.writeInt(1)
             dest.writeInt(this.responseContent.size)
             this.responseContent.forEach {
                 if (it != null) {
                     dest.writeInt(1)
                     // Flags 0 is passed to the element, and ResponseContentItem.writeToParcel
                     // ignores flags, so nested items are written the same way whatever flags the
                     // outer call received.
                     it.writeToParcel(dest, 0)
                 } else dest.writeInt(0)
             }
         } else dest.writeInt(0)
         if (this.statusCode != null) {
             dest.writeInt(1)
             dest.writeInt(this.statusCode)
         } else dest.writeInt(0)
         dest.writeString(this.responseCode)
     }
 }
