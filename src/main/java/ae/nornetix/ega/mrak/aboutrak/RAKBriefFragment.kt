/*
 * A subclass picks the screen's layout and header image by overriding layoutId and imageUrl.
 * onCreateView inflates the chosen layout into the shell's contentContainer. onViewCreated loads
 * the image and wires each social link to open the address held in its string resource. The screen
 * shows without the shell toolbar, its menu or the activity's tab bar, and the close icon leaves
 * it by popping the back stack.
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
import kotlinx.android.synthetic.main.fragment_rak_brief.*

/*
This Fragment for display the Ras Al Khaimah brief Informations; RAKHistoryFragment shows the history
in a layout with the same views
*/
open class RAKBriefFragment : BaseFragment() {

    // Read when the view is created, after construction, so a subclass's overriding value is the
    // one used.
    protected open val layoutId = R.layout.fragment_rak_brief
    protected open val imageUrl = IMAGEURL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is true, so the layout goes into contentContainer and the shell view
        // returned by super stays the fragment's view.
        inflater.inflate(layoutId, contentContainer, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The placeholder shows until the download completes.
        Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.ic_photo_placeholder).into(ivBriefImage)

        tvSiteBrief?.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.Website)))
            startActivity(intent)
        })

        linkedInBrief?.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.LinkedIn)))
            startActivity(intent)
        })

        twitterBrief?.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.Twitter)))
            startActivity(intent)
        })
        youTubeBrief?.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.YouTube)))
            startActivity(intent)
        })
        instaBrief?.setOnClickListener({
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.Instagram)))
            startActivity(intent)
        })
        faceBookBrief?.setOnClickListener({
            openFace()
        })

        ivCloseIconBrief?.setOnClickListener({
            activity?.supportFragmentManager?.popBackStack()
        })
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume, because other screens such as DigitalQueuingFragment make the
        // tab bar visible in their own onResume.
        homeToolbar.hideToolbar()
        homeToolbar.hideMenu()
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private fun openFace() {
        val facebook = resources.getString(R.string.Facebook)
        try {
            // If no installed app handles this URI, startActivity throws and the catch opens the
            // same page as a plain link.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + facebook)))
        }
        catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(facebook)))
        }
    }

    companion object {
        val TAG: String = RAKBriefFragment::class.java.simpleName
        const val IMAGEURL = "https://cms.example/wps/contenthandler/dav/fs-type1/themes/PortalEGA/assets/images/Brief.png"
    }
}
