/*
 * Shows a list of bitmaps in a RecyclerView, drawing each null entry as an add tile instead of an
 * image. getItemViewType picks the type from whether the entry is null, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then wires a click on the card to the
 * onImageSelection callback: true with the item's position for images, false with 0 for add tiles.
 * The images list is held by reference, so the caller changes it and then notifies the adapter.
 */
package ae.nornetix.ega.mrak.services.government.coudept.recordrequest

import ae.nornetix.ega.mrak.R
import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

/**
 * The item count is images.size, so every null entry in images adds one tile.
 */
class ImageListAdapter(
    val context: Activity,
    val images: MutableList<Bitmap?>,
    val allow: MutableList<Boolean>,
    private val onImageSelection: (Boolean, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val ROUTE_NONE = "route_none"
        private const val TYPE_SELECTION = 1
        private const val TYPE_IMAGE = 2
        val TAG = ImageListAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: RecyclerView.ViewHolder

        when (viewType) {
            TYPE_SELECTION -> {
                view = SelectionViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_plus, parent, false)
                )
            }
            TYPE_IMAGE -> {
                view = ImageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_image, parent, false)
                )
            }
            else -> {
                // getItemViewType only returns TYPE_SELECTION or TYPE_IMAGE, so this branch is
                // reached only by an unknown type.
                throw IllegalArgumentException()
            }
        }

        return view
    }

    override fun getItemCount() = images.size

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val image: AppCompatImageView? = itemView.findViewById(R.id.ivServiceImage)
        val cardView = itemView.findViewById<CardView>(R.id.cvImage)

        /**
         * Null is skipped here, and onBindViewHolder never passes one, since null entries are
         * bound as TYPE_SELECTION.
         */
        fun bind(item: Bitmap?) {
            item?.let {
                image?.setImageBitmap(it)
            }
        }
    }

    inner class SelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView = itemView.findViewById<CardView>(R.id.cvImage)
    }

    override fun getItemViewType(position: Int): Int {
        val imageItem = images[position]

        // For images [bitmap, null], position 0 becomes TYPE_IMAGE and position 1 becomes
        // TYPE_SELECTION.
        if (imageItem == null)
            return TYPE_SELECTION
        else
            return TYPE_IMAGE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {

            TYPE_IMAGE -> {
                (holder as ImageViewHolder).apply {
                    bind(images[position])
                    // adapterPosition is read when the click happens, not at bind time, so it
                    // reflects moves that did not trigger a rebind.
                    cardView.setOnClickListener {
                        onImageSelection(
                            true,
                            adapterPosition
                        )
                    }
                }
            }
            TYPE_SELECTION -> {
                (holder as SelectionViewHolder).apply {
                    cardView.setOnClickListener {
                        // Every add tile sends false with index 0, so the callback cannot tell add
                        // tiles apart.
                        onImageSelection(
                            false,
                            0
                        )
                    }
                }
            }
        }
    }
}
