/*
 * Shows the selected PPDSelectionItem entries as rows with a close icon, and removes a row when
 * its icon is tapped. The adapter changes the list passed to it in place and redraws every row. It
 * then hands that same list and the removed item to onItemClicked, so the caller can update its
 * own state.
 */
package ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

class MembershipSelectedListAdapter(
    var context: Context,
    var selectedList: ArrayList<PPDSelectionItem>,
    val onItemClicked: (ArrayList<PPDSelectionItem>, selectedItem: PPDSelectionItem) -> Unit
) : RecyclerView.Adapter<MembershipSelectedListAdapter.MyViewHolder>() {

    /**
     * Holds the most recently removed item; it is set just before removal so the callback can
     * still receive it after the list shrinks.
     */
    var deletedItem: PPDSelectionItem? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_selected_list, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return selectedList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(selectedList[position], position)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvSelected: CustomTextView = itemView.findViewById(R.id.tvSelected)
        var check_iv: AppCompatImageView = itemView.findViewById(R.id.ivSelected)


        /**
         * The click listener keeps the pos it was bound with, and it stays correct only because
         * each removal rebinds every row: after index 1 of three items is removed, the old index-2
         * row is rebound with pos 1.
         */
        fun bind(item: PPDSelectionItem, pos: Int) {
            tvSelected.text = item.name
            check_iv.setImageResource(R.drawable.ic_close_icon)
            // Remove the item from the selection and report the remaining list with the removed item
            check_iv.setOnClickListener {
                deletedItem = selectedList[pos]
                selectedList.removeAt(pos)
                notifyDataSetChanged()
                onItemClicked(selectedList, deletedItem!!)
            }
        }
    }
}
