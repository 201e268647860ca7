package ae.nornetix.ega.mrak.utils

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

object BitmapUtil {

    /**
     * PNG (keeps a signature's transparency), Base64 without line breaks; "" for no bitmap.
     */
    fun convertBitmapToBase64(bitmap: Bitmap?): String {
        bitmap ?: return ""
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
    }
}
