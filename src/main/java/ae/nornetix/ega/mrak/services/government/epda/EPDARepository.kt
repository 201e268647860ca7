/*
 * Passes EPDA requests straight to MobileFirstAPIController and returns the LiveData it gives
 * back, whose value may be null; nothing is cached or transformed here.
 */
package ae.nornetix.ega.mrak.services.government.epda

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.epda.EPDAResponse
import ae.nornetix.ega.mrak.network.responses.epda.LicenseStatusByIdResponse
import ae.nornetix.ega.mrak.network.responses.epda.ViewPermitResponse

import androidx.lifecycle.LiveData

open class EPDARepository(private val apiController: MobileFirstAPIController) {

    fun getFeeInquiry(): LiveData<EPDAResponse?> {
        return apiController.callGetFeeInquiryAPI()
    }

    /**
     * The reference and licence lookups take the same arguments and return the same response type;
     * they differ only in which controller call they make.
     */
    fun getTrackLicenceByReference(refNum: String, appLanguage: String): LiveData<LicenseStatusByIdResponse?> {
        return apiController.callGetTrackLicenceByReference(refNum, appLanguage)
    }

    fun getTrackLicenceByLicense(refNum: String, appLanguage: String): LiveData<LicenseStatusByIdResponse?> {
        return apiController.callGetTrackLicenceByLicense(refNum, appLanguage)
    }

    fun getViewPermit(refNum: String, appLanguage: String): LiveData<ViewPermitResponse?> {
        return apiController.callGetViewPermitAPI(refNum, appLanguage)
    }
}
