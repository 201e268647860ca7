/*
 * Holds the enquiry form state, checks it, and turns it into an encrypted request string for
 * RAKTARepository, whose LiveData result is handed back to the fragment.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.rakta.DriverEnquiryRequest
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.rakta.Driver
import ae.nornetix.ega.mrak.network.responses.rakta.RaktaResponse
import ae.nornetix.ega.mrak.utils.PhoneNumberUtil

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class DriverEnquiryViewModel(
    private val context: Context,
    private val repository: RAKTARepository
) : ViewModel() {

    var service : ServiceObject? = null
    var emiratesId : String = ""
    var mobileNo : String = ""

    /**
     * The ID check runs on the text as typed, dashes included: "784-1234-1234567-1" has 18
     * characters and passes the length test. The number must also pass both PhoneNumberUtil
     * checks.
     */
    fun validate() : Boolean{
        return (emiratesId.startsWith("784") && emiratesId.length >= 18) && mobileNo.isNotEmpty()
                && PhoneNumberUtil.isTenDigitPhone(mobileNo) && PhoneNumberUtil.isPhoneStartWithZeroFive(
            mobileNo)
    }

    fun callDriverEnquiry() : LiveData<Resource<RaktaResponse<Driver>>> {
        return repository.callDriverEnquiry(prepareDriverEnquiryRequest())
    }

    /**
     * Dashes are removed only here, after validation. A null from createEncryptedRequest is sent
     * as an empty string.
     */
    private fun prepareDriverEnquiryRequest() : String {
        return ApiRequestCreator.createEncryptedRequest(DriverEnquiryRequest().apply {
            emiratesID = emiratesId.replace("-", "")
            mobileNumber = PhoneNumberUtil.convertPhoneNumberTo12Digits(mobileNo)
        }) ?: ""
    }
}
