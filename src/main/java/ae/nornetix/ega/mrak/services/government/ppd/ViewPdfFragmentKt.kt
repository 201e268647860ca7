package ae.nornetix.ega.mrak.services.government.ppd

/**
 * Bundle keys shared by newInstance and onCreate; renaming one side alone loses the value.
 */
internal const val ARG_TITLE = "arg_title"

internal const val ARG_PDF_URI = "arg_pdf_uri"
