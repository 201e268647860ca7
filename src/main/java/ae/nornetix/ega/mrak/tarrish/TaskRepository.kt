/*
 * Passes inbox item queries and favorite updates straight to TarrishMobileFirstAPIController and
 * returns its LiveData. Requests arrive as prebuilt JSON strings, and the item query also takes
 * the API name to call.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.tarrish.FavoriteResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.TaskResponse

import androidx.lifecycle.LiveData

open class TaskRepository(private val apiController: TarrishMobileFirstAPIController) {

    /**
     * apiName chooses which item-list API the controller calls, and inboxRequestJsonStr is passed
     * through without being parsed.
     */
    fun callGetItemsApi(apiName: String, inboxRequestJsonStr: String): LiveData<TaskResponse> {
        return apiController.callGetItemsApi(apiName, inboxRequestJsonStr)
    }

    fun callSetFavoriteApi(favoriteRequestJsonStr: String): LiveData<FavoriteResponse> {
        return apiController.callSetFavoriteApi(favoriteRequestJsonStr)
    }
}
