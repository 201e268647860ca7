/*
 * Shows an information screen with one remote image and social and website links that open outside
 * the app through ACTION_VIEW intents. Link addresses come from string resources, and the image
 * address is a companion constant. Listeners are attached in onViewCreated, once onCreateView has
 * placed the layout inside BaseFragment's contentContainer.
 */
package ae.nornetix.ega.mrak.aboutrak

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_lang_currency.*

/*
This Fragment for display the Languages and Currency Informations
*/
class LanguageCurrencyFragment : BaseFragment() {


    // The shell from BaseFragment is returned, and this screen's layout is inflated into its
    // contentContainer.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_lang_currency, contentContainer, true)

        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //this for loading the picture from the URL

        Picasso.with(mContext).load(IMAGEURL).into(ivBriefLang)

        tvSiteLang?.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.Website)))
            startActivity(intent)
        })

        linkedInLang?.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.LinkedIn)))
            startActivity(intent)
        })


        twitterLang?.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.Twitter)))
            startActivity(intent)
        })
        youTubeLang?.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.YouTube)))
            startActivity(intent)
        })
        instaLang?.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.Instagram)))
            startActivity(intent)
        })
        // Facebook goes through openFace, which tries the app scheme before falling back to the
        // browser.
        faceBookLang?.setOnClickListener({

            openFace()
        })

        // Closing pops the top back stack entry, so the user returns to whatever screen added this
        // one.
        ivCloseIcon?.setOnClickListener({
            activity?.supportFragmentManager?.popBackStack()

        })
    }

    // Each resume hides the shared toolbar, the menu and the activity's tabLayout. The lookup uses
    // ?. so a host without tabLayout is left unchanged.
    override fun onResume() {
        super.onResume()
        homeToolbar.hideToolbar()
        homeToolbar.hideMenu()
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }



    private fun openFace() {
        val facebook = resources.getString(R.string.Facebook)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + facebook)))
        }
        catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(facebook)))
        }
    }


    companion object {
        val TAG: String = LanguageCurrencyFragment::class.java.simpleName
        const val IMAGEURL = "https://cms.example/wps/contenthandler/dav/fs-type1/themes/PortalEGA/assets/images/Language.png"
    }
}
