// Stand-in for the PSPDFKit SDK's record of where a document was opened from (a PDF renderer SDK no
// registry serves).
package com.pspdfkit.document

import android.net.Uri

class DocumentSource(val fileUri: Uri)
