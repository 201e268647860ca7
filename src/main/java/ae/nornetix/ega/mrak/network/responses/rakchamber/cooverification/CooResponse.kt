/*
 * Certificate-of-origin verification record from the server, with Gson mapping each JSON key onto
 * a nullable field. Every constructor parameter has a default, so Kotlin emits a no-argument
 * constructor and keys missing from the JSON stay null. The Parcelable side lets the record travel
 * in an Intent or Bundle. writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds
 * them through the Parcel constructor, which must read them in that same order.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.cooverification

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CooResponse(

    @SerializedName("coo_invoice_issue_date")
    val coo_invoice_issue_date: String? = null,
    @SerializedName("company_membership_expiry_date")
    val company_membership_expiry_date: String? = null,
    @SerializedName("company_name_e")
    val company_name_e: String? = null,
    @SerializedName("coo_code")
    val coo_code: Int? = null,
    @SerializedName("company_name")
    val company_name: String? = null,
    @SerializedName("consignee_country_name")
    val consignee_country_name: String? = null,
    @SerializedName("transportation_name_e")
    val transportation_name_e: String? = null,
    @SerializedName("transportation_name")
    val transportation_name: String? = null,
    @SerializedName("estimated_date_of_departure")
    val estimated_date_of_departure: String? = null,
    @SerializedName("consignee_country_name_e")
    val consignee_country_name_e: String? = null,
    @SerializedName("port_of_discharge")
    val port_of_discharge: String? = null,
    @SerializedName("destination4")
    val destination4: String? = null,
    @SerializedName("destination3")
    val destination3: String? = null,
    @SerializedName("destination2")
    val destination2: String? = null,
    @SerializedName("destination1")
    val destination1: String? = null,
    @SerializedName("coo_issue_date")
    val coo_issue_date: String? = null,
    @SerializedName("invoice_no")
    val invoice_no: String? = null
) : Parcelable {
    /**
     * Reads the values by position, in exactly the order writeToParcel writes them. The parcel
     * holds no field names, so reordering either side shifts every later value into the wrong
     * property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coo_invoice_issue_date)
        parcel.writeString(company_membership_expiry_date)
        parcel.writeString(company_name_e)
        // writeValue tags the entry with its type, so a null code stays null instead of being
        // forced to a number as writeInt would require.
        parcel.writeValue(coo_code)
        parcel.writeString(company_name)
        parcel.writeString(consignee_country_name)
        parcel.writeString(transportation_name_e)
        parcel.writeString(transportation_name)
        parcel.writeString(estimated_date_of_departure)
        parcel.writeString(consignee_country_name_e)
        parcel.writeString(port_of_discharge)
        parcel.writeString(destination4)
        parcel.writeString(destination3)
        parcel.writeString(destination2)
        parcel.writeString(destination1)
        parcel.writeString(coo_issue_date)
        parcel.writeString(invoice_no)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CooResponse> {
        override fun createFromParcel(parcel: Parcel): CooResponse {
            return CooResponse(parcel)
        }

        override fun newArray(size: Int): Array<CooResponse?> {
            return arrayOfNulls(size)
        }
    }
}
