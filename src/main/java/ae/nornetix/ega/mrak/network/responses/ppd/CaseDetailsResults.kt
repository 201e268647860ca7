/*
 * Carries the results of a case-details lookup, which Gson fills in from JSON, and lets them
 * travel between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * share one fixed byte layout, written and read in constructor order. Each list or object is
 * preceded by an int flag. A present list also writes its size and then each element through the
 * element type's own parcel methods. csrfToken is the only field written without a flag. Adding,
 * removing or reordering a field means changing both methods at the same position, or every later
 * field is read from the wrong bytes.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a JSON key that is absent leaves its field null rather than
 * empty. partnerTypeList is filled from the key "partnerFunctionList" and holds ApplicantType
 * elements. attachmentList is the only var, so callers can replace it after parsing.
 */
data class CaseDetailsResults(

    @SerializedName("policeStationList")
    val policeStationList: ArrayList<PoliceStation>? = null,

    @SerializedName("complaintTypeList")
    val complaintTypeList: ArrayList<ComplaintType>? = null,

    @SerializedName("associatedBPList")
    val associatedBPList: ArrayList<AssociatedBP>? = null,

    @SerializedName("details")
    val details: DetailsResponse? = null,

    @SerializedName("productList")
    val productList: ArrayList<ProductListResponse>? = null,

    @SerializedName("csrfToken")
    val csrfToken: String? = null,

    @SerializedName("attachmentList")
    var attachmentList: ArrayList<AttachmentsListResponse>? = null,

    @SerializedName("paymentVoucherList")
    val paymentVoucherList: ArrayList<PaymentVoucher>? = null,

    @SerializedName("applicantCategoryList")
    val applicantCategoryList: ArrayList<ApplicantCategory>? = null,

    @SerializedName("applicantTypeList")
    val applicantTypeList: ArrayList<ApplicantType>? = null,

    @SerializedName("partnerFunctionList")
    val partnerTypeList: ArrayList<ApplicantType>? = null,

    @SerializedName("requestTypeList")
    val requestTypeList: ArrayList<RequestType>? = null,

    @SerializedName("applicationTypeList")
    val applicationTypeList: ArrayList<ApplicationType>? = null,

    @SerializedName("relationshipTypeList")
    val relationshipTypeList: ArrayList<RelationshipType>? = null,

) : Parcelable {

//    This method is called when the object needs to be serialized into a Parcel. It writes each field of the object to the parcel in the same order.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Same pattern for every list. With two stations the parcel gets 1, 2 and then the two
        // stations' own fields. A null list gets a single 0. An empty list gets 1 then 0, so it
        // comes back as an empty list rather than null.
        if (policeStationList != null) {
            dest.writeInt(1)
            // The size goes before the elements because the reader has no other way to know where
            // this list ends and the next field begins.
            dest.writeInt(policeStationList.size)
            // Each element is written with flags 0 instead of the caller's flags, so no write flag
            // is passed down to the elements.
            policeStationList.forEach { policeStation ->
                policeStation.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

        if (complaintTypeList != null) {
            dest.writeInt(1)
            dest.writeInt(complaintTypeList.size)
            complaintTypeList.forEach { complaintType ->
                complaintType.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

        if (associatedBPList != null) {
            dest.writeInt(1)
            dest.writeInt(associatedBPList.size)
            associatedBPList.forEach { associatedBP ->
                associatedBP.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

        // details is a single object, so only the presence flag comes before its fields and no
        // size is written.
        if (details != null) {
            dest.writeInt(1)
            details.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        if (productList != null) {
            dest.writeInt(1)
            dest.writeInt(productList.size)
            productList.forEach { product ->
                product.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

        // writeString records a null string on its own, so no presence flag is added. The reader
        // must still take it exactly here, between productList and attachmentList.
        dest.writeString(csrfToken)

        // attachmentList is a var, and Kotlin cannot smart-cast a mutable property after a null
        // check. Copying it to a local val makes the check and the loop see the same list.
        val attachmentList = this.attachmentList
        if (attachmentList != null) {
            dest.writeInt(1)
            dest.writeInt(attachmentList.size)
            attachmentList.forEach { product ->
                product.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

        if (paymentVoucherList != null) {
            dest.writeInt(1)
            dest.writeInt(paymentVoucherList.size)
            paymentVoucherList.forEach { paymentVoucher ->
                paymentVoucher.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

        if (applicantCategoryList != null) {
            dest.writeInt(1)
            dest.writeInt(applicantCategoryList.size)
            applicantCategoryList.forEach { applicantType ->
                applicantType.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

        if (applicantTypeList != null) {
            dest.writeInt(1)
            dest.writeInt(applicantTypeList.size)
            applicantTypeList.forEach { applicantType ->
                applicantType.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

        // partnerTypeList is written with ApplicantType's writer, and the reader rebuilds it with
        // ApplicantType.createFromParcel at the same position.
        if (partnerTypeList != null) {
            dest.writeInt(1)
            dest.writeInt(partnerTypeList.size)
            partnerTypeList.forEach { applicantType ->
                applicantType.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

        if (requestTypeList != null) {
            dest.writeInt(1)
            dest.writeInt(requestTypeList.size)
            requestTypeList.forEach { items ->
                items.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

        if (applicationTypeList != null) {
            dest.writeInt(1)
            dest.writeInt(applicationTypeList.size)
            applicationTypeList.forEach { items ->
                items.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

        // This is the last block written. The parcel holds nothing after relationshipTypeList, so
        // a new field appended here must also be read last in createFromParcel.
        if (relationshipTypeList != null) {
            dest.writeInt(1)
            dest.writeInt(relationshipTypeList.size)
            relationshipTypeList.forEach { items ->
                items.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

    }

    /**
     * Returning 0 declares no special contents, such as file descriptors, in this object's parcel.
     */
    override fun describeContents(): Int {
        return 0
    }


    //The companion object is used to create a singleton instance of the Parcelable.Creator class, which is required by the Parcelable interface.
    companion object CREATOR : Parcelable.Creator<CaseDetailsResults> {
        /**
         * The arguments are positional and must follow the constructor's parameter order. Each one
         * consumes bytes in the order writeToParcel produced them, so one misplaced read shifts
         * every later field.
         */
        override fun createFromParcel(parcel: Parcel): CaseDetailsResults {
            return CaseDetailsResults(
                if (parcel.readInt() != 0) {
                    // The size is read only after a nonzero flag. A 0 flag produces null without
                    // reading a size, which mirrors the writer.
                    val size = parcel.readInt()
                    // Each call to the element creator consumes exactly that element's bytes.
                    // After size calls the parcel points at the next field's flag.
                    arrayListOf<PoliceStation>().apply {
                        for (i in 0 until size) {
                            add(PoliceStation.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    arrayListOf<ComplaintType>().apply {
                        for (i in 0 until size) {
                            add(ComplaintType.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    arrayListOf<AssociatedBP>().apply {
                        for (i in 0 until size) {
                            add(AssociatedBP.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    // details is rebuilt through DetailsResponse's CREATOR only when its flag was
                    // nonzero. No size is read, because a single object was written.
                    DetailsResponse.CREATOR.createFromParcel(parcel)
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    arrayListOf<ProductListResponse>().apply {
                        for (i in 0 until size) {
                            add(ProductListResponse.createFromParcel(parcel))
                        }
                    }
                } else null,
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // The readString just before this block returns csrfToken, or null if it was
                    // null, without any flag. The next int is therefore the attachment list's
                    // flag.
                    val size = parcel.readInt()
                    arrayListOf<AttachmentsListResponse>().apply {
                        for (i in 0 until size) {
                            add(AttachmentsListResponse.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    arrayListOf<PaymentVoucher>().apply {
                        for (i in 0 until size) {
                            add(PaymentVoucher.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    arrayListOf<ApplicantCategory>().apply {
                        for (i in 0 until size) {
                            add(ApplicantCategory.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    arrayListOf<ApplicantType>().apply {
                        for (i in 0 until size) {
                            add(ApplicantType.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    // This second ApplicantType list is partnerTypeList. It is read right after
                    // applicantTypeList because the writer puts it there.
                    val size = parcel.readInt()
                    arrayListOf<ApplicantType>().apply {
                        for (i in 0 until size) {
                            add(ApplicantType.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    arrayListOf<RequestType>().apply {
                        for (i in 0 until size) {
                            add(RequestType.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    arrayListOf<ApplicationType>().apply {
                        for (i in 0 until size) {
                            add(ApplicationType.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    // This is the last read. It must stay in step with the final block of
                    // writeToParcel, or the result is built from misaligned data.
                    val size = parcel.readInt()
                    arrayListOf<RelationshipType>().apply {
                        for (i in 0 until size) {
                            add(RelationshipType.createFromParcel(parcel))
                        }
                    }
                } else null,
            )
        }

        /**
         * The array starts out filled with nulls for the Parcelable framework to populate.
         */
        override fun newArray(size: Int): Array<CaseDetailsResults?> {
            return arrayOfNulls(size)
        }
    }
}
