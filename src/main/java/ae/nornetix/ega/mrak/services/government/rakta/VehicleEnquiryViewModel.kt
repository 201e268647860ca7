/*
 * Holds the vehicle enquiry form, builds encrypted request strings from it and passes them to the
 * repository, which returns LiveData for the caller to observe. The caller fills the five fields,
 * checks them with validate, then calls callVehicleEnquiry. The plate code and emirate list
 * request ignores the fields. clearViewModel empties the form for reuse.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.rakta.VehicleEnquiryRequest
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.rakta.EmirateAndCode
import ae.nornetix.ega.mrak.network.responses.rakta.RaktaResponse
import ae.nornetix.ega.mrak.network.responses.rakta.Vehicle

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class VehicleEnquiryViewModel (private val context: Context, private val repository: RAKTARepository) : ViewModel() {

    // service object
    var service: ServiceObject? = null

    /**
     * Form fields start empty and are read by validate and the request builder.
     */
    var emirate = ""
    var plateCodeValue = ""
    var plateNum = ""
    var compNum = ""
    var chassisNum = ""

    // checks that all enquiry fields are filled in
    fun validate(): Boolean {
        // Checks run in order and the first empty field returns false. For example, all fields
        // filled except chassisNum gives false. isEmpty does not trim, so a field holding only
        // spaces counts as filled.
        if (emirate.isEmpty()) {
            return false
        }
        if (plateCodeValue.isEmpty()) {
            return false
        }
        if (plateNum.isEmpty()) {
            return false
        }
        if (compNum.isEmpty()) {
            return false
        }
        if (chassisNum.isEmpty()) {
            return false
        }

        return true
    }

    // GET PLATE CODES AND EMIRATES LIST API CALL
    fun callGetPlateCodesAndEmiratesListApi(): LiveData<Resource<RaktaResponse<List<EmirateAndCode>>>> = repository.callGetPlateCodesAndEmiratesListApi(prepareGetEmiratesListApiRequest())
    /**
     * The body is fixed JSON asking for English. If encryption returns null, an empty string is
     * sent to the repository.
     */
    private fun prepareGetEmiratesListApiRequest(): String {
        return ApiRequestCreator.createEncryptedRequest(
            "{\"lang\":\"EN\"}"
        ) ?: ""
    }

    // VEHICLE ENQUIRY API CALL
    fun callVehicleEnquiry(): LiveData<Resource<RaktaResponse<Vehicle>>> = repository.callVehicleEnquiry(prepareVehicleEnquiryRequest())
    private fun prepareVehicleEnquiryRequest(): String {
        // Copies the five current form values into the request, so the fields must be set before
        // callVehicleEnquiry.
        val body = VehicleEnquiryRequest()
        body.apply {
            plateNumber = plateNum
            plateEmirate = emirate
            plateCode = plateCodeValue
            chassisNumber = chassisNum
            companyLicenseNumber = compNum
        }
        // As with the list request, a null encryption result becomes an empty string.
        return ApiRequestCreator.createEncryptedRequest(
            body
        ) ?: ""
    }

    /**
     * Only the five form fields are reset; service keeps its value.
     */
    fun clearViewModel() {
        emirate = ""
        plateCodeValue = ""
        plateNum = ""
        compNum = ""
        chassisNum = ""
    }
}
