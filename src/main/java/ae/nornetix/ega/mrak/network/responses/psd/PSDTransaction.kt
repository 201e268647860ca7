/*
 * Models one transaction from a result list and lets it pass between Android components as a
 * Parcelable. Gson fills the private fields by their JSON keys, and the get functions expose them
 * read-only. Parceling reuses Gson in both directions. writeToParcel turns the object into a JSON
 * string behind an int marker. CREATOR then reads the marker and the string and rebuilds a new
 * instance with fromJson.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetail

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The implicit no-arg constructor runs the field initializers first, so Gson only overwrites keys
 * present in the JSON and absent ones stay null or false.
 */
class PSDTransaction : Parcelable {
    /**
     * Private fields get no Kotlin property getters, which is what lets the explicit get functions
     * below exist without a JVM signature clash.
     */
    @SerializedName("address")
    private val address: String? = null

    @SerializedName("areaId")
    private val areaId: String? = null

    @SerializedName("areaName")
    private val areaName: String? = null

    @SerializedName("custName")
    private val custName: String? = null

    @SerializedName("emiratesId")
    private val emiratesId: String? = null

    @SerializedName("familyRelationType")
    private val familyRelationType: String? = null

    @SerializedName("note")
    private val note: String? = null

    @SerializedName("paymentEdirham")
    private val paymentEdirham = false

    @SerializedName("paymentEtisalat")
    private val paymentEtisalat = false

    @SerializedName("paymentObj")
    private val paymentObj: PaymentObj? = null

    @SerializedName("paymentReqId")
    private val paymentReqId: String? = null

    /**
     * This is the only public field; renaming its JVM getter to paymentRequired keeps it from
     * clashing with the explicit getPaymentRequired, since both would otherwise compile to the
     * same name.
     */
    @SerializedName("paymentRequired")
    @get:JvmName("paymentRequired") val paymentRequired = false

    /**
     * The JSON key must match the server's spelling exactly as written here, or Gson leaves the
     * field null.
     */
    @SerializedName("recieptNo")
    private val recieptNo: String? = null

    /**
     * The Kotlin name differs from the JSON key, so this annotation alone is how Gson fills
     * servicePymtDetail.
     */
    @SerializedName("serivceDetails")
    private val servicePymtDetail: ServicePymtDetail? = null

    @SerializedName("status")
    private val status: String? = null

    @SerializedName("statusId")
    private val statusId: String? = null

    @SerializedName("subject")
    private val subject: String? = null

    @SerializedName("transDate")
    private val transDate: String? = null

    @SerializedName("transType")
    private val transType: String? = null

    @SerializedName("transTypeID")
    private val transTypeID: String? = null
    fun getAddress(): String? {
        return address
    }

    fun getAreaId(): String? {
        return areaId
    }

    fun getAreaName(): String? {
        return areaName
    }

    fun getCustName(): String? {
        return custName
    }

    fun getEmiratesId(): String? {
        return emiratesId
    }

    fun getFamilyRelationType(): String? {
        return familyRelationType
    }

    fun getNote(): String? {
        return note
    }

    fun getPaymentEdirham(): Boolean {
        return paymentEdirham
    }

    fun getPaymentEtisalat(): Boolean {
        return paymentEtisalat
    }

    fun getPaymentObj(): PaymentObj? {
        return paymentObj
    }

    fun getPaymentReqId(): String? {
        return paymentReqId
    }

    fun getPaymentRequired(): Boolean {
        return paymentRequired
    }

    fun getRecieptNo(): String? {
        return recieptNo
    }

    fun getServicePymtDetail(): ServicePymtDetail? {
        return servicePymtDetail
    }

    fun getStatus(): String? {
        return status
    }

    fun getStatusId(): String? {
        return statusId
    }

    fun getSubject(): String? {
        return subject
    }

    fun getTransDate(): String? {
        return transDate
    }

    fun getTransType(): String? {
        return transType
    }

    fun getTransTypeID(): String? {
        return transTypeID
    }

    /**
     * Zero tells Android the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // A presence marker is written, followed by the fields as JSON
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes a marker and then the whole transaction, so a transaction read back from a
        // Parcel keeps every field.
        parcel.writeInt(1)
        // Nested objects such as paymentObj are serialized into this same string, and the reader
        // must take the int before it, in the same order.
        parcel.writeString(Gson().toJson(this))
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PSDTransaction?>? =
            object : Parcelable.Creator<PSDTransaction?> {
                override fun createFromParcel(parcel: Parcel): PSDTransaction? {
                    // A zero marker gives null, and any other value gives a PSDTransaction
                    // holding the data that was written.
                    return if (parcel.readInt() != 0) {
                        // Each read builds a fresh object rather than returning the one written; a
                        // parcel from writeToParcel carries marker 1, so this branch runs.
                        Gson().fromJson(parcel.readString(), PSDTransaction::class.java)
                    } else null
                }

                // Slots start as null until the caller fills them.
                override fun newArray(size: Int): Array<PSDTransaction?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
