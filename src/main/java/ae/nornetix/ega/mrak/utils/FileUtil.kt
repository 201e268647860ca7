package ae.nornetix.ega.mrak.utils

import android.content.Context
import android.os.Environment
import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Utility class for file manager
 */
object FileUtil {

    /**
     * Converts a Base64-encoded PDF or Word document to a file in the device's external storage.
     *
     * @param context The context to use for accessing the device's external storage.
     * @param filePDFAsBase64 The Base64-encoded content of the PDF or Word document.
     * @param type The file extension/type of the document (e.g. ".pdf" or ".docx").
     * @param name The name of the file to be created.
     * @return The File object for the created file, or null if the name or filePDFAsBase64 is empty
     * or the resulting file would not lie inside the Courts folder.
     */
    fun convertBase64ToDoc(context: Context, filePDFAsBase64: String, type: String, name: String): File? {

        // An empty name or payload gives null without creating the folder or any file.
        if (name.isNotEmpty() && filePDFAsBase64.isNotEmpty()) {
            // The leading slash is joined as a child path, giving <external files dir>/Courts.
            val externalStorage = File(context.getExternalFilesDir(null), "/Courts")
            if (!externalStorage.exists()) {
                externalStorage.mkdirs()
            }
            // name and type are joined as given, so type must carry its own dot, e.g. "report" +
            // ".pdf".
            val pdfFile = File(externalStorage, "$name$type")
            // Canonical paths resolve ".." and links, so a name like "../x" that escapes Courts
            // returns null before anything is written.
            if (!isInsideFolder(externalStorage, pdfFile)) {
                return null
            }
            if (!pdfFile.exists()) {
                pdfFile.createNewFile()
            }
            // Existing content is overwritten; a malformed payload makes Base64.decode throw after
            // the file has already been created.
            FileOutputStream(pdfFile).use { fos ->
                fos.write(Base64.decode(filePDFAsBase64, Base64.NO_WRAP))
            }

            return pdfFile
        }
        return null
    }

    private fun isInsideFolder(folder: File, file: File): Boolean {
        // The trailing separator stops a sibling such as "Courts2" from passing the prefix check.
        val folderPath = folder.canonicalPath + File.separator
        return file.canonicalPath.startsWith(folderPath)
    }

    /**
     * Create temporary file in external storage
     *
     * @return temporary file
     */
    @Throws(IOException::class)
    fun convertBase64ToDocAndSaveToExternalStorage(
        context: Context,
        filePDFAsBase64: String,
        type: String,
        name: String
    ): File {
        // Only creates an empty uniquely named .pdf in the documents dir; the payload, type are
        // not written or used. Names under three characters make createTempFile throw.
        return File.createTempFile(
            name, ".pdf", context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        )
    }

    /**
     * Converts the [file] to Base64 String
     *
     * @param file file to convert
     * @return String of Base64
     */
    @Throws(IOException::class)
    fun convertUriToBase64(file: File): String {
        // The whole file is read into memory at once, and the encoded string is about a third
        // larger.
        return FileInputStream(file).use {
            val bytes = it.readBytes()
            Base64.encodeToString(bytes, Base64.NO_WRAP)
        }
    }
}
