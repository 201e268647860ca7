package ae.nornetix.ega.mrak.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import org.koin.core.KoinComponent
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Puts pictures into one PDF, a page per picture at the picture's size.
 */
object BitmapToPdfConverter : KoinComponent {
    private const val PDF_FILE_NAME = "attachment_images.pdf"

    private val context: Context by lazy { getKoin().rootScope.get<Context>() }

    /**
     * The PDF in the app's cache folder (rewritten on each call), or null when it cannot be
     * written.
     */
    fun convertBitmapToPdf(bitmaps: List<Bitmap>): File? {
        val document = PdfDocument()
        return try {
            bitmaps.forEachIndexed { index, bitmap ->
                val page = document.startPage(PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, index + 1).create())
                page.canvas.drawBitmap(bitmap, 0f, 0f, null)
                document.finishPage(page)
            }
            // The name is fixed, so each call overwrites the previous PDF.
            val file = File(context.cacheDir, PDF_FILE_NAME)
            FileOutputStream(file).use { document.writeTo(it) }
            file
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            // Closed on every path, including after a failed write.
            document.close()
        }
    }
}
