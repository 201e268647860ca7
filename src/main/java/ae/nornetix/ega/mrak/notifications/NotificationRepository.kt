/*
 * Passes already-encrypted request strings straight to MobileFirstAPIController and returns its
 * LiveData unchanged. The fetch and delete results therefore reach NotificationViewModel as
 * nullable responses.
 */
package ae.nornetix.ega.mrak.notifications

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.notification.DeleteNotificationResponse
import ae.nornetix.ega.mrak.network.responses.notification.NotificationResponse
import androidx.lifecycle.LiveData

class NotificationRepository constructor(private val apiController: MobileFirstAPIController) {

    fun callGetNotificationsApi(data: String): LiveData<NotificationResponse?> {
        return apiController.callGetNotificationsApi(data)
    }

    fun deleteNotification(requestBody: String): LiveData<DeleteNotificationResponse?> {
        return apiController.callDeleteNotification(requestBody)
    }
}
