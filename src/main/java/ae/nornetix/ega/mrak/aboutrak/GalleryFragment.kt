/*
 * Loads gallery images from GalleryViewModel, lays them out in two columns and opens
 * ViewPhotoFragment at the tapped position. The fetched list is kept in imageList, which outlives
 * the view, so when the view is recreated the columns are rebuilt from it instead of fetching
 * again. Each image view's tag holds its list index, which onClick reads back to pick the starting
 * photo.
 */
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
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.fragment_gallery.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class GalleryFragment : BaseFragment(), View.OnClickListener {
    companion object {
        @JvmField
        val TAG: String = GalleryFragment::class.java.simpleName
    }

    /**
     * Filled by a successful fetch and not cleared in this class, so it lasts as long as the
     * fragment instance does.
     */
    private var imageList = ArrayList<GalleryImages>()
    private val galleryViewModel: GalleryViewModel by lazy {
        getViewModel<GalleryViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_gallery, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A failed or empty fetch also leaves the list empty, so in that case the next view
        // recreation fetches again.
        if (imageList.isEmpty())
            getAboutGallery()
        else addImagesToLayout()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.RAK_photos)

    }

    override fun onClick(v: View?) {
        // The tag cast expects a view built by addImagesToLayout; a null view or a missing tag
        // throws.
        FragmentUtil.replaceFragment(
            activity as HomeActivity, ViewPhotoFragment(imageList, (v?.tag as Int)), true,
            tag = ViewPhotoFragment.TAG
        )
    }

    private fun getAboutGallery() {
        pbLoaderGallery.visibility = View.VISIBLE
        // Observed with the view's lifecycle as owner; a null response or one without images shows the
        // error view instead of the grid.
        galleryViewModel.getAboutGallery().observe(viewLifecycleOwner, Observer<GalleryResponse?> { response ->
            pbLoaderGallery.visibility = View.GONE
            if (response != null && response.images != null) {
                // Appended to the list; the loader above is hidden whether or not images arrived.
                imageList.addAll(response.images)
                addImagesToLayout()
            } else {
                llSomethingWentWrong.visibility = View.VISIBLE
            }
        })
    }

    private fun addImagesToLayout() {
        var index = 0

        imageList.forEach { galleryImage ->
            val imageView = ImageView(mContext)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            imageView.setPadding(0, 0, 0, resources.getDimension(R.dimen._12dp).toInt())
            imageView.tag = index
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            imageView.layoutParams = params
            // The placeholder shows until Picasso finishes; resize(500, 0) sets width 500 and
            // keeps the aspect ratio for height, and onlyScaleDown leaves narrower images at their
            // own size.
            imageView.setImageResource(R.drawable.ic_photo_placeholder)
            imageView.setOnClickListener(this)
            Picasso.with(mContext).load(galleryImage.url).transform(
                RoundedCornersTransformation(
                    25, 0
                )
            ).resize(500, 0).onlyScaleDown().into(imageView)
            // Alternate images between the two columns
            if (index % 2 == 1)
                // With five images, indices 1 and 3 go right and 0, 2 and 4 go left, so the left
                // column holds the extra image on odd counts.
                llRight.addView(imageView)
            else llLeft.addView(imageView)
            index++
        }

    }
}
