/*
 * Shows the about screen: a header image, a title, an HTML description and links to the website
 * and social pages. onCreateView puts this layout inside the base fragment's content area, and the
 * tab bar and toolbar are hidden while the screen is up. onViewCreated shows a loading view, then
 * observes the view model's LiveData. When a response arrives, the loading view is hidden and
 * either setData fills the screen or failData shows the error view. setData picks the Arabic or
 * English fields through LanguageUtil and passes the description to onWebViewLoaded, which wraps
 * it in a styled HTML page.
 */
package ae.nornetix.ega.mrak.aboutega

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.aboutega.AboutEGAResponse
import ae.nornetix.ega.mrak.utils.IntentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer

import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.about_ega_fragment.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class AboutEgaFragment : BaseFragment() {

    companion object {
        @JvmField
        val TAG = AboutEgaFragment::class.java.simpleName
    }

    private val aboutEgaViewModel: AboutEgaViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view built by the base class is returned; the about layout is inflated into
        // contentContainer with attachToRoot set to true, so it sits inside that view.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.about_ega_fragment, contentContainer, true)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // tabLayout is looked up on the host activity, not in this fragment's view; if there is no
        // activity or no such view, the chain does nothing.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // onResume runs each time the fragment resumes, so the toolbar is hidden again after
        // returning to this screen.
        homeToolbar.hideToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For non-Arabic languages the decoration is forced to left-to-right; for Arabic its
        // direction is left as inherited.
        if (LanguageUtil.isArabic()) {
            ivRectangledecoration.background
        } else {
            ivRectangledecoration
                .layoutDirection = View.LAYOUT_DIRECTION_LTR

        }
        // The loading view is shown before observing, so it covers the wait until the first
        // response arrives.
        view.findViewById<View>(R.id.loadingContent).visibility =
            View.VISIBLE

        // Observing with viewLifecycleOwner ties updates to this fragment's view, so callbacks
        // stop once the view is destroyed.
        aboutEgaViewModel.aboutEGA().observe(viewLifecycleOwner,
            Observer<AboutEGAResponse?> {
                view.findViewById<View>(R.id.loadingContent).visibility =
                    View.GONE
                // A null response goes straight to failData; a non-null one can still end in
                // failData if it holds no list item.
                it?.let { setData(it) } ?: failData()
            })

        view.findViewById<LinearLayoutCompat>(R.id.llSite).setOnClickListener {
            IntentUtil.openWebsite(
                activity as AppCompatActivity,
                "http://" + resources.getString(R.string.ega_ea)
            )

        }
        // Popping the back stack closes this screen and returns to the previous fragment.
        ivCloseIcon.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
        // Each social button passes a pair of string resources to its IntentUtil helper.
        ivInsta.setOnClickListener {

            IntentUtil.openInsta(
                activity as AppCompatActivity,
                resources.getString(R.string.Instagram_ega),
                resources.getString(R.string.instagram_end_ega)
            )

        }

        ivTwitter.setOnClickListener {

            IntentUtil.openTwitter(
                activity as AppCompatActivity,
                resources.getString(R.string.Twitter_ega),
                resources.getString(R.string.twitter_end_ega)
            )

        }

        ivYouTube.setOnClickListener {

            IntentUtil.openYouTube(
                activity as AppCompatActivity,
                resources.getString(R.string.YouTube_ega),
                resources.getString(R.string.youTube_end_ega)
            )

        }
        ivFaceBook.setOnClickListener {

            IntentUtil.openFacebook(
                activity as AppCompatActivity,
                resources.getString(R.string.Facebook_ega),
                resources.getString(R.string.facebook_end_ega)
            )

        }
        // LinkedIn takes a single string resource, unlike the other social links.
        ivLinkedIn.setOnClickListener {
            IntentUtil.openLinkedIn(
                activity as AppCompatActivity,
                resources.getString(R.string.LinkedIn_ega)
            )
        }

    }

    /**
     * Makes content_base visible, then starts the header image load and sets the title and body
     * text in the current language.
     */
    private fun setData(response: AboutEGAResponse) {
        // Only the first item of the first data entry is shown; an empty or null list at either
        // level shows the error view instead.
        val aboutEgaList = response.data?.firstOrNull()?.list?.firstOrNull()
            ?: return failData()
        view!!.findViewById<RelativeLayout>(R.id.content_base).visibility = View.VISIBLE

        with(Picasso.with(mContext)) {
            // Picasso loads the header image from the headerImg URL into ivBrief.
            load(aboutEgaList.headerImg).into(view?.findViewById<AppCompatImageView>(R.id.ivBrief))
        }
        if (LanguageUtil.isArabic()) {
            tvTitle.text = aboutEgaList.nameAr
            onWebViewLoaded(aboutEgaList.descAr)

        } else {

            tvTitle.text = aboutEgaList.nameEn
            onWebViewLoaded(aboutEgaList.descEn)

        }

    }

    /**
     * Only shows wrongContent; content_base is left as it was.
     */
    private fun failData() {
        view!!.findViewById<View>(R.id.wrongContent).visibility = View.VISIBLE
    }

    /**
     * Wraps the description in a full HTML page whose style declares a font from the app's assets.
     * Only the font file differs between Arabic and English.
     */
    private fun onWebViewLoaded(contentText:String?) {
        //load the local font
        //declare in head


        if (LanguageUtil.isArabic()) {
            var head =
                "<html>" + "<head><style>@font-face {font-family: 'regular';" + "src: url(file:///android_asset/fonts/the_sans_plain.otf);}" +
                        "body {font-family: 'regular';" + "font-size: 17px; color: #7d8698; line-height: 23px; margin-start: 16px; margin-top: 16px; padding: 0; }" +
                        "</style></head>" + "<body>"
            var end = "</body></html>"
            var html = head + contentText + end
            // loadDataWithBaseURL is given a null base URL and declares the page as text/html in
            // utf-8.
            view!!.findViewById<WebView>(R.id.tvBody)
                .loadDataWithBaseURL(null,html,"text/html", "utf-8",null)

        } else {
            // English text uses the Roboto font file; the rest of the style matches the Arabic
            // branch.
            var head =
                "<html>" + "<head><style>@font-face {font-family: 'regular';" + "src: url(file:///android_asset/fonts/roboto_regular.ttf);}" +
                        "body {font-family: 'regular';" + "font-size: 17px; color: #7d8698; line-height: 23px; margin-start: 16px; margin-top: 16px; padding: 0; }" +
                        "</style></head>" + "<body>"
            var end = "</body></html>"
            var html = head + contentText + end
            view!!.findViewById<WebView>(R.id.tvBody)
                .loadDataWithBaseURL(null,html,"text/html", "utf-8",null)
        }
    }
}
