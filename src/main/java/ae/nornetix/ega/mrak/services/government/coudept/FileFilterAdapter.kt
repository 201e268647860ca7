/*
 * Renders filter options as tappable rows, where a tick and blue text mark the checked one. bind
 * records each checked item it draws as selectedItem. A tap flips the tapped item, unchecks the
 * previous selection, passes the row view and item to the callback, then redraws all rows.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class FileFilterAdapter(val context: Context, private val categories: List<FileFilter>, val onItemClicked: (View, FileFilter) -> Unit) : RecyclerView.Adapter<FileFilterAdapter.MyHolder>() {
    /**
     * The last checked item that was bound or tapped; a tap on another row clears only this item's
     * flag.
     */
    private var selectedItem: FileFilter? = null
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
        private val ivTick: AppCompatImageView = itemView.findViewById(R.id.ivTick)
        fun bind(item: FileFilter) {
            tvTitle.text = item.filterName

            if (item.checkItem) {
                selectedItem = item
                ivTick.visibility = View.VISIBLE
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
            } else {
                ivTick.visibility = View.INVISIBLE
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.content_black))
            }

            itemView.setOnClickListener {
                // Flipping rather than setting means a second tap on the checked row unchecks it,
                // leaving no row checked.
                item.checkItem = !item.checkItem
                if (item != selectedItem) {
                    selectedItem?.checkItem = false
                }
                selectedItem = item
                onItemClicked.invoke(itemView, item)
                // A full redraw rebinds every row, which is how the previously checked row loses
                // its tick.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder = MyHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_filter_category, parent, false)
    )

    override fun onBindViewHolder(holder: MyHolder, position: Int) = holder.bind(categories[position])

    override fun getItemCount(): Int = categories.size
}
