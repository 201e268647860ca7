/*
 * Adapts a list of GalleryImages to item_gallery_image rows, one per entry, loading each url with
 * Picasso. Taps go back to the caller's lambda with the row view, position and item. imageList is
 * read directly, so a caller that changes it must notify the adapter.
 */
package ae.nornetix.ega.mrak.aboutrak

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.gallery.GalleryImages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class NewGalleryAdapter(
    var context: Context,
    var imageList: ArrayList<GalleryImages>,
    val onItemClicked: (View, Int, GalleryImages) -> Unit
) : RecyclerView.Adapter<NewGalleryAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_image, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(imageList[position], position)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivGallery: AppCompatImageView = itemView.findViewById(R.id.ivGalleryImage)

        fun bind(item: GalleryImages, position: Int) {
            // Reset first so a recycled row shows the placeholder, not its old picture, until the
            // new one loads.
            ivGallery.setImageResource(R.drawable.ic_photo_placeholder)
            // Scales to 500 pixels wide with the height following the aspect ratio, never enlarges
            // a smaller image, and rounds the corners with radius 25 and no margin.
            Picasso.with(context).load(item.url).transform(RoundedCornersTransformation(25, 0))
                .resize(500, 0).onlyScaleDown().into(ivGallery)
            itemView.setOnClickListener { onItemClicked(itemView, position, item) }
        }
    }
}
