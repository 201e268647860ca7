/*
 * Exposes the repository's gallery LiveData to the screen; each call asks the repository again
 * rather than reusing a stored result.
 */
package ae.nornetix.ega.mrak.aboutrak

import ae.nornetix.ega.mrak.network.responses.gallery.GalleryResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class GalleryViewModel constructor(private val repository: GalleryRepository) : ViewModel() {

    fun getAboutGallery(): LiveData<GalleryResponse?> {
        return repository.getAboutGallery()
    }
}
