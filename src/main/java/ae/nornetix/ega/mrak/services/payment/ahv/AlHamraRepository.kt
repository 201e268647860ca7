/*
 * Passes each Al Hamra payment call straight to the MobileFirstAPIController given at construction
 * and returns the LiveData that controller produces, with no caching, mapping or state of its own.
 * Callers supply the language string and any id; the repository neither checks nor alters them, so
 * an empty or wrong id reaches the controller as is.
 */
package ae.nornetix.ega.mrak.services.payment.ahv

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.CommunityResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.PaymentTypeResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.PropertyResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.SubCommunityResponse

import androidx.lifecycle.LiveData

/**
 * Marked open so it can be subclassed; its methods are not open, so a subclass cannot override
 * them.
 */
open class AlHamraRepository constructor(
    private val apiController: MobileFirstAPIController ){

    fun callGetAlHamraCommunities(appLanguage:String): LiveData<CommunityResponse?> {
        return apiController.callGetAlHamraCommunities(appLanguage)
    }
    fun callGetAlHamraPaymentTypes(appLanguage:String): LiveData<PaymentTypeResponse?> {
        return apiController.callGetAlHamraPaymentTypes(appLanguage)
    }


    fun callGetAlHamraSubCommunities(communityId: String,appLanguage:String): LiveData<SubCommunityResponse?> {
        return apiController.callGetAlHamraSubCommunities(communityId,appLanguage)
    }

    fun callGetAlHamraProperties( subCommunityID: String,appLanguage:String): LiveData<PropertyResponse?> {
        return apiController.callGetAlHamraProperties(subCommunityID,appLanguage)
    }
    /**
     * The save request arrives as one prebuilt string, and this is the only call here that takes
     * no language.
     */
    fun callSaveAlHamraDetailsApi(alHamraRequestStr: String): LiveData<PaymentDetailResponse?> {
        return apiController.callSaveAlHamraDetailsApi(alHamraRequestStr)
    }
    fun callGetPaymentServiceDetails(alHamraServiceId: String,
                                     referenceId: String,
                                     language: String): LiveData<PaymentReceiptResponse?> {
        return apiController.callGetPaymentServiceDetails(alHamraServiceId,referenceId,language)
    }
    }
