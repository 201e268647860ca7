package ae.nornetix.ega.mrak.aboutrak

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.gallery.GalleryImages
import ae.nornetix.ega.mrak.network.responses.gallery.GalleryResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.android.synthetic.main.fragment_gallery_new.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 *     This Fragment for view the images from API
 */
class GalleryFragmentNew : BaseFragment()
{
    private var imageList = ArrayList<GalleryImages>()
    private val galleryViewModel : GalleryViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated into the base fragment's contentContainer rather than returned,
        // so the base view keeps its own chrome around this content.
        inflater.inflate(R.layout.fragment_gallery_new, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // imageList lives on the fragment instance, so when the view is rebuilt from the back
        // stack the images already loaded are shown again without a new API call.
        if (imageList.isEmpty()) {
            getAboutGallery()
        }
        else {
            adapterProcess()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.RAK_photos)
    }

    /**
     * this for Adding the View to the Recyclerview
     */
    private fun adapterProcess()
    {
        // Two-column grid; the safe call leaves the adapter unset if the view is not available.
        rvImages?.layoutManager = GridLayoutManager(mContext, 2)

        // The click hands the whole list and the tapped position to ViewPhotoFragment, so the
        // viewer opens on that image.
        val adapter = NewGalleryAdapter(mContext, imageList) { _, i, _ ->


            FragmentUtil.replaceFragment(activity as HomeActivity, ViewPhotoFragment(imageList, i), true, tag = ViewPhotoFragment.TAG)
        }
        rvImages?.adapter = adapter
    }

    /**
     *  this Method for calling the Gallery API using Gallery ViewModel
     */
    private fun getAboutGallery()
    {
        pbLoaderGallery.visibility = View.VISIBLE
        // Observed with the view's lifecycle as owner, so the callback is removed when the view is
        // destroyed and a later fetch does not add a second one.
        galleryViewModel.getAboutGallery().observe(viewLifecycleOwner, Observer<GalleryResponse?> { t ->
            pbLoaderGallery.visibility = View.GONE

            // A null response or a null image list shows the error view; an empty list still
            // builds an empty grid.
            if (t != null && t.images != null) {
                imageList.addAll(t.images!!)
                adapterProcess()
            }
            else {
                llSomethingWentWrong.visibility = View.VISIBLE
            }

        })
    }

    companion object {
        val TAG: String = GalleryFragmentNew::class.java.simpleName
    }
}
