/*
 * Gson model of an appointment-postpone reply. It carries the chosen branch and section with their
 * Arabic and English names, the date, the location and time strings, the confirmation state, and
 * the shared status and error fields. Each field is a public read-only property that Gson fills,
 * and the class has no logic of its own.
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

/**
 * <p>
 * "branchId": "string",
 * "date": "2019-12-12T11:13:04.514Z",
 * "sectionId": 0,
 * "sectionNameEn": "string",
 * "sectionNameAr": "string",
 * "branchNameEN": "string",
 * "branchLatLong": [
 * "string"
 * ],
 * "time": [
 * "string"
 * ],
 * "branchNameAr": "string",
 * "statusCode": 200,
 * "statusReason": "OK",
 * "errorMessage": "string",
 * "errorMessageAr": "string",
 * "responseTime": 85,
 * "totalTime": 0,
 * "ticketConfirmed": true,
 * "isSuccessful": true
 * </p>
 */
class PostponeAppointmentResponse {

    @SerializedName("branchId")
    val branchId: String? = null

    @SerializedName("date")
    val date: String? = null

    @SerializedName("sectionId")
    val sectionId = 0

    @SerializedName("sectionNameEn")
    val sectionNameEn: String? = null

    @SerializedName("sectionNameAr")
    val sectionNameAr: String? = null

    /**
     * The key is "branchNameEN" with a capital EN, unlike sectionNameEn. Gson matches keys
     * exactly, so the annotation must keep this spelling.
     */
    @SerializedName("branchNameEN")
    val branchNameEN: String? = null

    @SerializedName("branchLatLong")
    val branchLatLong: List<String>? = null

    /**
     * Here time is a list of strings, while ReserveAppointmentResponse maps the same key to a
     * ReservedTimeSlot object.
     */
    @SerializedName("time")
    val time: List<String>? = null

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

    @SerializedName("ticketConfirmed")
    val ticketConfirmed = false

    @SerializedName("isSuccessful")
    val isSuccessful = false
}
