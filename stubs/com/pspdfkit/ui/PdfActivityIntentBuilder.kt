// Stand-in for the PSPDFKit SDK's builder of the intent that opens a document in a PdfActivity (a PDF
// renderer SDK no registry serves).
package com.pspdfkit.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.pspdfkit.configuration.activity.PdfActivityConfiguration

class PdfActivityIntentBuilder private constructor(private val context: Context, private val documentUri: Uri) {

    private var configuration: PdfActivityConfiguration? = null
    private var activityClass: Class<out PdfActivity> = PdfActivity::class.java

    fun configuration(configuration: PdfActivityConfiguration) = apply { this.configuration = configuration }

    fun activityClass(activityClass: Class<out PdfActivity>) = apply { this.activityClass = activityClass }

    fun build(): Intent = Intent(context, activityClass)
        .putExtra(PdfActivity.EXTRA_DOCUMENT_URI, documentUri)
        .putExtra(PdfActivity.EXTRA_CONFIGURATION, configuration ?: PdfActivityConfiguration.Builder(context).build())

    companion object {
        @JvmStatic
        fun fromUri(context: Context, documentUri: Uri) = PdfActivityIntentBuilder(context, documentUri)
    }
}
