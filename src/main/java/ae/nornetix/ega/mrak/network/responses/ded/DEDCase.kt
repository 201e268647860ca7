/*
 * DEDCase holds one case record that Gson fills from JSON through the SerializedName keys and that
 * Android passes between components as a Parcelable. The name, stage and status properties pick
 * the Arabic or English field each time they are read, based on LanguageUtil.isArabic(). The
 * history colour properties compare the localized status against the completed constants.
 * writeToParcel and CREATOR must handle the fields in the same order.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zendesk.util.StringUtils
import java.util.Locale

data class DEDCase(
        @SerializedName("RequestStatusId") val requestStatusId: String? = null,
        @SerializedName("RequestStatusAR") val requestStatusAR: String? = null,
        @SerializedName("RequestStatusEN") val requestStatusEN: String? = null,
        @SerializedName("RequestNameAR") val requestNameAR: String? = null,
        @SerializedName("RequestNumber") val requestNumber: String? = null,
        @SerializedName("RequestDate") val requestDate: String? = null,
        @SerializedName("RequestNameEN") val requestNameEN: String? = null,
        @SerializedName("StageEN") val stageEN: String? = null,
        @SerializedName("RequestId") val requestId: String? = null,
        @SerializedName("StageAR") val stageAR: String? = null,
        @SerializedName("SAPDocumentNumber") val sapDocumentNumber: String? = null,
        @SerializedName("TotalAmount") val totalAmount: Double = 0.0
) : Parcelable {

    /**
     * Fields are written in constructor order, and createFromParcel reads them back by position.
     * Adding or reordering a field means changing both places in step, or values end up in the
     * wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(requestStatusId)
        parcel.writeString(requestStatusAR)
        parcel.writeString(requestStatusEN)
        parcel.writeString(requestNameAR)
        parcel.writeString(requestNumber)
        parcel.writeString(requestDate)
        parcel.writeString(requestNameEN)
        parcel.writeString(stageEN)
        parcel.writeString(requestId)
        parcel.writeString(stageAR)
        parcel.writeString(sapDocumentNumber)
        parcel.writeDouble(totalAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Converts requestDate from the old case-list format to the new one through DateAndTimeUtil.
     */
    val date: String
        get() = DateAndTimeUtil.getTimeAsDate(requestDate, DateAndTimeUtil.DED_MY_CASES_FORMAT_OLD, DateAndTimeUtil.DED_MY_CASES_FORMAT_NEW)

    val requestName: String
        get() {
            // A missing name in the chosen language becomes an empty string, not null.
            return if (LanguageUtil.isArabic()) requestNameAR ?: "" else requestNameEN ?: ""
        }
    val stage: String
        get() {
            return if (LanguageUtil.isArabic())
                stageAR ?: ""
            else
                stageEN ?: ""
        }

    val status: String
        get() {
            return if (LanguageUtil.isArabic()) {
                requestStatusAR ?: ""
            } else {
                // English status text is capitalized, while Arabic text is returned as received.
                StringUtils.capitalize(requestStatusEN)
            }
        }


    /**
     * Every case gets orange here, whatever its status.
     */
    val statusTextColorForMyCases by lazy {
        R.color.orange
    }

    val statusTextColorForHistory by lazy {

        // Lazy, so the colour is worked out once on first read and is not recomputed if the app
        // language changes later. Example: an English status of "Completed" lowercases to
        // "completed" and matches STATUS_COMPLETED_EN. Arabic has no letter case, so it matches
        // unchanged. Any other status, such as "In Progress", falls to red.
        when (status.toLowerCase(Locale.getDefault())) {
            STATUS_COMPLETED_EN, STATUS_COMPLETED_AR ->
                R.color.green_dark
            else ->
                R.color.red_dark
        }

    }


    val statusBgColorForMyCases by lazy {
        R.drawable.shape_bg_status_orange
    }

    val statusBgColorForMyHistory by lazy {

        // Same completed-or-not rule as the text colour, but it picks the background drawable. It
        // is also cached on first read.
        when (status.toLowerCase(Locale.getDefault())) {
            STATUS_COMPLETED_EN, STATUS_COMPLETED_AR ->
                R.drawable.shape_bg_status_green
            else ->
                R.drawable.shape_bg_status_red
        }

    }

    companion object {
        const val STATUS_IN_PROGRESS_EN = "In Progress"
        const val STATUS_REVIEW_EN = "Review"
        /**
         * This constant is lowercase because statuses are lowercased before being compared with
         * it.
         */
        const val STATUS_COMPLETED_EN = "completed"

        const val STATUS_IN_PROGRESS_AR = "قيد التنفيذ"
        const val STATUS_REVIEW_AR = "المراجعة"
        const val STATUS_COMPLETED_AR = "مكتمل"

        const val STATUS_CANCELLED_EN = "Cancelled"
        const val STATUS_CANCELLED_AR = "ملغي"

        // Parcelable Stuff

        @JvmField
        val CREATOR = object : Parcelable.Creator<DEDCase> {
            // Reads eleven strings and then a double, matching the order in writeToParcel.
            override fun createFromParcel(parcel: Parcel): DEDCase {
                return DEDCase(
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
                        parcel.readDouble())
            }

            override fun newArray(size: Int): Array<DEDCase?> {
                return arrayOfNulls(size)
            }
        }
    }

}
