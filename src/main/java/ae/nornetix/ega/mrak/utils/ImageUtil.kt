/*
 * Converts between drawables, bitmaps, Base64 strings and map marker icons. drawableToBitmap is
 * the shared step: bitmapDescriptorFromVector passes it a resource drawable and wraps the result
 * for Google Maps.
 */
package ae.nornetix.ega.mrak.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import java.io.ByteArrayOutputStream

object ImageUtil {

    /**
     * A map marker icon drawn from a vector drawable at its intrinsic size.
     */
    fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor? {
        // getDrawable is nullable, and a null drawable yields no icon.
        val drawable = ContextCompat.getDrawable(context, vectorResId) ?: return null
        return BitmapDescriptorFactory.fromBitmap(drawableToBitmap(drawable))
    }

    /**
     * Null for a null, empty or undecodable string.
     */
    fun base64ToBitmap(base64Str: String?): Bitmap? {
        if (base64Str.isNullOrEmpty()) return null
        return try {
            // Malformed Base64 throws IllegalArgumentException, which is caught below. Valid
            // Base64 that is not an image makes decodeByteArray return null.
            val bytes = Base64.decode(base64Str, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * JPEG (quality 80), Base64 without line breaks.
     */
    fun convertBitmpToBase64(bitmap: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        // JPEG keeps no transparency, so transparent pixels lose their alpha.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
    }

    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        drawable ?: return null
        // A BitmapDrawable's own bitmap is returned directly, without drawing.
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        // Drawables with no intrinsic size, such as colour drawables that report -1, get a 1×1
        // bitmap, since createBitmap rejects zero or negative sizes.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The bounds must match the canvas; with its default empty bounds the drawable would draw
        // nothing.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
