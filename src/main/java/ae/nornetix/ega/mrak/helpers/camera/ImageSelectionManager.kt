/*
 * Wraps a camera selector and a gallery selector that are created once for the given activity.
 * Each request picks one of them by class and passes the selector's listener callbacks on to the
 * two lambdas the caller supplies.
 */
package ae.nornetix.ega.mrak.helpers.camera

import android.content.Intent
import android.graphics.Bitmap

import androidx.appcompat.app.AppCompatActivity

import java.io.File

class ImageSelectionManager(activity: AppCompatActivity) {

    private val cameraSelector = CameraSelector(activity)
    private val gallerySelector = GallerySelector(activity)

    fun <T : PhotoSelector> loadImage(
        classType: Class<T>,
        onImageSelected: (File, String, Bitmap) -> Unit,
        onError: (String) -> Unit
    ) {
        // Matching uses the exact class, so any other PhotoSelector type falls back to the camera.
        val imageSelector = when (classType) {
            CameraSelector::class.java -> {
                cameraSelector
            }
            GallerySelector::class.java -> {
                gallerySelector
            }
            else -> {
                cameraSelector
            }
        }

        imageSelector.loadImage(object : PhotoSelector.OnPhotoSelectorListener {
            override fun onImageSelected(imageFile: File, imagePath: String, imageBitmap: Bitmap) {
                onImageSelected.invoke(imageFile, imagePath, imageBitmap)
            }

            override fun onImageNotSelected(error: String?) {
                // A null error reaches the caller as an empty string.
                onError.invoke(error ?: "")
            }
        })
    }

    /**
     * Each activity result goes to both selectors, camera first.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        cameraSelector.onActivityResult(requestCode, resultCode, data)
        gallerySelector.onActivityResult(requestCode, resultCode, data)
    }

}
