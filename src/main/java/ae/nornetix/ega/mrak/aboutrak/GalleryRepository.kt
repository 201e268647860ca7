/*
 * Passes the gallery request straight to the API controller and returns its LiveData unchanged,
 * with no caching or transformation here.
 */
package ae.nornetix.ega.mrak.aboutrak

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.gallery.GalleryResponse
import androidx.lifecycle.LiveData

open class GalleryRepository constructor(private val apiController: MobileFirstAPIController) {
    fun getAboutGallery(): LiveData<GalleryResponse?> {
        return apiController.callGetAboutGallery()
    }
}
