/*
 * Displays an information security article fetched through ServicesViewModel. onViewCreated
 * adjusts the header image for layout direction, starts the fetch and makes the close icon pop the
 * back stack. getISContent shows a loading view and observes the LiveData. When a result arrives
 * it hides that view and hands the response to setData, which fills the image, title and HTML
 * body, or calls failData, which reveals an error view. The language check picks the Arabic or
 * English text and the matching bundled font.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.iscontent.InformationSecurityResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import com.squareup.picasso.Picasso
import org.koin.androidx.viewmodel.ext.android.viewModel

class InformationSecurityFragment : BaseFragment() {

    /**
     * Obtained lazily through Koin's viewModel delegate and scoped to this fragment.
     */
    private val servicesViewModel by viewModel<ServicesViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The content layout goes into the base class container, and the base view is returned.
        inflater.inflate(R.layout.fragment_information_security, contentContainer, true)

        return view
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is hidden on every resume, so it stays hidden when the user comes back to
        // this screen.
        homeToolbar.hideToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (LanguageUtil.isArabic()) {
            requireView().findViewById<AppCompatImageView>(R.id.ivRectangle).background
        } else {
            // Outside Arabic, the header image is forced to left-to-right.
            requireView().findViewById<AppCompatImageView>(R.id.ivRectangle).layoutDirection =
                View.LAYOUT_DIRECTION_LTR
        }

        getISContent()

        requireView().findViewById<AppCompatImageView>(R.id.ivCloseIconIS).setOnClickListener {
            // Closing pops the top back-stack entry and returns to the previous screen.
            fragmentManager!!.popBackStack()
        }
    }

    private fun setData(
        response: InformationSecurityResponse
    ) {

        // The content area is made visible before the empty check, so on failure the error view
        // appears alongside it.
        requireView().findViewById<RelativeLayout>(R.id.content_base).visibility = View.VISIBLE

        // Only the first data entry and its first list item are shown; an empty or null list
        // shows the error view instead.
        val data = response.data?.firstOrNull()

        val content = data?.list?.firstOrNull()
        if (content == null) {
            failData()
            return
        }
        // Picasso shows the placeholder until headerImg finishes loading into the content image.
        Picasso.with(mContext)
            .load(content!!.headerImg)
            .placeholder(R.drawable.ic_photo_placeholder)
            .into(requireView().findViewById<AppCompatImageView>(R.id.ivISContent))
        if (LanguageUtil.isArabic()) {
            requireView().findViewById<CustomTextView>(R.id.tvTitleIS).text =
                content?.nameAr
            onWebViewLoaded(content?.descAr)
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvTitleIS).text =
                content?.nameEn
            onWebViewLoaded(content?.descEn)
        }
    }

    private fun failData() {
        val progressBarContent = requireView().findViewById<View>(R.id.wrongContentIS)
        progressBarContent.visibility = View.VISIBLE
    }

    private fun onWebViewLoaded(contentText: String?) {

        // A local copy is needed because parameters are read-only; it is replaced with a full HTML
        // page that wraps the original text.
        var contenttext = contentText
        val mimeType = "text/html"
        val encoding = "utf-8"
        if (LanguageUtil.isArabic()) {
            // Both branches build the same styled page around the description and differ only in
            // the bundled font file.
            contenttext = "<html>" +
                    "<head><style>@font-face {font-family: 'regular';" +
                    "src: url(file:///android_asset/fonts/the_sans_plain.otf);}" +
                    "body {font-family: 'regular';" +
                    "font-size: 17px; color: #7d8698; line-height: 23px; margin-start: 16px; margin-top: 16px; padding: 0; }" +
                    "</style></head><body>" + contentText +
                    "</body></html>"

        } else {
            contenttext = "<html>" +
                    "<head><style>@font-face {font-family: 'regular';" +
                    "src: url(file:///android_asset/fonts/roboto_regular.ttf);}" +
                    "body {font-family: 'regular';" +
                    "font-size: 17px; color: #7d8698; line-height: 23px; margin-start: 16px; margin-top: 16px; padding: 0; }" +
                    "</style></head><body>" + contentText +
                    "</body></html>"

        }

        // The HTML string is loaded directly instead of from a URL; the MIME type and encoding
        // tell the WebView how to read it.
        requireView().findViewById<WebView>(R.id.tvBodyIS).loadDataWithBaseURL(
            null,
            contenttext,
            mimeType,
            encoding,
            null
        )
    }

    private fun getISContent() {
        val progressBarContent = requireView().findViewById<View>(R.id.loadingContentIS)
        progressBarContent.visibility = View.VISIBLE
        // With the fragment as lifecycle owner, results are delivered only while it is at least
        // started, and the observer is removed on destroy.
        servicesViewModel.getISContent().observe(
            this
            , Observer { data ->
                val progressBarContent = requireView().findViewById<View>(R.id.loadingContentIS)
                progressBarContent.visibility = View.GONE
            // A null value shows the error view instead of the content.
            if (data != null)
                setData(data)
            else
                failData()
        })
    }

    companion object {
        val TAG: String = InformationSecurityFragment::class.java.simpleName
    }
}
