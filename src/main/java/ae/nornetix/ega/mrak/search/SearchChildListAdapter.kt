/*
 * Lists the services of one section, one row per service showing its name. Tapping a row passes
 * the row view and its service to onItemClicked.
 */
package ae.nornetix.ega.mrak.search

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class SearchChildListAdapter (
    var servicesListItem: List<ServiceObject>, val onItemClicked: (View?, ServiceObject) -> Unit
) : RecyclerView.Adapter<SearchChildListAdapter.MyHolder>() {

    companion object {
        val TAG: String = SearchChildListAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.search_child_item,
            parent, false
        )
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        // An empty list gives zero rows, so no binding and no divider check take place.
        return servicesListItem.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(servicesListItem[position])

        // Hide the divider below the last item
        if (servicesListItem.size - 1 == position) {

            // With three services only position 2 equals size minus one, so rows 0 and 1 keep
            // their divider.
            holder.itemView.findViewById<View>(R.id.vBorder).visibility = View.GONE
        }

    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ServiceObject) {
            itemView.findViewById<CustomTextView>(R.id.tvChildDepa).text = item.name

            // The listener is replaced on every bind, so a recycled row reports the service it now
            // shows rather than an earlier one.
            itemView.setOnClickListener { onItemClicked.invoke(itemView, item) }

        }

    }
}
