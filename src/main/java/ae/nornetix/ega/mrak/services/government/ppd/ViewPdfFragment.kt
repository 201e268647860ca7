/*
 * Shows a PDF, given as a URI string in the fragment arguments, inside BaseFragment's content
 * area, with a title. newInstance stores the title and URI, onCreate reads them back, and
 * onViewCreated loads the PDF or hides the viewer when no path was given.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.github.barteksc.pdfviewer.PDFView

/**
 * The argument keys are shared by newInstance and onCreate, so the two must stay in step.
 */
internal const val ARG_TITLE = "arg_title"

internal const val ARG_PDF_URI = "arg_pdf_uri"

class ViewPdfFragment : BaseFragment() {

    private var title: String = ""
    private var pdfPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both fields stay empty and the viewer is hidden.
        arguments?.let {
            title = it.getString(ARG_TITLE).orEmpty()
            pdfPath = it.getString(ARG_PDF_URI).orEmpty()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached to contentContainer, which comes from BaseFragment, while the
        // base view is what gets returned.
        inflater.inflate(R.layout.fragment_view_pdf, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty path means no PDF was supplied, so the viewer is hidden rather than loaded.
        if (pdfPath.isNotEmpty()) {
            requireView().findViewById<PDFView>(R.id.pdfView)?.visibility = View.VISIBLE
            requireView().findViewById<PDFView>(R.id.pdfView).useBestQuality(true)
            requireView().findViewById<PDFView>(R.id.pdfView)
                ?.fromUri(Uri.parse(pdfPath))?.load()
        } else {
            requireView().findViewById<PDFView>(R.id.pdfView)?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The toolbar title and the hidden tabLayout are set again on every resume, since another
        // screen may have changed them.
        toolbarProcess(title)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    companion object {
        val TAG: String = ViewPdfFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(title: String, pdfUri: String) =
            ViewPdfFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_PDF_URI, pdfUri)
                }
            }
    }
}
