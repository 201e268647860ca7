/*
 * Loads a fixed terms page into a WebView nested in the base fragment's content container, and
 * shows a progress bar while each page loads.
 */
package ae.nornetix.ega.mrak.profile

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/**
 * Shows the terms and conditions page in a WebView placed inside the base fragment's content container.
 */
class TermsConditionsFragment: BaseFragment() {

    companion object {
        val TAG: String = TermsConditionsFragment::class.java.simpleName

        private const val TERMS_CONDITIONS_URL = "https://portal.example/footer/terms-and-conditions"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        inflater.inflate(R.layout.fragment_terms_conditions, getContentContainer(), true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Below API 26 no client is set here, so the WebView keeps its default link handling and
        // the progress bar is never toggled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireView().findViewById<WebView>(R.id.wvTermsConditions)?.webViewClient = object: WebViewClient() {
                // Loads every followed link in this same WebView and returns true so the system
                // does not handle it.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    view?.loadUrl(url ?: "")
                    return true
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Looks up the bar through the fragment's view, not the WebView parameter,
                    // because the bar lives in the fragment layout.
                    this@TermsConditionsFragment.view?.findViewById<ProgressBar>(R.id.pbLoaderTermsConditions)?.apply {
                        visibility = View.VISIBLE
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    this@TermsConditionsFragment.view?.findViewById<ProgressBar>(R.id.pbLoaderTermsConditions)?.apply {
                        visibility = View.GONE
                    }
                }
            }
        }

        // Runs after the client is set, so on API 26 and above the first page already triggers the
        // progress callbacks.
        requireView().findViewById<WebView>(R.id.wvTermsConditions)?.loadUrl(TERMS_CONDITIONS_URL)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.terms_conditions)
    }
}
