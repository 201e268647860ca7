/*
 * Shows PPDSelectionItem rows in a RecyclerView with single selection and a text filter.
 * contactList holds every item and showList holds the rows on screen, which the filter replaces. A
 * click clears isSelected on the shown items, marks the clicked one, reports it through
 * onItemClicked and redraws all rows. The id of the last clicked item and the itemId given at
 * construction keep those rows in every filtered result.
 */
package ae.nornetix.ega.mrak.services.government.ppd.common

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class PPDSelectionAdapter(
    var context: Context,
    var contactList: ArrayList<PPDSelectionItem>,
    var showList: ArrayList<PPDSelectionItem>,
    var itemId: Int,

    val onItemClicked: (PPDSelectionItem) -> Unit
) : RecyclerView.Adapter<PPDSelectionAdapter.MyViewHolder>(), Filterable {
    private var checkedPosition = false
    /**
     * Id of the last clicked item; -1 until the first click, compared against row.id.toInt() in
     * the filter.
     */
    private var itemIdLocal = -1
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val charString = charSequence.toString()
                // An empty query returns contactList itself, so showList then refers to the same
                // list object as contactList.
                val resultList = if (charString.isEmpty()) {
                    contactList
                } else {
                    val filteredList = ArrayList<PPDSelectionItem>()
                    for (row in contactList) {
                        // Matching rows stay, as do the preset and the last clicked item
                        if (row.toString().toLowerCase()
                                .contains(charString.toLowerCase()) || row.id.toInt() == itemId || row.id.toInt() == itemIdLocal
                        ) {
                            filteredList.add(row)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = resultList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // Swaps in the list built by performFiltering; notifyDataSetChanged then redraws
                // every row from it.
                showList = filterResults!!.values as ArrayList<PPDSelectionItem>
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_selection, parent, false)
        )

    override fun getItemCount() = showList.size


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(showList[position], itemId)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvLabel: AppCompatTextView = itemView.findViewById(R.id.tvName)
        var check_iv: AppCompatImageView = itemView.findViewById(R.id.ivSelection)

        fun bind(item: PPDSelectionItem, itemId: Int) {
            // The icon and text colour depend only on isSelected, so each rebind restores them
            // from the item's state.
            check_iv.visibility = if (item.isSelected) View.VISIBLE else View.GONE
            tvLabel.text = item.name
            tvLabel.setTextColor(
                if (item.isSelected) context.resources.getColor(R.color.colorAccent) else context.resources.getColor(
                    R.color.content_black
                )
            )
            itemView.setOnClickListener {
                // Clears isSelected on every shown item, giving single selection; rows other than
                // this one get their look back when notifyDataSetChanged rebinds them.
                for (i in showList) {
                    tvLabel.setTextColor(
                        context.resources.getColor(
                            R.color.content_black
                        )
                    )
                    check_iv.visibility = View.GONE
                    i.isSelected = false
                    checkedPosition = true
                }
                // The loop above has already cleared the clicked item as well, so this test finds
                // it unselected and the else branch marks it selected.
                if (item.isSelected) {
                    tvLabel.setTextColor(
                        context.resources.getColor(
                            R.color.content_black
                        )
                    )
                    check_iv.visibility = View.GONE
                    item.isSelected = false
                } else {
                    tvLabel.setTextColor(
                        context.resources.getColor(
                            R.color.colorAccent
                        )
                    )
                    check_iv.visibility = View.VISIBLE
                    item.isSelected = true
                }
                // The callback runs after the item's isSelected has been updated, so it sees the
                // new state.
                onItemClicked.invoke(item)
                // Remembered so a later filter keeps the clicked row visible even when it does not
                // match the query.
                itemIdLocal = item.id.toInt()
                notifyDataSetChanged()

            }

        }

    }

}
