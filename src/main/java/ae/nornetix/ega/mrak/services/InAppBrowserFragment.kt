/*
 * Shows a web page inside the app's fragment shell. newInstance packs a URL and title into
 * arguments, onCreate reads them into fields, onViewCreated wires a WebView to a progress bar and
 * loads the URL, and onActivityCreated passes the title to the toolbar. The two nested clients
 * share one progress bar: one updates its value as loading advances and the other hides it when a
 * page finishes.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.core.os.bundleOf

class InAppBrowserFragment : BaseFragment() {

    /**
     * Filled from the arguments in onCreate, which runs before onViewCreated loads it; stays empty
     * when no arguments were set.
     */
    private var url = ""
    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout goes into the base class's content container, and the base view is returned
        // so the shared shell stays around it.
        inflater.inflate(R.layout.fragment_inappbrowser, contentContainer, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<WebView>(R.id.wvInAppBrowser).webViewClient = InAppBrowserWebViewClient(requireView().findViewById<ProgressBar>(R.id.pbInAppBrowser))
        requireView().findViewById<WebView>(R.id.wvInAppBrowser).webChromeClient = InAppBrowserWebChromeClient(requireView().findViewById<ProgressBar>(R.id.pbInAppBrowser))
        // JavaScript is switched on before loadUrl, so the first page can already run scripts.
        requireView().findViewById<WebView>(R.id.wvInAppBrowser).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.wvInAppBrowser).loadUrl(url)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(title)
    }

    private fun fetchArguments() {
        arguments?.let {
            // A missing key yields an empty string rather than null, so url and title are never
            // null.
            url = it.getString(KEY_URL,"")
            title = it.getString(KEY_TITLE,"")
        }
    }

    override fun onStop() {
        super.onStop()
        // When the WebView has history, stopping steps back one page and hides the progress bar.
        if(requireView().findViewById<WebView>(R.id.wvInAppBrowser).canGoBack()){
            requireView().findViewById<WebView>(R.id.wvInAppBrowser).goBack()
            val progressBar = requireView().findViewById<ProgressBar>(R.id.pbInAppBrowser)
            progressBar?.visibility = View.GONE
        }
    }

    companion object {

        private const val KEY_URL = "key_url"
        private const val KEY_TITLE = "key_title"

        val TAG: String = InAppBrowserFragment::class.java.simpleName

        fun newInstance(strUrl: String, strTitle: String): InAppBrowserFragment {
            return InAppBrowserFragment().apply {
                // Stored as arguments so that fetchArguments can read the values back in onCreate,
                // including after the system re-creates the fragment.
                arguments = bundleOf(KEY_URL to strUrl, KEY_TITLE to strTitle)
            }
        }
    }

    private class InAppBrowserWebViewClient(var pbInAppBrowser: ProgressBar?) : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Hidden once a page finishes; nothing in this class makes it visible again.
            pbInAppBrowser?.visibility = View.GONE
        }
    }

    private class InAppBrowserWebChromeClient(var pbInAppBrowser: ProgressBar?) : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // The WebView reports newProgress from 0 to 100 as a page loads.
            pbInAppBrowser?.progress = newProgress
        }
    }
}
