/*
 * Shows a static profile screen with two remote images loaded by Picasso and a row of links that
 * open external pages through ACTION_VIEW intents. Link targets come from string resources, while
 * the image addresses are companion constants. The views are wired in onViewCreated, after
 * onCreateView has inflated the layout into BaseFragment's contentContainer. On each resume the
 * shared toolbar, menu and tab bar are hidden, and the close icon pops the back stack.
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
import kotlinx.android.synthetic.main.fragment_his_highness.*

class HisHighnessFragment : BaseFragment(){

    // BaseFragment builds its shell first, then this layout is inflated into the shell's
    // contentContainer; the shell view is what gets returned.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_his_highness, contentContainer, true)

        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // this for Loading the Image URL into the Image View and Click Listeners for Social Media and Back
        //button managing
        Picasso.with(mContext).load(HISHIGHNESSIMAGEURL).placeholder(R.drawable.ic_photo_placeholder).into(ivBrief)


        // This image is only a still thumbnail; tapping it opens the video_link resource in an
        // outside app instead of playing anything here.
        Picasso.with(mContext).load(HISHIGHNESSVIDEOURL).placeholder(R.drawable.ic_photo_placeholder).into(ivHisHighness)

        ivHisHighness.setOnClickListener({
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.video_link)))
            // This extra only matters to whichever app handles the VIEW intent; apps that ignore
            // it are unaffected.
            intent.putExtra("force_fullscreen", true)
            startActivity(intent)
        })
        tvSiteHighness.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.Website)))
            startActivity(intent)
        })

        linkedInHighness.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.LinkedIn)))
            startActivity(intent)
        })

        twitterHighness.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.Twitter)))
            startActivity(intent)
        })

        youTubeHighness.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.YouTube)))
            startActivity(intent)
        })
        instaHighness.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.Instagram)))
            startActivity(intent)
        })

        faceBookHighness.setOnClickListener({
            openFace()
        })

        // Pops the top entry of the activity's fragment back stack, which returns to the previous
        // screen.
        ivCloseIconHighness.setOnClickListener({
            activity?.supportFragmentManager?.popBackStack()
        })
    }

    // This runs on every resume, not once, so the toolbar, menu and tab bar are hidden again each
    // time this screen comes back to the front.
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
        const val HISHIGHNESSVIDEOURL = "https://cms.example/wps/contenthandler/dav/fs-type1/themes/PortalEGA/assets/images/His_Highness_Message_video.png"
        const val HISHIGHNESSIMAGEURL = "https://cms.example/wps/contenthandler/dav/fs-type1/themes/PortalEGA/assets/images/His_Highness_Message.png"

        @JvmField
        val TAG : String = HisHighnessFragment::class.java.simpleName
    }
}
