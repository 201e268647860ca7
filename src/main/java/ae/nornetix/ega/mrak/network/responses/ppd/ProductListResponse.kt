/*
 * Carries one product entry from a Gson response (currency, id, description, amount, mandatory
 * flag and case type) and parcels it field by field. The parcel holds no field names, so
 * writeToParcel and createFromParcel must keep the same order.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductListResponse(
    @SerializedName("PROD_CURR")
    val PROD_CURR: String? = null,
    @SerializedName("PRODUCT_ID")
    val PRODUCT_ID: String? = null,
    @SerializedName("PRODUCT_DESC")
    val PRODUCT_DESC: String? = null,
    @SerializedName("PROD_AMOUNT")
    var PROD_AMOUNT: Double = 0.0,
    @SerializedName("PROD_MANDATORY")
    val PROD_MANDATORY: Boolean? = null,
    @SerializedName("CASE_TYPE")
    val CASE_TYPE: String? = null

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(PROD_CURR)
        parcel.writeString(PRODUCT_ID)
        parcel.writeString(PRODUCT_DESC)
        // PROD_AMOUNT is non-null, so it is written without a presence flag.
        parcel.writeDouble(PROD_AMOUNT)
        // Presence flag first, then the value when present
        val mandatory = PROD_MANDATORY
        if (mandatory != null) {
            parcel.writeInt(1)
            // PROD_MANDATORY true writes 1 then 1, false writes 1 then 0, and null writes a single
            // 0. The reader turns that single 0 back into null without reading a second int.
            parcel.writeInt(if (mandatory) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(CASE_TYPE)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductListResponse> {
        override fun createFromParcel(parcel: Parcel): ProductListResponse {
            // Arguments follow constructor order, which matches the write order, and the nullable
            // Boolean reads its presence int before its value.
            return ProductListResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ProductListResponse?> {
            return arrayOfNulls(size)
        }
    }

}
