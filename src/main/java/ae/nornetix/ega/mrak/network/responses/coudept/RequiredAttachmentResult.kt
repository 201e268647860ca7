package ae.nornetix.ega.mrak.network.responses.coudept

import android.graphics.Bitmap

/**
 * Holds the images, allow flags and file names of the required attachments.
 */
data class RequiredAttachmentResult(var image: ArrayList<Bitmap> = ArrayList(), var allow: ArrayList<Boolean> = ArrayList(), var fileName: ArrayList<String> = ArrayList())
