/*
 * Serves notification fetches and deletes to the UI as LiveData by passing them to the injected
 * repository. Fetch forwards the caller's string unchanged, while delete first builds an encrypted
 * request string from the notification id and the stored user's name.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.request.tarrish.DeleteTarrishNotificationRequest
import ae.nornetix.ega.mrak.network.responses.notification.DeleteNotificationResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.TarrishNotificationResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class TarrishNotificationViewModel(private val repository: TarrishNotificationRepository) :
    ViewModel() {
    fun callGetTarrishUserNotifications(data: String): LiveData<TarrishNotificationResponse> =
        repository.callGetTarrishUserNotifications(data)

    fun callDeleteTarrishUserNotification(notificationId: Int): LiveData<DeleteNotificationResponse> {
        return repository.callDeleteTarrishUserNotification(deleteNotificationRequest(notificationId))
    }

    private fun deleteNotificationRequest(notificationId: Int): String {
        val deleteNotificationRequest = DeleteTarrishNotificationRequest()
        deleteNotificationRequest.id = notificationId
        // With no stored user, or if encryption returns null, an empty string is used, and the
        // repository call still runs.
        deleteNotificationRequest.userName = LocalStore.getUser()?.userName ?: ""
        return ApiRequestCreator.createEncryptedRequest(deleteNotificationRequest) ?: ""
    }
}
