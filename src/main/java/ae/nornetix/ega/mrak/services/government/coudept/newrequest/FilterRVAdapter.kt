/*
 * Lists categories as rows for a single choice; the checked row shows a tick and blue text. Each
 * item's checkItem flag holds the checked state. selectedItem keeps a reference to the last
 * checked item so that a new tap can uncheck it. A click updates the flags, passes the tapped item
 * to onItemClicked, and then rebinds every row.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedCategory

class FilterRVAdapter(
    val context: Context,
    private val categories: ArrayList<ResultsItemRelatedCategory>,
    val onItemClicked: (View, ResultsItemRelatedCategory) -> Unit
) : RecyclerView.Adapter<FilterRVAdapter.MyHolder>() {

    /**
     * Set in bind whenever a checked item is drawn, and on every click.
     */
    var selectedItem: ResultsItemRelatedCategory? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_filter_category, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(categories[position])
    }

    override fun getItemCount(): Int = categories.size

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
        private val ivTick: AppCompatImageView = itemView.findViewById(R.id.ivTick)

        fun bind(item: ResultsItemRelatedCategory) {
            tvTitle.text = item.categoryTypeDescription

            // The checked state comes only from the item's flag. If several items are flagged, the
            // one bound last becomes selectedItem.
            if (item.checkItem) {
                selectedItem = item
                ivTick.visibility = View.VISIBLE
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
            } else {
                ivTick.visibility = View.INVISIBLE
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.content_black))
            }

            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {

                    // Example: A is checked and B is tapped, so B becomes true, A becomes false
                    // and selectedItem is B. If B is tapped again, B becomes false but
                    // selectedItem stays B, and no row is ticked.
                    item.checkItem = !item.checkItem

                    if (item != selectedItem)
                        selectedItem?.checkItem = false

                    selectedItem = item

                    onItemClicked(itemView, item)

                    // Every row is refreshed, because the row that was ticked before has to lose
                    // its tick as well.
                    notifyDataSetChanged()
                }

            })

        }
    }

}
