/*
 * Holds the company enquiry form and turns it into encrypted request strings for
 * CompanyEnquiryRepository. The screen writes licenseNo, emirateValue and mobileNo, checks
 * validate(), then calls callCompanyEnquiryApi, which reads those fields at the moment of the
 * call. callGetEmiratesListApi needs no form state and always sends the same fixed request with
 * lang set to EN.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.rakta.CompanyEnquiryRequest
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.rakta.CompanyEnquiryDetail
import ae.nornetix.ega.mrak.network.responses.rakta.Emirate
import ae.nornetix.ega.mrak.network.responses.rakta.RaktaResponse
import ae.nornetix.ega.mrak.utils.PhoneNumberUtil

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class CompanyEnquiryViewModel (private val context:Context, private val repository: CompanyEnquiryRepository):ViewModel() {

    var service: ServiceObject? = null

    var licenseNo: String = ""
    var emirateText: String = ""
    var emirateValue: String = ""
    var mobileNo: String = ""

    /**
     * licenseNo needs at least two characters, so "A" fails and "AB" passes, and mobileNo must
     * pass both PhoneNumberUtil checks. Only emirateValue is checked here; emirateText is not
     * read.
     */
    fun validate(): Boolean{
        return licenseNo.isNotEmpty() && licenseNo.length >= 2
                && emirateValue.isNotEmpty()
                && mobileNo.isNotEmpty() && PhoneNumberUtil.isTenDigitPhone(mobileNo) && PhoneNumberUtil.isPhoneStartWithZeroFive(mobileNo)
    }

    fun callGetEmiratesListApi(): LiveData<Resource<RaktaResponse<List<Emirate>>>> {
        val request = prepareGetEmiratesListApiRequest()
        return repository.callGetEmiratesListApi(request)
    }
    private fun prepareGetEmiratesListApiRequest(): String {
        val requestParams = "{\"lang\":\"EN\"}"
        val request = ApiRequestCreator.createEncryptedRequest(requestParams)

        // If encryption returns null, the repository still sends the request, with an empty string
        // as the data.
        return request ?: ""
    }

    fun callCompanyEnquiryApi(): LiveData<Resource<RaktaResponse<CompanyEnquiryDetail>>> {
        val request = prepareCompanyEnquiryApiRequest()
        return repository.callCompanyEnquiryApi(request)
    }
    private fun prepareCompanyEnquiryApiRequest(): String {
        val requestParams = CompanyEnquiryRequest()
        requestParams.companyLicenseNumber = licenseNo
        requestParams.emirate = emirateValue
        // The number is sent in the form that convertPhoneNumberTo12Digits produces, while
        // validate() checks the typed form.
        requestParams.mobileNumber = PhoneNumberUtil.convertPhoneNumberTo12Digits(mobileNo)

        val request = ApiRequestCreator.createEncryptedRequest(requestParams)

        return request ?: ""
    }
}
