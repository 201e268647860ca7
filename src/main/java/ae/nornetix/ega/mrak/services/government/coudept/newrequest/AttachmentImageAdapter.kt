/*
 * Shows an attachment's images as tiles, where each null entry in the list becomes an "add" tile
 * and each non-null Bitmap becomes an image tile. getItemViewType picks the tile kind from
 * nullness alone, onCreateViewHolder inflates the matching layout, and onBindViewHolder wires the
 * clicks. Each click reports to onImageSelection: (false, 0) for an add tile and (true, index) for
 * an image. The adapter only reads the list and never changes it.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class AttachmentImageAdapter(
    val context: Context,
    val images: List<Bitmap?>,
    private val onImageSelection: (Boolean, Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        val TAG: String = AttachmentImageAdapter::class.java.simpleName
        const val ROUTE_NONE = "route_none"
        private const val TYPE_SELECTION = 1
        private const val TYPE_IMAGE = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the two constants throws IllegalArgumentException, but
        // getItemViewType only ever returns those two.
        return when (viewType) {
            TYPE_SELECTION -> {
                SelectionViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_plus, parent, false)
                )
            }
            TYPE_IMAGE -> {
                ImageViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)
                )
            }
            else -> throw java.lang.IllegalArgumentException()
        }
    }

    override fun getItemCount() = images.size

    override fun getItemViewType(position: Int): Int {
        // Example: a list [bitmap, bitmap, null] gives image, image, add tile, wherever the null
        // sits.
        return if (images[position] == null) TYPE_SELECTION else TYPE_IMAGE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {
            TYPE_SELECTION -> {
                holder as SelectionViewHolder
                holder.cardView.setOnClickListener {
                    // The add tile always reports position 0, so the callback has to use the false
                    // flag, not the index, to recognise it.
                    onImageSelection(false, 0)
                }
            }
            TYPE_IMAGE -> {
                holder as ImageViewHolder
                val image = images[position]
                holder.bind(image)
                holder.cardView.setOnClickListener {
                    // adapterPosition is read when the click happens rather than captured at bind
                    // time, so it follows the holder's current place and can be
                    // RecyclerView.NO_POSITION (-1) after removal.
                    onImageSelection(true, (holder).adapterPosition)
                }

            }
        }

    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image = itemView.findViewById<AppCompatImageView>(R.id.ivServiceImage)
        val cardView = itemView.findViewById<CardView>(R.id.cvImage)

        fun bind(item: Bitmap?) {
            // A null bitmap leaves any earlier image untouched; only image-type holders reach
            // this, and their entries are non-null.
            if (item != null) image?.setImageBitmap(item)
        }
    }

    inner class SelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView = itemView.findViewById<CardView>(R.id.cvImage)
    }
}
