/*
 * Shows attachment tiles in which each null entry becomes an "add image" tile and each bitmap
 * becomes a thumbnail. getItemViewType picks the type from whether the entry is null, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder sends clicks to the
 * onImageSelection callback: the add tile reports (false, 0) and a thumbnail reports (true, its
 * current adapter position). The list is only read here. The caller owns adding or removing
 * bitmaps and refreshing the adapter.
 */
package ae.nornetix.ega.mrak.services.common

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
    private val onImageSelection: (isPicture: Boolean, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TYPE_SELECTION = 1
        private const val TYPE_IMAGE = 2
        val TAG: String = AttachmentImageAdapter::class.java.simpleName
        const val ROUTE_NONE = "route_none"

    }

    /**
     * Only the two types returned by getItemViewType reach this method; any other viewType throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        TYPE_SELECTION -> SelectionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_plus, parent, false)
        )
        TYPE_IMAGE -> ImageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)
        )
        else -> throw IllegalArgumentException()
    }


    override fun getItemCount(): Int {

        return images.size
    }

    // A null entry stands for the "add image" slot
    override fun getItemViewType(position: Int): Int {
            return if (images[position]==null){
                TYPE_SELECTION
            }else{
                TYPE_IMAGE
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_SELECTION -> {
                (holder as SelectionViewHolder).cardView.setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        // The position is always 0 here; the false flag is what tells the caller
                        // this is the add tile.
                        onImageSelection(false,0)
                    }
                })
            }

            TYPE_IMAGE -> {
                (holder as ImageViewHolder).bind(images[position])

                holder.cardView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // adapterPosition is read at click time rather than captured at bind time,
                        // so it follows later moves. It can be RecyclerView.NO_POSITION (-1) while
                        // a removal is still pending layout.
                        onImageSelection(true, holder.adapterPosition)
                    }
                })
            }

        }
    }

    inner class ImageViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.cvImage)
        /**
         * Declared nullable, so bind uses a safe call in case the layout lacks this view.
         */
        val image: AppCompatImageView? = itemView.findViewById(R.id.ivServiceImage)

        fun bind(item: Bitmap?) {
            // Null entries are routed to TYPE_SELECTION, so this branch only guards the call.
            if (item != null) {
                image?.setImageBitmap(item)
            }
        }
    }

    inner class SelectionViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both holders look up the same id, cvImage, each in its own layout.
         */
        val cardView: CardView = itemView.findViewById(R.id.cvImage)
    }

}
