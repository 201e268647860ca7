/*
 * Shows one image from a URI string passed in at creation. newInstance puts the string into the
 * arguments and onCreate copies it into imageUri. onViewCreated then parses it and sets it on the
 * image view. onResume resets the toolbar and hides the activity's tab bar each time the screen
 * returns.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf

class TarrishImageViewFragment : BaseFragment() {

    companion object {

        // ----- Static ------ //
        val TAG: String = TarrishImageViewFragment::class.java.simpleName


        private const val KEY_IMAGE_URI: String = "key_image_uri"


        fun newInstance(imageUriStr: String?): TarrishImageViewFragment {
            val fragment = TarrishImageViewFragment()
            fragment.arguments = bundleOf(
                KEY_IMAGE_URI to imageUriStr
            )
            return fragment
        }
    }

    // ----- Class members ----- //
    private var imageUri: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_tarrish_image_view, contentContainer, true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null string gives the image view no image instead of calling Uri.parse on null. If the
        // layout has no ivImage view, nothing happens.
        view.findViewById<AppCompatImageView>(R.id.ivImage)
            ?.setImageURI(if (imageUri != null) Uri.parse(imageUri) else null)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the toolbar and hidden tabs are set again after another
        // screen has changed them.
        toolbarProcess("")
        /**Method to Hide Screen Tabs*/
        activity?.let { activity -> activity.findViewById<LinearLayout>(R.id.tabLayout)?.also { tabLayout -> tabLayout.visibility = View.GONE } }
    }

    private fun fetchBundle(arguments: Bundle?) {
        imageUri = arguments?.getString(KEY_IMAGE_URI)
    }
}
