/*
 * Shows a searchable, multi-select list of selection items in a RecyclerView. Rows come not from
 * the constructor list but from selectionList in the companion object, which starts empty and is
 * only filled when the Filter publishes results. The caller must therefore run the filter, for
 * example with an empty query, before any row appears. Tapping a row flips the item's isSelected
 * flag in place and reports the item through onItemClicked. Items passed in as selectedItems are
 * marked again each time results are published.
 */
package ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class MembershipInquiryListAdapter(
        var context: Context,
        var businessActivityList: ArrayList<PPDSelectionItem>,
        var selectedItems: ArrayList<PPDSelectionItem>,
        val onItemClicked: (PPDSelectionItem) -> Unit
) : RecyclerView.Adapter<MembershipInquiryListAdapter.MyViewHolder>(), Filterable {

    companion object {
        /**
         * Held in the companion object, so it is one list shared by every instance of this adapter
         * and kept between them.
         */
        var selectionList = ArrayList<PPDSelectionItem>()
    }

    /*SEARCH*/
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults? {
                val txt = constraint.toString()
                // An empty query returns the full source list itself rather than a copy. Otherwise
                // matching is a case-insensitive substring test on name, so the query "ban" keeps
                // "Banking" and "Urban" but drops "Retail". A null name makes the !! throw.
                val filtered = if (txt.isEmpty()) {
                    this@MembershipInquiryListAdapter.businessActivityList
                } else {
                    val recvlist = ArrayList<PPDSelectionItem>()
                    for (model in this@MembershipInquiryListAdapter.businessActivityList) {
                        if ((model.name)!!.toLowerCase().contains(txt.toLowerCase()))
                            recvlist.add(model)
                    }
                    recvlist
                }

                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults

            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // selectionList is replaced and the selections are marked again before
                // notifyDataSetChanged, so rows bind with the right flags; an empty result also
                // shows a no-records toast.
                selectionList = results!!.values as ArrayList<PPDSelectionItem>
                changeItemsToBeSelected()
                notifyDataSetChanged()
                if (selectionList.size < 1) {
                    Toast.makeText(
                            this@MembershipInquiryListAdapter.context,
                            this@MembershipInquiryListAdapter.context.getString(R.string.no_records_found),
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Matches by equals through contains and indexOf, so only the first equal entry is marked;
     * this method only sets flags to true and never clears them.
     */
    private fun changeItemsToBeSelected() {
        if (selectionList.isEmpty()) return
        selectedItems.forEach {
            if (selectionList.contains(it))
                selectionList[selectionList.indexOf(it)].isSelected = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_selection, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return selectionList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val p = selectionList[position]
        holder.bind(p)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvLabel: AppCompatTextView = itemView.findViewById(R.id.tvName)
        var check_iv: AppCompatImageView = itemView.findViewById(R.id.ivSelection)

        fun bind(item: PPDSelectionItem) {
            check_iv.visibility = if (item.isSelected) View.VISIBLE else View.GONE
            tvLabel.text = item.name
            //If selected change color
            tvLabel.setTextColor(
                    if (item.isSelected)
                        context.resources.getColor(R.color.colorAccent)
                    else context.resources.getColor(R.color.content_black)
            )
            // Updates this row's colour and check icon directly instead of rebinding. It also
            // mutates the item object itself, so the change is seen wherever that same object is
            // listed.
            itemView.setOnClickListener {
                if (item.isSelected) {
                    tvLabel.setTextColor(context.resources.getColor(R.color.content_black))
                    check_iv.visibility = View.GONE
                    item.isSelected = false
                } else {
                    tvLabel.setTextColor(context.resources.getColor(R.color.colorAccent))
                    check_iv.visibility = View.VISIBLE
                    item.isSelected = true
                }

                onItemClicked(item)
            }
        }
    }

}
