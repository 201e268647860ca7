// Stand-in for the PSPDFKit SDK's start-up entry (a PDF renderer SDK no registry serves). Documents open
// only after the app has initialised it. The stand-in has no licence server and holds no key of its own:
// it keeps the key the app passes and judges none.
package com.pspdfkit

import android.content.Context

object PSPDFKit {

    private var initialized = false
    private var licenseKey: String? = null

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun initialize(context: Context, licenseKey: String?) {
        this.licenseKey = licenseKey
        initialized = true
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized
}
