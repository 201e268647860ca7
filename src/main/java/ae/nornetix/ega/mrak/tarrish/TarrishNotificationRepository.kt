/*
 * Passes each request string straight to the API controller and returns the controller's LiveData
 * unchanged, with no caching, retry or mapping in between; fetching and deleting notifications are
 * the only two calls.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.notification.DeleteNotificationResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.TarrishNotificationResponse
import androidx.lifecycle.LiveData

class TarrishNotificationRepository(private var apiController: TarrishMobileFirstAPIController) {

    fun callGetTarrishUserNotifications(data: String): LiveData<TarrishNotificationResponse> {
        return apiController.callGetTarrishUserNotifications(data)
    }

    fun callDeleteTarrishUserNotification(requestBody: String): LiveData<DeleteNotificationResponse> {
        return apiController.callDeleteTarrishUserNotification(requestBody)
    }
}
