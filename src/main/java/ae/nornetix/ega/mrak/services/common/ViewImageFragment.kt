/*
 * Shows one image full-page from a URI string passed in the arguments. newInstance stores the
 * string, and onCreate copies it into imageUri so it is ready before onViewCreated parses it and
 * hands it to the image view. A null string passes null to setImageURI, which leaves the image
 * view empty. Each resume clears the toolbar title and hides the activity's tab row.
 */
package ae.nornetix.ega.mrak.services.common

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

class ViewImageFragment : BaseFragment() {

    private var imageUri: String? = null

    companion object {
        val TAG: String = ViewImageFragment::class.java.simpleName
        /**
         * The key is private, so the arguments bundle can only be built through newInstance.
         */
        private const val KEY_IMAGE_URI = "key_image_uri"
        fun newInstance(imageUriStr: String?): ViewImageFragment {
            return ViewImageFragment().apply {
                arguments = bundleOf(KEY_IMAGE_URI to imageUriStr)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached into the base class's contentContainer, and the base view that
        // wraps it is what gets returned.
        inflater.inflate(R.layout.fragment_case_request_image_view, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.ivAttachmentImage)
                ?.setImageURI(imageUri?.let { Uri.parse(it) })
    }

    override fun onResume() {
        super.onResume()
        // An empty string gives the toolbar no title text.
        toolbarProcess("")
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private fun fetchBundle(arguments: Bundle?) {
        imageUri = arguments?.getString(KEY_IMAGE_URI)
    }
}
