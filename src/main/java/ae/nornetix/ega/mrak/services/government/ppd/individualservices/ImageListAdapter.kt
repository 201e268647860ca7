/*
 * Shows image tiles and an add tile in a RecyclerView and tells its owner through one callback
 * which tile was tapped. getItemViewType picks the tile kind for each position from the images
 * list, onCreateViewHolder inflates the matching layout, and onBindViewHolder attaches the click
 * listener. The add tile calls back with false and 0; an image tile calls back with true and its
 * current position.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

private const val TYPE_SELECTION = 1
private const val TYPE_IMAGE = 2

class ImageListAdapter(
        val context: Context,
        val images: ArrayList<Bitmap>,
        val allow: List<Boolean>,
        private val onImageSelection: (Boolean, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                // Both holders look up cvImage, so both item layouts need a CardView with that id.
                TYPE_SELECTION -> SelectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_plus, parent, false))
                TYPE_IMAGE -> ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false))
                else -> throw IllegalArgumentException()
            }

    override fun getItemCount(): Int = images.size

    override fun getItemViewType(position: Int): Int {
        // A null entry gives the add tile and a bitmap gives an image tile; for example, bitmap,
        // bitmap, null shows two images followed by the add tile.
        return if (images.get(position) == null) TYPE_SELECTION else TYPE_IMAGE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_SELECTION -> {
                holder as SelectionViewHolder
                holder.cardView.setOnClickListener {
                    // The 0 means nothing for the add tile; callers tell the two cases apart by
                    // the false flag.
                    this.onImageSelection(false, 0)
                }
            }
            TYPE_IMAGE -> {
                holder as ImageViewHolder
                holder.cardView.setOnClickListener {
                    // adapterPosition is read when the click happens rather than captured at bind
                    // time, so the index stays correct after items above are inserted or removed
                    // without a rebind.
                    this.onImageSelection(true, holder.adapterPosition)
                }
                holder.bind(images[position])
            }
        }
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView = itemView.findViewById<CardView>(R.id.cvImage)
        val image = itemView.findViewById<AppCompatImageView>(R.id.ivServiceImage)

        fun bind(item: Bitmap?) {
            item?.let {
                image?.setImageBitmap(it)
            }
        }
    }

    inner class SelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView = itemView.findViewById<CardView>(R.id.cvImage)
    }

    companion object {
        val TAG: String = ImageListAdapter::class.java.simpleName
        const val ROUTE_NONE = "route_none"
    }
}
