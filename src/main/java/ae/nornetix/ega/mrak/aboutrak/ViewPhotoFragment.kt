/*
 * Shows a list of gallery images as full-screen pages of a ViewPager, starting on a given index,
 * with a close button that pops the back stack. The constructor stores the list and the index in
 * the arguments, and both are read back through getters on each use rather than kept in fields.
 * The pager adapter builds one ImageView per page, shows a placeholder drawable and has Picasso
 * load the image's url into it.
 */
package ae.nornetix.ega.mrak.aboutrak

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.gallery.GalleryImages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.squareup.picasso.Picasso

/**
 * Shows the gallery photos full screen, one a page, opening on the tapped one.
 */
class ViewPhotoFragment(
    imageList: ArrayList<GalleryImages> = ArrayList(),
    position: Int = 0
) : BaseFragment() {

    /**
     * Keys of the arguments bundle that the constructor writes and the two getters read.
     */
    companion object {
        val TAG: String = ViewPhotoFragment::class.java.simpleName
        private const val KEY_IMAGES = "key_images"
        private const val KEY_POSITION = "key_position"
    }

    // Kept in the arguments, which the system hands back when it re-creates the screen
    init {
        arguments = bundleOf(KEY_IMAGES to imageList, KEY_POSITION to position)
    }

    /**
     * Read from the arguments on every access, so it follows whatever bundle the fragment holds
     * now; the !! throws if the key is absent.
     */
    private val imageList get() = requireArguments().getParcelableArrayList<GalleryImages>(KEY_IMAGES)!!
    private val position get() = requireArguments().getInt(KEY_POSITION)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_view_photo, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vpPhotos = requireView().findViewById<ViewPager>(R.id.vpPhotos)
        vpPhotos.adapter = PhotoPagerAdapter()
        // Set after the adapter, since ViewPager ignores a current item while it has no adapter or
        // no pages; an index past the end is clamped, so 7 with 5 images opens page 4.
        vpPhotos.currentItem = position
        requireView().findViewById<AppCompatImageView>(R.id.ivClosePhoto)?.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        homeToolbar.hideToolbar()
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private inner class PhotoPagerAdapter : PagerAdapter() {

        override fun getCount(): Int = imageList.size

        /**
         * instantiateItem returns the page's own view as its key, so identity with the view is the
         * whole test.
         */
        override fun isViewFromObject(view: View, item: Any): Boolean = view == item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.setImageResource(R.drawable.ic_photo_placeholder)
            Picasso.with(mContext).load(imageList[position].url).into(imageView)
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
