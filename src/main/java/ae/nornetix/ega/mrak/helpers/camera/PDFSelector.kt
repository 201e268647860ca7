package ae.nornetix.ega.mrak.helpers.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Picks a PDF through the system content picker, copies it into a temp file in the app's external
 * Documents folder, and hands that file to the listener set by loadImage.
 */
class PDFSelector(val activity: Activity) : PhotoSelector() {

    companion object {
        private val TAG = PDFSelector::class.java.simpleName
        const val ACTION_SELECT_FILE = 6
    }

    private var onPhotoSelectorListener: OnPhotoSelectorListener? = null


    override fun loadImage(onPhotoSelectorListener: OnPhotoSelectorListener) {
        this.onPhotoSelectorListener = onPhotoSelectorListener

        selectImageFromGallery()
    }


    /**
     * Opens a picker in order to choose a PDF document.
     */
    private fun selectImageFromGallery() {
        val selectPhotoIntent = Intent()
        selectPhotoIntent.action = Intent.ACTION_GET_CONTENT
        selectPhotoIntent.type = "application/pdf"
        // The result comes back through the activity, so the host must forward onActivityResult
        // here; the listener stored in loadImage is what receives the outcome.
        activity.startActivityForResult(selectPhotoIntent, ACTION_SELECT_FILE)
    }


    /**
     * requestCode and resultCode are not checked, so any result with a data Uri is treated as a
     * picked PDF. A missing Uri, an unopenable stream or no temp file reports onImageNotSelected
     * with an empty message.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null && data.data != null) {
            val uri: Uri = data.data!!
            var pdfStream: InputStream? = null
            try {
                // A FileNotFoundException leaves pdfStream null, which then falls into the
                // not-selected branch below.
                pdfStream = activity.contentResolver.openInputStream(uri)
            } catch (e: FileNotFoundException) {
            }
            // The temp file is created before the stream is checked, so a file can be left behind
            // when opening the stream failed; an IOException here leaves pickedPDFFile null.
            val pickedPDFFile = try {
                createImageFile()
            } catch (e: IOException) {
                null
            }

            if (pdfStream != null && pickedPDFFile != null) {
                // Runs on the calling thread and closes the input stream itself; an IOException
                // during the copy reports onImageNotSelected with an empty message.
                try {
                    copyStreamToFile(pdfStream, pickedPDFFile)
                } catch (e: IOException) {
                    onPhotoSelectorListener?.onImageNotSelected("")
                    return
                }
                if (onPhotoSelectorListener != null) {
                    onPhotoSelectorListener!!.onImageSelected(
                            pickedPDFFile,
                            pickedPDFFile.absolutePath,
                            null,
                    )
                }
            } else {
                onPhotoSelectorListener?.onImageNotSelected("")
                return
            }
        } else {
            onPhotoSelectorListener?.onImageNotSelected("")
        }
    }


    /**
     * Gets the Bitmap of the photo at the given file path.
     */
    private fun getBitmapFromFilePath(filePath: String): Bitmap? {
        // On OutOfMemoryError the file is decoded again at half width and height (a 4000x3000
        // image becomes 2000x1500), and a failure of that retry yields null.
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeFile(filePath)
        } catch (e: OutOfMemoryError) {
            try {
                val bfo = BitmapFactory.Options()
                bfo.inSampleSize = 2
                bitmap = BitmapFactory.decodeFile(filePath, bfo)
            } catch (ex: Exception) {
                bitmap = null
            }
        }
        return bitmap
    }

    @Throws(IOException::class)
    private fun copyStreamToFile(inputStream: InputStream, outputFile: File) {
        // Both streams are closed by use even if read or write throws; read returning -1 marks the
        // end of input.
        inputStream.use { input ->
            FileOutputStream(outputFile).use { output ->
                val buffer = ByteArray(4 * 1024) // buffer size
                while (true) {
                    val byteCount = input.read(buffer)
                    if (byteCount < 0) break
                    output.write(buffer, 0, byteCount)
                }
                output.flush()
            }
        }
    }

    /**
     * Creates a temp file for saving the picked PDF
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Create a PDF file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // createTempFile adds a unique part between prefix and suffix, so two picks in the same
        // second still get separate files.
        return File.createTempFile(
            "PDF_" + timeStamp + "_",
            ".pdf",
            activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        )
    }
}
