/*
 * Gives the promotions screen three calls: a filtered search, details by id and the filter values.
 * Each call is passed to DEDRepository, and its LiveData is returned unchanged.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.network.responses.ded.PromotionFilterResponse
import ae.nornetix.ega.mrak.network.responses.ded.PromotionsDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ded.SearchPromotionResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class SearchPromotionsViewModel(private val repository: DEDRepository) : ViewModel() {
    /**
     * All nine filters are nullable Strings passed by position in the same order. Swapping two of
     * them still compiles but sends each value to the wrong filter.
     */
    fun callSearchPromotions(
        permitTypeId: String?,
        permitSubType: String?,
        licenseCategoryId: String?,
        licenseTypeId: String?,
        legalFormId: String?,
        activiyId: String?,
        activityTypeId: String?,
        dateFrom: String?,
        dateTo: String?
    ): LiveData<SearchPromotionResponse?>? {
        return repository.callSearchPromotions(
            permitTypeId,
            permitSubType,
            licenseCategoryId,
            licenseTypeId,
            legalFormId,
            activiyId,
            activityTypeId,
            dateFrom,
            dateTo
        )
    }

    fun callGetPromotionDetails(promotionId: String?): LiveData<PromotionsDetailsResponse?>? {
        return repository.callGetPromotionDetails(promotionId)
    }

    /**
     * Needs no input, so it can run before the user has chosen any filter.
     */
    fun callGetPromotionValues(): LiveData<PromotionFilterResponse?>? {
        return repository.callGetPromotionValues()
    }

}
