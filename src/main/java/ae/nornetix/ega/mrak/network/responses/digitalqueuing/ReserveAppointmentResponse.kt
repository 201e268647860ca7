package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

/**
 * <p>
 * "appointmentId": "string",
 * "branchId": "string",
 * "sectionId": "string",
 * "sectionNameEn": "string",
 * "sectionNameAr": "string",
 * "branchNameEN": "string",
 * "date": "2019-12-12",
 * "branchLatLong": [
 * "string"
 * ],
 * "nowServingNumber": "string",
 * "expectedTimeToService": "string",
 * "time": {
 * "from": "2019-12-12 10:10:00 AM",
 * "to": "2019-12-12 10:15:00 AM"
 * },
 * "branchNameAr": "string",
 * "statusCode": 200,
 * "statusReason": "OK",
 * "errorMessage": "string",
 * "errorMessageAr": "string",
 * "responseTime": 450,
 * "totalTime": 0,
 * "appointmentIsConfirmed": true,
 * "isSuccessful": true
 * </p>
 */
class ReserveAppointmentResponse {

    @SerializedName("appointmentId")
    val appointmentId: String? = null

    @SerializedName("branchId")
    val branchId: String? = null

    /**
     * A String here although Section and Service use an Int sectionId; the sample shows a string
     * value.
     */
    @SerializedName("sectionId")
    val sectionId: String? = null

    @SerializedName("sectionNameEn")
    val sectionNameEn: String? = null

    @SerializedName("sectionNameAr")
    val sectionNameAr: String? = null

    @SerializedName("branchNameEN")
    val branchNameEN: String? = null

    @SerializedName("date")
    val date: String? = null

    @SerializedName("branchLatLong")
    val branchLatLong: List<String>? = null

    @SerializedName("nowServingNumber")
    val nowServingNumber: String? = null

    /**
     * A String here, while ConfirmAppointmentResponse parses the same key as an Int.
     */
    @SerializedName("expectedTimeToService")
    val expectedTimeToService: String? = null

    /**
     * An object with from and to, unlike the list of strings in the postpone response.
     */
    @SerializedName("time")
    val time: ReservedTimeSlot? = null

    @SerializedName("branchNameAr")
    val branchNameAr: String? = null

    @SerializedName("statusCode")
    val statusCode = 0

    @SerializedName("statusReason")
    val statusReason: String? = null

    @SerializedName("errorMessage")
    val errorMessage: String? = null

    @SerializedName("errorMessageAr")
    val errorMessageAr: String? = null

    @SerializedName("responseTime")
    val responseTime = 0

    @SerializedName("totalTime")
    val totalTime = 0

    /**
     * False when the key is missing, the same as an unconfirmed appointment.
     */
    @SerializedName("appointmentIsConfirmed")
    val appointmentIsConfirmed = false

    @SerializedName("isSuccessful")
    val isSuccessful = false
}
