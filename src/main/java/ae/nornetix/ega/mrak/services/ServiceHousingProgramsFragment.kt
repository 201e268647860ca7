/*
 * Shows one housing program as a header image, a localized title, and two HTML blocks for
 * description and footer, all taken from the data passed to the constructor. onViewCreated hides
 * the toolbar, picks the title by the default locale and keeps the first list item as the model.
 * onActivityCreated runs afterwards and reads those fields to load the image with Picasso and
 * render the description and footer through onWebViewLoaded.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.services.HousingListDataModel
import ae.nornetix.ega.mrak.network.responses.services.ServicesData
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.appcompat.widget.AppCompatImageView

import com.squareup.picasso.Picasso

import java.util.Locale

/**
 * Data arrives only through the constructor and defaults to null; with null, no title or model is
 * picked and the close icon gets no listener.
 */
class ServiceHousingProgramsFragment(var housingProgramData: ServicesData<HousingListDataModel>? = null) : BaseFragment() {

    private var headerText: String? = null
    private var servicesHousingProgramModel: HousingListDataModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_services_housing_program, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeToolbar.hideToolbar()
        if (housingProgramData != null){
            headerText = if (Locale.getDefault().language == "ar") housingProgramData?.nameAr else  housingProgramData?.nameEn
            // Only the first item of servicesDataList is shown; an empty or null list leaves the
            // model null and the page renders blank text.
            servicesHousingProgramModel = housingProgramData?.servicesDataList?.firstOrNull()
            view.findViewById<AppCompatImageView>(R.id.ivHousingProgramCloseIcon).setOnClickListener{
                // Closing pops the most recent back-stack entry.
                fragmentManager!!.popBackStack()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val picasso = Picasso.with(mContext)
        picasso.load(servicesHousingProgramModel?.headerImg)
                .placeholder(R.drawable.shape_placeholder_content_image)
                .into(view!!.findViewById<AppCompatImageView>(R.id.ivProgramHeaderImageHousing))
        val tvProgramHeaderTextHousing = view!!.findViewById<CustomTextView>(R.id.tvProgramHeaderTextHousing)
        tvProgramHeaderTextHousing.text = headerText
        // Description and footer both follow the default locale's language code, so only the code
        // ar selects the Arabic fields.
        val contentText = if (Locale.getDefault().language == "ar") servicesHousingProgramModel?.descAr else  servicesHousingProgramModel?.descEn
        val footerText = if (Locale.getDefault().language == "ar") servicesHousingProgramModel?.footerAr else  servicesHousingProgramModel?.footerEn
        onWebViewLoaded(contentText, view!!.findViewById(R.id.tvProgramContentTextHousing))
        onWebViewLoaded(footerText, view!!.findViewById(R.id.tvProgramFooterTextHousing))

        // Only the description decides whether the separator shows; an empty footer leaves it
        // visible.
        if (contentText == null || contentText.isEmpty()){
            view!!.findViewById<View>(R.id.viewSeperaterProgramHousing).visibility = View.GONE
        }
    }

    private fun onWebViewLoaded(contentText: String?, webviewtext: WebView) {
        // The language here comes from LanguageUtil rather than Locale. The two branches differ
        // only in the font file loaded from the app's assets. A null contentText is written by the
        // string template as the word null.
        if (LanguageUtil.isArabic()){
            webviewtext.loadDataWithBaseURL(null, "<html><head><style>@font-face {" +
                    "font-family: 'regular';src: url(file:///android_asset/fonts/the_sans_plain.otf);}body {" +
                    "font-family: 'regular';font-size: 17px; color: #7d8698; line-height: 23px; margin-start: 16px; margin-top: 16px; padding: 0; }</style>"+
                    "</head><body>$contentText</body></html>", "text/html", "utf-8", null)
        }else {
            webviewtext.loadDataWithBaseURL(null, "<html><head><style>@font-face {" +
                    "font-family: 'regular';src: url(file:///android_asset/fonts/roboto_regular.ttf);}body {" +
                    "font-family: 'regular';font-size: 17px; color: #7d8698; line-height: 23px; margin-start: 16px; margin-top: 16px; padding: 0; }</style>"+
                    "</head><body>$contentText</body></html>", "text/html", "utf-8", null)
        }
    }

    companion object {
        val TAG: String = ServiceHousingProgramsFragment::class.java.simpleName
    }
}
