/*
 * Passes license lookups and renewal requests to the DEDRepository given in the constructor. Each
 * method forwards its arguments to the repository method of the same name and returns that
 * LiveData unchanged, so screens observe repository results through this ViewModel. It keeps no
 * state of its own besides the repository reference.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.network.responses.ded.MyLicensesResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.LRPermitResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewCancelResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewDurationResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewRequest
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewRequestStepTwo
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewResponseStepOne
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewTermsConditionSuccessResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.TCResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/**
 *
 * [MyLicenseViewModel] is view model class , which is used to interact
 * with the repository of MyLicense
 *
 * @property dedRepository Holds  [DEDRepository]
 */
class MyLicenseViewModel(val dedRepository: DEDRepository): ViewModel() {


    /**
     * Both the LiveData and its value are nullable, so callers must check for null before
     * observing and again when reading a result.
     */
    fun callGetCustomerLicenses(
        customerId: String): LiveData<MyLicensesResponse?>? =
        dedRepository.callGetCustomerLicenses(customerId = customerId)

    /**
     * Has the same double nullability as callGetCustomerLicenses, and licenseId is passed by name.
     */
    fun callLicenseRenewTCByLicenseId(
        licenseId: String): LiveData<TCResponse?>? =
        dedRepository.callLicenseRenewTCByLicenseId(licenseId = licenseId)

    /**
     * Also returns a nullable LiveData holding a nullable LRPermitResponse.
     */
    fun callLRAnnualPermitsByLicenseId(
        licenseId: String): LiveData<LRPermitResponse?>? =
        dedRepository.callLRAnnualPermitsByLicenseId(licenseId = licenseId)

    /**
     * Takes no input and returns a nullable LiveData.
     */
    fun callLicenseRenewDuration(): LiveData<RenewDurationResponse?>? =
        dedRepository.callLicenseRenewDuration()

    /**
     * The LiveData here is non-null and only its value is nullable. A null backEndRequestId is
     * passed through without any check.
     */
    fun callRenewCancelApi(
        backEndRequestId: String?): LiveData<RenewCancelResponse?> =
        dedRepository.callRenewCancelApi(backEndRequestId = backEndRequestId)

    /**
     * Sends the whole RenewRequest in one call and yields a RenewResponse.
     */
    fun callLicenseRenew(
        renewRequest: RenewRequest
    ): LiveData<RenewResponse?> =
        dedRepository.callLicenseRenew(renewRequest)

    /**
     * Takes the same RenewRequest type as callLicenseRenew but yields a RenewResponseStepOne.
     */
    fun callLicenseRenewStep1(
        renewRequest: RenewRequest
    ): LiveData<RenewResponseStepOne?> =
        dedRepository.callLicenseRenewStep1(renewRequest)

    /**
     * Takes a RenewRequestStepTwo and yields the same RenewResponse type as callLicenseRenew.
     */
    fun callLicenseRenewStep2(
        renewRequest: RenewRequestStepTwo
    ): LiveData<RenewResponse?> =
        dedRepository.callLicenseRenewStep2(renewRequest)

    /**
     * A nullable backEndRequestId is forwarded unchanged, as in callRenewCancelApi.
     */
    fun callRenewTCRApi(backEndRequestId: String?): LiveData<RenewTermsConditionSuccessResponse?> =
        dedRepository.callRenewTCRApi(backEndRequestId = backEndRequestId)
}
