package ae.nornetix.ega.mrak.helpers

import android.content.Context
import com.pspdfkit.PSPDFKit

/**
 * Starts the PDF SDK used to view and sign the employee's documents. The SDK checks the licence
 * key on start; the key is issued by the SDK's maker to the app and is not part of this source.
 */
object PSPDFHelper {
    private val LICENSE_KEY: String? = null

    fun initializeSDK(context: Context) {
        PSPDFKit.initialize(context, LICENSE_KEY)
    }
}
