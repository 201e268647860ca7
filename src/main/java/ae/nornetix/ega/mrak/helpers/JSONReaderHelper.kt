package ae.nornetix.ega.mrak.helpers

import android.content.Context
import java.io.IOException

object JSONReaderHelper {

    /**
     * The text of the asset file, or null when it cannot be read.
     */
    fun readJSONFromAsset(context: Context, fileName: String): String? {
        return try {
            // use closes the stream even when reading fails. A missing file gives null.
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
