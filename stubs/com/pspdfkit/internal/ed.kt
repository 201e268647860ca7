// Stand-in for the PSPDFKit SDK's internal text selection handler type (a PDF renderer SDK no registry
// serves) that views/document/c.kt binds to the text selection toolbar. The stand-in renders pages as
// images and has no text selection, so nothing implements it.
package com.pspdfkit.internal

interface ed
