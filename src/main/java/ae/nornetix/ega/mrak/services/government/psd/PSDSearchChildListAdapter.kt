/*
 * Shows one row per AGENCYSERVICESItem in search_child_item, with the item's tanstype as its text.
 * A tap on a row calls onItemClicked with the row view and the item. The caller's callback
 * therefore decides what happens on selection. PSDSearchListAdapter builds one of these adapters
 * per department, reusing its own callback for each.
 */
package ae.nornetix.ega.mrak.services.government.psd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.AGENCYSERVICESItem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class PSDSearchChildListAdapter(
    var servicesListItem: List<AGENCYSERVICESItem>,
    val onItemClicked: (View, AGENCYSERVICESItem) -> Unit
) :
    RecyclerView.Adapter<PSDSearchChildListAdapter.MyHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyHolder {
        // inflating our layout file
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.search_child_item, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        holder.bind(servicesListItem[position])

        // The last item has no bottom border
        if((servicesListItem.size-1)==position){
            holder.itemView.findViewById<View>(R.id.vBorder).visibility=View.GONE
        }

    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: AGENCYSERVICESItem) {

            itemView.findViewById<CustomTextView>(R.id.tvChildDepa).text = item.tanstype

            // The listener is replaced on every bind, so a recycled row reports the item currently
            // bound to it, not an earlier one.
            itemView.setOnClickListener {
                onItemClicked(itemView, item)
            }

        }
    }

    override fun getItemCount(): Int { // In this method we are just returning the size of the list which is passed in the argument
        return servicesListItem.size
    }

    companion object {
        /**
         * TAG is the class's simple name, taken from the Java class at runtime.
         */
        val TAG: String = PSDSearchChildListAdapter::class.java.getSimpleName()
    }

}
