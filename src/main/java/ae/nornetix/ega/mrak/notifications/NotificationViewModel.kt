/*
 * Builds the encrypted request bodies for fetching and deleting notifications and sends them
 * through NotificationRepository. prepareRequest takes the identity from the locally stored user
 * and keeps it in userId or userUuid. The delete request reuses those fields, so a fetch must run
 * before any delete for the delete to carry the user's identity.
 */
package ae.nornetix.ega.mrak.notifications

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.request.DeleteNotificationRequest
import ae.nornetix.ega.mrak.network.request.NotificationRequest
import ae.nornetix.ega.mrak.network.responses.notification.DeleteNotificationResponse
import ae.nornetix.ega.mrak.network.responses.notification.NotificationResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class NotificationViewModel constructor(private val repository: NotificationRepository) : ViewModel() {

    private var userId: String = ""
    private var userUuid: String = ""

    fun callGetNotificationsApi(): LiveData<NotificationResponse?> {
        return repository.callGetNotificationsApi(prepareRequest())
    }

    private fun prepareRequest(): String {
        val user = LocalStore.getUser()
        // A guest-signed-in user is identified by userUuid and any other user by userId; with no
        // stored user, userId becomes empty. Only the chosen field is written, so the other field
        // keeps whatever value it held before.
        if (user != null && user.isGuestSignedIn()) {
            userUuid = user.userUuid ?: ""
        } else {
            userId = user?.userId ?: ""
        }
        val request = NotificationRequest(userId, userUuid)
        // If encryption returns null, the request body is an empty string.
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    fun deleteNotification(refNo: String): LiveData<DeleteNotificationResponse?> {
        return repository.deleteNotification(prepareDeleteNotificationRequest(refNo))
    }

    private fun prepareDeleteNotificationRequest(refNo: String): String {
        // Sends the identity captured by the last prepareRequest call together with the item's
        // reference number.
        val request = DeleteNotificationRequest().apply {
            userIdP = userId
            userUuidP = userUuid
            referenceNumber = refNo
        }
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }
}
