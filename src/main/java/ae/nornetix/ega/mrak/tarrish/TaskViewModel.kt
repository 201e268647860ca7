/*
 * Gives the task list UI the item-query and set-favorite calls by delegating to TaskRepository. It
 * keeps no state and returns the repository's LiveData directly for the caller to observe.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.responses.tarrish.FavoriteResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.TaskResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class TaskViewModel(private val repository: TaskRepository) : ViewModel() {

    fun callGetItemsApi(apiName: String, inboxRequestJsonStr: String): LiveData<TaskResponse> {
        return repository.callGetItemsApi(apiName, inboxRequestJsonStr)
    }

    fun callSetFavoriteApi(favoriteRequestJsonStr: String): LiveData<FavoriteResponse> {
        return repository.callSetFavoriteApi(favoriteRequestJsonStr)
    }
}
