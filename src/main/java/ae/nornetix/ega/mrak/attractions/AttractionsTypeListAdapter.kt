/*
 * Renders a single-select list of PPDSelectionItem rows from showList, each row showing a name and
 * a check icon. Before any click, the row whose id matches the preset itemId is highlighted.
 * Otherwise a row is highlighted when its isSelected flag is set. Clicking a row clears isSelected
 * on every item in showList, marks the clicked item, reports it through onItemClicked and then
 * redraws all rows with notifyDataSetChanged. Selection state therefore lives in the items rather
 * than in the row views.
 */
package ae.nornetix.ega.mrak.attractions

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

import java.util.ArrayList

/**
 * showList is the list the rows are drawn from. onItemClicked receives the clicked item after its
 * flag has been updated.
 */
class AttractionsTypeListAdapter(
    var context: Context,
    var contactList: ArrayList<PPDSelectionItem>,
    var showList: ArrayList<PPDSelectionItem>,
    var itemId: Int,
    val onItemClicked: (PPDSelectionItem) -> Unit
) : RecyclerView.Adapter<AttractionsTypeListAdapter.MyViewHolder>() {
    /**
     * Becomes true on the first click and is not reset anywhere here. After that, bind ignores
     * itemId and uses only isSelected.
     */
    private var checkedPosition = false
    private var itemIdLocal = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_selection, parent, false)

        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return showList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = showList[position]
        // The comparison with itemId is done on strings, so an itemId of 5 matches an item id of
        // "5".
        holder.bind(data, itemId)
    }

    /**
     * Declared inner so it can reach context, showList, checkedPosition and notifyDataSetChanged.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvLabel: AppCompatTextView = itemView.findViewById(R.id.tvName)
        var check_iv: AppCompatImageView = itemView.findViewById(R.id.ivSelection)
        fun bind(item: PPDSelectionItem, itemId: Int) {
            // The preset itemId is only highlighted until the user picks an item
            if (itemId.toString() == item.id && !checkedPosition) {
                check_iv.visibility = View.VISIBLE
                tvLabel.text = item.name
                tvLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            } else {
                check_iv.visibility = if (item.isSelected) View.VISIBLE else View.GONE
                tvLabel.text = item.name
                tvLabel.setTextColor(if (item.isSelected) ContextCompat.getColor(context,R.color.colorAccent) else ContextCompat.getColor(context,R.color.content_black))
            }

            // The listener is replaced on every bind, so it captures whichever item currently
            // occupies this row.
            itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    checkedPosition = true
                    showList.forEach {
                        tvLabel.setTextColor(ContextCompat.getColor(context,R.color.content_black))
                        check_iv.visibility = View.GONE
                        it.isSelected = false
                    }
                    if (item.isSelected){
                        tvLabel.setTextColor(ContextCompat.getColor(context,R.color.content_black))
                        check_iv.visibility = View.GONE
                        item.isSelected=false

                    }else{
                        tvLabel.setTextColor(ContextCompat.getColor(context,R.color.colorAccent))
                        check_iv.visibility = View.VISIBLE
                        item.isSelected=true
                    }
                    onItemClicked(item)
                    // item.id must parse as an integer here, otherwise toInt throws.
                    itemIdLocal = item.id.toInt()
                    // A full rebind is used because the previously selected row may be at any
                    // other position.
                    notifyDataSetChanged()

                }

            })
        }
    }
}
