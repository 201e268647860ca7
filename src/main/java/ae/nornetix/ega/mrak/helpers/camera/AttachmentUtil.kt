/*
 * Keeps image-attachment state in one shared object. pickImageProcess asks for camera and storage
 * permissions before opening the picker sheet. showImage and hideImage switch an attachment card
 * between filled and empty states and set the sheet's imageTaking flag to match. showImage stores
 * the picked bitmap as a Base64 PNG string in image64Base, which keeps its value until the next
 * showImage call because hideImage does not clear it.
 */
package ae.nornetix.ega.mrak.helpers.camera

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.bottomsheets.ListBottomSheets
import ae.nornetix.ega.mrak.customviews.CustomTextView

import android.Manifest
import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.io.ByteArrayOutputStream
import java.io.File

import pub.devrel.easypermissions.EasyPermissions

object AttachmentUtil {
    /**
     * Request code passed to requestPermissions, so the result for this prompt comes back tagged
     * with it.
     */
    const val RC_CAMERA_AND_DIRECTORY = 100
    var imagesFileStorage: File? = null
    var imageBitmapStorage: Bitmap? = null
    var image64Base = ""

    fun pickImageProcess(activity: BaseActivity, listBottomSheets: ListBottomSheets) {
        val mPerms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val permissionCheck =
            ContextCompat.checkSelfPermission(activity.applicationContext, mPerms.toString())
        // With both permissions held the sheet opens at once; otherwise only the request is made
        // and the sheet is not shown in this call.
        if (EasyPermissions.hasPermissions(activity, *mPerms)) {
            listBottomSheets.show(activity.supportFragmentManager, ListBottomSheets.TAG)
        } else if (permissionCheck != 0) {
            EasyPermissions.requestPermissions(
                activity,
                activity.resources.getString(R.string.camera_and_file_rationale),
                RC_CAMERA_AND_DIRECTORY, *mPerms
            )
            // The toast appears whenever no CAMERA rationale is called for, which is the case both
            // before the first request and after the user has chosen not to be asked again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.CAMERA
                )
            ) Toast.makeText(
                activity.applicationContext,
                activity.resources.getString(R.string.user_did_not_ask_again),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun showImage(
        myBitmap: Bitmap,
        cvImage: CardView,
        tvIsAttachmentBody: CustomTextView,
        listBottomSheets: ListBottomSheets,
        ivIsAttachmentImage: AppCompatImageView
    ) {
        cvImage.visibility = View.VISIBLE
        tvIsAttachmentBody.visibility = View.GONE
        listBottomSheets.imageTaking = true
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so Android ignores the quality value 10 and the full bitmap is encoded.
        myBitmap.compress(Bitmap.CompressFormat.PNG, 10, baos)
        val imageBytes = baos.toByteArray()
        image64Base = Base64.encodeToString(imageBytes, Base64.NO_WRAP)
        // This prints the length of the encoded image to standard output.
        println("Bitmap ${image64Base.length}")
        ivIsAttachmentImage.setImageBitmap(myBitmap)
    }

    fun hideImage(
        cvImage: CardView,
        tvIsAttachmentBody: CustomTextView,
        listBottomSheets: ListBottomSheets
    ) {
        cvImage.visibility = View.GONE
        tvIsAttachmentBody.visibility = View.VISIBLE
        listBottomSheets.imageTaking = false
    }


}
