/*
 * Displays one education program as a full-screen page with a header image, a localized title, an
 * HTML body in a WebView and an optional external link. onViewCreated picks the title and the
 * program model from programsData and stores them in fields. onActivityCreated runs later in the
 * fragment lifecycle and reads those fields to fill the views. The body goes through
 * onWebViewLoaded, which wraps it in a styled HTML page whose font depends on the language.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.services.ServicesData
import ae.nornetix.ega.mrak.network.responses.services.ServicesProgramModel
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import com.squareup.picasso.Picasso

import java.util.Locale

/**
 * Shows one education program, the first ServicesProgramModel of programsData's servicesDataList.
 * A null programsData or an empty list leaves the header blank and the model null.
 */
class ServiceEducationProgramsFragment(var programsData: ServicesData<ServicesProgramModel>? = null) : BaseFragment() {

    /**
     * Set in onViewCreated and stays null when programsData or the chosen name is null, which
     * leaves the header label empty.
     */
    private var headerText: String? = null
    private var servicesProgramModel: ServicesProgramModel? = null

    companion object {
        val TAG: String = ServiceEducationProgramsFragment::class.java.simpleName
    }

    /**
     * The base fragment supplies the outer view, and this screen's layout is inflated into its
     * contentContainer and attached at once, so requireView() later finds the program views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_services_education_program, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeToolbar.hideToolbar()

        // The title follows the device default locale, while the body text and font below follow
        // LanguageUtil.isArabic(), so the two choices come from separate checks.
        headerText = if (Locale.getDefault().language == "ar") {
            programsData?.nameAr
        } else {
            programsData?.nameEn
        }

        // Only the first list entry is shown; an empty or null list leaves the model null.
        servicesProgramModel = programsData?.servicesDataList?.firstOrNull()

        requireView().findViewById<AppCompatImageView>(R.id.ivEducationProgramCloseIcon).setOnClickListener {
            // The double-bang makes the tap throw if the fragment has no fragmentManager at that
            // moment.
            fragmentManager!!.popBackStack()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Picasso loads asynchronously, so the placeholder shape is shown until the header image
        // arrives.
        Picasso.with(mContext).load(servicesProgramModel?.headerImage)
            .placeholder(R.drawable.shape_placeholder_content_image)
                .into(requireView().findViewById<AppCompatImageView>(R.id.ivProgramHeaderImage))

        requireView().findViewById<CustomTextView>(R.id.tvProgramHeaderText).text = headerText

        val contentText = if (LanguageUtil.isArabic()) {
            servicesProgramModel?.content1_ar
        } else {
            servicesProgramModel?.content1_en
        }

        onWebViewLoaded(contentText)

        val url = servicesProgramModel?.url
        // The link row is wired only for a non-null, non-empty URL. Otherwise the icon keeps its
        // layout visibility and taps do nothing, and the click reads servicesProgramModel again at
        // tap time.
        if (!url.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.ivEducationProgramUrlIcon).visibility = View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvEducationProgramUrl).text = servicesProgramModel?.urlText
            requireView().findViewById<LinearLayout>(R.id.llEducationProgramUrl).setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(servicesProgramModel?.url))
                try {
                    context?.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "This site can’t be reached", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Both branches build the same CSS with a font from the app assets: the_sans_plain for Arabic
     * and roboto_regular otherwise. contentText is inserted into the body unchanged, so any markup
     * it carries is rendered.
     */
    private fun onWebViewLoaded(contentText: String?) {
        if (LanguageUtil.isArabic()) {
            val html = "<html><head><style>" +
                    "@font-face {font-family: 'regular';" + "src: url(file:///android_asset/fonts/the_sans_plain.otf);" + "}" +
                    "body {font-family: 'regular';" + "font-size: 17px; color: #7d8698; line-height: 23px; margin-start: 16px; margin-top: 16px; padding: 0; }" +
                    "</style></head><body>" + contentText + "</body></html>"
            requireView().findViewById<android.webkit.WebView>(R.id.tvProgramContentText).loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        } else {
            val html = "<html><head><style>" +
                    "@font-face {font-family: 'regular';" + "src: url(file:///android_asset/fonts/roboto_regular.ttf);" + "}" +
                    "body {font-family: 'regular';" + "font-size: 17px; color: #7d8698; line-height: 23px; margin-start: 16px; margin-top: 16px; padding: 0; }" +
                    "</style></head><body>" + contentText + "</body></html>"
            requireView().findViewById<android.webkit.WebView>(R.id.tvProgramContentText).loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }
    }

}
