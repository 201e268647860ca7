/*
 * Shows the detail screen for one Item that is passed in through the fragment arguments.
 * fetchBundle reads the Item and a route type before the layout is inflated into the base
 * fragment's content container. onViewCreated then shows a fixed header image, picks a footer,
 * asks ServicesViewModel for HTML content keyed by the item's English name, and wires the link
 * icons. The response reaches setData, which fills the title and the WebView through
 * onWebViewLoaded, or reaches failData, which shows the error view. routeType is shared state that
 * picks the visible footer and the string resources every link handler opens.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.busandemp.Item
import ae.nornetix.ega.mrak.network.responses.busandemp.html.ItemResponse
import ae.nornetix.ega.mrak.network.responses.busandemp.html.ListItem
import ae.nornetix.ega.mrak.utils.IntentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.squareup.picasso.Picasso
import org.koin.androidx.viewmodel.ext.android.viewModel

class BusinessAndEmploymentDetailsFragment : BaseFragment() {

    /**
     * Stays null until fetchBundle runs, and onViewCreated requires both it and its nameEn to be
     * non-null.
     */
    private var item: Item? = null
    private val servicesViewModel: ServicesViewModel by viewModel()
    /**
     * Defaults to an empty string when the argument is missing. Only equality with
     * ROUTE_TYPE_EMPLOYEMENT is ever tested, so an empty string gets the same footer and links as
     * the business route.
     */
    private var routeType: String = ""

    companion object {
        val TAG: String = BusinessAndEmploymentDetailsFragment::class.java.simpleName
        /**
         * Shown in ivBrief as soon as the view exists, and replaced by the response's headerImg
         * once setData succeeds.
         */
        const val HISHIGHNESSIMAGEURL = "https://stg.portal.example/wps/contenthandler/dav/fs-type1/themes/Portal/assets/images/His_Highness_Message.png"
        const val OBJECT: String = "object"
        const val ROUTE_TYPE_BUSINESS = "route_type_business"
        /**
         * Any route value other than this one, including ROUTE_TYPE_BUSINESS, takes the else
         * branch of every route check in this class.
         */
        const val ROUTE_TYPE_EMPLOYEMENT = "route_type_employment"

        /**
         * Writes the item under OBJECT and the route under "arg_route_type", the same keys
         * fetchBundle reads back. The Item must be Parcelable for bundleOf and getParcelable to
         * round-trip it.
         */
        fun newInstance(item: Item,routeType:String): BusinessAndEmploymentDetailsFragment {
            val fragment = BusinessAndEmploymentDetailsFragment()
            val bundle = bundleOf(
                Pair(OBJECT, item),
                Pair("arg_route_type", routeType)
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before any view work, so item and routeType are set by the time onViewCreated reads
        // them.
        fetchBundle(arguments)
        // The base fragment supplies the outer view, and the detail layout is attached inside its
        // contentContainer. The outer view, not the inflated detail layout, is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_business_and_employment_details,
            contentContainer as ViewGroup?,
            true
        )
        return view
    }

    private fun fetchBundle(bundle: Bundle?) {
        // Both reads tolerate a null bundle. A missing route becomes an empty string, while a
        // missing item leaves item null.
        this.item = bundle?.getParcelable(OBJECT)
        this.routeType = bundle?.getString("arg_route_type") ?: ""
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the back stack, so the toolbar is hidden
        // each time the screen shows again.
        homeToolbar.hideToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The placeholder shows while the fixed image downloads. setData later loads a different
        // image into the same view.
        Picasso.with(mContext)
            .load(HISHIGHNESSIMAGEURL)
            .placeholder(R.drawable.ic_photo_placeholder)
            .into(requireView().findViewById<AppCompatImageView>(R.id.ivBrief))
        if (LanguageUtil.isArabic()) {
            requireView().findViewById<AppCompatImageView>(R.id.ivRectangledecoration).background
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivRectangledecoration).layoutDirection =
                View.LAYOUT_DIRECTION_LTR
        }

        // Only one footer is visible at a time. Each footer carries its own copy of the link
        // icons, and both copies are wired below.
        if (routeType == ROUTE_TYPE_EMPLOYEMENT) {
            requireView().findViewById<View>(R.id.jobs_footer)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.default_footer)?.visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.jobs_footer)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.default_footer)?.visibility = View.VISIBLE
        }

        // The loading view stays up until the observer's first callback, which hides it whether or
        // not a response arrived.
        requireView().findViewById<View>(R.id.loadingContent)?.setVisibility(View.VISIBLE)
        // The lookup key is the English name with every "&" replaced by "and", so "Jobs & Careers"
        // is requested as "Jobs and Careers". Observing with viewLifecycleOwner stops callbacks
        // once this view is destroyed.
        servicesViewModel.businessAndEmployment(item!!.nameEn!!.replace("&","and")).observe(viewLifecycleOwner, object : Observer<ItemResponse?> {
            override fun onChanged(response: ItemResponse?) {
                requireView().findViewById<View>(R.id.loadingContent).setVisibility(View.GONE)
                // A null response goes straight to failData. A non-null one can still end in
                // failData if setData finds no list entry.
                response?.let { setData(it) } ?: failData()
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.ivCloseIcon)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Closing pops the fragment back stack instead of finishing the activity.
                activity?.supportFragmentManager?.popBackStack()
            }

        })
        // The plain and "Emp" variant of each link call the same method. That method, not the
        // clicked view, decides which target to open from routeType.
        requireView().findViewById<LinearLayoutCompat>(R.id.llSite)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@BusinessAndEmploymentDetailsFragment.openWebsite()
            }
        })
        requireView().findViewById<LinearLayoutCompat>(R.id.llSiteEmp)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@BusinessAndEmploymentDetailsFragment.openWebsite()
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.ivLinkedIn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@BusinessAndEmploymentDetailsFragment.openLinkedIn()
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.ivLinkedInEmp)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@BusinessAndEmploymentDetailsFragment.openLinkedIn()
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.ivTwitter)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@BusinessAndEmploymentDetailsFragment.openTwitter()
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.ivTwitterEmp)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@BusinessAndEmploymentDetailsFragment.openTwitter()
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.ivInsta)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@BusinessAndEmploymentDetailsFragment.openInstagram()
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.ivInstaEmp)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@BusinessAndEmploymentDetailsFragment.openInstagram()
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.ivFaceBook)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@BusinessAndEmploymentDetailsFragment.openFacebook()
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.ivFaceBookEmp)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@BusinessAndEmploymentDetailsFragment.openFacebook()
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.ivYouTube)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@BusinessAndEmploymentDetailsFragment.openYoutube()
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.ivYouTubeEmp)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@BusinessAndEmploymentDetailsFragment.openYoutube()
            }
        })
    }

    private fun openWebsite() {
        if (routeType == ROUTE_TYPE_EMPLOYEMENT)
            IntentUtil.openWebsite(activity as AppCompatActivity, "http://" + resources.getString(R.string.rak_site_jobs))
        else
            IntentUtil.openWebsite(activity as AppCompatActivity, "http://" + resources.getString(R.string.rak_site_new))
    }

    /**
     * Each handler below follows one pattern: the "_hr" resource for the employment route, the
     * plain resource otherwise. activity is cast to AppCompatActivity without a check.
     */
    private fun openLinkedIn() {
        if (routeType == ROUTE_TYPE_EMPLOYEMENT)
            IntentUtil.openLinkedIn(activity as AppCompatActivity, resources.getString(R.string.LinkedIn_rak_hr))
        else
            IntentUtil.openLinkedIn(activity as AppCompatActivity, resources.getString(R.string.LinkedIn_rak))
    }

    /**
     * Twitter, Instagram, Facebook and YouTube each pass two resources to IntentUtil, a main value
     * and an "_end" value, picked by route in the same way.
     */
    private fun openTwitter() {
        if (routeType == ROUTE_TYPE_EMPLOYEMENT)
        IntentUtil.openTwitter(activity as AppCompatActivity, resources.getString(R.string.Twitter_rak_hr), resources.getString(R.string.twitter_end_rak_hr))
        else
            IntentUtil.openTwitter(activity as AppCompatActivity, resources.getString(R.string.Twitter_rak), resources.getString(R.string.twitter_end_rak))
    }

    private fun openInstagram() {
        if (routeType == ROUTE_TYPE_EMPLOYEMENT)
            IntentUtil.openInsta(activity as AppCompatActivity, resources.getString(R.string.Instagram_rak_hr), resources.getString(R.string.instagram_end_rak_hr))
        else
            IntentUtil.openInsta(activity as AppCompatActivity, resources.getString(R.string.Instagram_rak), resources.getString(R.string.instagram_end_rak))
    }

    private fun openFacebook() {
        if (routeType == ROUTE_TYPE_EMPLOYEMENT)
            IntentUtil.openFacebook(activity as AppCompatActivity, resources.getString(R.string.Facebook_rak_hr), resources.getString(R.string.facebook_end_rak_hr))
        else
            IntentUtil.openFacebook(activity as AppCompatActivity, resources.getString(R.string.Facebook_rak), resources.getString(R.string.facebook_end_rak))
    }

    private fun openYoutube() {
        if (routeType == ROUTE_TYPE_EMPLOYEMENT)
            IntentUtil.openYouTube(activity as AppCompatActivity, resources.getString(R.string.YouTube_rak_hr), resources.getString(R.string.youTube_end_rak_hr))
        else
            IntentUtil.openYouTube(activity as AppCompatActivity, resources.getString(R.string.YouTube_rak), resources.getString(R.string.youTube_end_rak))
    }

    /**
     * content_base is made visible first and hidden again when there is nothing to show. This way
     * only one of content and error ends up visible.
     */
    private fun setData(itemResponse: ItemResponse?) {
        requireView().findViewById<RelativeLayout>(R.id.content_base)?.setVisibility(View.VISIBLE)

        // Only the first list entry of the first data entry is used. A null or empty data or list
        // shows the error view instead.
        val response: ListItem? = itemResponse?.data?.firstOrNull()?.list?.firstOrNull()
        // Reaching this branch means the response arrived but had no usable entry, which is
        // handled the same as a null response.
        if (response == null) {
            requireView().findViewById<RelativeLayout>(R.id.content_base)?.setVisibility(View.GONE)
            failData()
            return
        }

        // No placeholder is set here, so the fixed image stays visible while the new one loads.
        Picasso.with(mContext)
            .load(response?.headerImg)
            .into(requireView().findViewById<AppCompatImageView>(R.id.ivBrief))

        // The language choice picks both the title and the description. The header style inside
        // onWebViewLoaded is chosen by the same check, so the two stay consistent.
        if (LanguageUtil.isArabic()) {
            requireView().findViewById<CustomTextView>(R.id.tvTitle).setText(response?.nameAr)
            onWebViewLoaded(response?.descAr)
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvTitle).setText(response?.nameEn)
            onWebViewLoaded(response?.descEn)
        }
    }

    /**
     * Shows only the error view. Hiding the loading view is left to the observer, and hiding
     * content_base is left to setData.
     */
    private fun failData() {
        requireView().findViewById<View>(R.id.wrongContent)?.setVisibility(View.VISIBLE)
    }

    /**
     * Wraps the description in a full HTML page with an inline style head. The two heads differ
     * only in the font file taken from the app assets. Size, colour, line height and margins are
     * the same for both languages.
     */
    private fun onWebViewLoaded(contentText: String?) {
        val header: String? = if (LanguageUtil.isArabic()) "<head><style>" +
                "@font-face {" +
                "font-family: 'regular';" +
                "src: url(file:///android_asset/fonts/the_sans_plain.otf);" +
                "}" +
                "body {" +
                "font-family: 'regular';" +
                "font-size: 17px; " +
                "color: #7d8698; " +
                "line-height: 23px; " +
                "margin-start: 16px; " +
                "margin-top: 16px; " +
                "padding: 0; " +
                "}" +
                "</style></head>" else "<head><style>" +
                "@font-face {" +
                "font-family: 'regular';" +
                "src: url(file:///android_asset/fonts/roboto_regular.ttf);" +
                "}" +
                "body {" +
                "font-family: 'regular';" +
                "font-size: 17px; " +
                "color: #7d8698; " +
                "line-height: 23px; " +
                "margin-start: 16px; " +
                "margin-top: 16px; " +
                "padding: 0; " +
                "}" +
                "</style></head>"
        // String concatenation turns a null description into the literal text "null" in the page
        // body.
        val html = "<html>" + header + "<body>" + contentText + "</body>" + "</html>"
        val webView = requireView().findViewById<WebView>(R.id.tvBody)
        // The page is loaded from an in-memory string with a null base URL and null history URL,
        // as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }
}
