/*
 * Adapter for a single-choice filter list that shows the items of showList; contactList is not
 * read here. Before the first tap, the item whose id equals itemId is drawn as chosen. After that,
 * each item's isSelected flag decides. A tap clears isSelected on every item, marks the tapped
 * one, reports it through onItemClicked and redraws the whole list. checkedPosition is the state
 * shared across all rows that switches bind from the itemId preset to the flags.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class CaseFilterAdapter(
    var context: Context, var contactList: ArrayList<PPDSelectionItem>,
    var showList: ArrayList<PPDSelectionItem>,var itemId: Int,
    val onItemClicked:  (PPDSelectionItem) -> Unit
) : RecyclerView.Adapter<CaseFilterAdapter.MyViewHolder>() {
    /**
     * It turns true on any tap and is never reset here, so from then on the itemId preset is
     * ignored for every row.
     */
    private var checkedPosition: Boolean =false
    /**
     * Holds the numeric id of the last tapped item, or -1 when that id is empty.
     */
    private var itemIdLocal = -1
    // This method creates views for the RecyclerView by inflating the layout
    // we created for each item
    override
    fun onCreateViewHolder(parent: ViewGroup,viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ct_req_follow_up_filter, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return showList.size
    }

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var tvName: AppCompatTextView
        var ivSelection: AppCompatImageView
        init {

            tvName = itemView.findViewById(R.id.tvName)
            ivSelection = itemView.findViewById(R.id.ivSelection)


        }

        fun bind(item: PPDSelectionItem,itemId: Int) {

            // Example: with itemId 5, an item whose id is "5" is drawn selected before any tap,
            // even when its isSelected is false.
            if (itemId.toString() == item.id && !checkedPosition) {
                ivSelection.visibility = View.VISIBLE
               tvName.text = item.name
                tvName.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

            }else{
                ivSelection.visibility = when (item.isSelected) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                tvName.text = item.name
                tvName.setTextColor(when(item.isSelected) {
                    true -> ContextCompat.getColor(context, R.color.colorAccent)
                    else ->ContextCompat.getColor(context, R.color.content_black)
                });
            }


 itemView.setOnClickListener{
     checkedPosition = true
     // The loop clears the flag on every item, but the colour and visibility lines only touch this
     // holder's views; other rows are redrawn by notifyDataSetChanged below.
     for (items in showList) {
         items.let {
             tvName.setTextColor(context.resources.getColor(R.color.content_black))
             ivSelection.visibility = View.GONE
            items.isSelected = false
         }
     }
     item.apply {
         // The tapped item came from showList and was just cleared, so this test is false and the
         // else branch always selects it; tapping a selected item keeps it selected.
         if (item.isSelected) {
             tvName.setTextColor(context.resources.getColor(R.color.content_black))
             ivSelection.visibility = View.GONE
             item.isSelected = false
         } else {
             tvName.setTextColor(context.resources.getColor(R.color.colorAccent))
             ivSelection.visibility = View.VISIBLE
             item.isSelected = true
         }
     }
     // The callback receives the item after its flag has been set to true.
     onItemClicked.invoke(item)
     // toInt throws if the id is not numeric, for example "abc"; an empty id gives -1.
     itemIdLocal = if (item.id.isNotEmpty()) item.id.toInt() else -1
     // A full refresh rebinds every row against the new flags and the now-true checkedPosition.
     notifyDataSetChanged()

 }
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // binding the data with the viewholder views
        holder.bind(showList[position],itemId)
    }

}
